/*
 * Links the options volume slider to SoundManager's 0..10 volume, keeping progress within
 * 1..maxProgress and playing a sound when the user changes the volume.
 */
package com.valrino.SpellPixLib;

import android.widget.SeekBar;

class SliderListener implements SeekBar.OnSeekBarChangeListener {
    final OptionsActivity activity;

    SliderListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Programmatic changes always pass; user changes count only while the screen is resumed.
        if (!fromUser || activity.resumed) {
            SoundManager soundMgr = SoundManager.getInstance();
            // An out-of-range value is reset and this call returns, and setProgress calls back
            // here with the clamped value.
            if (progress > activity.maxProgress) {
                seekbar.setProgress(activity.maxProgress);
                return;
            } else if (progress < 1) {
                seekbar.setProgress(1);
                return;
            }
            // With maxProgress 20, progress 13 gives round(6.5) = 7.
            int vol = Math.round(progress * 10f / activity.maxProgress);
            if (vol != soundMgr.getVolume()) {
                soundMgr.setVolume(vol);
                if (fromUser) {
                    // The sound plays only for user changes, so setting progress from code stays
                    // silent.
                    soundMgr.playSound(SoundId.COMPLETEDPATH);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
