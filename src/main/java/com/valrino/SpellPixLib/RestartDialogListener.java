/*
 * Callback for the restart dialog; whichever button reports through it, the puzzle is reset
 * through the view.
 */
package com.valrino.SpellPixLib;

import android.content.DialogInterface;

class RestartDialogListener implements DialogInterface.OnClickListener {
   final PuzzleActivity activity;

   RestartDialogListener(PuzzleActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      activity.puzzleView.resetPuzzle();
   }
}
