package com.valrino.SpellPixLib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * A {@link Dialog} with its own layout that shows a title, a message and up to
 * three buttons over the {@link Activity} fed to the constructor.
 * <p>
 * The message, the buttons, the centering and the width can only be set before
 * the dialog is created; the title can be changed at any time.
 */
public class MessageDialog extends Dialog {
	/** The title text for this dialog's window */
	private CharSequence title = null;
	
	/** The message text */
	private CharSequence message = null;

	/** Should the title be centered? (default false) */
	private boolean centerTitle = false;

	/** Should the message be centered? (default false) */
	private boolean centerMessage = false;

	/** Window width in pixels; only applied when positive (default -1) */
	private int width = -1;

	/** Optional button actions */
	private DialogOption positiveAction = null;
	private DialogOption negativeAction = null;
	private DialogOption neutralAction = null;
	
	/**
	 * These are filled by bindButtons during onCreate and are null before that.
	 */
	private Button positiveButton;
	private Button neutralButton;
	private Button negativeButton;

	/** Used to control title appearance */
	private TextView titleView = null;

	/** Used to control message appearance */
	private TextView messageView = null;

	/** Has this dialog been created? */
	private boolean shown = false;

	/**
	 * One listener is shared by every bound button. setupButton stores each button's DialogOption
	 * as its tag.
	 */
	private View.OnClickListener clickListener = new DialogButtonListener(this);

	/**
	 * Construct the dialog, owned by the {@link Activity} passed.
	 * @param a  the Activity from which to show the dialog
	 */
	public MessageDialog(Activity a) {
		super(a);
		// Window features must be requested before any content is set, so this has to stay in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onCreate reads getOwnerActivity() for the volume stream, so the owner must be set here.
		setOwnerActivity(a);
	}

	/**
	 * Set a button's label and click action.
	 * @param option
	 * @param id		the ID of a button in the UI
	 * @param type		the DialogInterface button constant stored with the option
	 * @return <code>true</code> if the button was (re)set
	 */
	private boolean setupButton(DialogOption option, int id, int type) {
		// A null option leaves that button as the layout has it and returns false.
		boolean changed = true;
		if (option == null) {
			changed = false;
		} else {
			// The DialogInterface button constant is kept in the option's which field.
			option.which = type;
			// The id must exist in the current content view, so this works only after
			// setContentView.
			Button button = (Button)findViewById(id);
			button.setVisibility(View.VISIBLE);
			button.setText(option.label);
			button.setOnClickListener(clickListener);
			button.setTag(option);
		}
		return changed;
	}

