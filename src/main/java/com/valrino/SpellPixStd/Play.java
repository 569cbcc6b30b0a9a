/*
 * Puzzle screen activity: createLayoutViews inflates the play page and gathers into a
 * PuzzleLayoutViews the control buttons, the bars, the grid and root layouts, the quote frame and
 * the colours that PuzzleActivity uses. Store setup and screen registration are shared with the
 * other screens through Levels.
 */
package com.valrino.SpellPixStd;

import android.content.res.Resources;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrino.SpellPixLib.BaseActivity;
import com.valrino.SpellPixLib.PuzzleActivity;
import com.valrino.SpellPixLib.PuzzleLayoutViews;
import com.valrino.SpellPixLib.StoreHelper;

import java.util.ArrayList;

public class Play extends PuzzleActivity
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
	protected PuzzleLayoutViews createLayoutViews()
	{
		PuzzleLayoutViews layoutViews = new PuzzleLayoutViews();
		
		setContentView( R.layout.play_page );
		layoutViews.backButton = (Button)findViewById( R.id.backButton );
		layoutViews.helpButton = (Button)findViewById( R.id.helpButton );
		layoutViews.optionsButton = (Button)findViewById( R.id.optionsButton );
		layoutViews.bannerLayout = (RelativeLayout)findViewById( R.id.bottombar );
		layoutViews.okButton = (Button)findViewById( R.id.okButton );
		// When the manufacturer is reported as "Amazon", the OK button is removed from the
		// bottom bar and okButton is null. Code that reads okButton must handle null.
		if ("Amazon".equals(android.os.Build.MANUFACTURER))
		{
			// The button is removed from the bar before the field is cleared, because removal
			// needs the view reference.
			layoutViews.bannerLayout.removeView( layoutViews.okButton );
			layoutViews.okButton = null;
		}
		// These lookups run after the manufacturer check, so they are unaffected by the removal.
		layoutViews.hintButton = (Button)findViewById( R.id.hintButton );
		layoutViews.playButton = (Button)findViewById( R.id.pvButton );
		layoutViews.resetButton = (Button)findViewById( R.id.restartButton );
		layoutViews.puzzleNumberLabel = (TextView)findViewById( R.id.playTitle );
		layoutViews.gridLayout = (RelativeLayout)findViewById( R.id.PVHolder );
		layoutViews.rootLayout = (RelativeLayout)findViewById( R.id.playRoot );
		layoutViews.playBar = findViewById( R.id.playBar );
		layoutViews.viewBar = findViewById( R.id.viewBar );
		layoutViews.quoteBar = findViewById( R.id.quoteBar );
		
		Resources res = getResources(); 
		// The cast requires the quoteframe drawable to be a nine-patch; any other drawable type
		// would fail with ClassCastException.
		layoutViews.quoteBackground = 
				(NinePatchDrawable)res.getDrawable( R.drawable.quoteframe );
		
		// Android colour ints are ARGB, so this is fully opaque blue.
		layoutViews.frameColor = 0xFF0000FF;
		// The colour list holds a single entry, read from a colour resource and boxed.
		layoutViews.colors = new ArrayList<Integer>( 1 );
		layoutViews.colors.add( Integer.valueOf( res.getColor( R.color.PSEUDOWHITE_204_204_255 ) ));
		
		return layoutViews;
	}
	
}
