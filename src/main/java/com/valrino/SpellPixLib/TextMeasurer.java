package com.valrino.SpellPixLib;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Measures text by laying it out in a StaticLayout of fixed width. Each measurement sets the paint
 * to the requested size and then restores the paint's original size, so callers' paint settings
 * survive.
 */
class TextMeasurer {

	private TextPaint paint;
	private Canvas canvas = new Canvas();
	private int width;                  //width of the StaticLayout
	private Layout.Alignment alignment; //alignment of text lines in the StaticLayout
	private float spacingMultiplier = 1.0f; //multiplier for lines - 1.0 = no change
	private float spacingAdd = 0;       //amount to add to line height  
	private boolean includePad = true;
	private float minTextSize = 10f;

	TextMeasurer(TextPaint paint, int width, Layout.Alignment alignment) {
		setPaint(paint);
		setWidth(width);
		setAlignment(alignment);
	}
	
	//given a starting text size for displaying text, return a text size in which the string fits in one line.
	//The result is never below the minimum text size.
	float fitTextSizeToLines(String text, float textSize, float minStep) {
		// Stops once the text fits on one line or the size reaches minTextSize. Example: at 30
		// with three lines the next try is 30/1.4 ≈ 21.4; at two lines it drops by minStep.
		for (;;) {
			int aln = lineCount(text, textSize);
			if (aln <= 1) { break; }
			if (aln > 2) {
				textSize /= 1.4f;					// If more than two lines, shrink by a larger factor
			} else {
				textSize -= minStep;				// If two lines, go lower by the least amount
			}
			if (textSize <= minTextSize) { textSize = minTextSize; break; }
		}
		return textSize;
	}
	
	float fitTextSizeToLinesDefault(String text, float textSize) {
		return fitTextSizeToLines(text, textSize, 1f);
	}
	
	float fitTextSizeToHeight(String text, float textSize, int height, float minStep) {
		for (;;) {
			float mh = measureHeight(text, textSize);
			if (mh <= height) { break; }
			// Text twice the allowed height or more shrinks by the factor 1.4. Nearer misses step
			// down by minStep, as in fitTextSizeToLines.
			if (mh >= 2*height) {
				textSize /= 1.4f;
			} else {
				textSize -= minStep;				
			}
			if (textSize <= minTextSize) { textSize = minTextSize; break; }
		}
		return textSize;
	}
	
	float fitTextSizeToHeightDefault(String text, float textSize, int height) {
		return fitTextSizeToHeight(text, textSize, height, 1f);
	}

	int maxLinesForHeight(float textSize, int height) {
		StringBuilder ss = new StringBuilder();
		// Uses 100 single-character lines so that line tops can be compared against height at this
		// size.
		for (int i = 0;  i < 100;  i++) { ss.append("X\n"); }
		String text = ss.toString();
		float origSize = paint.getTextSize();
		paint.setTextSize(textSize);
		StaticLayout staticLayout = new StaticLayout(text, paint, width, alignment, spacingMultiplier, spacingAdd, includePad);
		staticLayout.draw(canvas);
		paint.setTextSize(origSize);
		int nlines;
		// A line counts only when the top of the following line is still above height, so a partly
		// visible last line is excluded.
		for (nlines = 1;  nlines < staticLayout.getLineCount();  nlines++) {
			int y = staticLayout.getLineTop(nlines);
			if (y >= height) { break; }
		}
		return nlines-1;
	}

	// measure the given text with the given text size, return the line count
	int lineCount(String text, float textSize) {
		float origSize = paint.getTextSize();
		paint.setTextSize(textSize);

		StaticLayout staticLayout = new StaticLayout(text, paint, width, alignment, spacingMultiplier, spacingAdd, includePad);
		staticLayout.draw(canvas);
		paint.setTextSize(origSize);
		return staticLayout.getLineCount();
	}
	
	// measure the given text with the given text size, return its height
	int measureHeight(String text, float textSize) {
		float origSize = paint.getTextSize();
		paint.setTextSize(textSize);
		StaticLayout staticLayout = new StaticLayout(text, paint, width, alignment, spacingMultiplier, spacingAdd, includePad);
		staticLayout.draw(canvas);
		paint.setTextSize(origSize);
		return staticLayout.getHeight();
	}
	
	String truncateToLines(String text, float textSize, int maxLines) {
		float origSize = paint.getTextSize();
		paint.setTextSize(textSize);
		StaticLayout staticLayout = new StaticLayout(text, paint, width, alignment, spacingMultiplier, spacingAdd, includePad);
		staticLayout.draw(canvas);
		paint.setTextSize(origSize);
		if (staticLayout.getLineCount() > maxLines) {
			int eos = staticLayout.getLineStart(maxLines);
			// Keeps the text up to the first line that does not fit, and replaces its last three
			// characters with "...". Example: eos 20 keeps 17 characters plus the dots; eos 2 or
			// less keeps only the dots.
			text = text.substring(0, Math.max(0, eos-3)) + "...";
		} 
		return text;
	}

	void setWidth(int width) {
		this.width = width;
	}

	void setAlignment(Layout.Alignment alignment) {
		this.alignment = alignment;
	}

	void setPaint(TextPaint paint) {
		this.paint = paint;
	}

}
