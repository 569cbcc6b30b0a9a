/*
 * Attribute IDs for the PropSet styleable; the index constants give each attribute's position
 * within that array.
 */
package com.valrino.SpellPixLib;

public final class StyleableIds {
    public static final int[] PropSet = {
            0x7f010000, 0x7f010001, 0x7f010002
    };
    /**
     * Indices into PropSet, so they have to follow its element order.
     */
    public static final int PropSet_propAspectRatio = 0;
    public static final int PropSet_propTextRatio = 1;
    public static final int PropSet_propBase = 2;
}
