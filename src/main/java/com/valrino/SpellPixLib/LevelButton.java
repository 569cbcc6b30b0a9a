/*
 * Holds one level-select button and the puzzle range it covers. It also keeps the two sets of text
 * and colour that LevelSelectActivity swaps between for the locked and solved looks.
 */
package com.valrino.SpellPixLib;

import android.widget.Button;

/**
 * use in Level screen
 *
 *
 */
public class LevelButton
{
    public int      currentBackground;
    public String   lockedText;
    public String   solvedText;
    public int      lockedTextColor;
    public int      solvedTextColor;
    public int      firstPuzzle;
    public int      lastPuzzle;
    public Button   button;

    public LevelButton(Button button)
    {
        this.button = button;
    }
}
