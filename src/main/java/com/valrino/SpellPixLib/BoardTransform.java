package com.valrino.SpellPixLib;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.Animation;

/**
 * This class holds the scale and scroll offset of a {@link Board} display.
 * <p>Each <em>transform</em> stores a <em>scale</em> factor and an <em>offset</em>
 * per axis indicating how much the view is scrolled.
 * <p>Additionally each transform stores a {@link ZoomAnimation}
 * used to animate towards another transform.
 */
final class BoardTransform {
	/**
	 * The current scale factor.
	 */
	float scale = 0.0f;
	Point offset = new Point(0, 0);
	Interval xRange = new Interval();
	Interval yRange = new Interval();
	FitMatrix matrix = new FitMatrix();
	/**
	 * An object of class {@link ZoomAnimation} which stores
	 * the current animation data of this transform.
	 * <p>Initially it is set to a neutral no-animation state.</p>
	 */
	ZoomAnimation animation = 
			new ZoomAnimation(0.0f, 0.0f, 0.0f, 0.0f,
        			          1.0f, 1.0f, 1.0f, 1.0f);

	// attribute access
	float getCurrentScale() {
		// Base scale times the animation's current horizontal scale.
		return scale * animation.getScaleX();
	}
	
	PointF screenToBoard (PointF src) {
		// Inverse of boardToScreen. Example: scale 2 and offset 10 map screen 30 to board 20.
		// Scale starts at 0, so call fit first.
		return new PointF((src.x + offset.x) / scale,
						  (src.y + offset.y) / scale);
	} 

    // modifying access
	void clampOffset(int offsetX, int offsetY)	{
		offset.set(Math.round(xRange.clamp(offsetX)),
				   Math.round(yRange.clamp(offsetY))); 
	}

	void setOffset(int offsetX, int offsetY, boolean clamp) 
	{
        if (clamp) {
        	clampOffset(offsetX, offsetY);
        } else {
        	offset.set(offsetX, offsetY);
        }		
	}
	
	void screenToBoardInto(PointF dest, PointF src) {
		dest.set((src.x + offset.x) / scale,
        		 (src.y + offset.y) / scale);		
	}

	/**
	 * The scale and ranges must be set before the offset. The offset is stored unclamped, then the
	 * matrix is rebuilt.
	 */
	void fit(RectF parent, final RectF content) {
        matrix = FitMatrix.fitRect(parent, content);
        float factor = matrix.getScale();
        applyScale(parent, content, factor);
        PointF center = matrix.getTranslation();
        setOffset(Math.round(-center.x), Math.round(-center.y), false);
        updateMatrix();		
	}

	void applyScale(RectF parent, RectF content, float factor) 
	{
		scale = factor;
        // Example: parent 100, factor 2, content 150 give range 50, so the offset may run 0 to 50.
        float rangeX = parent.width() * factor - content.width();
        if (rangeX > 0) {
        	xRange.setRange(0.0f, rangeX);
        } else { // centered if no scrolling is possible.
        	// Example: parent 100, factor 1, content 150 give range -50, so the offset is pinned
        	// at -25.
        	xRange.setRange(rangeX / 2.0f, rangeX / 2.0f);
        }
        float rangeY = parent.height() * factor - content.height();
        if (rangeY > 0) {
        	yRange.setRange(0.0f, rangeY);	
        } else { // centered if no scrolling is possible.
        	yRange.setRange(rangeY / 2.0f, rangeY / 2.0f);
        }		
	}

	void zoomAt(final RectF parent, final RectF content, float factor, 
			   	 float fromX, float fromY) {
		// Rebuilding first makes the zoom start from the current scale and offset. The pivot
		// fromX, fromY stays fixed.
		updateMatrix();
        matrix.postScale(factor, factor,fromX, fromY);
        float scale = matrix.getScale();
        applyScale(parent, content, scale);
        PointF center = matrix.getTranslation();
        setOffset(Math.round(-center.x), Math.round(-center.y), false);
        updateMatrix();
	}

	void animateTo(final BoardTransform next, 
				   long duration, boolean adjust) {
        float ratio = next.scale / this.scale;
        long tmp = duration;
        if (adjust) {
        	// Ratios of 2 or more, or 0.5 or less, keep the full duration. Others scale it by 0.2
        	// + 0.8 * (r - 1), with r the ratio or its inverse. Example: ratio 1.5 and duration
        	// 500 give 300.
        	if ((ratio >= 2.0f) || (ratio <= 0.5f)) {
        		tmp = Math.round(duration);
        	} else {
            float incDuration;
            if (ratio >= 1.0f) {
            	incDuration = ratio;
            } else {
        		incDuration = (1.0f / ratio);
        	}
        	incDuration -= 1.0f;
        	incDuration *= 0.8f;
        	incDuration += 0.2f;
        	tmp = Math.round(incDuration * tmp); 
        	}
        }
        float deltaX =  -next.offset.x + offset.x;
        float deltaY = -next.offset.y + offset.y;
        animation = new ZoomAnimation(0.0f, deltaX, 
        								0.0f, deltaY,
					        			1.0f, ratio, 
					        			1.0f, ratio);        	
        animation.setDuration(tmp);
        animation.setZAdjustment(Animation.ZORDER_TOP);
        // Zooming in accelerates and zooming out decelerates.
        if (ratio >= 1.0f) { 
        	animation.setInterpolator(new android.view.animation.AccelerateInterpolator());
        } else { 
        	animation.setInterpolator(new android.view.animation.DecelerateInterpolator());
        }
	}
	
	/**
	 * Get the current vertical scalefactor of this transform.
	 * @return the scalefactor
	 */
	float getScaledFactor() {
		return scale * animation.getScaleY();
	}

	PointF boardToScreen(PointF src) {
		return new PointF(scale * src.x - offset.x,
                          scale * src.y - offset.y); 
	}
	
	float getAnimatedX() {
		return animation.getX();
	}
	float getAnimatedY() {
		return animation.getY();
	}
	
	/**
	 * Scale first, then translate by the negative offset, matching boardToScreen.
	 */
	void updateMatrix() {
		matrix.setScale(scale,scale);
		matrix.postTranslate(-offset.x, -offset.y);
	}
}
