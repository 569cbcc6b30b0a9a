package com.valrino.SpellPixLib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A Button subclass that automatically adjusts its size to preserve
 * a fixed proportion. It is assumed that one dimension of the button
 * will be set to the size of the largest panel available, matching the parent
 * layout, and then the button should be given a preferred size of 0 in the
 * other dimension.
 */
public class PropButton extends Button {
	/** The width/height proportion to maintain */
	private float proportion = 4f;
	
	/** An estimate of text height to view height */
	private float textScale = 0.33f;
	
	/** How to constrain the view size */
	private FitMode mode = FitMode.WIDTH;
	/**
	 * Construct a PropButton dynamically
	 * @param context	the current context
	 */
	public PropButton(Context context) {
		super(context);
	}

	/**
	 * Construct a PropButton from an XML spec
	 * @param context	the current context
	 * @param attrs		an attribute set
	 */
	public PropButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Construct a PropButton from an XML spec with a default style
	 * @param context	the current context
	 * @param attrs		an attribute set
	 * @param defStyle	the default style to use
	 */
	public PropButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	/**
	 * Reads StyleableIds.PropSet index 0 as the proportion, 1 as the text scale and 2 as the mode.
	 * Missing attributes keep the field defaults. Mode 1, 2 or 3 selects WIDTH, HEIGHT or NONE,
	 * and 0 or any other value keeps WIDTH.
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.PropSet);
		proportion = ta.getFloat(StyleableIds.PropSet_propAspectRatio, proportion);
		textScale = ta.getFloat(StyleableIds.PropSet_propTextRatio, textScale);
		final int m = ta.getInt(StyleableIds.PropSet_propBase, 0);
		switch (m) {
		case 1:
			mode = FitMode.WIDTH;
			break;
		case 2:
			mode = FitMode.HEIGHT;
			break;
		case 3:
			mode = FitMode.NONE;
			break;
		default:
			// Otherwise keep the current mode.
		}
		// The TypedArray must be recycled after the last read, and no reads may follow this.
		ta.recycle();
	}

	/**
	 * When both specs are EXACTLY, or the mode is NONE, the superclass measures. Otherwise the
	 * free dimension is derived from the fixed one through proportion.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// What is the size of the view that contains this one?
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) ||
				mode == FitMode.NONE) {
			// We can leave the default layout alone.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int newWidth;
			int newHeight;
			switch(mode) {
			case NONE:
				// We should never get here.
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
				// The unrounded h is compared. The cap applies only to AT_MOST or EXACTLY heights,
				// and when it applies the proportion is no longer kept.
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
				if (w > parentWidth && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
					newWidth = parentWidth;
				}
				setMeasuredDimension(newWidth, newHeight);
				break;
			}
		}
		// This runs on every path, including the superclass one, so the text follows the measured
		// height. A height of 100 with textScale 0.33 gives 33 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight()*textScale);
	}
}
