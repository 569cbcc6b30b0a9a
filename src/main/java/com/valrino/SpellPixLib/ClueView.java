package com.valrino.SpellPixLib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Represents the view for one clue on the list of all the puzzles.
 *
 */
final class ClueView extends RelativeLayout {

	/*
	 * Class variables.
	 */
	static private ThemeColors colors;
	/**
	 * Autosized text never goes below this many dp. initSizes converts it to pixels in
	 * minTextSize.
	 */
	static private float baseTextSize = 10f;
	static private float minTextSize = 0;
	/**
	 * Every ClueView shares these sizes. initSizes sets them and must run before any showCell, so
	 * that all rows come out the same size.
	 */
	static private int cellSize = 0;
	static private int halfCellSize = 0;
	/**
	 * 0 means not yet computed. showCell fits it once and caches it for all rows.
	 */
	static private int numberTextSize = 0;
	static private int hintTextSize = 0;
	static private int wordTextSize = 0;
	static private int contentWidth = 0;
	static private int leftInset = 0;
	static private int rightInset = 0;
	static private int verticalInset = 0;
	static private int maxLines = 0;
	static private boolean isWide = false;
	static private int indent = 0;
	static private int numberPadding = 0;
	static private int numberMargin = 0;

	/*
	 * Instance variables.
	 */
	private int nextViewId = 1;
	private TextView numberView = null;
	private TextView hintView = null;
	private TextView wordView = null;
	private ImageView imageView = null;
	private View bandView = null;
	/**
	 * This view owns the drawable. setImage recycles its bitmap when another image replaces it.
	 */
	private BitmapDrawable currentImage = null;
	private boolean showingWord = false;
	/**
	 * updateCell compares against this index so it rebuilds only the text that changed.
	 */
	private int currentNumber = 0;

	/**
	 * Construct an empty ClueView. The content is added by showCell.
	 *
	 * @param activity The calling activity.
	 */
	ClueView(PuzzleListActivity activity) {
		super(activity);
	}


	/**
	 * Helper method for hint text.
	 *
	 * @param h Height (rows) of the puzzle.
	 * @param w Width (columns) of the puzzle.
	 * @param m Maximum word length for any word in the puzzle.
	 */
	private void setHintText(int h, int w, int m) {
		// For example, h=10, w=12, m=7 gives "10 x 12" and then "max word length: 7" on a second
		// line.
		hintView.setText(h + " x " + w + "\nmax word length: " + m);
	}


	/**
	 * Sets imageView image to the given bitmap and recycles the previous bitmap if needed.
	 *
	 * @param bmp BitmapDrawable to 'paint' the card. If null, the empty image is used.
	 * @param isFullPuzzle true for full puzzle, i.e. we need to paint black background.
	 */
	private void setImage(BitmapDrawable bmp, boolean isFullPuzzle) {

		// The previous bitmap is recycled, so a caller must not use a bitmap again after it has
		// been replaced here.
		if (currentImage != null) {
			Bitmap oldBmp = this.currentImage.getBitmap();
			if (oldBmp != null) {
				oldBmp.recycle();
			}
		}

		// null is allowed. The theme image is shown and nothing is kept to recycle later.
		this.currentImage = bmp;

		/*
		 * Black background for full puzzles, transparent otherwise.
		 */
		if (isFullPuzzle) {
			this.imageView.setBackgroundColor(Color.BLACK);
		}
		else {
			this.imageView.setBackgroundColor(Color.TRANSPARENT);
		}

		// The theme's empty image is never stored in currentImage, so it is never recycled.
		BitmapDrawable useBmp = bmp;
		if (useBmp == null) {
			/*
			 * If empty, use the empty image from the theme.
			 */
			useBmp = ClueView.colors.emptyImage;
		}
		this.imageView.setImageDrawable(useBmp);
	}


