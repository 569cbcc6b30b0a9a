/*
 * Keeps a rows-by-columns grid of cells for a word puzzle, draws it into one bitmap, and builds,
 * joins, saves and checks the chains that link cells. The constructor runs init first to fix
 * cellSize, margins, bitmap and canvas, then makes the cells, parses chains, calls unlinkCell on
 * each solid cell and replays saved paths. Drawing goes through restoreState, which repaints only
 * the cells recorded in the CellCache unless it overflowed, in which case redraw paints
 * everything. Path edits go through tryExtendPath, which joins another chain only once
 * validateJoin accepts the combined word.
 */
package com.valrino.SpellPixLib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valrino.log.AppLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Grid of cells drawn into one bitmap. cells[i][j] has i running over rows (vertical) and j
 * over columns (horizontal).
 */
public class Board {
	
	final int puzzleId;
	final List<String> dictionary;
	Bitmap bitmap;
	RectF boardBounds;
	final int rows; 
	final int columns; 
	final int cellCount;
	float cellSize;
	Canvas canvas;
	private Paint paint;
	final CellCache cellCache;
	private Cell [][] cells = null;
	private List<Cell> activeCells;
	CellStyle overlayStyle = null;
	float margin = 0;
	float innerMargin = 0;
	Bitmap.Config bitmapConfig;
	final int highlightColor = Color.CYAN;
	final int endColor = Color.BLUE;
	/**
	 * Set only when the caller supplies a bitmap, which is then used at its own size rather than
	 * the wid by hgt computed in init.
	 */
	boolean fromBitmap = false;

	public Board(PuzzleActivity activity, 
			int puzzleId, Bitmap bitmap, 
			List<String> chains,
			List<String> dictionary, 
			List<String> paths) {
		this.puzzleId = puzzleId;
		this.dictionary = dictionary;		
		// The first index runs over rows, so it is vertical everywhere in this class.
		this.rows = activity.puzzleData.rows;
		this.columns = activity.puzzleData.columns;		
		cellCount = rows*columns;
		cellCache = new CellCache(cellCount);
		// Starting in overflow makes the first restoreState repaint the whole board, since no cell
		// is recorded yet.
		cellCache.markOverflow();
		init(activity, bitmap);
		cells = new Cell[rows][columns];
		for (int i = 0;  i < rows;  i++) {
			for (int j = 0;  j < columns;  j++) {
				cells[i][j] = new Cell(i, j);
			}
		}
		for (String s : chains) {
			Chain.parse(this, s);
		}
		activeCells = new ArrayList<>();
		for (Cell[] crow : cells) {
			for (Cell c : crow) {
				if (c.isSolid()) { activeCells.add(c); }
			}
		}
		for (Cell c : activeCells) {
			unlinkCell(c);
		}
		// Every "S " line is replayed before any cell-list line, whatever their order in the list;
		// these are the two line forms writePaths writes.
		if (paths != null) {
			for (String s : paths) {
				if (s.startsWith("S ")) {
					Chain completePath = Chain.fromStart(this, s);
					if (completePath != null) {
						completePath.connectCells();						
					}
				}
			}
			for (String s : paths) {
				if (!s.startsWith("S ")) {
					List<Cell> clist = parseCellList(s);
					if (clist != null) {
						buildPathFromCells(clist);						
					}
				}
			}
		}
	}
	
