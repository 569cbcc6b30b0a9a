package com.valrino.SpellPixLib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * This class describes a single cell of the game board.
 * <p>
 *     A cell belongs to its {@link #solution} {@link Chain} and may be
 *     attached to the {@link Chain} the user is currently building.
 *     It is drawn in the style of that word, or of its solution when
 *     no word is attached.
 * </p>
 * <p>Cells are reusable. When their {@link #word} field is set to
 * null they return to their inactive state and will be drawn in
 * the style of their {@link #solution} {@link Chain}.
 */
public class Cell {
    /**
     * The row on which this cell is located.
     */
    private final int row;
    /**
     * The column on which this cell is located.
     */
    private final int column;
    /**
     * The cell cache generation in which this cell was last stacked.
     */
    private int cacheGeneration = 0;
    /**
     * This is either {@link Direction#dirNowhere}
     * or the {@link Direction} where we come from.
     */
    private Direction previousDir  = Direction.dirNowhere;
    /**
     * This is either {@link Direction#dirNowhere}
     * or the {@link Direction} to the next cell.
     */
    private Direction nextDir = Direction.dirNowhere;
    /**
     * Pointer to the {@link Chain} element to which we are currently
     * assigned. If the word is null the cell is empty.
     */
    private Chain word = null;
    /**
     * Pointer to the {@link Chain} element with which we are mapped
     * to the solution.
     */
    private Chain solution = null;
    /**
     * The letter of the solution at this cell.
     */
    private char letter;
    /**
     * Status flag. Set to {@code true} when this cell was last
     * drawn in the hint style.
     */
    private boolean hint = false;
    /**
     * The style-type of this cell.
     */
    private CellType type;
    // class global caching of data for optimal rendering
    private static Paint fillPaint;
    private static Paint textPaint;
    private static Paint strokePaint;
    private static float cellSize;
    private static float margin;
    private static float thinWidth;
    private static float combinedWidth;
    private static float strokeWidth;
    private static float innerRadius;
    private static float outerRadius;
    private static float insetInner;
    private static CellCache renderer = null;
    private static int[] colors = null;
    private static int[] textColors = null;
    /**
     * The one and only color for hint chains.
     */
    private final static int hintColor = Palette.magenta;

    /**
     * Returns a bar of the given length and width, flush with the side of parent that dir points
     * to and centred across it. Centring uses cellSize, so parent must be one cell. Example:
     * cellSize 60 and width 39 give delta 10.5. Non-move directions return null, so callers pass
     * only isMove directions.
     */
    private RectF arrowRect(final RectF parent, final float length,
                            final float width, Direction dir) {
    	RectF result = null;
        float delta = (cellSize - width) / 2.0f;
        switch (dir) {
        case dirLeft : result = new RectF(0, 0, length, width);
                       result.offsetTo(parent.left, parent.top + delta);
                       break;
        case dirRight : result = new RectF(0, 0, length, width);
                        result.offsetTo(parent.right - length, parent.top + delta);
                        break;
        case dirUp: result = new RectF(0, 0, width, length);
                    result.offsetTo(parent.left + delta, parent.top);
                    break;
        case dirDown : result = new RectF(0, 0, width, length);
                       result.offsetTo(parent.left + delta, parent.bottom - length);
                       break;
        }
        return result;
    }

    private void drawLetter(RectF at, char letter, float size, int color, Canvas to) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(color);
        textPaint.setTextSize(size);
        String text = String.valueOf(letter);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Align.CENTER centres the glyph horizontally, and the baseline sits 0.37 of the size
        // below the centre. Example: size 36 moves the baseline 13.32 px down.
        to.drawText(text, at.centerX(), at.centerY() + 0.37f * size, textPaint);
     }

    /**
     * Initializes the shared drawing data of all cells.
     * @param board the board on which to operate.
     */
    static void init(final Board board) {
        // Must run before any cell is attached, cleared or drawn, since all those use these
        // statics. Example for cellSize 100: inner 33, outer 42, insetInner 12.5, combinedWidth
        // 75, thinWidth 66, strokeWidth 12.5.
        cellSize = board.cellSize;
        margin = board.margin;
        renderer = board.cellCache;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStrokeWidth(0.0f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setFilterBitmap(true);
        textPaint.setStrokeWidth(0.0f);
        textPaint.setTypeface(FontFace.REGULAR.getTypeface());
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(0.0f);
        innerRadius = cellSize * 0.33f;
        outerRadius = cellSize * 0.42f;
        insetInner = (cellSize - innerRadius - outerRadius) / 2.0f;
        combinedWidth = innerRadius + outerRadius;
        thinWidth = cellSize * 0.66f;
        strokeWidth = cellSize * 0.125f;
    }

    /**
     * Entry i of wordColors becomes the colour of word number i.
     */
    static void loadColors(List<String> wordColors, ArrayList<Integer> special) {
        colors = new int[wordColors.size()];
        textColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Parsed as long and then cut to int, so 8-digit ARGB strings above 7FFFFFFF still
            // fit.
            int color = (int) Long.parseLong(wordColors.get(i), 16);
            // A colour equal to any special value is replaced by white before the text colour is
            // chosen, so it gets black text.
            for (Integer specialColor : special) {
                if (color == specialColor) {
                    color = Color.WHITE;
                    break;
                }
            }
            colors[i] = color;
            int red = Palette.red(color);
            // Weighted brightness 30/59/11 of red, green and blue. Example: pure red gives 76.5,
            // below 140, so its text is white.
            double mean = (Palette.blue(color) * 11.0 +
                    (30.0 * red + 59.0 * Palette.green(color))) / 100.0;
            if (mean < 140.0)
                textColors[i] = Color.WHITE;
            else
                textColors[i] = Color.BLACK;
        }
    }
    
    /**
     * A negative index, such as -1 from getWordIndex when no word is attached, yields white. Other
     * indexes must be below the number of loaded colours.
     */
    private static int colorOf(int wordIndex) {
    	int result = Color.WHITE;
    	if (wordIndex >= 0)
    		result = colors[wordIndex];
    	return result;
    }

    /**
     * A negative index yields black, matching the white of colorOf.
     */
    private static int textColorOf(int wordIndex) {
        int result = Color.BLACK;
        if (wordIndex >= 0)
            result = textColors[wordIndex];
        return result;
    }

    /** Create a new Cell at the given board position.
     * @param row The row on which this cell sits.
     * @param column The column on which this cell sits.
     */
    public Cell(final int row, final int column) {
        this.row = row;
        this.column = column;
    }
    
    /**
     * The point's x holds the row and y the column.
     */
    public Point getPosition() { return new Point(row, column); }

    /**
     * Only orthogonal neighbours yield a move. Diagonal or distant cells give dirNowhere, and a
     * cell equal by row and column gives dirSelf.
     */
    Direction directionTo(final Cell neighbour) {
        Direction result = Direction.dirNowhere;
        if (neighbour == null) {
            result = Direction.dirNowhere;
        } else if (this.equals(neighbour)) {
            result = Direction.dirSelf;
        } else {
            if (neighbour.row == row) {
                if (neighbour.column == column + 1) {
                    result = Direction.dirRight;
                } else if (neighbour.column == column - 1) {
                    result = Direction.dirLeft;
                }
            } else if (neighbour.column == column) {
                if (neighbour.row == row + 1) {
                    result = Direction.dirDown;
                } else if (neighbour.row == row - 1) {
                    result = Direction.dirUp;
                }
            }
        }
        return result;
    }
    /**
     * Set the cache generation of this Cell.
     * @param cacheGeneration The new generation.
     */
    public void setCacheGeneration(final int cacheGeneration) {
        this.cacheGeneration = cacheGeneration;
    }

    /**
     * index is this cell's position in word.getCells(). The first and last cells get dirNowhere on
     * their open side.
     */
    @SuppressWarnings("DuplicatedCode")
    void attachToWord(final Chain word, final int index) {
        this.word = word;
        int count = word.cellCount();
        if (index == 0) {
            previousDir = Direction.dirNowhere;
        } else {
            previousDir = directionTo(word.getCells().get(index-1));
        }
        if (index == count-1) {
            nextDir = Direction.dirNowhere;
        } else {
            nextDir = directionTo(word.getCells().get(index+1));
        }
        // Queues this cell in the shared cache so it is redrawn.
        notifyRenderer();
    }

    public Chain getSolution() { return solution; }

    /**
     * Paints in layers: background, connector bars, solid marker, letter, frame. Each layer
     * overpaints the one before, so the order matters.
     */
    void draw(Board board) {
        RectF dest = this.getBounds();
        CellStyle style = solution.getStyle();
        // The word's style is used unless the cell is solid and its solution is in hint style;
        // then the hint stays visible.
        if ((word != null) && (!isSolid() || (style != CellStyle.HINT)))
    		style = word.getStyle();
        // Remembers whether the hint style was drawn, for isHint.
        hint = (style == CellStyle.HINT);
    	// FILL paints the whole cell in the word colour and skips every other layer. It reads
    	// word.number.
    	if (style == CellStyle.FILL) {
            fillPaint.setColor(colorOf(word.number));
			board.canvas.drawRect(dest, fillPaint);
    	} else {
    		switch (style) {
			case HINT : // fall through.
			case THIN : // fall through
			case NULL : fillPaint.setColor(Palette.lightGray);
						board.canvas.drawRect(dest, fillPaint);
						break;
			case CLOSED: // fall through
			case SMALLLETTERS: // fall through
			case PAINT : // fall through
			case NOLETTERS : fillPaint.setColor(Palette.overlay);
							board.canvas.drawRect(dest, fillPaint);
							break;
			case HIGHLIGHTED : fillPaint.setColor(Palette.purple);
							   board.canvas.drawRect(dest, fillPaint);
							   break;
    		}
			switch (style) {
			case NULL :    break;
			case HIGHLIGHTED : // fall through.
			case SMALLLETTERS : // fall through
			case NOLETTERS : // fall through
			case THIN : // fall through
			case PAINT :  float arrowWidth;
                          if (style == CellStyle.THIN) arrowWidth = thinWidth;
                          else arrowWidth = combinedWidth;
						  fillPaint.setColor(colorOf(getWordIndex()));
                          if (previousDir.isMove) {
                              board.canvas.drawRect(arrowRect(dest, cellSize / 2.0f,
                                                              arrowWidth, previousDir),
                                                    fillPaint);
                          }
                          if (nextDir.isMove) {
                              board.canvas.drawRect(arrowRect(dest, cellSize / 2.0f,
                                                              arrowWidth, nextDir), 
                                                    fillPaint);
                          }
                          // The disc rounds a corner or an open end. A straight pass, where
                          // previous is opposite next, is already covered by both bars. Solid
                          // cells skip it because their marker is drawn later.
                          if (!isSolid() && (previousDir != nextDir.opposite())) {
                              board.canvas.drawCircle(dest.centerX(), dest.centerY(),
                            		                  arrowWidth / 2.0f, fillPaint);
                          }
                          break;
            // The hint path follows the solution chain, not the attached word. These locals shadow
            // the fields.
            case HINT : float diameter = strokeWidth;
            			fillPaint.setColor(hintColor);
            			int count = solution.cellCount();
            			int index = solution.indexOf(this);
            			Direction previousDir,nextDir;
            			// index <= 0 also covers -1 when the cell is not in the solution.
            			if (index <= 0) previousDir = Direction.dirNowhere;
            			else previousDir = directionTo(solution.getCells().get(index - 1));
            			if (index >= count-1) nextDir = Direction.dirNowhere;
            			else nextDir = directionTo(solution.getCells().get(index + 1));
						if (previousDir.isMove) {
							board.canvas.drawRect(arrowRect(dest, cellSize / 2.0f, diameter,
                                    previousDir),  fillPaint);
						}
						if (nextDir.isMove) {
							board.canvas.drawRect(arrowRect(dest, cellSize / 2.0f, diameter,
									nextDir), fillPaint);
						}
						if (!isSolid() && (previousDir != nextDir.opposite())) {
				        	board.canvas.drawCircle(dest.centerX(), dest.centerY(), diameter / 2.0f,
				        							fillPaint);
				        }
            			break;
    		}
			// Solid cells (word ends and single-letter words) get a marker.
			if (isSolid()) {
				switch (style) {
				case HINT : // fall through
				case THIN : // fall through
				case HIGHLIGHTED : fillPaint.setColor(textColorOf(
                                		getWordIndex()));
                                	// Outer disc in text colour, then inner disc in word colour;
                                	// this order leaves a ring.
                                	board.canvas.drawCircle(dest.centerX(), 
                                						dest.centerY(),
                                						outerRadius, fillPaint);
								fillPaint.setColor(colorOf(getWordIndex()));
							    board.canvas.drawCircle(dest.centerX(),
							    					 dest.centerY(),
							    					 innerRadius, fillPaint);
							    break;
				case CLOSED : fillPaint.setColor(colorOf(getWordIndex()));
							  board.canvas.drawCircle(dest.centerX(), 
									  				dest.centerY(),
									  				outerRadius, fillPaint);
							  break;
				case SMALLLETTERS : // fall through
				case NOLETTERS : // fall through
				case PAINT : RectF area = new RectF(dest);
							 area.inset(insetInner, insetInner);
							 fillPaint.setColor(colorOf(getWordIndex()));
					         board.canvas.drawRect(area, fillPaint);	  	
							 break;
				}
			}
			// Letters use 0.6 of the cell size, and small letters half of that.
			float fontSize = 0.6f * board.cellSize;
            float smallSize = fontSize / 2;
			switch (style) {
			 case NULL : drawLetter(dest, letter, fontSize,
                                     Color.BLACK, board.canvas); 
				   	   	 break;
			case HINT : // fall through
			case THIN : // fall through
			case HIGHLIGHTED : drawLetter(dest, letter,
                                          0.6f * board.cellSize,
                                          textColorOf(getWordIndex()), board.canvas);
								 break;
			case SMALLLETTERS : drawLetter(dest, letter, smallSize,
                                                textColorOf(getWordIndex()),
										 board.canvas);
								 break;
			}
			switch (style) {
			case CLOSED : break;
			case SMALLLETTERS : // fall through
			case NOLETTERS : // fall through
			case PAINT : // fall through
			case FILL : break;
			// The hairline frame is inset half a pixel so it stays inside the cell bounds.
			default :RectF frame = new RectF(dest);
					 frame.inset(0.5f, 0.5f);
					 strokePaint.setColor(Palette.highlight);
					 board.canvas.drawRect(frame, strokePaint);
					 break;
			}
    	}
    }

    /**
     * index must be below the solution text length. Must run before isSolid or draw, since type is
     * unset until then.
     */
    void assignSolution(final Chain solution, final int index) {
        this.solution = solution;
        this.letter = solution.getText().charAt(index);
        if (index == 0) {
            if (solution.cellCount() == 1) type = CellType.CLOSED; // One-character-word
            else type = CellType.FIRSTSOLCELL;
        } else {
            if (index == (solution.cellCount()-1)) {
                type = CellType.LASTSOLCELL;
            } else {
                type = CellType.MIDCELL;
            }            
        }
    }
    
    public Chain getWord() { return word; }

    boolean isHint() { return hint; }

    /**
     * Returns the cell to its solution style and removes both connector directions.
     */
    void clearWord() {
        this.word = null;
        this.previousDir = Direction.dirNowhere;
        this.nextDir = Direction.dirNowhere;
        notifyRenderer();
    }

    /**
     * Equality depends on row and column only, consistent with hashCode. directionTo relies on it.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (this.getClass() != obj.getClass()) {
            result = false;
        } else {
            Cell other = (Cell) obj;
            if (this.column != other.column) {
                result = false;
            } else if (this.row != other.row) {
                result = false;
            }
        }
        return result;
    }
    
    public char getLetter() {
    	return letter ;
    }

    public int getSolutionIndex() {
    	return solution.number;
    }

    /**
     * Returns -1 when no word is attached.
     */
    public int getWordIndex() {
    	int result = -1;
		if (word != null) result = word.number;
		return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + column;
        result = prime * result + row;
        return result;
    }

    public boolean isSolid() {
        return type.solid;
    }
    
    public boolean isClosed() {
        return (type == CellType.CLOSED);
    }

    public boolean isFirstSolid() {
        return (type == CellType.FIRSTSOLCELL);
    }
    
    public boolean isMidCell() {
    	return (type == CellType.MIDCELL);
    }
    
    /**
     * Uses the cache set by init.
     */
    void notifyRenderer() {
    	renderer.pushCell(this);
    }

    public int getCacheGeneration() {
        return cacheGeneration;
    }

    /**
     * Check if the cell is <em>selectable</em>. A cell is selectable
     * if it is not closed, has a word, and either is solid in a
     * finished word with a visible style or ends an unfinished word.
     * @return {@code true} for selectable cells.
     */
    public boolean isSelectable() {
        return !isClosed() && (word != null) && 
               (((isSolid() && word.isFinished() && 
                 word.getStyle().visible) ||
                !word.isFinished() && word.endsAt(this)) );
    }

    public boolean isBlocked() {
        // Blocked if there is no word, if the cell is solid in a word whose style is hidden, or if
        // it is a middle cell not at the word's end.
        return (word == null) || (isSolid() && !word.getStyle().visible) ||
               (isMidCell() && !word.endsAt(this));
    }

    /**
     * Example: margin 10, cellSize 60, row 2, column 3 give left 190 and top 130.
     */
    RectF getBounds() {
        RectF cell = new RectF(0f, 0f, cellSize, cellSize);
        cell.offset(margin, margin);
        cell.offset(column*cellSize, row*cellSize);
        return cell;            
    }

    @Override
    public String toString() { return row + "," + column; }
}
