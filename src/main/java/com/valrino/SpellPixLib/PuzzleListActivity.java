/*
 * Lists every puzzle in a ListView, optionally grouped under section headers, and opens the tapped
 * puzzle in the play screen. onCreate loads puzzle data and stats, flattens them into rows and
 * restores the current puzzle and scroll row. These come from saved state or from the puzznum
 * extra. The adapter reads rows and progress directly; onRestart reloads only the current puzzle's
 * stats. onResume restores the scroll and, after a win, shows the final dialog once all puzzles
 * are solved. A sticky header over the list follows the section of the first visible row.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * List activity for displaying all puzzles
 *
 * Abstract class
 *
 */
public abstract class PuzzleListActivity extends BaseActivity
        implements AbsListView.OnScrollListener,
		           AdapterView.OnItemClickListener
{
	/**
	 * 1-based puzzle number, also written to PropStore and to the puzznum extra.
	 */
	private         int             currentPuzzle = 1;
	private         int             topPosition   = 0;
	/**
	 * Row to return to after opening a puzzle, one above the tapped row; -1 means none and is
	 * reset on each resume.
	 */
	private         int             scrollTarget  = -1;
	private         boolean         didWin        = false;
	private 	    TextView        stickyHeader  = null;
    protected       View.OnClickListener backClickListener = (new ListBackClickListener(this));
	/**
	 * Index 0 is not a puzzle: puzzleCount is length - 1 and puzzles are numbered from 1.
	 */
	PuzzleData[]                    puzzles;
	PuzzleStats[]                   progress;
	private         ListView        listView;
	private         PuzzleListAdapter              adapter;
	private         PuzzleListViews                views;
    ListRow[]                     rows;
	
	
	/**
	 * Puzzle n can be no earlier than row n-1, so the scan starts there and skips header rows and
	 * lower numbers. Example: with headers before puzzles 1 and 11, puzzle 11 starts at row 10
	 * (puzzle 10), skips row 11 (the header) and returns 12. Returns rows.length when no row
	 * matches.
	 */
	private int indexOfPuzzle(final int puzzleNum)
	{
		int index = puzzleNum - 1;
		while ((index < rows.length) && (rows[index].isSection() || (rows[index].puzzleNumber < puzzleNum)))
		{
			++index;
		}
		return index;
	}

    private void openPuzzle(final View selView, int itemPos)
    {
        // Clearing resumed makes further taps and scroll updates be ignored until the activity
        // resumes again.
        resumed = false;
        ((ClueView) selView).updateTextColors();
        currentPuzzle = rows[itemPos].puzzleNumber;
        // This target is what onSaveInstanceState stores while the play screen is in front.
        scrollTarget = Math.max(itemPos - 1, 0);
        PropStore.setLastSeen(currentPuzzle);
        Intent intent = new Intent(this, ScreenId.Play.getScreenClass());
        Bundle extras = new Bundle();
        extras.putInt("puzznum", currentPuzzle);
        intent.putExtras(extras);
        startActivityForResult(intent, ScreenId.Play.code);
    }
	
	private int sectionOf(int itemPos)
	{
		// -1 when there are no sections; only call createHeader or bindHeader with this when
		// sections exist.
		return hasSections() ? rows[itemPos].sectionIndex : -1;
	}

	final TextView createHeader(final int sectionIndex)
	{
		TextView hdr = new TextView(this);
		hdr.setTextColor(Color.BLACK);
		hdr.setTypeface(FontFace.BOLD.getTypeface());
		hdr.setShadowLayer(1, 1, 1, Color.WHITE);
		hdr.setGravity(Gravity.CENTER);
		hdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		hdr.setBackgroundColor(Palette.gray);
		// Header height is 32 dp converted to pixels and rounded.
		hdr.setHeight(helper.toPixelsRounded(32));
		hdr.setText(views.sections[sectionIndex].title);
		return hdr;
	}

	TextView bindHeader(final TextView hdr, final int sectionIndex)
	{
		hdr.setText(views.sections[sectionIndex].title);
		return hdr;
	}
	
	protected abstract PuzzleListViews createViews();
	
	int           sectionCount()
    {
        return views.sections.length;
    }
	
	boolean         hasSections()
    {
        return (sectionCount() > 0);
    }
	
	int puzzleCount()
    {
        return puzzles.length - 1;
    }

    //returns true if all of the puzzles are solved
    private boolean allSolved()
    {
        boolean allSolved = true;
        for (int index = 1; index < progress.length; ++index)
        {
            if (progress[index].state != PuzzleState.SOLVED)
            {
                allSolved = false;
                break;
            }
        }
        return allSolved;
    }
	
	private void  goToToc()
	{
        startScreen(ScreenId.TOC);
		finish();
	}
	
	private void buildRows()
	{
		// One header row per section plus one row per puzzle. Example: sections ending at 10 and
		// 20 with 20 puzzles give header, 1 to 10, header, 11 to 20: 22 rows.
		rows = new ListRow[puzzleCount() + sectionCount()];
		int rowIndex = 0;
		// With sections, -1 makes puzzle 1 open section 0. Without them, 9999 means no header is
		// ever inserted and every row keeps sectionIndex -1.
		int sectionEndsAt = hasSections() ? -1 : 9999;
		int sectionIndex = -1;
		
		for (int puzzleNumber = 1; puzzleNumber <= puzzleCount(); ++puzzleNumber)
		{
			if (puzzleNumber > sectionEndsAt)
			{
				++sectionIndex;
				rows[rowIndex] = new ListRow(RowType.SECTIONROW, rowIndex, puzzleNumber, sectionIndex);
				++rowIndex;
				// The next header is inserted after the first puzzle beyond this section's
				// lastPuzzle.
				sectionEndsAt = views.sections[sectionIndex].lastPuzzle;
			}
			rows[rowIndex] = new ListRow(RowType.SELECTROW, rowIndex, puzzleNumber, sectionIndex);
			++rowIndex;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Other results leave didWin unchanged.
		if (requestCode == ScreenId.Play.code && resultCode == RESULT_OK)
		{
			Bundle extras = data.getExtras();
			if (extras != null)
			{
				didWin = extras.getBoolean("didWin");
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		goToToc();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        views = createViews();
        ClueView.initSizes(this, views);

        views.leftButton.setOnClickListener(helpClickListener);
        views.middleButton.setOnClickListener(optionsClickListener);
        views.rightButton .setOnClickListener(backClickListener);

		RelativeLayout container = views.container;

        puzzles = PuzzleData.loadAll();
		progress = PuzzleStats.loadAll();
		buildRows();

		// A fresh start puts the row above the requested puzzle at the top. A restore uses the
		// saved row as it is.
		if (savedInstanceState == null)
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				currentPuzzle = extras.getInt("puzznum", 1);
				topPosition = indexOfPuzzle(currentPuzzle);
				topPosition = Math.max(topPosition - 1, 0);
			}
			else
			{
				currentPuzzle = 1;
				topPosition = 0;
			}
		}
		else
		{
			currentPuzzle = savedInstanceState.getInt("puzznum", 1);
			topPosition = savedInstanceState.getInt("topPosition", 0);
		}

		adapter = new PuzzleListAdapter(this);
		listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		container.addView(listView, params);

		//sticky header
		if (hasSections())
		{
			// Added after the list in the same container, so it draws over the list's top edge.
			stickyHeader = createHeader(sectionOf(topPosition));
			stickyHeader.setBackgroundColor(Palette.shade);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			container.addView(stickyHeader, params);
		}

	}

	@Override
	public void onItemClick( AdapterView parent, View selView, int itemPos, long id)
	{
		// Header rows reach the switch but do nothing.
		if (resumed && rows[itemPos].isClickable())
		{
			switch (rows[itemPos].type)
			{
				case SELECTROW:
					openPuzzle(selView, itemPos);
					break;
                case SECTIONROW:
                    break;
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Only currentPuzzle's stats are reloaded; the other entries keep what onCreate loaded.
		progress[currentPuzzle]= PuzzleStats.load(currentPuzzle);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Clearing the target makes a later save record the list's real first visible row.
		scrollTarget = -1;
		listView.setSelectionFromTop(topPosition, 0);
		if (didWin)
		{
			// didWin is cleared after the check, so the final dialog is considered once per
			// reported win.
			if(allSolved())
            {   //if all solved, display winning dialog
                dialogs.showDialog(this, HelpType.FINALWOW, (new WinDialogClickListener(this)));
            }
			didWin = false;
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("puzznum", currentPuzzle);
		// While a puzzle is opening, the remembered target takes priority over the list's current
		// first visible row.
		if (scrollTarget >= 0)
		{
			topPosition = scrollTarget;
		}
		else if (listView != null)
		{
			topPosition = listView.getFirstVisiblePosition();
		}
		outState.putInt("topPosition", topPosition);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// When the first visible row is a header, its own section is shown, so the sticky header
		// switches as soon as a header reaches the top.
		if ((resumed) && (stickyHeader != null) && (hasSections()))
		{

			final int section = sectionOf(firstVisibleItem);
			bindHeader(stickyHeader, section);
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView absListView, final int scrollState)
    {}
	
}
