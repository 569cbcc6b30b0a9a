/*
 * Builds and shows one help or confirmation dialog at a time for a HelpType, and keeps that dialog
 * and its type so callers can ask what is showing or dismiss it. showDialog first drops any
 * earlier dialog. It then picks the title, message, buttons and cancel flags for the type, sizes
 * the width, shows the dialog and styles the restart button. The cancel flags are kept here and
 * read back through isCancelable and isCanceledOnTouchOutside, which both report false whenever no
 * dialog exists.
 */
package com.valrino.SpellPixLib;

import android.content.DialogInterface;
import android.graphics.Color;

/**
 * This is now an abstraction of the help dialogs.
 */
public class HelpDialogs {

	/*
	 * Instance variables.
	 */
	private MessageDialog dialog = null;
	/**
	 * Every case in showDialog calls setCancelFlags, so after it this field and cancelableOutside
	 * always hold opposite values.
	 */
	private boolean cancelable;
	private boolean cancelableOutside;
	private HelpType type = null;
	
	/**
	 * @param isCancelable the isCancelable to set
	 */
	private void setIsCancelable(boolean isCancelable) {
		this.cancelable = isCancelable;
	}
	
	/**
	 * @param isCancelableOutside the isCancelableOutside to set
	 */
	private void setIsCancelableOutside(boolean isCancelableOutside) {
		this.cancelableOutside = isCancelableOutside;
	}


	/**
	 * Set isCancelable and isCancelableOutside.
	 * @param cancelable
	 */
	private void setCancelFlags(boolean cancelable) {
		// true makes the dialog cancelable but not by an outside touch; false clears cancelable
		// and turns on cancel by outside touch.
		this.setIsCancelable(cancelable);
		this.setIsCancelableOutside(!cancelable);
	}
	
	/**
	 * Null before the first showDialog and after dismiss.
	 */
	HelpType getType() {
		return this.type;
	}

