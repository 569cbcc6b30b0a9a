/*
 * Help screen activity that inflates one of two layouts and collects the close button, more-games
 * button and web view into a HelpViews; store setup and screen registration go through Levels.
 */
package com.valrino.SpellPixStd;

import android.webkit.WebView;
import android.widget.Button;

import com.valrino.SpellPixLib.BaseActivity;
import com.valrino.SpellPixLib.HelpActivity;
import com.valrino.SpellPixLib.HelpViews;
import com.valrino.SpellPixLib.StoreHelper;

public class Help extends HelpActivity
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
	protected HelpViews createViews()
	{
		HelpViews views = new HelpViews();

		// The layout choice depends on isSupported of a freshly obtained controller, which calls
		// Levels.configureStore again.
		setContentView( createController( this ).isSupported() ? R.layout.help_page : R.layout.help_page_no_button );
		views.closeButton = (Button)findViewById( R.id.backButton );
		views.moreGamesButton = (Button)findViewById( R.id.moreGamesButton );
		views.webView = (WebView)findViewById( R.id.helpWeb );
		
		return views;
	}

}
