/*
 * Any button click on the final win dialog builds a store helper through the activity's
 * createController and opens the store with it; the button index is ignored.
 */
package com.valrino.SpellPixLib;

import android.content.DialogInterface;

class WinDialogClickListener implements DialogInterface.OnClickListener
{
    final PuzzleListActivity activity;

    WinDialogClickListener(PuzzleListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int i)
    {
        StoreHelper controller = activity.createController(activity);
        controller.openStore(activity);
    }
}