	/**
	 * Configure alert dialog text and buttons and launch.
	 * 
	 */
	void showDialog(BaseActivity act, HelpType typeToShow, DialogInterface.OnClickListener onClick) {

		/*
		 * Dismiss any help dialogs from previous help.
		 */
		// Always called, so at most one help dialog exists. It also clears type.
		this.dismiss();	

		// Created before the switch so that isCancelable and isCanceledOnTouchOutside, which need
		// a non-null dialog, report the flags the switch sets.
		this.dialog = new MessageDialog(act);

		this.type = typeToShow;
		/*
		 * These are used to modify the way the dialog boxes appear.
		 * longMessage needs dialog 90% wide, normal needs 75%
		 */
		boolean longMessage = true;
		// The question-mark text would stay only for a type with no case; every current HelpType
		// has one.
		String title = "???";
		String message = "???";

		dialog.setBackgroundColor(Palette.deepBlue);

		// typeToShow must be non-null, because a switch on a null enum throws
		// NullPointerException. The cases attach onClick differently. DIFFLEVEL2EASY and
		// DIFFLEVEL2HARD attach it nowhere. RESTART, ENABLEHINT and FINALWOW put it on the neutral
		// button only. HOWTOPLAY, HOWTOSCROLL, HOWTOUSEPV and INCORRECTWORDS put it on both
		// neutral and positive, so the listener must tell buttons apart by its which argument.
		switch(this.type) {
		case DIFFLEVEL2EASY:
			this.setCancelFlags(true); 
			title = "Paint over correct words";
			message = "A correctly placed word will be 'painted' over. Its letters will be replaced by a colored path.\n\nAn incorrect word will NOT be painted over. Its letters will remain visible. Double tap on the word to erase it. Look for a different way to solve this area of the puzzle.";
			dialog.setNegativeButton("OK", null);
			break;
		case DIFFLEVEL2HARD:
			this.setCancelFlags(true); 
			title = "Hard mode - No paint"; 
			message = "Words will not be 'painted' over, whether or not they are correct. Letters will always be visible.\n\nRemember that your job is to use all the letters in the puzzle. Sometimes you may find that you have placed a word that makes it impossible to finish the puzzle. Double tap to take it away. Look for a different way to solve this area of the puzzle."; 
			dialog.setNegativeButton("OK", null);
			break;
		case RESTART:
			this.setCancelFlags(false); 
			title = "RESET PUZZLE";
			message = "WARNING!!!!!\nThis puzzle will be restarted from the beginning.\n\nYour progress will be lost.";
			dialog.setPositiveButton("Cancel", null);
			dialog.setNeutralButton("RESTART", onClick);
			break;
		case ENABLEHINT:
			// Only ENABLEHINT and FINALWOW use the narrower 0.75 width factor; every other case
			// keeps 0.9.
			longMessage = false;
			this.setCancelFlags(false); 
			title = "Hint"; 
			message = "Touch the screen where you want to see a solution word appear.";
			dialog.setPositiveButton("Cancel", null);
			dialog.setNeutralButton("OK", onClick);
			break;
		case HOWTOPLAY:
			longMessage = true;
			title = "SpellPix!"; 
			message = "Find words that start and end on CIRCLED LETTERS.\nThe letter circles must be the SAME COLOR.\n\nConnect letters HORIZONTALLY and VERTICALLY, but NOT diagonally.\n\nNEED TO ERASE? Double tap on a word or stroke backwards over the letters.\n\nCORRECT words will be PAINTED over and FROZEN in place.\n\nNEED TO SCROLL? Use one finger. Touch any place WITHOUT A CIRCLED LETTER and drag."; 	

			dialog.setNeutralButton("Help", onClick); 
			dialog.setPositiveButton("OK", onClick);
			this.setCancelFlags(true); 
			break;
		case HOWTOSCROLL:
			longMessage = true;
			title = "How To Scroll"; 
			message = "Many times you can't see all of the puzzle all at once. Pan/scroll the screen with just one finger. Touch any place WITHOUT A CIRCLED LETTER and move your finger around. For details see Help: Navigation Tips"; 	

			dialog.setNeutralButton("Help", onClick); 
			dialog.setPositiveButton("OK", onClick);
			this.setCancelFlags(true); 
			break;
		case HOWTOUSEPV:
			longMessage = true;
			title = "Navigation Tip"; 
			message = "You can move around on the grid by using the '+/-' button on the taskbar at upper right.\n\nTouch '+/-' to zoom out to a view of the entire puzzle.\n\nDecide where you want to play next, then touch the screen at that point to zoom in to the new location."; 	

			dialog.setNeutralButton("Help", onClick); 
			dialog.setPositiveButton("OK", onClick);
			this.setCancelFlags(true); 
			break;
		case INCORRECTWORDS:
			longMessage = true;
			title = "Words That Don't Work"; 
			message = "This word is not correctly placed. You will not be able to finish the puzzle with it there. It has NOT been 'painted' over; its letters remain visible. \n\nDouble tap or draw backwards to erase it. Look for a different way to solve this area of the puzzle.\n\nDon't want this help? Go to Options (touch the gear wheel icon) and select 'No paint' - hard mode."; 	

			dialog.setNeutralButton("Help", onClick); 
			dialog.setPositiveButton("OK", onClick);
			this.setCancelFlags(true); 
			break;
		case FINALWOW:
			/*
			 * This dialog shows when you finish the last puzzle in the game.
			 */
			longMessage = false;
			title = "WOW!!!!!!"; 
			message = "Congratulations!\nYou have solved ALL of the puzzles. \n\nFind more SpellPix puzzles\nand more picture logic games by Jordan Sample."; 	

			dialog.setPositiveButton("Cancel", null);
			dialog.setNeutralButton("OK", onClick);
			this.setCancelFlags(false);
			break;
		}

		dialog.setMessage(message);
		dialog.setTitle(title);
		dialog.setCancelable(this.isCancelable());
		dialog.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside());

		// Width is the smaller of factor times screen width and 2.5 inches in pixels. For example,
		// if 2.5 inches is 600 px on a 1080 px screen, both factors give 600 (972 and 810 are
		// capped); on a 480 px screen at that density, long gets 432 and short 360.
		float widthFactor = (longMessage?0.9f:0.75f);
		/*
		 * Limit the width on large screens.
		 */
		int constrained = Math.round(Math.min((widthFactor*act.helper.getWidth()), act.helper.inchesToPixels(2.5f)));
		dialog.setWidth(constrained);
		dialog.setCenterTitleAndMessage(true, true);
		dialog.show();

		// Only the RESTART dialog's neutral button gets bold red text.
		if (this.type == HelpType.RESTART) {
			dialog.getNeutralButton().setTextColor(Color.RED);
			dialog.getNeutralButton().setTypeface(FontFace.BOLD.getTypeface());
		}

	}
	
	/**
	 * False when no dialog exists, including after dismiss() has cleared it.
	 */
	boolean isShowing() {
		if (this.dialog != null) {
			return (this.dialog.isShowing());
		}
		else return false;
	}
	
	boolean isCancelable() {
		return this.dialog != null && this.cancelable;
	}
	
	/**
	 * Works with no dialog present; dialog and type are cleared even when the dialog was already
	 * hidden, so getType returns null afterwards.
	 */
	void dismiss() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		this.dialog = null;
		this.type = null;
	}
	
	/**
	 * @return the isCancelableOutside
	 */
	boolean isCanceledOnTouchOutside() {
		return this.dialog != null && this.cancelableOutside;
	}
}
