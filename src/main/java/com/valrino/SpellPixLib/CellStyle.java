/*
 * Lists the drawing styles a chain can take, each carrying a fixed visibility flag.
 */
package com.valrino.SpellPixLib;

enum CellStyle
{
	NULL( true ), 
	HINT( true ), 
	CLOSED( false ), 
	THIN( true ), 
	HIGHLIGHTED( true ),
	SMALLLETTERS( true ),
	PAINT( false ),
	NOLETTERS( false ),
	FILL( false );
	
	final boolean visible;
	
	private CellStyle( boolean visible )
	{
		this.visible = visible;
	}

}
