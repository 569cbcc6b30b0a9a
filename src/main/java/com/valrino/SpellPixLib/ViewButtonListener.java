/*
 * Switches the puzzle view between play and view modes from the single play button, going by the
 * state that setButtonState last recorded.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class ViewButtonListener implements View.OnClickListener {
   final PuzzleActivity activity;

   ViewButtonListener(PuzzleActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (!activity.resumed) {
         return;
      }
      if (activity.puzzleView == null) {
         return;
      }
      // In PLAY state a click asks the view for VIEW mode, and in VIEW state for PLAY mode;
      // NOBUTTON does nothing.
      switch (activity.buttonState) {
         case PLAY:
            activity.puzzleView.onModeTouch(GameMode.VIEW, null);
            break;
         case VIEW:
            activity.puzzleView.onModeTouch(GameMode.PLAY, null);
            break;
         default:
            break;
      }
   }
}
