/*
 * Choice of axis for fitting: width, height or neither.
 */
package com.valrino.SpellPixLib;

enum FitMode {
    WIDTH,
    HEIGHT,
    NONE
}
