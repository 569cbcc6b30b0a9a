package com.valrino.SpellPixLib;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * A snapshot of the puzzle view's mode, zoom, scroll and board position, plus flags for
 * orientation and origin.
 */
class SavedGameState {
	/** Saved game mode */
	GameMode mode;
	/** Saved zoom level */
	float zoom;
	/** Saved scroll offset */
	Point scroll;
	/** Saved position on the board */
	PointF position;
	/** is this state only for the landscape orientation? */
	boolean landscape;
	/** was this saved state read from a file? */
	boolean fromSavefile;
	
	/**
	 * Construct a SavedGameState with out-of-range scroll and position.
	 */
	SavedGameState() {
		mode = GameMode.VIEW;
		// A zoom of 0 goes with the out-of-range points below as the unset values.
		zoom = 0;
		scroll = new Point((int)1E6, (int)1E6);	// out of range
		position = new PointF(1E6f, 1E6f);		// out of range
		landscape = false;
		fromSavefile = false;
	}
	
	/**
	 * Used for logging; the savefile flag adds text only when it is true.
	 */
	public String toString() {
		return mode.name() + ": " + zoom + "; " + scroll + "; " + position + "; " + 
			(landscape? "landscape" : "portrait") + "; " +
			(fromSavefile? "  " + "from savefile" : "");
	}
}
