/*
 * Integer resource IDs for the alert box and the two toast layouts.
 */
package com.valrino.SpellPixLib;

public final class LayoutIds {
    public static final int alert_box = 0x7f030000;
    public static final int etoast = 0x7f030001;
    public static final int wtoast = 0x7f030010;
}
