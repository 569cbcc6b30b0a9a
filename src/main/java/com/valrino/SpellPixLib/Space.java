package com.valrino.SpellPixLib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A utility view that can be used to occupy space in the UI without
 * having any drawing.
 */
public final class Space extends View {
    /**
    * Creates a new Space.
    *
    * @param context, This will aquired by the function getContext(). It is 
    * used to access resources and classes specific to the application.
    */
    public Space(Context context) {
        this(context, null);
    }

    /**
    * Creates a new Space.
    * 
    * @param context, Context for use.
    * @param attrs , An interface that defines the attributes of an XML element. 
    * It is used by the processing tools, as well as the Android platform, to report information about the XML elements they encounter.
    */
    public Space(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
    * Creates a new Space.
    * 
    * @param context, Context for use.
    * @param attrs , An interface that defines the attributes of an XML element. It is used by the processing tools, as well as the Android platform, to report information about the XML elements they encounter.
    * @param styleAttrs , A buildin style resourceID like holo etc.
    */
    public Space(Context context, AttributeSet attrs, int styleAttrs) {
        super(context, attrs, styleAttrs);
        // Only VISIBLE is changed, to INVISIBLE, so the view keeps its layout space without
        // drawing. GONE or INVISIBLE set in XML is left as it is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Unlike View.getDefaultSize, AT_MOST yields the minimum clamped to the limit rather than the
     * limit itself. Example: minimum 20 under AT_MOST 50 gives 20, and under EXACTLY 50 gives 50.
     */
    private static int resolveSpaceSize(int size, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measSize = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                return size;

            case MeasureSpec.AT_MOST:
                return Math.min(size, measSize);

            case MeasureSpec.EXACTLY:
                return measSize;
        }
        // Reached only for a mode outside the three MeasureSpec modes.
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
            resolveSpaceSize(getSuggestedMinimumWidth(), widthMeasureSpec),
            resolveSpaceSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
    /**
     * Overriding draw rather than onDraw also skips drawing the background.
     */
    @Override
    public void draw(Canvas canvas) {
        // Draw nothing.
    }
}
