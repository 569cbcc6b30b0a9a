package com.valrino.SpellPixLib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A View subclass that automatically adjusts its size to preserve
 * a fixed proportion. It is assumed that one dimension of the view
 * will be set to a value representing the largest size available, 
 * matching the parent layout, and then the view should be given a 
 * preferred size of 0 in the other dimension.
 * <p>
 * By default the width/height proportion is 4, and the height follows
 * the width.
 */
public class PropView extends View {
	
	/** The width/height proportion to maintain */
	private float proportion = 4f;
		
	/** How to constrain the view size */
	private ResizeAxis mode = ResizeAxis.WIDTH;
	
	int marginX = 0;
	int marginY = 0;

	/**
	 * Construct a PropView dynamically
	 * @param context	the current context
	 */
	public PropView(Context context) {
		super(context);
	}

	/**
	 * Construct a PropView from an XML spec
	 * @param context	the current context
	 * @param attrs		an attribute set
	 */
	public PropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Construct a PropView from an XML spec with a default style
	 * @param context	the current context
	 * @param attrs		an attribute set
	 * @param defStyle	the default style to use
	 */
	public PropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	/**
	 * Get some attributes set in the XML.
	 * @param attrs
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.PropSet);
		// Index 0 is the proportion; if it is missing, the default of 4 is kept.
		proportion = ta.getFloat(StyleableIds.PropSet_propAspectRatio, proportion);
		// Index 2 selects the mode: 1 is WIDTH, 2 is HEIGHT and 3 is NONE. A missing value (0) or
		// any other value keeps WIDTH.
		final int m = ta.getInt(StyleableIds.PropSet_propBase, 0);
		switch (m) {
		case 1:
			mode = ResizeAxis.WIDTH;
			break;
		case 2:
			mode = ResizeAxis.HEIGHT;
			break;
		case 3:
			mode = ResizeAxis.NONE;
			break;
		default:
			// Otherwise keep the current mode.
		}
		// recycle the typedarray for the styles
		ta.recycle();
	}

	/**
	 * Only this view's own size is set; there are no children or text. The WIDTH and HEIGHT
	 * branches must each call setMeasuredDimension, because onMeasure has to record a size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// What is the size of the view that contains this one?
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) ||
				mode == ResizeAxis.NONE) {
			// If the size is exactly specified, or if we're told not to resize, we shouldn't change anything.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int newWidth;
			int newHeight;
			switch(mode) {
			case NONE:
				// We should never get here, thanks to the test above.
				break;
			case WIDTH:
				// Width will be set by parent; we adjust height.
				if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
					// We don't know our width yet! Set it to layout, which should be the largest possible.
					ViewGroup.LayoutParams lp = getLayoutParams();
					// wrap_content, match_parent and 0 are all non-positive, so in those cases the
					// width falls back to 100 px.
					newWidth = (lp != null && lp.width > 0)? lp.width : 100;
				} else {
					newWidth = parentWidth;
				}
				// Example: a width of 400 with proportion 4 gives a height of 100.
				float h = newWidth/proportion;
				newHeight = Math.round(h);
				// The unrounded h is compared. The cap applies only to AT_MOST or EXACTLY heights
				// and then breaks the proportion.
				if (h > parentHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
					newHeight = parentHeight;
				}
				setMeasuredDimension(newWidth, newHeight);
				break;
			case HEIGHT:
				// Height will be set by parent; we adjust width.
				if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
					// We don't know our height yet! Set it to layout, which should be the largest possible.
					ViewGroup.LayoutParams lp = getLayoutParams();
					newHeight = (lp != null && lp.height > 0)? lp.height : 100;
				} else {
					newHeight = parentHeight;
				}
				// Example: a height of 50 with proportion 4 gives a width of 200.
				float w = newHeight*proportion;
				newWidth = Math.round(w);
				// The cap is skipped when the width spec is UNSPECIFIED.
				if (w > parentWidth && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
					newWidth = parentWidth;
				}
				setMeasuredDimension(newWidth, newHeight);
				break;
			}
		}
	}

}
