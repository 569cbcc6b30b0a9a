/*
 * Shows a borderless, title-less message at the top centre of the screen that hides itself after a
 * fixed delay. show() clears any pending hide, shows the window and posts a HideDialogTask on the
 * dialog's Handler. hide() and onStop() also clear pending posts, so an old task cannot cut a
 * later showing short. The window takes neither touches nor focus, so input keeps going to the
 * owner activity beneath it.
 */
package com.valrino.SpellPixLib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoHideDialog extends Dialog {

	private TextView messageView = null;
	private boolean created = false;
	/**
	 * Milliseconds from show() until the posted task hides the dialog.
	 */
	private int autoHideDelay = 3500;
	private Handler handler;

	public AutoHideDialog(Activity activity, int layoutId) {
		
		super(activity);
		
		// The layout's root must be a TextView or this cast fails; inflating here lets setMessage
		// work before the first show.
		this.messageView = (TextView) LayoutInflater.from(activity).inflate(layoutId, null);
		// Window features must be requested before content is set, and onCreate sets the content
		// later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.handler = new Handler();
		// onCreate copies the owner activity's volume stream, so the owner has to be set here,
		// before the dialog is created.
		this.setOwnerActivity(activity);
	}

	/**
	 * Sets the message of the dialog.
	 *  
	 * @param messageText Message shown in the dialog.
	 */
	public void setMessage(CharSequence messageText) {

		this.messageView.setText(messageText);
	}
	
	@Override
	public void cancel() {
		
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		
		super.dismiss();
	}
	
	@Override
	public void hide() {
		
		this.handler.removeCallbacksAndMessages(null);
		super.hide();
	}
		
	@Override
	protected void onCreate(Bundle bundle) {
		
		/*
		 * We only want to create once.
		 */
		if (!this.created) {
			
			super.onCreate(bundle);
			
			/*
			 * Use same vol as parent.
			 */
			this.getWindow().setVolumeControlStream(this.getOwnerActivity().getVolumeControlStream());
			
			/*
			 * Remove padding from the decor view.
			 */
			this.getWindow().getDecorView().setPadding(0,0,0,0);
			/*
			 * Use a transparent background for the container.
			 */
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			final WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			// With these flags, touches and key input pass through to the activity underneath
			// while the message is up.
			final int movementFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.flags |= movementFlags;
			
			this.setContentView(this.messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.setCanceledOnTouchOutside(false);
			this.setCancelable(true);
			this.created = true;
		}
	}
	
	@Override
	protected void onStop() {
		
		this.handler.removeCallbacksAndMessages(null);
		super.onStop();
	}
	
	@Override
	public void show() {
				
		this.handler.removeCallbacksAndMessages(null);
		super.show();
		this.handler.postDelayed(new HideDialogTask(this), autoHideDelay);
	}
}
