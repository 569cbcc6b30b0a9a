/*
 * Holds one PuzzleView and calls its showCompletion each time run is invoked, on whichever thread
 * calls run.
 */
package com.valrino.SpellPixLib;

/**
 * Lets a caller that takes a Runnable trigger showCompletion on the view.
 */
class CompletionRunnable implements Runnable
{
	final PuzzleView owner;
	
	CompletionRunnable( PuzzleView pv )
	{
		owner = pv;
	}

	@Override
	public void run()
	{
		owner.showCompletion();
		
	}
};
