/*
 * Checks the shipped puzzle assets, the loading of puzzle data and stats by number, and the row
 * layout of the puzzle list, all under Robolectric with native graphics so that a Board can draw
 * real bitmaps. The first test reads each puzzle file through asset and rebuilds its Board on one
 * Play activity, checking every path cell by cell against the loaded PuzzleData. The other two go
 * through the Select activity: one round-trips a PuzzleStats row through save, load and reset, and
 * the other walks the list's header and puzzle rows. Before every test the storage singleton is
 * released.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;

import com.valrino.SpellPixStd.Play;
import com.valrino.SpellPixStd.Select;
import com.valrino.config.ConfigTree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shipped puzzle data, its loading, the stats rows and the list's row layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleDataTest {

    @Before
    public void freshStorage() {
        // Runs before each test, so stats saved by one test are not what the next one starts with.
        StorageManager.getInstance().release();
    }

    /**
     * Opens the asset by its three-digit, zero-padded number: 7 opens puzzles/007.puzz. Locale.US
     * keeps the digits ASCII whatever the default locale is.
     */
    static ConfigTree asset(int n) throws Exception {
        return ConfigTree.parse(new InputStreamReader(StorageManager.getAppContext().getAssets()
                .open(String.format(Locale.US, "puzzles/%03d.puzz", n))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyShippedPuzzleIsWellFormedAndSolvable() throws Exception {
        // One Play activity serves every puzzle: it supplies the colour table that Cell.loadColors
        // fills, and its puzzleData is replaced before each Board is built.
        PuzzleActivity play = Robolectric.buildActivity(Play.class, new Intent().putExtra("puzznum", 1)).create().get();
        PuzzleData[] all = PuzzleData.loadAll();
        // There are 234 entries, but only indexes 1 to 233 are checked, because puzzle numbers
        // index the array directly.
        assertEquals(234, all.length);
        for (int n = 1; n <= 233; n++) {
            PuzzleData data = all[n];
            ConfigTree tree = asset(n);
            List<String> colors = tree.getChild("colors").getLines();
            List<String> paths = tree.getChild("paths").getLines();
            List<String> legal = tree.getChild("legalwords").getLines();
            List<String> sorted = new ArrayList<>(legal);
            Collections.sort(sorted);
            // The words must already be in sorted order in the file, because the binarySearch
            // further down only works on a sorted list.
            assertEquals("legal words sorted in " + n, sorted, legal);
            assertEquals(data.wordCount, paths.size());
            Cell.loadColors(colors, play.layoutViews.colors);
            play.puzzleData = data;
            Board board = new Board(play, n, null, paths, legal, null);
            int cells = 0, longest = 0;
            for (String line : paths) {
                String[] t = line.split(" ");
                // A line holds the word, one more token, a colour index and then one cell per
                // letter. For example, "CAT x 0 0,0 0,1 0,2" has 6 tokens, which gives 3 cells,
                // and that matches the 3 letters of CAT.
                int length = t.length - 3;
                assertEquals(line, t[0].length(), length);
                // A path is either a single cell or a word of 3 to 15 letters, so a length of 2 or
                // of 16 fails.
                assertTrue(line, length == 1 || (length >= 3 && length <= 15));
                assertTrue(line, Integer.parseInt(t[2]) < colors.size());
                cells += length;
                longest = Math.max(longest, length);
                // Single cells are not words, so they skip the dictionary check and the
                // path-building check.
                if (length == 1)
                    continue;
                assertTrue(line, Collections.binarySearch(legal, t[0]) >= 0);
                // The path starts from its first cell, and each further cell must be accepted,
                // which here means tryExtendPath returns null, until the chain reports that it is
                // complete.
                Chain path = board.parseCell(t[3]).getWord();
                for (int i = 4; i < t.length; i++)
                    assertNull(line, board.tryExtendPath(path, board.parseCell(t[i])));
                assertTrue(line, path.isComplete());
            }
            // The path lengths must add up to the grid area, and the loop below requires a
            // solution in every cell, so together the paths cover the board.
            assertEquals(data.rows * data.columns, cells);
            assertEquals(data.maxWordLength, longest);
            for (int i = 0; i < data.rows; i++)
                for (int j = 0; j < data.columns; j++)
                    assertNotNull(board.getCell(i, j).getSolution());
            assertTrue("solved " + n, board.isSolved());
            // Each puzzle's bitmap is recycled, so that 233 boards do not keep their pixel memory
            // alive.
            board.bitmap.recycle();
        }
    }

    @Test
    public void dataAndStatsLoadByPuzzleNumber() {
        Robolectric.buildActivity(Select.class).create();
        // Numbers outside the shipped range give null for both loaders: 999 for the data and 0 for
        // the stats.
        assertNull(PuzzleData.load(999));
        assertEquals("Red Square", PuzzleData.load(1).answer);
        assertNull(PuzzleStats.load(0));
        PuzzleStats[] stats = PuzzleStats.loadAll();
        assertEquals(234, stats.length);
        assertEquals(PuzzleState.NEW, stats[233].state);

        // toString shows the two times divided by 1000 with three decimals, so 4000 prints as
        // 4.000.
        new PuzzleStats(9, PuzzleState.SAVED, 2, 4000, 3000).save();
        PuzzleStats saved = PuzzleStats.load(9);
        assertEquals("{ 9, SAVED, 2, 4.000, 3.000 }", saved.toString());
        // reset brings the state back to NEW and the count and the first time back to 0, but keeps
        // the last value, which is 3000.
        saved.reset();
        assertEquals("{ 9, NEW, 0, 0.000, 3.000 }", PuzzleStats.load(9).toString());
        assertEquals(234, PuzzleStats.loadAll().length);
    }

    @Test
    public void rowsHaveAHeaderBeforeEachLevel() {
        PuzzleListActivity list = Robolectric.buildActivity(Select.class).create().get();
        // Row 0 is the header of section 0 and can't be tapped, so puzzles 1 to 35 fill rows 1 to
        // 35.
        assertTrue(list.rows[0].isSection() && !list.rows[0].isClickable());
        assertEquals(1, list.rows[1].puzzleNumber);
        // Each header moves later puzzles down one row: the header for section 1 takes row 36, so
        // puzzle 36 sits at row 37.
        assertTrue(list.rows[36].isSection());
        assertEquals(1, list.rows[36].sectionIndex);
        assertEquals(36, list.rows[37].puzzleNumber);
        assertTrue(list.rows[37].isClickable());
        // The last row is puzzle 233, in section 9, which makes ten sections in all.
        ListRow last = list.rows[list.rows.length - 1];
        assertEquals(233, last.puzzleNumber);
        assertEquals(9, last.sectionIndex);
    }
}
