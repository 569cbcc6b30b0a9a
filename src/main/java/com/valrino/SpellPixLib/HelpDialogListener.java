/*
 * Answers any button of the dialog that a PuzzleView's activity shows: it stores a value under
 * that dialog's type and may open the Help screen through the activity.
 */
package com.valrino.SpellPixLib;

import android.content.DialogInterface;

class HelpDialogListener implements DialogInterface.OnClickListener
{
	final PuzzleView owner;
	
	HelpDialogListener( PuzzleView pv )
	{
		owner = pv;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// The current dialog type's property is set to 1 whichever button was pressed. Only the
		// neutral button, labelled Help, opens Help.
		PropStore.setIntPropByKey( owner.activity.dialogs.getType(), 1 );
		// which is the DialogInterface button constant, so the positive and negative buttons only
		// store the value.
		if ( which == DialogInterface.BUTTON_NEUTRAL )
		{
			owner.activity.startScreen( ScreenId.Help );
		}
	}
}
