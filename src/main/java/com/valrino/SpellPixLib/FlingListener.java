package com.valrino.SpellPixLib;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture listener for the Puzzle view, handling fling and double-tap.
 */
final class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final PuzzleView game;
	
	FlingListener(PuzzleView theGame) {
		super();
		this.game = theGame;
	}
	
	/** 
	 * Let the puzzle view handle a double tap first.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// The puzzle view gets the double tap first. The default handler runs only if the view
		// returns false.
		boolean ok = game.onPlayTouch(e);
		return ok? ok : super.onDoubleTap(e);
	}
	
	/**
	 * Pass flings in MOVE mode on to the puzzle view when the board can scroll.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
		if (!game.activity.resumed) return true;			// don't mess with the board if we're coming back from elsewhere
		if (game.getCurMode() == GameMode.START) return true;		// ignore anything until we've figured out what the window is like
		// guard against null events
		if (e1 == null || e2 == null) return true;
		if (game.getCurMode() == GameMode.MOVE) {
			// we ignore all this if the board is fully inside the active area.
			if (game.playTransform.xRange.length() != 0 || game.playTransform.yRange.length() != 0) {
				game.onFling(e1, e2, velocityX, velocityY);
				// The coordinates shown are those of the fling's end point.
				game.selectPoint(game.currentTransform.screenToBoard(new PointF(e2.getX(), e2.getY())));
			}
		}
		// A fling is always reported as consumed, even when it is ignored.
		return true; 
	}
}
