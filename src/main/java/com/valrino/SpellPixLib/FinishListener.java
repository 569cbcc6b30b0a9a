/*
 * Click handler that simply finishes the activity, sending no RESULT_FIRST_USER, so the screens
 * below stay open.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class FinishListener implements View.OnClickListener {
    final BaseActivity activity;

    FinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