	/**
	 * Define button labels and click responses
	 */
	private void bindButtons() {
		positiveButton = (Button)findViewById(ViewIds.button1);
		neutralButton = (Button)findViewById(ViewIds.button2);
		negativeButton = (Button)findViewById(ViewIds.button3);

		// Each action that is set counts 1. The total, from 0 to 3, decides how the panel is
		// shown.
		int buttonCount = 0;
		buttonCount += setupButton(positiveAction, ViewIds.button1, DialogInterface.BUTTON_POSITIVE)? 1 : 0;
		buttonCount += setupButton(negativeAction, ViewIds.button3, DialogInterface.BUTTON_NEGATIVE)? 1 : 0;
		buttonCount += setupButton(neutralAction, ViewIds.button2, DialogInterface.BUTTON_NEUTRAL)? 1 : 0;

		// Hide the button panel if we don't have buttons to show.
		// With only one or two buttons, hide the spacers.
		if (buttonCount <= 0) {
			// With no buttons, the whole panel becomes GONE and takes no space.
			View v = findViewById(ViewIds.buttonPanel);
			v.setVisibility(View.GONE);
		} else if (buttonCount < 3) {
			// With one or two buttons, the spacers become INVISIBLE but still hold their space.
			// With three, they stay as laid out.
			View v = findViewById(ViewIds.leftSpacer);
			v.setVisibility(View.INVISIBLE);
			v = findViewById(ViewIds.rightSpacer);
			v.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Get the button bound to button2; null until the dialog has been created.
	 * @return the {@link Button} in this dialog that sets the neutral action
	 */
	Button getNeutralButton() {
		return neutralButton;
	}

	/**
	 * Set the entire dialog's background to a color--same colour will go behind
	 * the title and template areas. This will overwrite the previous (theme's) 
	 * window background, not the background of any embedded elements!
	 * 
	 * @param color  The ARGB color value
	 */
	public void setBackgroundColor(int color) {
		getWindow().setBackgroundDrawable(new ColorDrawable(color));
	}

	/**
	 * Set the message shown in the dialog--multi-line OK
	 * @param text
	 */
	public void setMessage(CharSequence text) {
		// Only allow changes before we've shown the dialog
		if (!shown) this.message = text;
	}

	/**
	 * Set the label and click action of button1.
	 * @param text
	 * @param listener
	 */
	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Only allow changes before we've shown the dialog
		if (!shown) positiveAction = new DialogOption(text, listener);
	}

	/**
	 * Both are ignored once the dialog is created.
	 */
	public void setCenterTitleAndMessage(boolean centerTitle, boolean centerMessage) {
		// Only allow changes before we've shown the dialog
		if (!shown) {
			this.centerTitle = centerTitle;
			this.centerMessage = centerMessage;
		}
	}

	/**
	 * The width is in pixels. A value of 0 or less keeps the window's own width, and the setting
	 * is ignored once the dialog is created.
	 */
	public void setWidth(int width) {
		// Only allow changes before we've shown the dialog
		if (!shown) this.width = width;
	}

	/**
	 * Set the label and click action of button3.
	 * @param text
	 * @param listener
	 */
	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Only allow changes before we've shown the dialog
		if (!shown) negativeAction = new DialogOption(text, listener);
	}

	/**
	 * Set the label and click action of button2.
	 * @param text
	 * @param listener
	 */
	public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Only allow changes before we've shown the dialog
		if (!shown) neutralAction = new DialogOption(text, listener);
	}

	/**
	 * Build the dialog's layout once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The shown flag limits the setup to one run per instance. Later calls skip everything,
		// including super.onCreate.
		if (!shown) {
			super.onCreate(savedInstanceState);
			// The volume keys then adjust the owner activity's stream; this needs a non-null
			// owner.
			getWindow().setVolumeControlStream(getOwnerActivity().getVolumeControlStream());
			// The decor view gets 10 px of padding on every side.
			getWindow().getDecorView().setPadding(10, 10, 10, 10);
			// We need a different window size.
			if (width > 0) getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
			// We're going to use our own layout, rather than the projected one from the theme.
			setContentView(LayoutIds.alert_box);
			// The activity behind is not dimmed, and the status bar stays hidden while the dialog
			// is up.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Set our message view shape and get ready to change font.
			messageView = (TextView)findViewById(ViewIds.message);
			// Set title view shape
			titleView = (TextView)findViewById(ViewIds.alertTitle);
			if (centerTitle) titleView.setGravity(Gravity.CENTER);
			// Install the current title
			titleView.setText(title);
			// Set the title to the regular face we built, instead of the theme's template.
			titleView.setTypeface(FontFace.REGULAR.getTypeface());
			if (centerMessage) messageView.setGravity(Gravity.CENTER);
			// Install the current message
			messageView.setText(message);
			// Set the font to our own preference.
			messageView.setTypeface(FontFace.REGULAR.getTypeface());
			// This must come after setContentView, because setupButton finds the buttons by id.
			bindButtons();
			// Mark the dialog as shown, so that it's not legal to change the template again.
			shown = true;
		}
	}

	/**
	 * Set a title, which can be changed at any time.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		// Before creation titleView is null, so the title is only stored here and applied in
		// onCreate.
		if (shown) titleView.setText(title);
	}
}
