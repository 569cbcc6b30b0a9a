/*
 * Handles the reset button while the activity is resumed: it cancels any pending hint, then shows
 * the restart confirmation, whose listener resets the puzzle.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class RestartClickListener implements View.OnClickListener {
   final PuzzleActivity activity;

   RestartClickListener(PuzzleActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (activity.resumed) {
         activity.puzzleView.cancelHint();
         activity.showRestartDialog();
      }
   }
}
