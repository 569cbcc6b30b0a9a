/*
 * Opens the options screen's difficulty dialog when the radio selection changes, but only while
 * the host is resumed, so checks made while it is not resumed show no dialog.
 */
package com.valrino.SpellPixLib;

import android.widget.RadioGroup;

class GroupCheckListener implements RadioGroup.OnCheckedChangeListener {
   final OptionsActivity host;

   GroupCheckListener(OptionsActivity host) {
      this.host = host;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkId) {
      if (host.resumed) {
         host.showDifficultyDialog();
      }
   }
}
