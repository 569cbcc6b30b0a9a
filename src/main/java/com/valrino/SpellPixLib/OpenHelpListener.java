/*
 * Click handler that opens the help screen only while the activity is resumed, so taps during a
 * pause or finish are ignored.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class OpenHelpListener implements View.OnClickListener {
    final BaseActivity activity;

    OpenHelpListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.resumed)
            activity.startScreen(ScreenId.Help);
    }
}
