package com.valrino.SpellPixLib;

/**
 * A {@link Runnable} that resumes the puzzle view's animation.
 */
class UpdateRunnable implements Runnable {
	final PuzzleView game;

	UpdateRunnable(PuzzleView p) { game = p; }

	/**
	 * Cause the game to resume its animation.
	 */
	public void run() {
		// Every run resumes the same view's animation; it can run repeatedly.
		game.resumeAnimation();
	}
}
