package com.valrino.SpellPixLib;

import android.graphics.RectF;

import java.util.Stack;

class CellCache {
	private int generation = 1;
	Stack<Cell> cellStack = new Stack<>(); 
	private Stack<RectF> rectStack = new Stack<>();
	private boolean overflowed = false;
	final int capacity;
	
	public CellCache(int cc) {
		this.capacity = cc;
	}
	
	private void clearOverflow() { this.overflowed = false; }
	
	/**
	 * Each cell is stacked at most once per generation by stamping its cache generation. Once more than
	 * capacity/4 or 100 cells are stacked, the cache overflows and stops recording.
	 */
	void pushCell(Cell cell) {
		if (isOverflowed()) { return; }
		if (cellStack.size() > capacity/4 || cellStack.size() > 100) { 
			markOverflow();
			return; 
		}
		if (cell.getCacheGeneration() < generation) { 
			cell.setCacheGeneration(generation);
			cellStack.push(cell);
			rectStack.push(cell.getBounds());
		}		
	}
	public boolean isOverflowed() { return overflowed; }
	/**
	 * Bumping generation lets every cell be recorded again.
	 */
	void reset() { clearOverflow(); generation++; cellStack.clear(); rectStack.clear(); }
	public void markOverflow() { overflowed = true; }
	
	RectF popRect() { if (rectStack.empty()) { return null; } else { return rectStack.pop(); } }

}
