/*
 * Base for the options screen: subclasses supply the views, and onCreate wires the buttons, the
 * difficulty selector and the volume slider. Difficulty is loaded from PropStore and volume from
 * SoundManager. The slider listener pushes volume changes to SoundManager as they happen, and
 * onPause writes volume and difficulty back to PropStore. After recreation, a saved difficulty
 * dialog type shows that dialog again.
 */
package com.valrino.SpellPixLib;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

public abstract class OptionsActivity extends BaseActivity {
    private DifficultySelector difficultySelector;
    /**
     * Highest usable slider position, one below the bar's max; SliderListener keeps progress
     * between 1 and this value.
     */
    int maxProgress;
    private View.OnClickListener storeClickListener = new OptionsStoreListener(this);
    private View.OnClickListener difficultyListener = new DifficultyListener(this);
    private SeekBar.OnSeekBarChangeListener sliderListener = new SliderListener(this);
    private RadioGroup.OnCheckedChangeListener checkedListener = new GroupCheckListener(this);

    final void showDifficultyDialog() {
        // The dialog type follows the selector's current level: EASY shows DIFFLEVEL2EASY, and any
        // other level shows DIFFLEVEL2HARD.
        HelpType dlgType = (difficultySelector.getDifficulty() == Difficulty.EASY) ?
                HelpType.DIFFLEVEL2EASY : HelpType.DIFFLEVEL2HARD;
        dialogs.showDialog(this, dlgType, null);
    }

    DifficultyViews views;

    protected abstract DifficultyViews createViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = createViews();
        views.backButton.setOnClickListener(finishClickListener);
        views.helpButton.setOnClickListener(helpClickListener);
        views.okButton.setOnClickListener(finishClickListener);
        if (views.moreGamesButton != null)
            views.moreGamesButton.setOnClickListener(storeClickListener);
        difficultySelector = new DifficultySelector(views);
        // The saved difficulty is applied before the check listener is attached, so restoring it
        // doesn't run that listener.
        difficultySelector.setDifficulty(PropStore.getDifficulty());
        difficultySelector.group.setOnCheckedChangeListener(checkedListener);
        views.prevButton.setOnClickListener(difficultyListener);
        views.nextButton.setOnClickListener(difficultyListener);
        // With a bar max of 21, maxProgress is 20, and a stored volume of 5 sets progress round(5
        // / 10 * 20) = 10.
        maxProgress = views.seekBar.getMax() - 1;
        views.seekBar.setProgress(Math.round(SoundManager.getInstance().getVolume() / 10f * maxProgress));
        // The listener is attached after the initial setProgress, so that first change isn't
        // handled as a volume change.
        views.seekBar.setOnSeekBarChangeListener(sliderListener);
        // Only the two difficulty dialogs are restored; other saved types are ignored.
        if (savedInstanceState != null) {
            String dlgtype = savedInstanceState.getString("dlgtype");
            if (dlgtype != null) {
                // The name was written by BaseActivity with getType().name(), so valueOf finds a
                // matching constant.
                HelpType dialogType = HelpType.valueOf(dlgtype);
                switch (dialogType) {
                    case DIFFLEVEL2EASY:
                    case DIFFLEVEL2HARD:
                        showDifficultyDialog();
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PropStore.setVolumeFactor(SoundManager.getInstance().getVolume());
        // The guard lets onPause finish even when onCreate stopped before the selector existed.
        if (difficultySelector != null)
            PropStore.setDifficulty(difficultySelector.getDifficulty());
    }
}
