/*
 * Names the app's screens and maps each to its activity class through a static map that the app
 * sets. BaseActivity reads the map when starting screens and clears it on shutdown.
 */
package com.valrino.SpellPixLib;

import java.util.EnumMap;

public enum ScreenId {
    TOC, Help, Options, Select, Play;

    /**
     * Request codes run from TOC 101 to Play 105.
     */
    final int code = ordinal() + 101;
    private static EnumMap<ScreenId, Class<? extends BaseActivity>> screenClasses = null;

    public static void setScreenClasses(EnumMap<ScreenId, Class<? extends BaseActivity>> map) {
        // A copy is stored, so later changes to the caller's map don't affect it.
        screenClasses = new EnumMap<>(map);
    }

    static boolean isUnset() {
        return screenClasses == null;
    }

    public static void reset() {
        screenClasses = null;
    }

    public Class<? extends BaseActivity> getScreenClass() {
        // Throws NullPointerException while the map is unset.
        return screenClasses.get(this);
    }
}
