package com.valrino.SpellPixLib;

import android.graphics.RectF;

class Interval {

	float start;
	float end;

	Interval() {
		setRange(0, 0);
	}

	Interval(float a, float b) {
		setRange(a, b);
	}
	
	static Interval horizontalRange(RectF r) { return new Interval(r.left, r.right); }
	static Interval verticalRange(RectF r) { return new Interval(r.top, r.bottom); }

	float length() {
		return end - start;
	}

	float clamp(float t) {
		if (t < start) {
			return start;
		}
		if (t > end) {
			return end;
		}
		return t;
	}

	/**
	 * When this is no longer than other, the result is the shift that centers this inside other.
	 * Example: [0,2] against [10,20] gives 10+(10-2)/2 = 14, moving it to [14,16].
	 */
	float distanceTo(Interval other) {
		if (this.length() <= other.length()) { 	// the other range is bigger, so we refit to it
			return other.start - this.start + (other.length() - this.length())/2f;
		} else if (this.start <= other.start && this.end >= other.end) {
			return 0; // this interval already contains the other one, so do nothing 
		} else { 
			float dd1 = other.start - this.start;
			float dd2 = other.end - this.end;
			return (dd1 > 0) ?
					((dd1 <= dd2) ? dd1 : dd2)	// this range starts before the other
					: ((dd1 <= dd2) ? dd2 : dd1); // ...else it ends before
		}
	}
	
	/**
	 * When this is longer, it is shifted so thisCenter lands on other's center. If that would
	 * leave part of other uncovered, the nearer edge is aligned instead.
	 */
	float offsetToCenter(Interval other, float thisCenter) {
		if (this.length() <= other.length()) { 	// the other range is bigger, so we refit to it
			return other.start - this.start + (other.length() - this.length())/2f;
		} else {    // this range is bigger; so we have to decide where it will go 
			float low = this.start;
			float high = this.end;
			float thatCenter = (other.start + other.end)/2f;
			float newLow = low + (thatCenter-thisCenter);
			float newHigh = high + (thatCenter-thisCenter);
			if (newLow <= other.start && newHigh >= other.end) {  // it can be centered 
				return newLow - this.start;
			} else if (newHigh < other.end) { 
				return other.end - this.end;
			} else { 
				return other.start - this.start;
			}
		}
	}

	/**
	 * Endpoints are ordered so start <= end, which means length is never negative.
	 */
	void setRange(float a, float b) {
		if (a <= b) {
			this.start = a;
			this.end = b;
		} else {
			this.start = b;
			this.end = a;
		}
	}

	@Override
	public String toString() { 
		return "[" + this.start + "," + this.end + "]"; 
	}

}
