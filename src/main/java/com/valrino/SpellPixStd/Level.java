/*
 * Immutable description of a level: its name, a short name used where space is tight and a count.
 */
package com.valrino.SpellPixStd;

public class Level
{
	final String name;
	final int count;
	final String shortName;

	/**
	 * The short name defaults to the full name.
	 */
	public Level( String name, int count )
	{
		this( name, name, count );
	}
		
	public Level( String name, String shortName, int count )
	{
		this.name = name;
		this.shortName = shortName;
		this.count = count;
	}

}
