/*
 * Plain mutable holder with no constructor; until the list screen fills the fields, they hold
 * Java's defaults, null for the drawables and zero for the numbers.
 */
package com.valrino.SpellPixLib;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Images, sizes and colours of the puzzle list rows, set by the list screen and read by ClueView.
 */
public class ThemeColors
{
    public Drawable band;
    public Drawable bandComplete;
    public BitmapDrawable emptyImage;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;
    public int wordColor;
    public int textColor;
    public int hintColor;
    public int numberColor;
    public int completeNumberColor;
}
