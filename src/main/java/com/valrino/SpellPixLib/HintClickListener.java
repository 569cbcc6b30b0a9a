/*
 * Handles the hint button: while a hint is pending it cancels that hint, and otherwise it shows
 * the enable-hint dialog, whose listener asks the puzzle view for a hint.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class HintClickListener implements View.OnClickListener {
   final PuzzleActivity activity;

   HintClickListener(PuzzleActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Clicks are ignored until the activity is resumed, and once its puzzle view has been
      // released.
      if (!activity.resumed) {
         return;
      }
      if (activity.puzzleView == null) {
         return;
      }
      if (activity.puzzleView.getCurMode() == GameMode.HINTWAIT) {
         activity.puzzleView.cancelHint();
      } else {
         activity.dialogs.showDialog(activity,
                                     HelpType.ENABLEHINT,
                                     new HintDialogListener(this));
      }
   }
}
