/*
 * Level menu screen activity: it picks a layout by aspect ratio, wires the help, options and
 * last-seen buttons, and wraps ten buttons as LevelButtons. Each LevelButton gets locked and
 * solved texts, colours, backgrounds and a puzzle range taken from Levels.levels, and
 * LevelSelectActivity works from these values.
 */
package com.valrino.SpellPixStd;

import android.os.Bundle;
import android.widget.Button;

import com.valrino.SpellPixLib.BaseActivity;
import com.valrino.SpellPixLib.LevelButton;
import com.valrino.SpellPixLib.LevelSelectActivity;
import com.valrino.SpellPixLib.LevelSelectViews;
import com.valrino.SpellPixLib.StoreHelper;

public class TOC extends LevelSelectActivity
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
	protected LevelSelectViews createViews()
	{
		LevelSelectViews views = new LevelSelectViews();
		// An aspect ratio of at least 1.55 uses toc_page; anything below uses toc_page_fat.
		setContentView( helper.getAspectRatio() >= 1.55f ? R.layout.toc_page : R.layout.toc_page_fat );
		views.helpButton = (Button)findViewById( R.id.helpButton ); 
		views.optionsButton = (Button)findViewById( R.id.optionsButton ); 
		views.lastSeenButton = (Button)findViewById( R.id.lastseenButton ); 
		views.lastSeenPrefix = "Last puzzle seen: #";
		views.firstPuzzleText = getString( R.string.lastseen_text );
		views.lockedBackground = R.drawable.fb_glass_thin;
		views.solvedBackground = R.drawable.fb_green_thin;
		// The button order must match the order of Levels.levels, because the loop below pairs
		// them by index.
		views.levelButtons = new LevelButton[] {
		 new LevelButton( (Button)findViewById( R.id.tocButton1 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton2 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton3 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton4 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton5 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton6 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton7 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton8 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton9 ) )
		,new LevelButton( (Button)findViewById( R.id.tocButton10 ) ) 
		};
		// set up the texts
		int base = 1;
		// The loop indexes Levels.levels with the same i, so the table needs at least as many
		// entries as there are buttons; here both hold ten.
		for ( int i = 0; i < views.levelButtons.length; i++ )
		{
			LevelButton b = views.levelButtons[ i ];
			Level levelInfo = Levels.levels[ i ];
			// Every button starts with the locked background and text; the solved values are only
			// stored here.
			b.currentBackground = views.lockedBackground;
			b.lockedTextColor = 0xFFFFFFFF;
			b.solvedTextColor = 0xFF00FF00;
			b.lockedText = "#" + base + "-" + levelInfo.count + " " + levelInfo.name;
			// Given that "Flower" is the short name passed for index 4, that button reads
			// "#116-130 Flower Garden" when locked and "#116-130 Flower: DONE" when solved.
			b.solvedText = "#" + base + "-" + levelInfo.count + " " + levelInfo.shortName + ": DONE";
			b.firstPuzzle = base;
			b.lastPuzzle = levelInfo.count;
			// As in the list screen, the next range begins one past this level's last puzzle.
			base = levelInfo.count + 1;
			b.button.setText( b.lockedText );
		}
		return views;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Adds nothing beyond the superclass call.
		super.onCreate( savedInstanceState );
	}
	
}
