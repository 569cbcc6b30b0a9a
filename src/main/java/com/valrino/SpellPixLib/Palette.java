/*
 * Named colours as packed ARGB ints, with helpers that build a colour from 0..1 float channels and
 * composite one colour over another.
 */
package com.valrino.SpellPixLib;

import android.graphics.Color;

public class Palette extends Color {
    public static final int deepBlue = rgb(0, 0, 192);
    public static final int navy = rgb(0, 0, 48);
    public static final int purple = argbFromFloats(0.4f, 0.3f, 1f, 1f);
    public static final int magenta = argbFromFloats(1f, 0, 1f, 1f);
    public static final int lightGray = argbFromFloats(0.8f, 0.8f, 0.9f, 1f);
    public static final int gray = argbFromFloats(0.5f, 0.5f, 0.5f, 1f);
    public static final int darkBlue = argbFromFloats(0f, 0f, 0.5f, 1f);
    public static final int highlight = argbFromFloats(0.2f, 0.2f, 0.8f, 0.5f);
    public static final int shade = argbFromFloats(0.5f, 0.5f, 0.5f, 0.7f);
    public static final int shadow = argbFromFloats(0f, 0f, 0f, 0.4f);
    /**
     * shadow is composited over purple, so the result is fully opaque and darker than purple.
     */
    public static final int overlay = blendColors(shadow, purple);

    public static int argbFromFloats(float r, float g, float b, float a) {
        // Each channel is multiplied by 255 and rounded, so 0.5 gives 128 (127.5 rounds up) and
        // alpha comes first in the packed int.
        return argb(Math.round(a * 255f), Math.round(r * 255f), Math.round(g * 255f), Math.round(b * 255f));
    }

    /**
     * Source-over compositing with base on top: the result alpha is ab + (1 - ab) * at, and each
     * channel is the alpha-weighted sum divided by that alpha. For shadow (black, alpha 0.4) over
     * purple (red 0.4, alpha 1), the alpha is 0.4 + 0.6 = 1.0 and red is 0.6 * 0.4 = 0.24.
     */
    public static int blendColors(int base, int top) {
        // Two fully transparent inputs give 0 here, which also avoids dividing by a zero blend
        // alpha below.
        if ((alpha(base) == 0) && (alpha(top) == 0))
            return 0;
        else {
            float out_a = (float) alpha(base) / 255f;
            float in_a = (float) alpha(top) / 255f;
            float blend_a = out_a + (1f - out_a) * in_a;
            float blend_r = red(base) * out_a / 255f
                    + (1f - out_a) * in_a * red(top) / 255f;
            blend_r /= blend_a;
            float blend_g = green(base) * out_a / 255f
                    + (1f - out_a) * in_a * green(top) / 255f;
            blend_g /= blend_a;
            float blend_b = blue(base) * out_a / 255f
                    + (1f - out_a) * in_a * blue(top) / 255f;
            blend_b /= blend_a;
            return Palette.argbFromFloats(blend_r, blend_g, blend_b, blend_a);
        }
    }
}
