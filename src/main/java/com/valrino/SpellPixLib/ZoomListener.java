package com.valrino.SpellPixLib;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;

/**
 * A scale gesture listener for the puzzle view.
 */
final class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final PuzzleView game;
	// Focus point of the current scale gesture
	private PointF focus = new PointF();
	
	ZoomListener(PuzzleView theGame) {
		super();
		this.game = theGame;
	}
		
	/**
	 * Zoom the puzzle around the gesture's focus point.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean handled = true;
		if (!game.activity.resumed) return handled;			// don't mess with the board if we're coming back from elsewhere
		if (game.getCurMode() == GameMode.START) return handled;	// ignore anything until we've figured out what the window is like
		// Ignore the gesture if there is no active pointer.
		if (game.activePointer == -1) return handled;
		float scaleFactor = detector.getScaleFactor();
		// NaN factors, and factors outside 0.1 to 10, are consumed without zooming.
		if (Float.isNaN(scaleFactor) || scaleFactor > 10 || scaleFactor < 0.1) return handled;
		// We can get notifications for VERY small changes. We ignore these.
		if (scaleFactor > 0.99 && scaleFactor < 1.01) {
			// Returning false makes ScaleGestureDetector keep accumulating, so several tiny steps
			// add up to one handled change.
			handled = false;
		} else {
			float priorScale = game.currentTransform.scale;
			float newScale = game.sizeScaler.clamp(priorScale*scaleFactor);
			// Nothing moves when clamping leaves the scale unchanged, for example at a zoom limit.
			if (newScale != priorScale) {
				// Scale the scroll offset so that the focus point stays in place on the screen.
				final float scaleChange = newScale/priorScale;
				// Example: going from scale 1 to 2 with scroll 100 and focus x 50 gives 100*2 +
				// 50*(2-1) = 250, which keeps the same content under the focus.
				final int newHScroll = Math.round(game.getScrollX()*scaleChange + focus.x*(scaleChange - 1));
				final int newVScroll = Math.round(game.getScrollY()*scaleChange + focus.y*(scaleChange - 1));
				game.currentTransform.applyScale(game.board.boardBounds, game.viewBounds, newScale);
				// Try to maintain the screen point on which we started to zoom
				game.currentTransform.clampOffset(newHScroll, newVScroll);
				// Scroll to the new transform
				game.scrollToTransform(game.currentTransform);
				game.selectPoint(game.currentTransform.screenToBoard(focus));
			}
		}
		return handled;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean ok = true;
		// Returning false stops the detector from starting this gesture.
		if (game.activePointer == -1) {
			// no more valid touches (pointer index is -1).
			ok = false;
		} else {
			// The focus is fixed at the start of the gesture and reused throughout, even as the
			// fingers move.
			focus.set(detector.getFocusX(), detector.getFocusY());
			ok = super.onScaleBegin(detector);
		}
		return ok;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
	}	
}
