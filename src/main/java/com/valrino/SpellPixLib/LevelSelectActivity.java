/*
 * Drives the level-select screen. A subclass supplies the views, which are wired on the first
 * onStart, indexed by button id and painted as solved or locked. A click resolves to a starting
 * puzzle: the last seen puzzle or the first puzzle of the button's range. That number is passed as
 * the puzznum extra to the select screen, and this screen then finishes.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

/**
 * Level Select Activity
 *
 *
 */
public abstract class LevelSelectActivity extends BaseActivity
{
	private LevelSelectViews views = null;
	SparseArray<LevelButton> levelButtons;
	View.OnClickListener clickListener = (new LevelClickListener(this));
	
	protected abstract LevelSelectViews createViews();
	
	/**
	 * Does nothing when start is not positive. That covers a view id missing from levelButtons
	 * (start = -1) and a stored last-seen value of 0 or less.
	 */
	void onLevelClicked(final View v)
	{
		int start;
		
		if (v == views.lastSeenButton)
		{
			start = PropStore.getLastSeen();
		} else {
			LevelButton button = levelButtons.get(v.getId());
			if (button != null)
            {
                start = button.firstPuzzle;
            } else {
                start = -1;
            }
		}
		if (start > 0)
		{
			Intent intent = new Intent(this, ScreenId.Select.getScreenClass());
			Bundle extras = new Bundle();
			extras.putInt("puzznum", start);
			intent.putExtras(extras);
			startActivityForResult(intent, ScreenId.Select.code);
			finish();
		}
	}
	
	/**
	 * Loads every puzzle's stats on each call and indexes them by puzzle number, so lastPuzzle
	 * must lie within the loaded array. Stops at the first puzzle that is not SOLVED; an empty
	 * range (first > last) counts as all solved.
	 */
	private boolean allSolvedInRange(final int firstPuzzle, int lastPuzzle)
	{
		PuzzleStats[] p = PuzzleStats.loadAll();
		boolean allSolved = true;
		for (int currentPuzzle = firstPuzzle; currentPuzzle <= lastPuzzle; ++currentPuzzle)
		{
			if (p[currentPuzzle].state != PuzzleState.SOLVED)
			{
				allSolved = false;
				break;
			}
		}
		
		return allSolved;
		
	}
	
	private void refreshButtons()
	{
		int lastSeen = PropStore.getLastSeen();
		// Shows firstPuzzleText when the last seen puzzle is 1, otherwise lastSeenPrefix followed by
		// the number, e.g. prefix + 12.
		views.lastSeenButton.setText((lastSeen == 1) ? views.firstPuzzleText : views.lastSeenPrefix + lastSeen);
		for (LevelButton b : views.levelButtons)
		{
			if (allSolvedInRange(b.firstPuzzle, b.lastPuzzle))
			{
				// A button is only repainted when its cached currentBackground differs from the
				// target, so repeated refreshes skip unchanged buttons.
				if (b.currentBackground != views.solvedBackground)
				{
					b.currentBackground = views.solvedBackground;
					b.button.setBackgroundResource(b.currentBackground);
					b.button.setText(b.solvedText);
					b.button.setTextColor(b.solvedTextColor);
				}
			}
			else 
			{
				if (b.currentBackground != views.lockedBackground)
				{
					b.currentBackground = views.lockedBackground;
					b.button.setBackgroundResource(b.currentBackground);
					b.button.setText(b.lockedText);
					b.button.setTextColor(b.lockedTextColor);
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onStart()
	{
        super.onStart();
		// views is created only once, so later onStart calls, such as on returning to this screen,
		// neither rewire listeners nor refresh the buttons.
		if (views == null)
        {
            views = createViews();
            views.helpButton.setOnClickListener(helpClickListener);
            views.optionsButton .setOnClickListener(optionsClickListener);
            views.lastSeenButton.setOnClickListener(clickListener);
            levelButtons = new SparseArray<>(views.levelButtons.length);
            for (LevelButton b : views.levelButtons)
            {
                levelButtons.put(b.button.getId(), b);
                b.button.setOnClickListener(clickListener);
            }
            refreshButtons();
        }
	}
	
}
