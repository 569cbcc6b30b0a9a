/*
 * Integer resource IDs for the library's raw resources, looked up by these names.
 */
package com.valrino.SpellPixLib;

public final class RawIds {
    public static final int lib_completedpath = 0x7f040000;
    public static final int lib_erasedpath = 0x7f040001;
    public static final int lib_gameloaded = 0x7f040002;
    public static final int lib_notlegalword = 0x7f040003;
    public static final int lib_win_tinkle = 0x7f040004;
    public static final int lib_wrongword = 0x7f040005;
}
