package com.valrino.SpellPixLib;

import android.widget.Button;

/**
 * Views used in Level screen
 *
 *
 */
public class LevelSelectViews
{
    /**
     * Background resource ids; they must differ, or the solved and locked states cannot be told
     * apart.
     */
    public int solvedBackground;
    public int lockedBackground;
    public String singleLevelText;
    public String levelPrefix;
    public Button backButton;
    public Button tocButton;
    public Button titleButton;
    public LevelButton[] levelButtons;
}
