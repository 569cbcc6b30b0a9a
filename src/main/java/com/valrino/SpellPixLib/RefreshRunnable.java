package com.valrino.SpellPixLib;

/**
 * Lets a caller that takes a Runnable trigger showCompletion on the view.
 */
class RefreshRunnable implements Runnable
{
	final PuzzleView owner;
	
	RefreshRunnable( PuzzleView pv )
	{
		owner = pv;
	}

	@Override
	public void run()
	{
		owner.showCompletion();
		
	}
};