	void init(PuzzleActivity activity, Bitmap bitmap) {
		this.margin = 16f;
		this.innerMargin = 12f;
		if (activity.helper.isLargeScreen()) {
			margin = 20f;
			innerMargin = 15f;			
		}
		this.bitmapConfig = Bitmap.Config.RGB_565;
		// maxMem only matters for boards over 1000 cells. Example: 2500 cells with maxMem 22 gives
		// 36, 2200 cells with maxMem 16 gives 32, and 300 cells gives 60 regardless of memory.
		final int maxMem = BaseActivity.maxMemoryMb();
		if (cellCount <= 50) {
			cellSize = 72;
		} else if (cellCount <= 400) {
			cellSize = 60;
		} else if (cellCount <= 1000) {
			cellSize = 48;
		} else if (maxMem >= 24) {
			cellSize = 40;
		} else if (maxMem >= 20) { 
			if (cellCount >= 2400) {
				cellSize = 36;
			} else {
				cellSize = 40;
			}
		} else if (cellCount >= 2700) {
			cellSize = 28f;
		} else if (cellCount >= 2100) {
			cellSize = 32f;
		} else if (cellCount >= 1700) {
			cellSize = 36f;
		} else {
			cellSize = 40f;
		}
		Cell.init(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		// Height comes from rows and width from columns, plus a margin on each side. Example: a
		// 10x10 board at 60 with margin 16 gives 632x632.
		float hgt = rows*cellSize + 2*margin;
		float wid = columns*cellSize + 2*margin;
		boardBounds = new RectF(0, 0, wid, hgt);
		if (bitmap == null) {
			System.gc();
			this.bitmap = Bitmap.createBitmap((int) wid, (int) hgt, bitmapConfig);
		} else {
			fromBitmap = true;
			this.bitmap = bitmap;
		}
		canvas = new Canvas(this.bitmap);
		canvas.drawColor(Palette.purple);
	}

	// Changed cells are recorded in the cache.
	// When we restore, we redraw each recorded cell, or the whole board if the cache overflowed.
	void restoreState() {
		if (cellCache.isOverflowed()) {
			redraw();
		} else {
			// Cells come back in reverse order of recording; reset then starts a new generation so
			// the same cells can be recorded again.
			while (!cellCache.cellStack.empty()) {
				Cell cc = cellCache.cellStack.pop();
				cc.draw(this);
			}
			cellCache.reset();
		}
	}

	void redraw() {
		// With an overlay style the margin is one black band; without one it gets the cyan and
		// blue double border.
		if (hasOverlayStyle()) {
			drawOuterBorder();			
		} else {
			drawDoubleBorder();						
		}
		for (Cell[] crow : cells) {
			for (Cell c : crow) {
				c.draw(this);
			}			
		}
        cellCache.reset();
	}

	boolean hasOverlayStyle() { return overlayStyle != null; }
	
	// Draw a rectangular border of the given width around the outside of the given bounds.
	private void drawBorder(RectF bounds, float width, int color) {
		// The top and bottom strips reach width past left and right, so they also fill the four
		// corners.
		paint.setColor(color);
		// top
		canvas.drawRect(bounds.left-width, bounds.top-width, 
				bounds.right+width, bounds.top, paint);
		// bottom
		canvas.drawRect(bounds.left-width, bounds.bottom, bounds.right+width, 
				bounds.bottom+width, paint);
		// left
		canvas.drawRect(bounds.left-width, bounds.top, bounds.left, 
				bounds.bottom, paint);
		// right
		canvas.drawRect(bounds.right, bounds.top, bounds.right+width, 
				bounds.bottom, paint);
	}
	
	private void drawOuterBorder() {
		// Bounds sit margin in from each bitmap edge, so on a 632-wide bitmap with margin 16 the
		// border spans 0 to 16 and 616 to 632.
		drawBorder(new RectF(margin, margin, bitmap.getWidth()-margin, bitmap.getHeight()-margin),
				margin, Color.BLACK);
	}
	
	private void drawDoubleBorder() {
		RectF bbounds = new RectF(margin, margin, bitmap.getWidth()-margin, bitmap.getHeight()-margin);
		drawBorder(bbounds, margin, highlightColor);
		// innerMargin is below margin in both settings, so the negative inset grows the rect.
		// Example: margin 16 and innerMargin 12 grow 16..616 to 12..620, leaving 12 pixels of blue
		// outside and 4 of cyan beside the cells.
		bbounds.inset(innerMargin-margin, innerMargin-margin);
		drawBorder(bbounds, innerMargin, endColor);
	}

	int coordToIndex(float coord) {
		if (coord < 0) { return 0; }
		coord -= margin;
		// Negative input gives 0; adding 0.72 before truncating rounds a fraction of 0.28 or more
		// up. Example: cellSize 60, margin 16: coord 40 gives 0.4 + 0.72 = 1.12, so 1, while coord
		// 30 gives 0.95, so 0.
		return (int) (coord/cellSize+0.72f);
	}

	int cellDistance(RectF r) {
		// Turns the gaps between r and boardBounds on each side into cell counts and returns the
		// larger of the vertical and horizontal sums.
		int h = coordToIndex(r.top-boardBounds.top) + coordToIndex(boardBounds.bottom-r.bottom);
		int w = coordToIndex(r.left-boardBounds.left) + coordToIndex(boardBounds.right-r.right);
		return Math.max(h,w);  
	}

	Point pointToRowCol(PointF p) {
		// The Point holds the row in x and the column in y. Example: margin 16, cellSize 60, point
		// (100, 200) gives row floor(184/60) = 3, column floor(84/60) = 1; points in the top or
		// left margin floor to negative.
		return new Point((int) Math.floor((p.y-margin)/cellSize), (int) Math.floor((p.x-margin)/cellSize));
	}

	Cell getCell(int i, int j) {
		if (!inBounds(i, j)) { return null; }
		return cells[i][j];
	}

	Cell getCell(Point p) { return getCell(p.x, p.y); }

	/**
	 * Expects "row,col"; each malformed form logs and returns null, while a well-formed pair
	 * outside the grid returns null from getCell without a log.
	 */
	Cell parseCell(String cellStr) {
		if (cellStr == null || cellStr.isEmpty()) {
			AppLogger.error("cellStr is null or empty");
			return null;
		}
		String[] toks = cellStr.split(",");
		if (toks.length != 2) { 
			AppLogger.error("must have 2 tokens'" + cellStr + "'");
			return null; 
		}
		int i, j;
		try {
			i = Integer.parseInt(toks[0]);
		} catch (NumberFormatException e) {
			AppLogger.error("can't parse row: '" + cellStr + "'");
			return null;
		}
		try {
			j = Integer.parseInt(toks[1]);
		} catch (NumberFormatException e) {
			AppLogger.error("can't parse col: '" + cellStr + "'");
			return null;
		}		
		return getCell(i, j); 
	}

	/**
	 * A null result means the step was taken: the path shrank, gained one blank cell, or absorbed
	 * another chain.
	 */
	PathError tryExtendPath(Chain path, Cell newCell) {
		if (newCell == null) { return PathError.NULLCELL; }
		Direction d = path.getLast().directionTo(newCell);
		if (!d.isMove) { return PathError.BADDIR; }
		// This runs before the finished check, so a finished path can still be shortened by
		// stepping back; with one cell there is no last direction to compare.
		if (path.cellCount() > 1 && d == path.lastDirection().opposite()) {
			// the new direction is opposite the last direction, so just remove the last cell
			removeLastCell(path);
			return null;
		}
		if (path.isFinished()) { return PathError.ALREADYCOMPLETE; } 
		if (newCell.getWord() == null) { // if new cell is blank, just add the cell
			appendCell(path, newCell);
			return null;
		}
		PathError err = validateJoin(path, newCell);
		if (err != null) { return err; }
		// Cells are taken from the other chain's last end, so that chain is appended in reverse.
		movePathCells(path, newCell.getWord()); // join the paths 
		return null;
	}

	void clearPath(Chain path) {
		while (path.cellCount() > 1) {
			removeLastCell(path);
		}
		path.updateStyle();
	}
	
	void clearUnfinishedPaths() {
		for (Cell c : activeCells) {
			if (!c.isClosed() && c.isFirstSolid()) { Chain.begin(c); }
		}
		clearPaths();		
	}

	private void unlinkCell(Cell c) { Chain.create(c); }
	private void removeLastCell(Chain path) {
		// cc is the count before removal; with 4 cells the new last cell is reattached at index 2,
		// which is cc-2. A finished path also refreshes its cells and passes the removed cell to
		// unlinkCell.
		int cc = path.cellCount();
		boolean wasFinished = path.isFinished();
		Cell cp = path.removeLast();
		cp.clearWord();
		if (cc > 1) { path.getLast().attachToWord(path, cc-2); }
		if (wasFinished) { 
			path.refreshCells();
			unlinkCell(cp); 
		}
	}

	void appendCell(Chain path, Cell newCell) { 
		Cell last = path.getLast();
		// The old last cell is reattached too, as it is no longer the end. Example: 3 cells become
		// 4, old last at index 2, new at 3.
		path.append(newCell);
		last.attachToWord(path, path.cellCount()-2);
		path.getLast().attachToWord(path, path.cellCount()-1);
	}
	
	void movePathCells(Chain target, Chain source) {
		while (source.cellCount() > 0) {
			Cell c = source.getLast();
			removeLastCell(source);
			appendCell(target, c);
		}
	}
	
	private List<Cell> parseCellList(String s) {
		String [] toks = s.split(" ");
		if (toks.length < 2) { 
			AppLogger.error("line must have at least 2 tokens: '" + s + "'");
			return null; 
		}
		List<Cell> clist = new ArrayList<>(toks.length);
		for (int i = 0;  i < toks.length;  i++) {
			Cell c = parseCell(toks[i]);
			if (c == null) { 
				AppLogger.error("can't parse cell #" + i + ": '" + s + "'");
				// Stops at the first bad token but still returns the cells parsed before it.
				break;
			}
			clist.add(c);
		}
		return clist;
	}

	private Chain buildPathFromCells(List<Cell> clist) {
		if (clist.size() < 2) {
			AppLogger.error("need at least 2 cells: " + clist);
			return null;
		}
		Cell c0 = clist.get(0);
		if (!c0.isSolid()) {
			AppLogger.error("first cell is not an endpoint: " + clist);
			return null;
		}
		Chain path = c0.getWord();
		// The first cell must be solid, on a chain holding only itself and not closed, so a saved
		// path is not laid over a built one.
		if (path.cellCount() > 1 || c0.isClosed()) {
			AppLogger.error("first cell is already on a path: " + clist);
			return null;
		}
		for (int i = 1;  i < clist.size();  i++) {
			Cell newCell = clist.get(i);
			PathError err = tryExtendPath(path, newCell);
			// On an error or early finish the cells already added stay, and connectCells still
			// runs on that partial path.
			if (err != null) {
				AppLogger.error(err.getMessage() + ": new cell: " + newCell + ": path: " + path + ": clist: " + clist);
				break;
			} 
			if (path.isFinished()) {
				if (path.cellCount() < clist.size()) {
					AppLogger.error("premature completion: new cell: " + newCell + ": path: " + path + ": clist: " + clist);
				}
				break;
			}
		}
		path.connectCells();
		return path;
	}
		
	private PathError validateJoin(Chain path, Cell newCell) {
		Chain joinWith = newCell.getWord();
		if (joinWith.isFinished()) { return PathError.CANNOTJOINTOCOMPLETE; }
		if (!joinWith.endsAt(newCell)) { return PathError.MUSTJOINTOENDCELL; }
		if (path.number != joinWith.number) { return PathError.COLORMISMATCH; }
		// The 3 to 15 limits count cells of both chains together.
		int cc = path.cellCount()+joinWith.cellCount();
		if (cc < 3) { return PathError.WORDTOOSHORT; }
		if (cc > 15) { return PathError.WORDTOOLONG; }
		// The other chain's text is run through reverseString before being appended to this path's
		// text.
		String wrd = path.getText()+BaseActivity.reverseString(joinWith.getText());
		// Tried as joined and then reversed; binarySearch requires dictionary to be sorted.
		if (Collections.binarySearch(dictionary, wrd) < 0) {
			String np = BaseActivity.reverseString(wrd);
			if (Collections.binarySearch(dictionary, np) < 0) { return PathError.NOTINDICT; } 
		}
		return null;
	}

	void setOverlayStyle(CellStyle overlayStyle) {
		this.overlayStyle = overlayStyle;
		// A null style goes through clearPaths, which also restyles every chain; any other style
		// is set on the chain of each solid cell.
		if (overlayStyle == null) {
			clearPaths();
		} else {
			for (Cell c : activeCells) {
				c.getWord().setStyle(overlayStyle);
			}
		}
	}
	
	// Draw each of the given cells once as a hint.
	void markCells(List<Point> points) {
		// The hint flag is on only while the cell draws, so the mark lands in the bitmap but the
		// solution keeps hint off.
		for (Point p : points) {
			Cell cell = getCell(p);
			cell.getSolution().setHint(true);
			cell.draw(this);
			cell.getSolution().setHint(false);
		}
	}
	
	boolean writePaths(PrintStream out) {
		out.println("[paths]");
		for (Cell c : activeCells) {
			Chain p = c.getWord();
			// Each chain is written once, from the solid cell where it starts, skipping
			// single-cell chains. A complete path is saved as "S " plus its first cell, anything
			// else as its cells joined by spaces.
			if (p.startsAt(c) && p.cellCount() > 1) {
				if (p.isComplete()) {
					out.println("S " + p.getFirst());
				} else {
					out.println(BaseActivity.join(" ", p.getCells()));
				}
			}
		}
		return !out.checkError();
	}

	boolean isInBounds(PointF p) { return inBounds(pointToRowCol(p)); }
	Cell pointToCell(PointF p) { return getCell(pointToRowCol(p)); }

	boolean inBounds(int i, int j) { return i >= 0 && i < rows && j >= 0 && j < columns; }
	boolean inBounds(Point p) { return inBounds(p.x, p.y); }

	void clearPaths() {
		overlayStyle = null;
		for (Cell c : activeCells) {
			c.getWord().updateStyle();
		}
	}
	void reset() {
		// Overflow forces the next restoreState to repaint everything, as every cell changes here.
		cellCache.markOverflow();
		for (Cell[] crow : cells) {
			for (Cell c : crow) {
				c.clearWord();
			}
		}
		for (Cell c : activeCells) {
			unlinkCell(c);			
		}
		setOverlayStyle(null);
	}

	// Render the board into a 200x200 thumbnail and save it as PNG; solved boards get a colored frame.
	void saveThumbnail(PuzzleState state, int frameColor) throws IOException {
		restoreState();
		Rect thumbBounds = new Rect(0, 0, 200, 200);
		Rect inner = new Rect(thumbBounds);
		Bitmap thumb = Bitmap.createBitmap(thumbBounds.width(), thumbBounds.height(), Bitmap.Config.ARGB_8888);
		Canvas thumbCanvas = new Canvas(thumb);
		Paint thumbPaint = new Paint();
		thumbPaint.setStyle(Paint.Style.FILL);
		thumbPaint.setFilterBitmap(true);
		thumbPaint.setStrokeWidth(0f);
		// Solved adds 2 pixels of frameColor, then black, then 6 more; unsolved insets 8. Either
		// way the board fits the 184x184 area from 8 to 192.
		if (state == PuzzleState.SOLVED) {
			thumbPaint.setColor(frameColor);
			thumbCanvas.drawRect(inner, thumbPaint);
			inner.inset(2, 2);
			thumbPaint.setColor(Color.BLACK);
			thumbCanvas.drawRect(inner, thumbPaint);
			inner.inset(6, 6);
		} else {
			inner.inset(8, 8);
		}
		FitMatrix matrix = new FitMatrix();
		// CENTER keeps the board's aspect ratio, so a tall board fills the height and is centered
		// across.
		matrix.setRectToRect(boardBounds, new RectF(inner), Matrix.ScaleToFit.CENTER);
		RectF dest = new RectF();
		matrix.mapRect(dest, boardBounds);
		Rect src = new Rect((int) boardBounds.left, (int) boardBounds.top, (int) boardBounds.right, (int) boardBounds.bottom);
		thumbCanvas.drawBitmap(this.bitmap, src, dest, null);
		File file = state == PuzzleState.SOLVED ? StorageManager.getPicFile(puzzleId) : StorageManager.getThumbFile(puzzleId);
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		thumb.compress(Bitmap.CompressFormat.PNG, 0, out);
		out.close();
		thumb.recycle();
	}

	ArrayList<String> getSolvedWords() {
		ArrayList<String> solvedWords = new ArrayList<>(activeCells.size()/2);
		for (Cell c : activeCells) {
			if (c.isFirstSolid()) {
				// Only cells passing isFirstSolid add a word; Locale.US keeps lower-casing
				// independent of the device locale.
				solvedWords.add(c.getSolution().getText().toLowerCase(Locale.US));
			}
		}
		Collections.sort(solvedWords);
		return solvedWords;
	}

	boolean isSolved() {
		for (Cell c : activeCells) {
			// Each path is judged once, from its starting cell, and must be finished and as long
			// as its solution; with no solid cells this returns true.
			if (c.getWord().startsAt(c)) {
				if (!c.getWord().isFinished() || c.getWord().cellCount() != c.getSolution().cellCount()) { return false; }
			}
		}
		return true;
	}

	List<Point> collectMarkedCells() {
		List<Point> result = new ArrayList<>();
		for (Cell[] crow : cells) {
			for (Cell c : crow) {
				if (c.isHint()) {
					c.notifyRenderer();
					result.add(c.getPosition());
				}
			}			
		}
        return result;
	}

}
