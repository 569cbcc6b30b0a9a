/*
 * Click handler that opens the options screen only while the activity is resumed, so taps during a
 * pause or finish are ignored.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class OpenOptionsListener implements View.OnClickListener {
    final BaseActivity activity;

    OpenOptionsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.resumed)
            activity.startScreen(ScreenId.Options);
    }
}
