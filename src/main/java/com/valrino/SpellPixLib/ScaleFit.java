/*
 * Axis that scaling fits to: width, height or none.
 */
package com.valrino.SpellPixLib;

enum ScaleFit {
    WIDTH,
    HEIGHT,
    NONE
}
