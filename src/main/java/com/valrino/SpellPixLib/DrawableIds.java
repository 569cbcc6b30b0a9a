/*
 * Integer resource IDs for the library's drawables, referenced by name from code that loads
 * button, taskbar and scrubber images.
 */
package com.valrino.SpellPixLib;

public final class DrawableIds {
    /**
     * Each value has to match the ID the build assigned to that drawable, or Resources lookups
     * return a different image or throw Resources.NotFoundException.
     */
    public static final int ab_btn_normal = 0x7f020000;
    public static final int lib_alertbox_buttonrow = 0x7f020008;
    public static final int lib_pvbutton_play = 0x7f020009;
    public static final int lib_pvbutton_view = 0x7f02000a;
    public static final int lib_sobutton_pm = 0x7f02000b;
    public static final int lib_taskbar = 0x7f02000c;
    public static final int lib_tbbackbutton = 0x7f02000d;
    public static final int lib_tbhelpbutton = 0x7f02000e;
    public static final int lib_tboptbutton = 0x7f02000f;
    public static final int lib_tbrestartbutton = 0x7f020010;
    public static final int sp_scrubber_control = 0x7f020017;
    public static final int sp_scrubber_control_disabled_holo = 0x7f020018;
    public static final int sp_scrubber_control_focused_holo = 0x7f020019;
    public static final int sp_scrubber_control_normal_holo = 0x7f02001a;
    public static final int sp_scrubber_control_pressed_holo = 0x7f02001b;
    public static final int sp_scrubber_primary_holo = 0x7f02001c;
    public static final int sp_scrubber_progress = 0x7f02001d;
    public static final int sp_scrubber_secondary_holo = 0x7f02001e;
    public static final int sp_scrubber_track_holo_dark = 0x7f02001f;
}
