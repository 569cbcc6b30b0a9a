package com.valrino.SpellPixLib;

/** 
 * The {@link PuzzleView}'s mode setting.
 */
enum GameMode {
	/** Just started */
	START,
	/** Puzzle is being viewed */
	VIEW,
	/** Puzzle is being played */
	PLAY,
	/** Puzzle is moving */
	MOVE,
	/** Puzzle is moving after a fling */
	FLING,
	/** Player is drawing */
	DRAW,
	HINTWAIT,
	/** Transitioning to play mode */
	ANIMTOPLAY,
	/** Transitioning to viewing mode */
	ANIMTOVIEW,
	/** The puzzle has been completed */
	COMPLETION,
	/** Transitioning to the picture */
	ANIMTOPIC,
	/** The completed puzzle is shown */
	SHOWPUZZ,
	/** The completed puzzle without letters is shown */
	SHOWNOLETTERS,
	/** The completion picture is viewable */
	SHOWPIC,
	/** Transitioning to quotation animation */
	ANIMTOQUOTE,
	/** The completion quotation is viewable */
	SHOWQUOTE,
	/** The picture and quotation are viewable */
	SHOWPICANDQUOTE,
	/** End of the win sequence */
	ENDWINSEQ,
	/** Last frame of the completion sequence */
	THEEND,
}
