/*
 * Forwards level-select button clicks to the activity's onLevelClicked. Clicks are dropped while
 * the activity's resumed flag is false.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class LevelClickListener implements View.OnClickListener
{
    final LevelSelectActivity activity;

    LevelClickListener(LevelSelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.resumed)
        {
            activity.onLevelClicked(v);
        }
    }}
