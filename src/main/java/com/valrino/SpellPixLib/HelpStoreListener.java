/*
 * Sends the Help screen's store button to a store controller that HelpActivity.createController
 * builds for that activity.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class HelpStoreListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpStoreListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored unless resumed. A fresh controller is created on every click.
        if (activity.resumed)
            activity.createController(activity).openStore(activity);
    }
}
