/*
 * Drives the Select puzzle list against the shipped puzzles: where it opens, its sticky section
 * header, the text of each row for unsolved, solved and saved puzzles, answer truncation, taps,
 * the menu buttons and what happens on return. The tests seed state by saving PuzzleStats and
 * writing small picture, thumbnail and save files through StorageManager, then build the list with
 * list, which sets the puzzle to open at. Rows are found with row and built fresh with rowView,
 * and their texts are read in child order with texts. The tests that cover a return from Play run
 * the controller through pause, stop, restart, start and resume, so the list reloads what was
 * saved meanwhile.
 */
package com.valrino.SpellPixLib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Layout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrino.SpellPixStd.Help;
import com.valrino.SpellPixStd.Options;
import com.valrino.SpellPixStd.Play;
import com.valrino.SpellPixStd.R;
import com.valrino.SpellPixStd.Select;
import com.valrino.SpellPixStd.TOC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.valrino.SpellPixLib.MenuScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The puzzle list (Select) with the shipped puzzles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleListTest {

    @Before
    public void freshStorage() {
        StorageManager.getInstance().release();
    }

    /**
     * setup takes the activity through create, start, resume and visible. The puzznum extra picks
     * the row the list scrolls to.
     */
    static ActivityController<Select> list(int puzzle) {
        return Robolectric.buildActivity(Select.class, new Intent().putExtra("puzznum", puzzle)).setup();
    }

    /**
     * Collects texts depth first in child order, and descends only into RelativeLayouts, so text
     * inside other kinds of group is skipped.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof RelativeLayout)
            for (int i = 0; i < ((RelativeLayout) v).getChildCount(); i++)
                texts(((RelativeLayout) v).getChildAt(i), out);
        return out;
    }

    static void picture(File f) throws Exception {
        // A 4 by 4 PNG is enough to give the list an existing, decodable picture file.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Turns a puzzle number into its index in the list by skipping header rows. It returns -1 when
     * no row has that number.
     */
    static int row(PuzzleListActivity s, int puzzle) {
        for (int i = 0; i < s.rows.length; i++)
            if (!s.rows[i].isSection() && s.rows[i].puzzleNumber == puzzle)
                return i;
        return -1;
    }

    static View rowView(PuzzleListActivity s, int index) {
        // The ListView is the first child of selLayout, and the sticky header is the second. A
        // null convertView makes the adapter build a new row on each call.
        ListView lv = (ListView) ((RelativeLayout) s.findViewById(R.id.selLayout)).getChildAt(0);
        return lv.getAdapter().getView(index, null, lv);
    }

    @Test
    public void listOpensAtThePuzzleWithSectionsAndRows() throws Exception {
        ActivityController<TOC> toc = Robolectric.buildActivity(TOC.class).create();
        // Puzzle 37 is seeded as solved with a full picture. Puzzle 38 is seeded as saved, with a
        // thumbnail and a save file, so it keeps its SAVED state when its row is built.
        new PuzzleStats(37, PuzzleState.SOLVED, 0, 5000, 5000).save();
        picture(StorageManager.getPicFile(37));
        new PuzzleStats(38, PuzzleState.SAVED, 0, 5000, 0).save();
        picture(StorageManager.getThumbFile(38));
        StorageManager.getSaveFile(38).createNewFile();

        PuzzleListActivity s = list(40).get();
        ListView lv = (ListView) ((RelativeLayout) s.findViewById(R.id.selLayout)).getChildAt(0);
        TextView sticky = (TextView) ((RelativeLayout) s.findViewById(R.id.selLayout)).getChildAt(1);
        // The list holds 233 puzzle rows plus 10 section headers.
        assertEquals(233 + 10, s.rows.length);
        // The list opens with the row just above puzzle 40 at the top, which is row(40) minus 1.
        assertEquals(row(s, 40) - 1, lv.getFirstVisiblePosition());
        assertEquals("#36-65 Easy", sticky.getText().toString());
        assertEquals("#1-35 Beginner", texts(rowView(s, 0), new ArrayList<String>()).get(0));
        assertEquals("#36-65 Easy", texts(rowView(s, 36), new ArrayList<String>()).get(0));
        // Scrolling so that row 2 is first visible puts row 2 under the Beginner section, and the
        // sticky header follows it.
        s.onScroll(lv, 2, 5, s.rows.length);
        assertEquals("#1-35 Beginner", sticky.getText().toString());

        PuzzleData p40 = s.puzzles[40];
        List<String> unsolved = texts(rowView(s, row(s, 40)), new ArrayList<String>());
        assertEquals("40", unsolved.get(0));
        // An unsolved row's second text gives the grid size and the longest word, for example "10
        // x 12\nmax word length: 7".
        assertEquals(p40.rows + " x " + p40.columns + "\nmax word length: " + p40.maxWordLength, unsolved.get(1));
        ClueView solved = (ClueView) rowView(s, row(s, 37));
        assertEquals(s.puzzles[37].answer, texts(solved, new ArrayList<String>()).get(1));
        ClueView saved = (ClueView) rowView(s, row(s, 38));
        // A saved puzzle is not solved, so its row still shows the size text and not the answer.
        assertTrue(texts(saved, new ArrayList<String>()).get(1).contains("max word length"));
        assertEquals(PuzzleState.SAVED, s.progress[38].state);
    }

    /** The first list on an hdpi screen cuts a long answer to the lines that its row holds. */
    @Test
    @Config(qualifiers = "hdpi")
    public void aLongAnswerIsCutToItsRow() throws Exception {
        Robolectric.buildActivity(TOC.class).create();
        new PuzzleStats(2, PuzzleState.SOLVED, 0, 5000, 5000).save();
        picture(StorageManager.getPicFile(2));
        PuzzleListActivity s = list(1).get();
        s.puzzles[2].answer = "A very long name for a picture, so long that it takes more lines than a row of the list can show";
        View cell = rowView(s, row(s, 2));
        // The row is measured at the list's exact width, with height spec 0, which means
        // UNSPECIFIED, so the row picks its own height before layout.
        cell.measure(View.MeasureSpec.makeMeasureSpec(s.helper.getWidth(), View.MeasureSpec.EXACTLY), 0);
        cell.layout(0, 0, cell.getMeasuredWidth(), cell.getMeasuredHeight());
        // The fourth child of the row holds the answer text.
        TextView word = (TextView) ((RelativeLayout) cell).getChildAt(3);
        assertTrue(word.getText().toString().endsWith("..."));
        // After truncation, the laid-out text must fit inside the view's height minus its padding.
        assertTrue(word.getLayout().getHeight() <= word.getHeight() - word.getPaddingTop() - word.getPaddingBottom());
        // A row too low for one line keeps only the dots.
        assertEquals("...", new TextMeasurer(word.getPaint(), 100, Layout.Alignment.ALIGN_NORMAL).truncateToLines("CAT DOG", 20, 0));
    }

    @Test
    public void tappingAPuzzleOpensPlayAndHeadersDoNothing() {
        PuzzleListActivity s = list(1).get();
        ListView lv = (ListView) ((RelativeLayout) s.findViewById(R.id.selLayout)).getChildAt(0);
        // Tapping the header at row 0 starts no activity.
        s.onItemClick(lv, rowView(s, 0), 0, 0);
        assertNull(shadowOf(s).getNextStartedActivity());
        // Tapping puzzle 3 opens Play for puzzle 3 and also stores 3 as the last puzzle seen.
        s.onItemClick(lv, rowView(s, row(s, 3)), row(s, 3), 0);
        Intent play = started(s);
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("puzznum", 0));
        assertEquals(3, PropStore.getLastSeen());
    }

    @Test
    public void backHelpAndOptions() {
        PuzzleListActivity s = list(1).get();
        s.findViewById(R.id.helpButton).performClick();
        assertEquals(Help.class.getName(), started(s).getComponent().getClassName());
        s.findViewById(R.id.optionsButton).performClick();
        assertEquals(Options.class.getName(), started(s).getComponent().getClassName());
        s.findViewById(R.id.backButton).performClick();
        assertEquals(TOC.class.getName(), started(s).getComponent().getClassName());
        // Back opens TOC and also finishes the list.
        assertTrue(s.isFinishing());
    }

    @Test
    public void returningRefreshesTheRowAndResetsRowsWithMissingFiles() throws Exception {
        ActivityController<Select> c = list(5);
        PuzzleListActivity s = c.get();
        // The tap happens before the new stats exist, so only the return through the lifecycle can
        // bring the SOLVED state of puzzle 5 into the list.
        s.onItemClick(null, rowView(s, row(s, 5)), row(s, 5), 0);
        new PuzzleStats(5, PuzzleState.SOLVED, 0, 9000, 9000).save();
        picture(StorageManager.getPicFile(5));
        new PuzzleStats(6, PuzzleState.SAVED, 0, 9000, 0).save();
        picture(StorageManager.getThumbFile(6));
        c.pause().stop().restart().start().resume();
        assertEquals(PuzzleState.SOLVED, s.progress[5].state);
        assertEquals(s.puzzles[5].answer, texts(rowView(s, row(s, 5)), new ArrayList<String>()).get(1));

        // a saved row whose save file is missing goes back to NEW, in the list and in the database
        s.progress[6] = PuzzleStats.load(6);
        rowView(s, row(s, 6));
        assertEquals(PuzzleState.NEW, s.progress[6].state);
        assertEquals(PuzzleState.NEW, PuzzleStats.load(6).state);
        assertFalse(StorageManager.getThumbFile(6).exists());
    }

    @Test
    public void solvingTheLastPuzzleShowsTheFinalDialog() throws Exception {
        ActivityController<TOC> toc = Robolectric.buildActivity(TOC.class).create();
        for (int n = 1; n <= 233; n++) {
            // Every puzzle except 7 is already solved, so winning puzzle 7 completes the set.
            new PuzzleStats(n, n == 7 ? PuzzleState.NEW : PuzzleState.SOLVED, 0, 1000, 1000).save();
            picture(StorageManager.getPicFile(n));
        }
        ActivityController<Select> c = list(7);
        PuzzleListActivity s = c.get();
        s.onItemClick(null, rowView(s, row(s, 7)), row(s, 7), 0);
        new PuzzleStats(7, PuzzleState.SOLVED, 0, 1000, 1000).save();
        // Sends Play's result for the intent started by the tap: RESULT_OK with didWin set.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("didWin", true));
        c.pause().stop().restart().start().resume();
        // After resume the final dialog is showing, and its second button starts an ACTION_VIEW
        // intent.
        assertEquals(HelpType.FINALWOW, s.dialogs.getType());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.button2).performClick();
        assertEquals(Intent.ACTION_VIEW, started(s).getAction());
    }
}
