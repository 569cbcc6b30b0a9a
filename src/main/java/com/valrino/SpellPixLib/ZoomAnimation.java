/*
 * Computes the position and scale interpolated for each frame and stores them in fields instead of
 * writing them into the Transformation, so callers read getX, getY, getScaleX and getScaleY after
 * each frame. The scale getters return the starting scale before the first frame, and the position
 * getters return 0.
 */
package com.valrino.SpellPixLib;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ZoomAnimation extends Animation {
	
	private float currentScaleX;
	private float currentScaleY;
	private float fromScaleX;
	private float fromScaleY;
	private float toScaleX;
	private float toScaleY;
	private float currentX;
	private float currentY;
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	
	ZoomAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue, float fromScaleXValue, float toScaleXValue, float fromScaleYValue, float toScaleYValue) {
		
		super();
		
		this.fromX = fromXValue;
		this.toX = toXValue;
		this.fromY = fromYValue;
		this.toY = toYValue;
		this.fromScaleX = fromScaleXValue;
		this.toScaleX = toScaleXValue;
		this.fromScaleY = fromScaleYValue;
		this.toScaleY = toScaleYValue;
		
		this.currentScaleX = this.fromScaleX;
		this.currentScaleY = this.fromScaleY;		
	}
	
	float getScaleX() {
		return this.currentScaleX;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		
		float useX = this.fromX;
		float useY = this.fromY;
		
		// An unchanged coordinate keeps its start value; otherwise it is interpolated, e.g. from
		// 10 to 30 at time 0.25 gives 15.
		if (this.fromX != this.toX) 
			useX = this.fromX + (interpolatedTime*(this.toX-this.fromX));
		
		if (this.fromY != this.toY) 
			useY = this.fromY + (interpolatedTime*(this.toY-this.fromY));
		
		this.currentX = useX;
		this.currentY = useY;
		
		float useScaleX = this.fromScaleX;
		float useScaleY = this.fromScaleY;
		
		// The scale stays at its start value only when both ends are 1; otherwise it is
		// interpolated, e.g. from 1 to 2 at time 0.5 gives 1.5.
		if (this.fromScaleX != 1f || this.toScaleX != 1f) {
			useScaleX = this.fromScaleX + (interpolatedTime*(this.toScaleX-this.fromScaleX));
		}
		
		if (this.fromScaleY != 1f || this.toScaleY != 1f) {
			useScaleY = this.fromScaleY + (interpolatedTime*(this.toScaleY-this.fromScaleY));
		}
		
		this.currentScaleX = useScaleX;
		this.currentScaleY = useScaleY;
	}
	
	float getScaleY() {
		return this.currentScaleY;
	}
	
	float getX() {
		return this.currentX;
	}
	
	float getY() {
		return this.currentY;
	}
}
