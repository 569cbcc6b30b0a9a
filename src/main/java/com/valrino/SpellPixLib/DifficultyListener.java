/*
 * Turns the two arrow buttons into a choice in the difficulty radio group by checking one of two
 * ids held in activity.views; the group then reports the change to any listener it has.
 */
package com.valrino.SpellPixLib;

import android.view.View;

/**
 * The previous button steps the difficulty to EASY and the next button to HARD. Ignored unless
 * resumed.
 */
class DifficultyListener implements View.OnClickListener {
    final OptionsActivity activity;

    DifficultyListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // resumed is read at click time, so a click that arrives before resume or after pause
        // changes nothing.
        if (activity.resumed)
            activity.views.difficultyGroup.check(v == activity.views.prevButton ?
                    activity.views.easyButtonId : activity.views.hardButtonId);
    }
}
