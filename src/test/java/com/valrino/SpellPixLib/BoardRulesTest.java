/*
 * Builds a three-row board from five coloured word lines and a small dictionary, then drives
 * Board.tryExtendPath to check every join rule, completing, reversing, shortening, clearing and
 * saving paths. build resets the storage singleton and creates a Play activity for puzzle 1,
 * because board reads that activity's puzzle data and colour table. board can be called again with
 * saved path lines, as writtenPathsAreReadBack does to reload. draw asserts that each step joins,
 * while extend returns the refusal so it can be checked.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;

import com.valrino.SpellPixStd.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Joins and their errors on a board built from a few lines in the puzzle format:
 * <pre>
 *   A B C D E F G H I    ABCDEFGHI, colour 0
 *   R Q P O N M L K J    JKLMNOPQR from the right, colour 0
 *   S T U V W X Y Z Z    STU, the closed V and WXYZZ, colour 1
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardRulesTest {
    /**
     * Each line holds a word, a second field, its colour index and then the row,column of each
     * letter in order.
     */
    static final List<String> LINES = Arrays.asList(
            "ABCDEFGHI x 0 0,0 0,1 0,2 0,3 0,4 0,5 0,6 0,7 0,8",
            "JKLMNOPQR x 0 1,8 1,7 1,6 1,5 1,4 1,3 1,2 1,1 1,0",
            "STU x 1 2,0 2,1 2,2",
            "V x 1 2,3",
            "WXYZZ x 1 2,4 2,5 2,6 2,7 2,8");
    /**
     * ABQR is a legal word that is not part of the solution; V is not listed.
     */
    static final List<String> DICTIONARY = Arrays.asList("ABCDEFGHI", "ABQR", "JKLMNOPQR", "STU", "WXYZZ");
    PuzzleActivity play;
    Board board;

    @Before
    public void build() {
        // Each test gets a new files dir, so the storage singleton is released to look it up
        // again.
        StorageManager.getInstance().release();
        play = Robolectric.buildActivity(Play.class, new Intent().putExtra("puzznum", 1)).create().get();
        board = board(null);
    }

    Board board(List<String> paths) {
        // The puzzle data is replaced before Board is built, because Board reads it from the
        // activity.
        play.puzzleData = new PuzzleData(9, 3, 5, 0, 0, "Test", 9);
        // Two colours are loaded, one for each colour index used in LINES.
        Cell.loadColors(Arrays.asList("FF0000FF", "FFFF0000"), play.layoutViews.colors);
        // A new ArrayList on every call, so the shared static list is never handed to Board; null
        // paths give a board with nothing drawn.
        return new Board(play, 999, null, LINES, new ArrayList<>(DICTIONARY), paths);
    }

    /**
     * Starts from the chain of the first cell and joins each following row,column pair, failing
     * the test on any refusal; draw(2, 4, 2, 5) joins W to X and returns the WX chain.
     */
    Chain draw(int... rc) {
        Chain path = board.getCell(rc[0], rc[1]).getWord();
        for (int i = 2; i < rc.length; i += 2)
            assertNull(board.tryExtendPath(path, board.getCell(rc[i], rc[i + 1])));
        return path;
    }

    PathError extend(Chain path, int r, int c) {
        return board.tryExtendPath(path, board.getCell(r, c));
    }

    @Test
    public void joinsAreRefusedForEachRule() {
        Chain a = board.getCell(0, 0).getWord();
        assertEquals(PathError.NULLCELL, board.tryExtendPath(a, null));
        // (0,0) to (1,1) is a diagonal step.
        assertEquals(PathError.BADDIR, extend(a, 1, 1));
        // Joining the single A to the single R below it would make a two-letter word.
        assertEquals(PathError.WORDTOOSHORT, extend(a, 1, 0));
        // S is colour 1 and R is colour 0.
        assertEquals(PathError.COLORMISMATCH, extend(board.getCell(2, 0).getWord(), 1, 0));
        // U meets V, which is already a complete one-letter word.
        assertEquals(PathError.CANNOTJOINTOCOMPLETE, extend(board.getCell(2, 2).getWord(), 2, 3));
        draw(2, 4, 2, 5);
        // Rows 1 and 2 differ in colour, so MUSTJOINTOENDCELL is checked before the colour rule:
        // the path RQPON may not join W once WX is drawn.
        assertEquals(PathError.MUSTJOINTOENDCELL, extend(draw(1, 0, 1, 1, 1, 2, 1, 3, 1, 4), 2, 4));
        Chain stu = draw(2, 0, 2, 1, 2, 2);
        // STU is complete, so it takes no further cell.
        assertEquals(PathError.ALREADYCOMPLETE, extend(stu, 1, 2));
        // Clearing the chain of (1,0) removes the RQPON path drawn above.
        board.clearPath(board.getCell(1, 0).getWord());

        // A, B, C, then P and Q on row 1 make the five-cell ABCPQ, which is the chain a of cell
        // (0,0).
        draw(0, 0, 0, 1, 0, 2, 1, 2, 1, 1);
        // ABCPQR is not in the dictionary; the refused join leaves a at its five cells.
        assertEquals(PathError.NOTINDICT, extend(a, 1, 0));
        assertEquals(5, a.cellCount());
        board.clearPath(a);
        // ABCDEFGH and then K back to Q on row 1 make 8 + 7 = 15 cells, so joining R would make
        // 16.
        draw(0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 1, 7, 1, 6, 1, 5, 1, 4, 1, 3, 1, 2, 1, 1);
        assertEquals(PathError.WORDTOOLONG, extend(a, 1, 0));
    }

    @Test
    public void joinedWordsCompleteEitherWayAndBackingUpShortens() {
        // (0,0), (0,1), (1,1), (1,0) spell A, B, Q, R.
        Chain legal = draw(0, 0, 0, 1, 1, 1, 1, 0);
        assertEquals("ABQR", legal.getText());
        // ABQR is finished as a dictionary word but not complete, since it is not a solution word.
        assertTrue(legal.isFinished() && !legal.isComplete());
        board.clearPath(legal);
        // Clearing returns the chain to its single starting cell.
        assertEquals(1, legal.cellCount());

        // Drawn from R to J the row reads backwards, yet it still counts as complete.
        Chain backwards = draw(1, 0, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8);
        assertEquals("RQPONMLKJ", backwards.getText());
        assertTrue(backwards.isComplete());
        // reverse turns the text round and moves the start to J at (1,8).
        backwards.reverse();
        assertEquals("JKLMNOPQR", backwards.getText());
        assertTrue(backwards.startsAt(board.getCell(1, 8)));

        Chain w = draw(2, 4, 2, 5, 2, 6);
        // Moving back onto X, the cell before the last, removes Y instead of being refused.
        assertNull(extend(w, 2, 5));
        assertEquals("WX", w.getText());
        // Starting at X continues the WX chain to the complete WXYZZ.
        draw(2, 5, 2, 6, 2, 7, 2, 8);
        draw(2, 0, 2, 1, 2, 2);
        // Row 0 is still unsolved.
        assertFalse(board.isSolved());
        draw(0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8);
        assertTrue(board.isSolved());
        // Solved words come back in lower case, and the one-letter V is absent from the list.
        assertEquals(Arrays.asList("abcdefghi", "jklmnopqr", "stu", "wxyzz"), board.getSolvedWords());
    }

    @Test
    public void writtenPathsAreReadBack() {
        draw(0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8);
        draw(2, 4, 2, 5);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writePaths returns true and writes a [paths] header before the path lines.
        assertTrue(board.writePaths(new PrintStream(bytes)));
        List<String> lines = Arrays.asList(bytes.toString().split("\n"));
        // The complete ABCDEFGHI is saved in a short form, S with its first cell, and the
        // unfinished WX as the row,column list of its cells.
        assertEquals(Arrays.asList("[paths]", "S 0,0", "2,4 2,5"), lines);

        // The lines after the header are passed as saved paths, so the rebuilt board starts with
        // both paths drawn.
        board = board(lines.subList(1, lines.size()));
        assertTrue(board.getCell(0, 8).getWord().isComplete());
        assertEquals(9, board.getCell(0, 0).getWord().cellCount());
        assertEquals("WX", board.getCell(2, 5).getWord().getText());
        // Row 1 was never drawn and stays as single cells.
        assertEquals(1, board.getCell(1, 0).getWord().cellCount());
    }
}
