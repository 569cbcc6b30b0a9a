/*
 * Six directions between cells; only the four moves set isMove, and opposite swaps left with right
 * and up with down, returning the other two unchanged.
 */
package com.valrino.SpellPixLib;

enum Direction {
	dirNowhere(false), 
	dirSelf(false),
	dirLeft(true), 
	dirUp(true), 
	dirRight(true), 
	dirDown(true); 
	
	final boolean isMove; 
	Direction(boolean isMove) { this.isMove = isMove; }
	public Direction opposite() {
		Direction v = this;
		switch (this) {
		case dirLeft: v = dirRight; break;
		case dirUp: v = dirDown; break;
		case dirRight: v = dirLeft; break;
		case dirDown: v = dirUp; break;
		default: break;
		}
		return v;
	}

}
