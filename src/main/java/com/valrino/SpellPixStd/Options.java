/*
 * Options screen activity that inflates one of two layouts and fills a DifficultyViews with the
 * navigation buttons, difficulty radio group, seek bar and up and down buttons for
 * OptionsActivity; store setup and screen registration go through Levels.
 */
package com.valrino.SpellPixStd;

import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.valrino.SpellPixLib.BaseActivity;
import com.valrino.SpellPixLib.DifficultyViews;
import com.valrino.SpellPixLib.OptionsActivity;
import com.valrino.SpellPixLib.StoreHelper;

public class Options extends OptionsActivity
{

	@Override
	public StoreHelper createController(BaseActivity a)
	{
		return Levels.configureStore(a);
	}

	@Override
	public void loadResources()
	{
		Levels.registerActivities();
	}
	
	@Override
	protected DifficultyViews createViews()
	{
		DifficultyViews views = new DifficultyViews();
		
		// smaller layout for short screens
		setContentView( helper.toDp( helper.getHeight() ) >= 480 ? R.layout.options_page : R.layout.options_page_small );
		views.backButton = (Button)findViewById( R.id.backButton );
		views.helpButton = (Button)findViewById( R.id.helpButton );
		views.okButton = (Button)findViewById( R.id.okButton );
		views.moreGamesButton = (Button)findViewById( R.id.moreGamesButton );
		views.difficultyGroup = (RadioGroup)findViewById( R.id.diffLevelControl );
		// Only ids are stored for the easy and hard radio buttons, unlike the other fields, which
		// hold view objects.
		views.easyButtonId = R.id.easyButton;
		views.hardButtonId = R.id.hardButton;
		views.seekBar = (SeekBar)findViewById( R.id.volBar );
		views.nextButton = (Button)findViewById( R.id.upButton );
		views.prevButton = (Button)findViewById( R.id.downButton );
		return views;
	}

}
