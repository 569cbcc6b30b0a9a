/*
 * Sends the Options screen's store button to a store controller that
 * OptionsActivity.createController builds for that activity.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class OptionsStoreListener implements View.OnClickListener {
    final OptionsActivity activity;

    OptionsStoreListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored unless resumed. A fresh controller is created on every click.
        if (activity.resumed)
            activity.createController(activity).openStore(activity);
    }
}
