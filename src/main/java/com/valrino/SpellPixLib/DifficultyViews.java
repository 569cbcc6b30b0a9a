/*
 * Plain holder of the options screen's widgets and of its easy and hard radio button ids;
 * DifficultySelector reads the group and the two ids from it.
 */
package com.valrino.SpellPixLib;

import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;

public class DifficultyViews {
   public RadioGroup difficultyGroup;
   public int easyButtonId;
   public int hardButtonId;

   public Button okButton;
   public Button backButton;
   public Button moreGamesButton;
   public Button nextButton;
   public Button prevButton;
   public Button helpButton;

   public SeekBar seekBar;
}
