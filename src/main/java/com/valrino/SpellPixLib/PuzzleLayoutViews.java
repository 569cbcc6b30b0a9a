package com.valrino.SpellPixLib;

import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Views and colors that a subclass supplies through createLayoutViews. okButton may be null, and
 * frameColor edges the saved picture of a solved puzzle.
 */
public class PuzzleLayoutViews {
   public int frameColor;
   public ArrayList<Integer> colors;
   public RelativeLayout bannerLayout;
   public RelativeLayout gridLayout;
   public TextView puzzleNumberLabel;
   public Button helpButton;
   public Button hintButton;
   public Button okButton;
   public Button playButton;
   public Button optionsButton;
   public Button resetButton;
   public Button backButton;

   public RelativeLayout rootLayout;
   public View playBar, viewBar, quoteBar;

   public NinePatchDrawable quoteBackground;
}
