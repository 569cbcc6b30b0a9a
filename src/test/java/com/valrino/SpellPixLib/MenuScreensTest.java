/*
 * Starts the TOC, Help and Options screens under Robolectric and presses their buttons, checking
 * labels, the screens they start, finishing, and what Options stores in PropStore. freshStorage
 * releases the storage singleton before each test so stats and properties start empty. started is
 * shared with PlayTest to read the intent a click launched.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.valrino.SpellPixStd.Help;
import com.valrino.SpellPixStd.Options;
import com.valrino.SpellPixStd.R;
import com.valrino.SpellPixStd.Select;
import com.valrino.SpellPixStd.TOC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The level menu, Help and Options, driven through their buttons as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Before
    public void freshStorage() {
        // Robolectric gives each test a new files dir; the storage singleton must look it up again.
        StorageManager.getInstance().release();
    }

    /**
     * Returns the next intent the activity started, failing the test if the click started nothing.
     */
    static Intent started(BaseActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void tocShowsLevelsAndMarksASolvedLevel() {
        // The stats are saved after create and before start and resume, so they are in storage
        // before the screen is shown.
        ActivityController<TOC> c = Robolectric.buildActivity(TOC.class).create();
        // Puzzles 36 to 65 are the whole Easy range, as the button label #36-65 shows.
        for (int n = 36; n <= 65; n++)
            new PuzzleStats(n, PuzzleState.SOLVED, 0, 1000, 1000).save();
        TOC toc = c.start().resume().get();
        // With nothing seen yet, the button offers puzzle 1.
        assertEquals("Start with puzzle #1", ((Button) toc.findViewById(R.id.lastseenButton)).getText().toString());
        Button beginner = toc.findViewById(R.id.tocButton1);
        Button easy = toc.findViewById(R.id.tocButton2);
        assertEquals("#1-35 Beginner", beginner.getText().toString());
        assertEquals("#214-233 Extreme", ((Button) toc.findViewById(R.id.tocButton10)).getText().toString());
        // A level with every puzzle solved gets DONE and a changed text colour.
        assertEquals("#36-65 Easy: DONE", easy.getText().toString());
        assertEquals(0xFF00FF00, easy.getCurrentTextColor());
    }

    @Test
    public void tocButtonsOpenTheListAndTheOtherScreens() {
        TOC toc = Robolectric.buildActivity(TOC.class).setup().get();
        toc.findViewById(R.id.tocButton3).performClick();
        Intent list = started(toc);
        assertEquals(Select.class.getName(), list.getComponent().getClassName());
        // The third level button opens the list at 66, the first puzzle of that level, and TOC
        // finishes itself.
        assertEquals(66, list.getIntExtra("puzznum", 0));
        assertTrue(toc.isFinishing());

        // Setting the last seen puzzle before a new TOC is built changes both the label and the
        // puzzle the button opens.
        PropStore.setLastSeen(12);
        toc = Robolectric.buildActivity(TOC.class).setup().get();
        assertEquals("Last puzzle seen: #12", ((Button) toc.findViewById(R.id.lastseenButton)).getText().toString());
        toc.findViewById(R.id.lastseenButton).performClick();
        assertEquals(12, started(toc).getIntExtra("puzznum", 0));

        toc = Robolectric.buildActivity(TOC.class).setup().get();
        toc.findViewById(R.id.helpButton).performClick();
        assertEquals(Help.class.getName(), started(toc).getComponent().getClassName());
        toc.findViewById(R.id.optionsButton).performClick();
        assertEquals(Options.class.getName(), started(toc).getComponent().getClassName());
    }

    @Test
    public void helpShowsThePageClosesAndOpensTheStore() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        WebView web = help.findViewById(R.id.helpWeb);
        // Help loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/help/Help.html", shadowOf(web).getLastLoadedUrl());
        // The default 320x470 mdpi screen is 2 inches across: a small screen's larger text.
        assertEquals(18, web.getSettings().getDefaultFontSize());
        help.findViewById(R.id.moreGamesButton).performClick();
        // The store button sends an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, started(help).getAction());
        help.findViewById(R.id.backButton).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void optionsChangeAndStoreDifficultyAndVolume() {
        ActivityController<Options> c = Robolectric.buildActivity(Options.class).setup();
        Options options = c.get();
        RadioGroup group = options.findViewById(R.id.diffLevelControl);
        // Easy is checked when nothing has been stored.
        assertEquals(R.id.easyButton, group.getCheckedRadioButtonId());

        options.findViewById(R.id.upButton).performClick();
        // The up button checks Hard and sets the dialog type to the change to Hard.
        assertEquals(R.id.hardButton, group.getCheckedRadioButtonId());
        assertEquals(HelpType.DIFFLEVEL2HARD, ((BaseActivity) options).dialogs.getType());
        options.findViewById(R.id.downButton).performClick();
        assertEquals(HelpType.DIFFLEVEL2EASY, ((BaseActivity) options).dialogs.getType());
        // Checking the group directly sets the same dialog type as the button, so the type follows
        // the group and not the button.
        group.check(R.id.hardButton);
        assertEquals(HelpType.DIFFLEVEL2HARD, ((BaseActivity) options).dialogs.getType());

        SeekBar volume = options.findViewById(R.id.volBar);
        assertEquals(10, volume.getProgress());
        volume.setProgress(20);
        // Moving the bar in code leaves the sound manager's volume at 10.
        assertEquals(10, SoundManager.getInstance().getVolume());

        // Pausing stores the checked difficulty and the volume factor.
        c.pause();
        assertEquals(Difficulty.HARD, PropStore.getDifficulty());
        assertEquals(10, PropStore.getVolumeFactor());
        // The click listeners ignore clicks unless the activity is resumed, so it is resumed
        // before the store button is pressed.
        c.resume();
        options.findViewById(R.id.moreGamesButton).performClick();
        assertEquals(Intent.ACTION_VIEW, started(options).getAction());
        options.findViewById(R.id.okButton).performClick();
        assertTrue(options.isFinishing());

        // A new Options screen reads back the stored Hard.
        Options again = Robolectric.buildActivity(Options.class).setup().get();
        assertEquals(R.id.hardButton, ((RadioGroup) again.findViewById(R.id.diffLevelControl)).getCheckedRadioButtonId());
        again.findViewById(R.id.backButton).performClick();
        assertTrue(again.isFinishing());
    }
}
