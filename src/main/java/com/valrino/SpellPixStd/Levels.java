/*
 * Holds the level table and the shared setup that every screen activity calls: configureStore
 * prepares the StoreHelper, and registerActivities maps each ScreenId to its activity class. Level
 * ranges are cumulative: each entry's number is its last puzzle, and the next level starts one
 * above it.
 */
package com.valrino.SpellPixStd;

import com.valrino.SpellPixLib.BaseActivity;
import com.valrino.SpellPixLib.ScreenId;
import com.valrino.SpellPixLib.StoreHelper;

import java.util.EnumMap;

public class Levels
{

	// name, optional short name, number of the last puzzle in the level
	static Level[] levels = new Level[] {
	   new Level( "Beginner", 35 ) // 0
	,  new Level( "Easy", 65 ) // 1
	,  new Level( "Medium", 95 ) // 2
	,  new Level( "Hard", 115 )  // 3 
	,  new Level( "Flower Garden", "Flower", 130 ) // 4
	,  new Level( "Feline Fancy", "Feline", 150 ) // 5
	,  new Level( "Alphabet Soup", "Alphabet", 176 ) // 6
	,  new Level( "In a Nutshell", "Nutshell", 193 ) // 7
	,  new Level( "Long Way to Go", "Long Way", 213 ) // 8
	,  new Level( "Extreme", 233 ) // 9
	};
	
    /**
     * Only the first call, made while StoreHelper.getStore() is still null, sets the store name;
     * later calls just create a new helper.
     */
    public static StoreHelper configureStore( BaseActivity activity )
    {
        if ( StoreHelper.getStore() == null )
        {
            final StoreHelper store = StoreHelper.create( activity );

            // app identifier at the detected store
            switch ( StoreHelper.getStore() )
            {
            case GOOGLEPLAY:
            	StoreHelper.setStoreName( "YOUR_APP_PACKAGE_NAME" );
            	break;
            case AMAZON:
            	StoreHelper.setStoreName( "YOUR_APP_PACKAGE_NAME" );
            	break;
            case NOOK:
                StoreHelper.setStoreName( "YOUR_NOOK_PRODUCT_ID" );
            	break;
            default:
            	break;
            
            }
 
            return store;
        }
        return StoreHelper.create( activity );
    }
    
    /**
     * Replaces the screen-to-class table as a whole with the five activities of this package.
     */
    static void registerActivities()
    {
        EnumMap<ScreenId, Class<? extends BaseActivity>> m = 
        		new EnumMap<ScreenId, Class<? extends BaseActivity>>( ScreenId.class );
		m.put( ScreenId.Help, Help.class );
		m.put( ScreenId.Options, Options.class );
		m.put( ScreenId.Play, Play.class );
		m.put( ScreenId.Select, Select.class );
		m.put( ScreenId.TOC, TOC.class );
		ScreenId.setScreenClasses( m );
    }
}
