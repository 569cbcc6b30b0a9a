/*
 * Reads the default display's density and size once at construction. It converts between dp,
 * pixels and inches, taking 160 dp per inch. The screen is classed as small or large by its short
 * side against 3 inches, and its orientation comes from comparing width and height.
 */
package com.valrino.SpellPixLib;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen metrics
 *
 *
 */
public class ScreenMetrics
{
    Point screenSize = new Point();
    private DisplayMetrics metrics = new DisplayMetrics();
    private float density;

    ScreenMetrics(final BaseActivity host)
    {
        host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        readScreenSize(host);
    }

    private void readScreenSize(final BaseActivity host)
    {
        // getSize is only available from that release on; older ones read width and height
        // separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            host.getWindowManager().getDefaultDisplay().getSize(screenSize);
        }
        else
        {
            //noinspection deprecation
            final int width = host.getWindowManager().getDefaultDisplay().getWidth();
            //noinspection deprecation
            final int height = host.getWindowManager().getDefaultDisplay().getHeight();
            screenSize.set(width, height);
        }
    }

    public float toPixels(final float dp)
    {
        return density * dp;
    }

    public int toDp(final int pixels)
    {
        // Rounds the result: 75 pixels at density 1.5 give 50 dp.
        return Math.round(pixels / density);
    }

    public boolean isSmallScreen()
    {
        // At density 2 a 900-pixel short side is 900 / 2 / 160 = 2.81 inches, so it counts as
        // small.
        return pixelsToInches(getShortSide()) < 3;
    }

    /**
     * A tablet-sized screen: 3 inches or more on the short side.
     */
    public boolean isLargeScreen()
    {
        return pixelsToInches(getShortSide()) >= 3;
    }

    public boolean isNarrowScreen()
    {
        return !isLandscape();
    }

    public boolean isCompact()
    {
        return !isLargeScreen();
    }

    public  int   inchesToPixels(final float inches)
    {
        // 1 inch at density 2 is 160 × 2 × 1 = 320 pixels.
        return Math.round(160 * density * inches);
    }

    public int toPixelsRounded(final int dp)
    { return Math.round(dp * density); }

    public boolean isLandscape()
    {
        return (screenSize.y < screenSize.x);
    }

    public   float pixelsToInches(final int pixels)
    {
        return pixels / density / 160;
    }

    public int getShortSide()
    {
        return Math.min(screenSize.x, screenSize.y);
    }

    public int getLongSide()
    {
        return Math.max(screenSize.x, screenSize.y);
    }

    public float getAspectRatio()
    {
        // Long side over short side: 1920 × 1080 gives 1.78.
        return (float) getLongSide() / getShortSide();
    }


    float getDensity()
    {
        return density;
    }
    public int getWidth()
    {
        return screenSize.x;
    }

    public int getHeight()
    {
        return screenSize.y;
    }
}
