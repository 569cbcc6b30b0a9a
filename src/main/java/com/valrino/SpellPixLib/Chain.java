/*
 * A chain is an ordered list of grid cells plus the word their letters spell, and serves both as a
 * puzzle's solution and as a word built in play. Solution chains come from parse and are bound to
 * their cells through assignSolution. Other chains start from create, begin or fromStart and are
 * bound through attachToWord in connectCells. As cells are appended or removed, updateComplete
 * compares the chain, read in either direction, with the solution chain of its first cell.
 * updateStyle turns that state into a CellStyle, and any style change notifies each cell's
 * renderer.
 */
package com.valrino.SpellPixLib;

import com.valrino.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class Chain
{
	static final EnumSet<CellStyle> ignoredStyles = EnumSet.of( CellStyle.NOLETTERS, CellStyle.FILL );
	/**
	 * Shared by all chains and read only by updateStyle; setStyles replaces both, which affects
	 * later style updates only.
	 */
	private static       CellStyle partialStyle           = CellStyle.THIN;
	private static       CellStyle solvedStyle            = CellStyle.PAINT;

	final int   number;
	private ArrayList<Cell> cells;

	/**
	 * Takes ownership of the given list without copying it; style starts as NULL and complete as
	 * false.
	 */
	private Chain( int number, String text, ArrayList<Cell> cells )
	{
		this.number = number;
		this.text = text;
		this.cells = cells;
	}

	private CellStyle style    = CellStyle.NULL;
	private boolean   complete = false;
	private String    text;

	/**
	 * Copies the cell list so later appends or removals leave the source untouched, while the Cell
	 * objects themselves are shared; style is not copied and starts as NULL.
	 */
	private Chain( Chain other )
	{
		this.number = other.number;
		this.text = other.text;
		this.cells = new ArrayList<>( other.cells );
		this.complete = other.complete;
	}

	/**
	 * Expects space-separated tokens: the word first, the chain number third, then one cell token
	 * per letter, and tokens[1] is not read here. For the word CAT, tokens 3 to 5 are parsed as
	 * cells. Too few tokens throws ArrayIndexOutOfBoundsException, and a non-numeric number throws
	 * NumberFormatException.
	 */
	static Chain parse( Board board, String line )
	{
		String[] tokens = line.split( " " );
		String text = tokens[ 0 ];
		int n = text.length();

		int number = Integer.parseInt( tokens[ 2 ] );
		ArrayList<Cell> cells = new ArrayList<>( n );
		for ( int i = 3; i < n + 3; i++ )
		{
			cells.add( board.parseCell( tokens[ i ] ) );
		}

		final Chain chain = new Chain( number, text, cells );
		chain.attachCells();
		// A parsed chain is the solution itself, so it is marked complete without any comparison.
		chain.complete = true;
		return chain;
	}

	static void setStyles( CellStyle solved, CellStyle partial )
	{
		solvedStyle = solved;
		partialStyle = partial;
	}

	// copy of the solution word that starts at the supplied starting cell
	static Chain fromStart( Board board, String line )
	{
		// Stays null when the line is malformed, the start cell can't be parsed or is not solid;
		// each case is logged, and callers must check for null.
		Chain chain = null;
		String[] tokens = line.split( " " );

		// invalid format
		if ( tokens.length < 2 )
		{
			AppLogger.error( "line must have at least 2 tokens: '" + line + "'" );
		}
		else
		{
			Cell start = board.parseCell( tokens[ 1 ] );
			if ( start == null )
			{
				AppLogger.error( "can't parse start cell: '" + line + "'" );
			}
			else if ( !start.isSolid() )
			{
				AppLogger.error( "does not start at an endpoint: '" + line + "'" );
			}
			else
			{
				// Copies the solution chain that owns the start cell; the copy is not yet
				// connected to its cells.
				chain = new Chain( start.getSolution() );
			}
		}
		return chain;
	}

	static Chain create( Cell cell )
	{
		ArrayList<Cell> cells = new ArrayList<>();
		cells.add( cell );
		// The chain number is the cell's solution index, and the text is its single letter.
		final Chain chain = new Chain( cell.getSolutionIndex(), String.valueOf( cell.getLetter() ), cells );
		chain.connectCells();
		return chain;
	}

	static void begin( Cell cell )
	{
		// The new chain is not returned; connectCells hands it to each of its cells through
		// attachToWord.
		new Chain( cell.getSolution() ).connectCells();
	}


	private void attachCells()
	{
		// Records this chain as each cell's solution, together with the cell's position in it.
		for ( int i = 0; i < cellCount(); i++ )
		{
			getCells().get( i ).assignSolution( this, i );
		}
	}

	public String getText()
	{
		return text;
	}

	public void setStyle( CellStyle newStyle )
	{
		// Only a real change triggers refreshCells, so repeated calls with the same style do not
		// notify renderers again.
		if ( style != newStyle )
		{
			style = newStyle;
			refreshCells();
		}
	}

	void setHighlighted( boolean b )
	{
		if ( b )
		{
			setStyle( CellStyle.HIGHLIGHTED );
		}
		else
		{
			// Unhighlighting recomputes the style from the chain's current state rather than
			// restoring a saved one.
			updateStyle();
		}
	}

	boolean startsAt( Cell cell )
	{
		// Identity comparison; throws IndexOutOfBoundsException on an empty chain.
		return cell == getFirst();
	}

	List<Cell> getCells()
	{
		// Read-only view backed by the live list, so it reflects later appends and removals.
		return Collections.unmodifiableList( cells );
	}

	void setHint( boolean b )
	{
		if ( b )
		{
			// Writes the field directly, so unlike setStyle no cells are notified.
			style = CellStyle.HINT;
		}
		else
		{
			style = CellStyle.NULL;
		}
	}

	boolean endsAt( Cell cell )
	{
		return cell == getLast();
	}

	int cellCount()
	{
		return cells.size();
	}

	Cell getFirst()
	{
		return cells.get( 0 );
	}

	public void append( Cell cell )
	{
		cells.add( cell );
		// text grows along with cells, keeping its length equal to the cell count, which
		// removeLast relies on.
		text = text + cell.getLetter();
		updateComplete();
	}

	int indexOf( Cell cell )
	{
		// Matches by identity, not equals; returns -1 when the cell is absent.
		for ( int i = 0; i < cellCount(); i++ )
		{
			if ( cell == cells.get( i ) )
			{
				return i;
			}
		}
		return -1;
	}

	Cell getLast()
	{
		return cells.get( cellCount() - 1 );
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( this == obj )
		{
			return true;
		}
		if ( obj == null )
		{
			return false;
		}
		if ( getClass() != obj.getClass() )
		{
			return false;
		}
		Chain other = (Chain)obj;
		// Equality depends only on the cell lists; number, text, style and complete are ignored.
		if ( cells == null )
		{
			if ( other.cells != null )
			{
				return false;
			}
		}
		else if ( !cells.equals( other.cells ) )
		{
			return false;
		}
		return true;
	}

	public boolean isFinished()
	{
		// && binds tighter than ||: the chain is finished when its first cell is closed, or when
		// it has at least two cells and ends on a solid one. A single solid cell is not finished.
		return cellCount() > 0 && getFirst().isClosed() || cellCount() > 1 && getLast().isSolid();
	}

	public boolean isComplete()
	{
		return complete;
	}

	public Cell removeLast()
	{
		int n = cellCount();
		// An empty chain yields null and is left unchanged.
		if ( n <= 0 )
		{
			return null;
		}
		else
		{
			Cell last = getLast();
			cells.remove( n - 1 );
			text = text.substring( 0, n - 1 );
			updateComplete();
			return last;
		}
	}

	@Override
	public int hashCode()
	{
		// Hashes the same list that equals compares, keeping the two consistent.
		return cells == null ? 0 : cells.hashCode();
	}

	boolean updateComplete()
	{
		if ( !isFinished() )
		{
			complete = false;
		}
		else if ( equals( getFirst().getSolution() ) )
		{
			complete = true;
		}
		else
		{
			// compare the reversed chain, then restore the original order
			reverse();
			// After reversing, getFirst is the former last cell, so this checks the solution that
			// starts at the other end; e.g. cells drawn as T, A, C match the solution C, A, T.
			complete = equals( getFirst().getSolution() );
			reverse();
		}
		return complete;
	}

	void reverse()
	{
		Collections.reverse( cells );
		text = BaseActivity.reverseString(text);
	}

	public void refreshCells()
	{
		Iterator<Cell> it = cells.iterator();
		while ( it.hasNext() )
		{
			it.next().notifyRenderer();
		}
	}

	public CellStyle getStyle()
	{
		return style;
	}

	void updateStyle()
	{
		// Precedence is closed, then complete, then finished, then THIN; e.g. a finished chain
		// that matches no solution gets partialStyle.
		if ( getFirst().isClosed() )
		{
			setStyle( CellStyle.CLOSED );
		}
		else if ( isComplete() )
		{
			setStyle( solvedStyle );
		}
		else if ( isFinished() )
		{
			setStyle( partialStyle );
		}
		else
		{
			setStyle( CellStyle.THIN );
		}
	}

	Direction lastDirection()
	{
		int n = cellCount();
		// Direction from the second-last cell to the last; fewer than two cells give dirNowhere.
		return n <= 1 ? Direction.dirNowhere : cells.get( n - 2 ).directionTo( cells.get( n - 1 ) );
	}

	void connectCells()
	{
		for ( int i = 0; i < cellCount(); i++ )
		{
			// Tells each cell that this chain covers it at index i.
			getCells().get( i ).attachToWord( this, i );
		}
		// updateComplete must run before updateStyle, because updateStyle reads complete.
		updateComplete();
		updateStyle();
	}

	@Override
	public String toString()
	{
		return cells.toString();
	}

}
