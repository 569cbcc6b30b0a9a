package com.valrino.SpellPixStd;

public class Level2
{
	final String name;
	final int count;
	final String shortName;

	/**
	 * The short name defaults to the full name.
	 */
	public Level2( String name, int count )
	{
		this( name, name, count );
	}
		
	public Level2( String name, String shortName, int count )
	{
		this.name = name;
		this.shortName = shortName;
		this.count = count;
	}

}
