/*
 * Keeps settings as name/value strings in the "props" table of the user database from
 * DatabaseManager. Every read goes through getProp and every write through putProp, which calls
 * replace to insert a row or replace a conflicting one. The integer and difficulty readers log a
 * missing or malformed value and write their default back, so the next read finds a valid row.
 */
package com.valrino.SpellPixLib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrino.log.AppLogger;

import java.util.Locale;

/**
 * Stores user's settings in the "props" table of the user
 * {@link SQLiteDatabase}.
 */
public class PropStore {
	static int getLastSeen() { return getIntProp("lastseen", 1); }
	static int getIntPropByKey(HelpType key) { return getIntProp(key.name(), 0); }
	static int getIntProp(String name, int dflt) {
		int value;
		String propValue = getProp(name);
		// Only plain digit strings parse, so a missing row, "-3" or text falls back to dflt.
		// Digits beyond int range still match and make parseInt throw.
		if (propValue != null && propValue.matches("\\d+")) {
			value = Integer.parseInt(propValue);
		} else {
			value = dflt;
			AppLogger.error("found non-numeric value '" + propValue + "' for prop " + name + "; setting to " + dflt);
			setIntPropValue(name, value);
		}
		return value;
	}
	static String getProp(String name) {
		String value = null;
		SQLiteDatabase db = DatabaseManager.getInstance().getUserDatabase();
		// check for presence of key
		Cursor c = db.query("props", new String[] {"pvalue"}, "pname=?", new String[] {name}, null, null, null);
		// Zero rows and duplicate rows both give null, and the row count is logged.
		if (c.getCount() != 1) {
			AppLogger.error("found " + c.getCount() + " rows for pname = '" + name +"'");
		} else {
			c.moveToFirst();
			value = c.getString(0);
		}
		c.close();
		return value;
	}
	static void setLastSeen(int puzzleNumber) { setIntPropValue("lastseen", puzzleNumber); }
	static void setDifficulty(Difficulty level) {
		// Only the first letter is stored: HARD becomes "H", which getDifficulty reads back by its
		// first character.
		putProp("difflevel", level.name().substring(0, 1));
	}
	static void setIntPropByKey(HelpType key, int value) { setIntPropValue(key.name(), value); }
	static void setIntPropValue(String name, Integer value) {
		putProp(name, value.toString());
	}
	static void putProp(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("pname", key);
		cv.put("pvalue", value);
		SQLiteDatabase db = DatabaseManager.getInstance().getUserDatabase();
		db.replace("props", null, cv);
	}
	/**
	 * Get the stored volume factor.
	 * @return the volume factor, 5 if none is stored
	 */
	static int getVolumeFactor() { return getIntProp("volfactor", 5); }
	static void setVolumeFactor(int v) { setIntPropValue("volfactor", v); }
	// Look up the user's preference in the props table.
	// This method intentionally returns an EASY puzzle if no difficulty setting appears.
	static Difficulty getDifficulty() {
		String level = getProp("difflevel");
		// A missing or empty value becomes "NULL" so charAt(0) has a character. Its 'N' reaches
		// the default branch, which stores EASY.
		if (level == null || level.isEmpty()) level = "NULL";
		Difficulty diff;
		switch(level.toUpperCase(Locale.US).charAt(0)) {
			case 'H':
				diff = Difficulty.HARD;
				break;
			case 'E':
				diff = Difficulty.EASY;
				break;
			default:
				AppLogger.error("found missing or incorrect difflevel '" + level + "'; setting to " + Difficulty.EASY);
				setDifficulty(Difficulty.EASY);
				diff = Difficulty.EASY;
				break;
		}
		return diff;
	}
}
