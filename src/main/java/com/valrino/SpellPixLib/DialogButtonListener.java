/*
 * Click handler for message dialog buttons: the button's DialogOption tag supplies an optional
 * listener and its which code, and the dialog is then dismissed.
 */
package com.valrino.SpellPixLib;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogButtonListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogOption opt = (DialogOption) v.getTag();
        if (opt.listener != null)
            opt.listener.onClick(dialog, opt.which);
        dialog.dismiss();
    }
}
