/*
 * Per-puzzle player progress kept in the pstats table of the user database: state, hints used,
 * time and best time. load and loadAll read rows the same way PuzzleData does. save writes the
 * whole record with SQLiteDatabase.replace, an INSERT OR REPLACE. reset clears state, time and
 * hints but keeps the best time, then saves.
 */
package com.valrino.SpellPixLib;

import android.content.ContentValues;
import android.database.Cursor;

import com.valrino.log.AppLogger;

import java.util.Locale;

public class PuzzleStats {
    PuzzleState state = PuzzleState.NEW;
    int hintCount = 0;
    long time = 0, bestTime = 0;
    final int puzzleNumber;

    public PuzzleStats(int pnum, PuzzleState pstate, int nhints, long ts, long bts) {
        puzzleNumber = pnum;
        state = pstate;
        hintCount = nhints;
        time = ts;
        bestTime = bts;
    }

    // database access methods
    static PuzzleStats load(int pnum) {
        PuzzleStats stats = null;
        String query = "select * from pstats where pnum = " + pnum;
        Cursor c = DatabaseManager.getInstance().getUserDatabase().rawQuery(query, null);
        if (c.getCount() != 1)
            AppLogger.error("found " + c.getCount() + " rows for pnum = " + pnum);
        else {
            c.moveToFirst();
            stats = fromCursor(c);
        }
        c.close();
        return stats;
    }

    private static PuzzleStats fromCursor(Cursor c) {
        int pnum = c.getInt(0);
        // valueOf throws IllegalArgumentException unless the stored text is one of the enum names,
        // which save writes with name().
        PuzzleState pstate = PuzzleState.valueOf(c.getString(1));
        int nhints = c.getInt(2);
        long ts = c.getLong(3);
        long bts = c.getLong(4);
        return new PuzzleStats(pnum, pstate, nhints, ts, bts);
    }

    static PuzzleStats[] loadAll() {
        Cursor c =
                DatabaseManager.getInstance().getUserDatabase().rawQuery("select * from pstats", null);
        // Uses the same count + 1 sizing as PuzzleData.loadAll, here keyed on each row's own
        // puzzleNumber.
        PuzzleStats[] statsArray = new PuzzleStats[c.getCount() + 1];
        for (c.moveToFirst(); !c.isAfterLast(); c.move(1)) {
            PuzzleStats stats = fromCursor(c);
            statsArray[stats.puzzleNumber] = stats;
        }
        c.close();
        return statsArray;
    }

    void save() {
        ContentValues cv = new ContentValues();
        cv.put("pnum", puzzleNumber);
        cv.put("state", state.name());
        cv.put("nhints", hintCount);
        cv.put("time", time);
        cv.put("besttime", bestTime);
        // Every column is written each time, so fields not changed since load are written back as
        // they are.
        DatabaseManager.getInstance().getUserDatabase().replace("pstats", null, cv);
    }

    /**
     * bestTime is kept, so a reset puzzle still shows its record.
     */
    void reset() {
        state = PuzzleState.NEW;
        time = 0;
        hintCount = 0;
        save();
    }

    public String toString() {
        // Times are divided by 1000 and printed with three decimals in Locale.US, so 83250 becomes
        // 83.250 whatever the device locale.
        return "{ " + BaseActivity.joinArray(", ", new String[]{Integer.toString(puzzleNumber), state.name(),
                Integer.toString(hintCount), String.format(Locale.US, "%.3f", time / 1000.),
                String.format(Locale.US, "%.3f", bestTime / 1000.)}) + " }";
    }
}
