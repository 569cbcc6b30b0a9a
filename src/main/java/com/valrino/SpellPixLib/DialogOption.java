/*
 * Pairs a dialog button label with the listener that handles it; which defaults to 0.
 */
package com.valrino.SpellPixLib;

import android.content.DialogInterface;

class DialogOption
{
    CharSequence label;
    DialogInterface.OnClickListener listener;
    int which = 0;

    DialogOption(CharSequence label, DialogInterface.OnClickListener listener)
    {
        this.label = label;
        this.listener = listener;
    }

}
