package com.valrino.SpellPixLib;

import android.graphics.Color;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text view showing the puzzle title, time, statistics and word list,
 * with the text sized to fit the available area.
 */
class InfoTextView extends TextView {
	String wordList;

	/**
	 * The constructor does all the work: the text is sized in pixels to fit availWidth and
	 * availHeight.
	 */
	public InfoTextView(PuzzleActivity context, int availWidth, int availHeight) {
		super(context);
		boolean isCompact = context.helper.isCompact();
		setGravity(Gravity.CENTER_HORIZONTAL);
		setTextColor(Color.BLACK);
		setTypeface(FontFace.REGULAR.getTypeface());
		StringBuilder buf = new StringBuilder();
		buf.append(context.puzzleData.answer);
		buf.append("\n\n");
		buf.append("*** Time: " + PuzzleView.formatTime(context.progress.time) + " ***");
		buf.append("\n");
		// if we don't have room for all our stats, we have to break them up
		String firstLine;
		// Compact layouts put the hints on their own line, so firstLine, which drives the width
		// fit, is shorter.
		if (isCompact) {
			firstLine = "Words: " + context.puzzleData.wordCount + "  Letters: " + (context.puzzleData.columns * context.puzzleData.rows);
			buf.append(firstLine);
			buf.append("\n");
			buf.append("Hints: " + context.progress.hintCount); 
		} else {
			firstLine = "Words: " + context.puzzleData.wordCount + "  Letters: " + (context.puzzleData.columns * context.puzzleData.rows) +
					"  Hints: " + context.progress.hintCount;
			buf.append(firstLine);
		}
		buf.append("\n\n");
		buf.append("Word list: ");
		// The word list is kept in a field as well as in the shown text.
		wordList = BaseActivity.join(" ", context.grid.getSolvedWords());
		buf.append(wordList);
		setText(buf.toString());
		float desiredLineSize = context.helper.isLargeScreen()? 22f : 18f;
		// Size the text from the stats line, then limit it by the available height.
		float scaledDesiredLineSize = context.helper.toPixels(desiredLineSize);
		TextMeasurer m = new TextMeasurer(getPaint(), availWidth, Layout.Alignment.ALIGN_CENTER);
		// The stats line is first fitted to the width, starting from 22 or 18 scaled. That size is
		// then capped against availHeight.
		float desiredText = m.fitTextSizeToLinesDefault(firstLine, scaledDesiredLineSize);
		float screenText = m.fitTextSizeToHeightDefault(buf.toString(), desiredText, availHeight);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, screenText);
	}
}