	/**
	 * These are the same for every ClueView. Need to do this so
	 * all the ClueViews are the same size.
	 *
	 * @param activity
	 * @param views
	 */
	static void initSizes(PuzzleListActivity activity, PuzzleListViews views) {

		ClueView.colors = views.theme;

		/*
		 * Minimum text size.
		 */
		ClueView.minTextSize = activity.helper.toPixels(ClueView.baseTextSize);

		/*
		 * .3" seems a good thickness.
		 */
		ClueView.cellSize = activity.helper.inchesToPixels(0.3f);
		ClueView.halfCellSize = Math.round(ClueView.cellSize / 2f);
		ClueView.hintTextSize = Math.round(ClueView.cellSize / 8f);

		/*
		 * The word's starting text size depends on the kind of screen.
		 */
		if (activity.helper.isLargeScreen()) {
			// With cellSize 96, a narrow screen gets 12, a large wide screen round(10.66) = 11 and
			// any other wide screen round(11.52) = 12.
			if (activity.helper.isNarrowScreen())
				ClueView.wordTextSize = Math.round(ClueView.cellSize*0.125f);
			else ClueView.wordTextSize = Math.round(ClueView.cellSize*0.111f);
		}
		else {
			if (activity.helper.isNarrowScreen())
				ClueView.wordTextSize = Math.round(ClueView.cellSize*0.125f);
			else ClueView.wordTextSize = Math.round(ClueView.cellSize*0.12f);
		}

		/*
		 * Set the width of the non-number cell part.
		 */
		final int screenWidth = activity.helper.getWidth();
		// A wide layout needs room for five cells, so with cellSize 96 the screen must be 480 px
		// or more.
		int cellMinWidth = (int)(5f * ClueView.cellSize);
		ClueView.isWide = screenWidth >= cellMinWidth;
		int tempWidth = 0;
		// Wide rows reserve one cell for the number and one for the image, so 1080 - 192 = 888.
		// Narrow rows reserve only the image cell.
		if (ClueView.isWide)
			tempWidth = (int)(screenWidth - 2f * ClueView.cellSize);
		else tempWidth = screenWidth - ClueView.cellSize;
		ClueView.contentWidth = tempWidth;
		ClueView.leftInset = activity.helper.toPixelsRounded(10);
		ClueView.rightInset = activity.helper.toPixelsRounded(5);
		ClueView.verticalInset = activity.helper.toPixelsRounded(5);

		/*
		 * This is the number of lines that
		 * fit in the layout. Never more than this.
		 */
		TextPaint paint = new TextPaint();
		paint.setTypeface(FontFace.REGULAR.getTypeface());
		TextMeasurer measurer = new TextMeasurer(paint, ClueView.contentWidth-ClueView.leftInset-ClueView.rightInset, Layout.Alignment.ALIGN_NORMAL);
		ClueView.maxLines = measurer.maxLinesForHeight(ClueView.minTextSize, ClueView.cellSize - ClueView.verticalInset*2);

		/*
		 * Padding for the number, at most 10.
		 */
		ClueView.numberPadding = Math.min(10, Math.round(ClueView.cellSize/10f));
		// With cellSize 96, numberPadding = min(10, round(9.6)) = 10 and numberMargin = 5. Larger
		// cells still cap the padding at 10.
		ClueView.numberMargin = Math.round(numberPadding*0.5f);

		/*
		 * Indentation for hints.
		 */
		if (activity.helper.isNarrowScreen())
			ClueView.indent = ClueView.cellSize / 4;
		else ClueView.indent = 0;

		/*
		 * Reset so the number text size is computed again on next use.
		 */
		ClueView.numberTextSize = 0;
	}

