/*
 * Puzzle list screen activity: it inflates the select layout, fills a ThemeColors with band
 * drawables, shadow and text colours, and builds one SectionInfo per entry of Levels.levels for
 * PuzzleListActivity to show. Section ranges come from the cumulative last-puzzle numbers in the
 * level table.
 */
package com.valrino.SpellPixStd;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valrino.SpellPixLib.BaseActivity;
import com.valrino.SpellPixLib.PuzzleListActivity;
import com.valrino.SpellPixLib.PuzzleListViews;
import com.valrino.SpellPixLib.SectionInfo;
import com.valrino.SpellPixLib.StoreHelper;
import com.valrino.SpellPixLib.ThemeColors;

public class Select extends PuzzleListActivity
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
	protected PuzzleListViews createViews()
	{
		PuzzleListViews views = new PuzzleListViews();
		
		setContentView( R.layout.select_page );
		// Fields are named by position: back goes to rightButton, help to leftButton and options
		// to middleButton.
		views.rightButton = (Button)findViewById( R.id.backButton );
		views.leftButton = (Button)findViewById( R.id.helpButton );
		views.middleButton = (Button)findViewById( R.id.optionsButton );
		views.container = (RelativeLayout)findViewById( R.id.selLayout );
		
		views.theme = new ThemeColors();
		Resources res = getResources(); 
		views.theme.bandComplete = res.getDrawable( R.drawable.selbg_solved );
		views.theme.band = res.getDrawable( R.drawable.selbg_unsolved );
		views.theme.emptyImage = (BitmapDrawable)res.getDrawable( R.drawable.notstarted_icon );
		// The shadow radius and offsets are 2 units, scaled to the screen.
		views.theme.shadowRadius = helper.toPixels( 2.0f );
		views.theme.shadowDx = helper.toPixels( 2.0f );
		views.theme.shadowDy = helper.toPixels( 2.0f );
		views.theme.shadowColor = res.getColor( R.color.BRIGHTGRAY );
		// Number colours are ARGB ints: opaque blue for unsolved and opaque cyan for complete,
		// with opaque black for words.
		views.theme.wordColor = 0xFF000000; 
		views.theme.textColor = res.getColor( R.color.LIGHTTEXT );
		views.theme.hintColor = res.getColor( R.color.DIMLIGHTTEXT );
		views.theme.numberColor = 0xFF0000FF; 
		views.theme.completeNumberColor = 0xFF00FFFF;
		
		// One section per level, indexed in table order.
		views.sections = new SectionInfo[ Levels.levels.length ];
		int sectionNumber = 0;
		int sectionBase = 1;
		for ( Level level : Levels.levels )
		{
			// For the first level the range is 1 to 35, giving "#1-35 Beginner"; sectionBase then
			// becomes 36, so the next text is "#36-65 Easy".
			String text = "#" + sectionBase + "-" + level.count + " " + level.name;
			views.sections[ sectionNumber ] =
					new SectionInfo( text, sectionBase, level.count, sectionNumber );
			sectionNumber++;
			// The next section starts one past this level's last puzzle.
			sectionBase = level.count + 1;
		}
		
		return views;
	}

}
