package com.valrino.SpellPixLib;

/**
 * Passes the {@link PuzzleState#SOLVED} state to the puzzle view's activity.
 */
class SolvedNotifier implements Runnable {
	final PuzzleView game;
	SolvedNotifier(PuzzleView p) { game = p; }
	
	public void run() {
		// The activity is read from the view when this runs, not at construction.
		game.activity.saveState(PuzzleState.SOLVED);
	}
}
