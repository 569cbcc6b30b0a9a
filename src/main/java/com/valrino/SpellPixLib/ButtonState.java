/*
 * The three faces of the play button chosen by PuzzleActivity.setButtonState: hidden, play
 * drawable or view drawable.
 */
package com.valrino.SpellPixLib;

enum ButtonState {
   NOBUTTON,
   PLAY,
   VIEW,
}
