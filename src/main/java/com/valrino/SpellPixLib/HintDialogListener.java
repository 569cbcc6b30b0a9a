/*
 * Callback for the enable-hint dialog; whichever button reports through it, a hint is requested
 * from the puzzle view reached through the owning click listener.
 */
package com.valrino.SpellPixLib;

import android.content.DialogInterface;

class HintDialogListener implements DialogInterface.OnClickListener {
   final HintClickListener owner;

   HintDialogListener(HintClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      owner.activity.puzzleView.requestHint();
   }
}
