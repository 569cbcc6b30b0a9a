/*
 * Reasons tryExtendPath and validateJoin reject a path step, each with a log message. Only the
 * last four also carry a hint string; the others leave hint null, so any caller of getHint must
 * handle null.
 */
package com.valrino.SpellPixLib;

enum PathError {
	NULLCELL("new cell is null"), 
	BADDIR("dir to new cell is illegal"),
	ALREADYCOMPLETE("path is already complete"), 
	CANNOTJOINTOCOMPLETE("the path at new cell is already complete"), 
	MUSTJOINTOENDCELL("new cell is not the last cell of its path"), 
	COLORMISMATCH("path colors do not match", "Colors do not match"), 
	WORDTOOSHORT("path will be too short", "Word has less than 3 letters"), 
	WORDTOOLONG("path will be too long", "Word has more than 15 letters"), 
	NOTINDICT("word will not be in dictionary", "Not a word in our dictionary");
	
	private String message = null;
	private String hint = null;
	PathError(String mgs) { this(mgs, null); }
	PathError(String mgs, String hint) { this.message = mgs; this.hint = hint; }

	String getMessage() { return message; }
	String getHint() { return hint; }
	
}
