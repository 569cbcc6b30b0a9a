/*
 * Axis along which a resize applies: width, height or neither.
 */
package com.valrino.SpellPixLib;

enum ResizeAxis {
    WIDTH,
    HEIGHT,
    NONE
}