	/**
	 * Add the word. Needs to be centered vertically and autosized to fit the layout.
	 * Any previous word view is removed first.
	 * 
	 * @param word The complete word.
	 */
	private void addWordView(String word) {

		// Each call builds a fresh view with a new id, so updateCell can call this again for a
		// different word.
		if (this.wordView != null) {
			this.removeView(this.wordView);
			this.wordView = null;
		}
		this.wordView = new TextView(this.getContext());

		this.wordView.setGravity(Gravity.CENTER_VERTICAL);
		this.wordView.setTextColor(ClueView.colors.wordColor);

		/*
		 * Add a shadow only if a shadow color is set.
		 */
		if (ClueView.colors.shadowColor != Color.TRANSPARENT)
			this.wordView.setShadowLayer(ClueView.colors.shadowRadius, ClueView.colors.shadowDx, ClueView.colors.shadowDy, ClueView.colors.shadowColor);

		this.wordView.setPadding(ClueView.leftInset, ClueView.verticalInset, ClueView.rightInset, ClueView.verticalInset);
		this.wordView.setTypeface(FontFace.REGULAR.getTypeface());	

		/*
		 * Set cell ID so can be added to a layout below.
		 */
		this.wordView.setId(this.nextViewId++);

		/*
		 * Create TextMeasurer used for autosizing and truncating.
		 */
		TextMeasurer measurer = new TextMeasurer(this.wordView.getPaint(), ClueView.contentWidth - ClueView.leftInset - ClueView.rightInset, Layout.Alignment.ALIGN_NORMAL);
		// The fitted size is then floored at minTextSize, so long words are truncated rather than
		// shrunk further.
		float fontSize = measurer.fitTextSizeToHeightDefault(word, ClueView.wordTextSize, ClueView.cellSize - ClueView.verticalInset*2);
		/*
		 * Make sure we never go below minimum.
		 */
		if (fontSize < ClueView.minTextSize)
			fontSize = ClueView.minTextSize;
		// Sizes are already in pixels. The default SP unit would scale them a second time.
		this.wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		/*
		 * Trim and set wordView text.
		 */
		this.wordView.setText(measurer.truncateToLines(word, fontSize, ClueView.maxLines));

		// Height is fixed at cellSize so every row matches. In the wide layout RIGHT_OF reads
		// numberView's id, so showCell must add numberView before this runs.
		ClueView.LayoutParams params = new ClueView.LayoutParams(ClueView.contentWidth, ClueView.cellSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		/*
		 * On wide layout, we put the word right after the number view.
		 * Otherwise just left aligned on the entire layout.
		 */
		if (ClueView.isWide)
			params.addRule(RelativeLayout.RIGHT_OF, this.numberView.getId());
		else params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		this.addView(wordView, params);
	}


	/**
	 * Small helper.
	 * @param on
	 */
	private void setBandColor(boolean on) {
		// setBackground exists only from API 16. Older versions need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			bandView.setBackground(on? colors.bandComplete : colors.band);
		else bandView.setBackgroundDrawable(on? colors.bandComplete : colors.band);
	}

	/**
	 * Add the hint. Needs to be centered vertically.
	 * The hint view is created only if it does not exist yet.
	 * 
	 * @param h Height (number of rows) of the puzzle.
	 * @param w Width (number of columns) of the puzzle.
	 * @param m Maximum word length for any word in the puzzle.
	 */
	private void addHintView(int h, int w, int m) {

		// An existing hint view is reused. updateCell nulls it after removing it, so a replaced
		// hint view is rebuilt here.
		if (this.hintView == null) {
			this.hintView = new TextView(this.getContext());
			// The size is already in pixels, so the pixel unit avoids scaling it again.
			this.hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ClueView.hintTextSize);
			this.hintView.setTypeface(FontFace.BOLD.getTypeface());
			this.hintView.setGravity(Gravity.CENTER_VERTICAL);
			this.hintView.setTextColor(ClueView.colors.hintColor);

			/*
			 * Set cell ID so can be added to a layout below.
			 */
			this.hintView.setId(this.nextViewId++);
		}

		setHintText(h, w, m);

		ClueView.LayoutParams params = new ClueView.LayoutParams(ClueView.contentWidth, ClueView.cellSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The hint is anchored right of numberView on narrow screens too, with indent as an extra
		// left margin.
		params.addRule(RelativeLayout.RIGHT_OF, this.numberView.getId());

		/*
		 * numberPadding appears as margin above hint view
		 */
		this.hintView.setPadding(0, numberPadding, 0, 0);
		params.leftMargin = ClueView.indent;

		this.addView(hintView, params);
	}

	void updateTextColors() {
		// numberView exists only after showCell, so this must not run before it.
		this.numberView.setTextColor(ClueView.colors.textColor);
		if (this.hintView != null)
			this.hintView.setTextColor(ClueView.colors.textColor);
		if (this.wordView != null)
			this.wordView.setTextColor(ClueView.colors.textColor);
	}


	/**
	 * This method will only be called when the layout is first built.
	 * @param puzzleIndex Index into list of puzzles.
	 * @param activity Activity holding the puzzle list.
	 * @param bmp Bitmap to set imageView to.
	 * @param isFullPuzzle true if the puzzle is complete.
	 */
	void showCell(int puzzleIndex, PuzzleListActivity activity, BitmapDrawable bmp, boolean isFullPuzzle) {

		/*
		 * Background band across the whole row.
		 */
		this.bandView = new View(this.getContext()); 
		// Each call adds new children, so this runs once per ClueView. Later changes go through
		// updateCell.
		this.setBandColor(isFullPuzzle);
		bandView.setId(this.nextViewId++); 
		ClueView.LayoutParams bandParams = new ClueView.LayoutParams(LayoutParams.MATCH_PARENT, ClueView.cellSize);
		bandParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Added first, so every later child draws on top of the band.
		this.addView(bandView, bandParams);

		/*
		 * Layout sizes on number view makes anchor for all remaining stuff.
		 */
		this.numberView = new TextView(this.getContext());

		/*
		 * Autosize the number text and cache the result statically.
		 */
		this.numberView.setTypeface(FontFace.BOLD.getTypeface());
		// Computed once for all rows and kept until initSizes resets it to 0. It is fitted to
		// three characters, so a longer index may overflow the box.
		if (ClueView.numberTextSize == 0) {
			/*
			 * Make sure to set the Paint to match the existing view.
			 */
			TextMeasurer measurer = new TextMeasurer(this.numberView.getPaint(), ClueView.cellSize - ClueView.numberPadding - ClueView.numberMargin, Layout.Alignment.ALIGN_NORMAL);
			// With cellSize 96 the box is 96 - 10 - 5 = 81 px wide, and round(0.75 * 96) = 72 is
			// passed as the height.
			ClueView.numberTextSize = Math.round(measurer.fitTextSizeToHeightDefault("333", ClueView.halfCellSize, Math.round(0.75f * ClueView.cellSize)));
		}
		// Shows the raw index as given, with no offset added.
		this.numberView.setText(puzzleIndex + "");
		this.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ClueView.numberTextSize);
		this.numberView.setGravity(Gravity.CENTER_VERTICAL);

		/*
		 * Number color depends on whether the puzzle is complete.
		 */
		this.numberView.setTextColor(isFullPuzzle ? ClueView.colors.completeNumberColor : ClueView.colors.numberColor);

		/*
		 * Left padding for the number.
		 */
		this.numberView.setPadding(ClueView.numberPadding, 0, 0, 0);
		this.numberView.setId(this.nextViewId++);

		// Width plus left margin is exactly one cell: 91 + 5 = 96.
		ClueView.LayoutParams numberParams = new ClueView.LayoutParams(ClueView.cellSize - ClueView.numberMargin, ClueView.cellSize);
		numberParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		/*
		 * Margin to offset band view.
		 */
		numberParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		numberParams.setMargins(ClueView.numberMargin, 0, 0, 0);
		this.addView(numberView, numberParams);

		/*
		 * Add puzzle image to the right.
		 */
		this.imageView = new ImageView(this.getContext());
		// currentImage is still null here, so nothing is recycled on the first call.
		this.setImage(bmp, isFullPuzzle);

		this.imageView.setId(this.nextViewId++);
		ClueView.LayoutParams imageParams = new ClueView.LayoutParams(ClueView.cellSize, ClueView.cellSize);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(this.imageView, imageParams);

		/*
		 * Completed puzzles show the word, others show the size hint.
		 */
		if (isFullPuzzle)
			this.addWordView(activity.puzzles[puzzleIndex].answer);
		else this.addHintView(activity.puzzles[puzzleIndex].rows, activity.puzzles[puzzleIndex].columns, activity.puzzles[puzzleIndex].maxWordLength);

		/*
		 * Bookkeeping.
		 */
		this.showingWord = isFullPuzzle;
		// puzzleIndex must be a valid index into activity.puzzles. updateCell compares against
		// these two values.
		this.currentNumber = puzzleIndex;
	}

