/*
 * Sends a click on its view to the puzzle activity's back handling, which ends the activity with a
 * win result.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class BackClickListener implements View.OnClickListener {
   final PuzzleActivity activity;

   BackClickListener(PuzzleActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.onBackPressed();
   }
}
