package com.valrino.SpellPixLib;

import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Views used in list screen
 *
 *
 */
public class PuzzleListViews
{
    public RelativeLayout container;
    public ThemeColors theme;
    /**
     * May be empty; then no section rows and no sticky header are created.
     */
    public SectionInfo[] sections;
    public Button leftButton;      // Help
    public Button middleButton;    // Options
    public Button rightButton;     // Back
}
