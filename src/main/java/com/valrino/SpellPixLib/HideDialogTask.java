/*
 * Runnable that hides its AutoHideDialog when run; posted by that dialog's show().
 */
package com.valrino.SpellPixLib;

class HideDialogTask implements Runnable {
	
	final AutoHideDialog dialog;
	
	HideDialogTask(AutoHideDialog dialog) {
		
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {
		
		this.dialog.hide();	
	}
}
