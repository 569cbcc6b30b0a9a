/*
 * Integer resource IDs for the app name and store label strings.
 */
package com.valrino.SpellPixLib;

public final class StringIds {
    public static final int app_name = 0x7f070001;

    public static final int lib_store = 0x7f070000;
}
