package com.valrino.SpellPixLib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout that derives one dimension from the other through proportion (default 1,
 * width-led). The result is handed back to LinearLayout as EXACTLY specs so the children are
 * measured inside it.
 */
public class PropLinearLayout extends LinearLayout {
	/** The width/height proportion to maintain */
	private float proportion = 1f;
	
	/** How to constrain the view size */
	private ScaleFit mode = ScaleFit.WIDTH;
	
	int marginX = 0;
	int marginY = 0;
	
	/**
	 * Construct a LinearLayout dynamically
	 * @param context	the current context
	 */
	public PropLinearLayout(Context context) {
		super(context);
	}

	/**
	 * Construct a LinearLayout from an XML spec
	 * @param context	the current context
	 * @param attrs		an attribute set
	 */
	public PropLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Construct a LinearLayout from an XML spec with a default style
	 * @param context	the current context
	 * @param attrs		an attribute set
	 * @param defStyle	the default style to use
	 */
	public PropLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	/**
	 * Uses the same attribute indices as PropButton, but index 1 (text scale) is never read here.
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.PropSet);
		proportion = ta.getFloat(StyleableIds.PropSet_propAspectRatio, proportion);
		final int m = ta.getInt(StyleableIds.PropSet_propBase, 0);
		switch (m) {
		case 1:
			mode = ScaleFit.WIDTH;
			break;
		case 2:
			mode = ScaleFit.HEIGHT;
			break;
		case 3:
			mode = ScaleFit.NONE;
			break;
		default:
			// Otherwise keep the current mode.
		}
		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// What is the size of the view that contains this one?
		int width;
		int height;
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) ||
				mode == ScaleFit.NONE) {
			// If the size is exactly specified, or if we're told not to resize, we shouldn't change anything.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			float h;
			float w;
			switch(mode) {
			// NONE also lands here. Both sizes are assigned so that width and height are
			// definitely assigned before the call below.
			default:
				// We should never get here.
				width = parentWidth;
				height = parentHeight;
				break;
			case WIDTH:
				// Width will be set by parent. We must adjust height.
				if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
					// We don't know our width yet! Set it to layout, which should be the largest possible.
					ViewGroup.LayoutParams lp = getLayoutParams();
					// wrap_content, match_parent and 0 are all non-positive, so in those cases the
					// width falls back to 100 px.
					width = (lp != null && lp.width > 0)? lp.width : 100;
				} else {
					width = parentWidth;
				}
				// Example: a width of 300 gives a height of 300 with proportion 1, or 200 with
				// proportion 1.5.
				h = width/proportion;
				height = Math.round(h);
				// Here the rounded height is compared. The cap is skipped when the height spec is
				// UNSPECIFIED.
				if (height > parentHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
					height = parentHeight;
				}
				break;
			case HEIGHT:
				// Height will be set by parent. We must adjust width.
				if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
					// We don't know our height yet! Set it to layout, which should be the largest possible.
					ViewGroup.LayoutParams lp = getLayoutParams();
					height = (lp != null && lp.height > 0)? lp.height : 100;
				} else {
					height = parentHeight;
				}
				w = height*proportion;
				width = Math.round(w);
				if (width > parentWidth && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
					width = parentWidth;
				}
				break;
			}
			// Both derived sizes go to LinearLayout as EXACTLY specs, so the layout measures to
			// exactly width by height.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

}
