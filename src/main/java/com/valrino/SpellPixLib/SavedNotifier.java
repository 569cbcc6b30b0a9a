package com.valrino.SpellPixLib;

/**
 * Passes the {@link PuzzleState#SAVED} state to the puzzle view's activity.
 */
class SavedNotifier implements Runnable {
	final PuzzleView game;
	SavedNotifier(PuzzleView p) { game = p; }
	
	public void run() {
		// The activity is read from the view when this runs, not at construction.
		game.activity.saveState(PuzzleState.SAVED);
	}
}
