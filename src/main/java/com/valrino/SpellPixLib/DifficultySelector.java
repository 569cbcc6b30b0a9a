/*
 * Maps a two-button radio group to a Difficulty and back, using the group and button ids taken
 * from a DifficultyViews.
 */
package com.valrino.SpellPixLib;

import android.widget.RadioGroup;

class DifficultySelector {
   final RadioGroup group;
   private final int easyButtonId;
   private final int hardButtonId;

   DifficultySelector(DifficultyViews views) {
      group = views.difficultyGroup;

      easyButtonId = views.easyButtonId;
      hardButtonId = views.hardButtonId;
   }

   Difficulty getDifficulty() {
      // Any checked id other than the easy button reads as HARD, including -1 when no button is
      // checked.
      return group.getCheckedRadioButtonId() == easyButtonId
             ? Difficulty.EASY : Difficulty.HARD;
   }

   void setDifficulty(Difficulty diff) {
      if (diff == Difficulty.EASY) {
         group.check(easyButtonId);
      } else {
         group.check(hardButtonId);
      }
   }
}
