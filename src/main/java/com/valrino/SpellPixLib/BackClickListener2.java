package com.valrino.SpellPixLib;

import android.view.View;

/**
 * Makes the on-screen back button act like system back: go to the TOC and finish.
 */
class BackClickListener2 implements View.OnClickListener
{
    final PuzzleListActivity activity;

    BackClickListener2(PuzzleListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.onBackPressed();
    }
}
