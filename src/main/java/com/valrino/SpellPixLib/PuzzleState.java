/*
 * Progress state of a puzzle, stored in the pstats table by its name.
 */
package com.valrino.SpellPixLib;

enum PuzzleState {
    NEW,
    SAVED,
    SOLVED,
    UNKNOWN
}
