package com.valrino.SpellPixLib;

/*
 * Kinds of help dialog.
 */
enum HelpType {
	/**
	 * Each value needs a case in showDialog, or the dialog shows "???".
	 */
	RESTART,
	DIFFLEVEL2EASY,
	DIFFLEVEL2HARD,
	ENABLEHINT,
	HOWTOPLAY,
	HOWTOSCROLL,
	HOWTOUSEPV,
	INCORRECTWORDS,
	FINALWOW
}
