/*
 * Fixed definition of one puzzle, read from the pdata table of the puzzles database: grid size,
 * word and hint counts, time limit, answer and longest word length. load fetches one row by number
 * and returns null unless exactly one row matches. loadAll reads every row into an array indexed
 * by puzzle number. Both close their cursor before returning.
 */
package com.valrino.SpellPixLib;

import android.database.Cursor;

import com.valrino.log.AppLogger;

public class PuzzleData {
    int columns, rows, wordCount, hintCount;
    int timeLimit, maxWordLength;
    String answer;

    public PuzzleData(int cols, int rows, int nwords, int nhints, int tlimit, String ans, int maxlen) {
        this.columns = cols;
        this.rows = rows;
        this.wordCount = nwords;
        this.hintCount = nhints;
        this.timeLimit = tlimit;
        this.answer = ans;
        this.maxWordLength = maxlen;
    }

    // database access methods
    static PuzzleData load(int pnum) {
        // Stays null when the count isn't one, so a missing or duplicated number gives the caller
        // null after the error is logged.
        PuzzleData data = null;
        String query = "select * from pdata where pnum = " + pnum;
        Cursor c = DatabaseManager.getInstance().getPuzzlesDatabase().rawQuery(query, null);
        if (c.getCount() != 1)
            AppLogger.error("found " + c.getCount() + " rows for pnum = " + pnum);
        else {
            c.moveToFirst();
            data = fromCursor(c);
        }
        c.close();
        return data;
    }

    /**
     * Column 0 (pnum) is skipped here, and loadAll reads it to pick the slot. Columns are
     * positional: pnum, cols, rows, words, hints, time limit, answer, max word length.
     */
    private static PuzzleData fromCursor(Cursor c) {
        int cols = c.getInt(1);
        int rows = c.getInt(2);
        int nwords = c.getInt(3);
        int nhints = c.getInt(4);
        int tlimit = c.getInt(5);
        String ans = c.getString(6);
        return new PuzzleData(cols, rows, nwords, nhints, tlimit, ans, c.getInt(7));
    }

    static PuzzleData[] loadAll() {
        Cursor c =
                DatabaseManager.getInstance().getPuzzlesDatabase().rawQuery("select * from pdata", null);
        // Sized count + 1 so numbers 1..count index directly and slot 0 stays null: three rows
        // numbered 1, 2 and 3 give length 4. A number above the row count throws
        // ArrayIndexOutOfBoundsException.
        PuzzleData[] dataArray = new PuzzleData[c.getCount() + 1];
        for (c.moveToFirst(); !c.isAfterLast(); c.move(1)) {
            dataArray[c.getInt(0)] = fromCursor(c);
        }
        c.close();
        return dataArray;
    }

    public String toString() {
        // maxWordLength is left out of the text.
        return "{ " + BaseActivity.joinArray(", ",
                new String[]{Integer.toString(columns), Integer.toString(rows), Integer.toString(wordCount),
                        Integer.toString(hintCount), Integer.toString(timeLimit), "'" + answer + "'"}) + " }";
    }
}
