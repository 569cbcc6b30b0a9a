package com.valrino.SpellPixLib;

/**
 * Supported Row types
 *
 *
 */
enum RowType 
{ 
	/**
	 * The ordinal is the adapter view type, so order matters and must stay below getViewTypeCount.
	 */
	SELECTROW, 
	SECTIONROW 
};
