/*
 * Holder that a LevelSelectActivity subclass fills in createViews. It carries the buttons to wire,
 * the solved and locked background resources and the last-seen button's texts.
 */
package com.valrino.SpellPixLib;

import android.widget.Button;

/**
 * Views used in Level screen
 *
 *
 */
public class LevelSelectViews
{
    public int solvedBackground;
    public int lockedBackground;
    public String firstPuzzleText;
    public String lastSeenPrefix;
    public Button helpButton;
    public Button optionsButton;
    public Button lastSeenButton;
    public LevelButton[] levelButtons;
}