	/**
	 * Might only update background band color or image or add a word.
	 * @param puzzleIndex Index into list of puzzles.
	 * @param activity Activity holding the puzzle list.
	 * @param bmp Bitmap to set imageView to.
	 * @param isFullPuzzle true if the puzzle is complete.
	 */
	void updateCell(int puzzleIndex, PuzzleListActivity activity, BitmapDrawable bmp, boolean isFullPuzzle) {

		/*
		 * Need to display the COMPLETED word in its proper color once we complete the puzzle.
		 */
		final boolean visibilityChanged = isFullPuzzle != this.showingWord;
		// The band changes only when the completion state flips.
		if (visibilityChanged)
			this.setBandColor(isFullPuzzle);
		// Compared by reference. Passing the same drawable again skips setImage, so it is not
		// recycled while still shown.
		if (bmp != this.currentImage)
			this.setImage(bmp, isFullPuzzle);

		/*
		 * Change number if different puzzle.
		 */
		if (puzzleIndex != this.currentNumber)
			this.numberView.setText(puzzleIndex + "");

		/*
		 * Synchronize colors.
		 */
		this.numberView.setTextColor(isFullPuzzle ? ClueView.colors.completeNumberColor : ClueView.colors.numberColor);

		/*
		 * Switch between word and hint text as needed.
		 */
		if (this.showingWord && !isFullPuzzle) {
			// showing word, but changing to hint.
			this.removeView(this.wordView);
			this.wordView = null;
			// hintView was nulled when the word was shown, so this builds a new hint view.
			this.addHintView(activity.puzzles[puzzleIndex].rows, activity.puzzles[puzzleIndex].columns, activity.puzzles[puzzleIndex].maxWordLength);
		}
		else if (!this.showingWord && isFullPuzzle) {
			// NOT showing word, but changing to word. 
			this.removeView(this.hintView);
			// Cleared so that a later switch back to the hint builds a new view instead of adding
			// this one again.
			this.hintView = null;
			this.addWordView(activity.puzzles[puzzleIndex].answer);	
		}
		else if (this.showingWord) {
			// Same index while still complete needs only a recolor. A new index rebuilds the word
			// view.
			if (puzzleIndex != this.currentNumber)
				this.addWordView(activity.puzzles[puzzleIndex].answer);
			else this.wordView.setTextColor(ClueView.colors.wordColor);
		}
		else if (puzzleIndex != this.currentNumber) this.setHintText(activity.puzzles[puzzleIndex].rows, activity.puzzles[puzzleIndex].columns, activity.puzzles[puzzleIndex].maxWordLength);
		else this.hintView.setTextColor(ClueView.colors.hintColor); 

		// Updated last, because every branch above compares against the previous values.
		this.showingWord = isFullPuzzle;
		this.currentNumber = puzzleIndex;
	}
}
