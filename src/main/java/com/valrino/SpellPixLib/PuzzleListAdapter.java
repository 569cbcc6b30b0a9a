/*
 * Feeds PuzzleListActivity's rows to the ListView, reading rows and progress straight from the
 * activity. A select row becomes a ClueView with a thumbnail from storage, and a section row
 * becomes a header TextView. Recycled views are rebound instead of rebuilt, which relies on
 * getItemViewType keeping the two kinds apart.
 */
package com.valrino.SpellPixLib;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * Adapter used when listing Puzzles
 *
 */
class PuzzleListAdapter extends BaseAdapter
{
	final PuzzleListActivity activity;
	/**
	 * Must equal the number of RowType values, because getItemViewType returns the ordinal.
	 */
	private final int viewTypeCount;
	
	PuzzleListAdapter(PuzzleListActivity activity)
	{
		super();
		this.activity = activity;
        //two types of Rows
		viewTypeCount = 2;
	}
	
	ClueView createRow(final int puzzleNum, final BitmapDrawable thumbnail, final boolean solved)
    {
        ClueView cell = new ClueView(activity);
        cell.showCell(puzzleNum, activity, thumbnail, solved);
        return cell;
    }
	
	@Override
	public int getCount()
    {
        return activity.rows.length;
    }
	
	@Override
	public Object getItem(int i)
    {
        return null;
    }

    @Override
	public long  getItemId(int i)
    {
        return 0;
    }
	
	@Override
	public int getItemViewType(int rowIndex)
    {
        // SELECTROW maps to 0 and SECTIONROW to 1.
        return activity.rows[rowIndex].type.ordinal();
    }
	
	@Override
	public View  getView(int rowIndex, View convertView, ViewGroup parent)
	{
		ListRow row = activity.rows[rowIndex];
		switch (row.type)
		{
			case SELECTROW:
                int puzzleNum = row.puzzleNumber;
				BitmapDrawable thumbnail = null;
				boolean solved = false;
				// SOLVED shows the finished picture and marks the row solved; SAVED shows the
				// progress thumbnail, which requires the save file too. After a reset, and for
				// other states, the row has no thumbnail and is not solved.
				switch(activity.progress[puzzleNum].state)
				{
					case SOLVED:
						File picFile = StorageManager.getPicFile(puzzleNum);
						if (picFile.exists())
						{
							thumbnail = new BitmapDrawable(activity.getResources(), picFile.getPath());
							solved = true;
						}
						else
						{ //files missing: reset the state and delete what is left
							activity.progress[puzzleNum].reset();
							StorageManager.deleteAllFor(puzzleNum);
						}
						break;
					case SAVED:
						File thumbFile = StorageManager.getThumbFile(puzzleNum);
						if (thumbFile.exists() && StorageManager.getSaveFile(puzzleNum).exists())
                        {
							thumbnail = new BitmapDrawable(activity.getResources(), thumbFile.getPath());
						} else {
							//files missing: reset the state and delete what is left
							activity.progress[puzzleNum].reset();
							StorageManager.deleteAllFor(puzzleNum);
						}
						break;
				}
				// A recycled view is of the same row type, so the cast to ClueView holds.
				if (convertView == null)
				{
					convertView = createRow(puzzleNum, thumbnail, solved);
				} else {
					((ClueView) convertView).updateCell(puzzleNum, activity, thumbnail, solved);
				}
				break;
			case SECTIONROW:
				if (convertView == null)
				{
					convertView = activity.createHeader(row.sectionIndex);
				} else {
					TextView hdr = (TextView) convertView;
					convertView = activity.bindHeader(hdr, row.sectionIndex);
				}
				break;
			default:
				convertView = null;
		}
		
		return convertView;
	}
	
	@Override
	public int  getViewTypeCount()
    {
        return viewTypeCount;
    }
}
