/*
 * Sends the list screen's on-screen back button to the activity's own back handling.
 */
package com.valrino.SpellPixLib;

import android.view.View;

/**
 * Makes the on-screen back button act like system back: go to the TOC and finish.
 */
class ListBackClickListener implements View.OnClickListener
{
    final PuzzleListActivity activity;

    ListBackClickListener(PuzzleListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // Going through onBackPressed keeps both ways of leaving the same, so a change to back
        // behaviour is made in one place only.
        activity.onBackPressed();
    }
}
