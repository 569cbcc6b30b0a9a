package com.valrino.SpellPixLib;

import android.view.View;

class OpenDialogListener implements View.OnClickListener {
    final OptionsActivity activity;

    OpenDialogListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored unless resumed. A fresh controller is created on every click.
        if (activity.resumed)
            activity.createController(activity).openStore(activity);
    }
}
