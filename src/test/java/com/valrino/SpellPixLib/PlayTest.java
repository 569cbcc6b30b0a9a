/*
 * Drives the shipped puzzle 1, and puzzle 233 for gestures, through a Play activity as a player
 * would: open builds the activity, marks its sounds loaded and draws a frame; touch, tap, drag and
 * pinch build MotionEvents stamped from the time field; enterPlay zooms into PLAY mode. Each open
 * replaces controller, play and view, and at must be called again after any change of transform,
 * because it maps board cells through view.currentTransform. Tests then check GameMode, word
 * styles, toast texts, played sounds, saved files, PuzzleStats and the activity result. run and
 * until advance the main looper in 50 ms frames so animations and timed modes move on.
 */
package com.valrino.SpellPixLib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrino.SpellPixStd.Help;
import com.valrino.SpellPixStd.Play;
import com.valrino.SpellPixStd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.valrino.SpellPixLib.MenuScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The play screen on the shipped puzzle 1: a red square of CAT, TRY and SUN (rows 1 to 3, columns
 * 1 to 3) framed by HOUSE, MILK, WIND and FOG; CART is a legal word that is not the solution.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    ActivityController<Play> controller;
    PuzzleActivity play;
    PuzzleView view;
    /**
     * Fake event clock: each touch moves it on 60 ms, and tests shift it to make moves slow or
     * fast.
     */
    long time = SystemClock.uptimeMillis();

    @Before
    public void freshStorage() {
        // Each test gets a new files dir, so the storage singleton is released to look it up
        // again.
        StorageManager.getInstance().release();
    }

    /** Opens puzzle n, lets its sounds load and draws it once, as the system would. */
    void open(int n) throws Exception {
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(Play.class, new Intent().putExtra("puzznum", n)).setup();
        play = controller.get();
        // Robolectric's sound pool reports as loaded only the sounds it is told of, so all six
        // library sounds are marked loaded.
        for (int id : new int[] {RawIds.lib_completedpath, RawIds.lib_erasedpath, RawIds.lib_gameloaded,
                RawIds.lib_notlegalword, RawIds.lib_win_tinkle, RawIds.lib_wrongword})
            sounds().notifyResourceLoaded(id, true);
        view = play.puzzleView;
        // One drawn frame gives the view its size and transform before at maps any cell.
        draw();
    }

    ShadowSoundPool sounds() throws Exception {
        // soundPool is private, so it is read by reflection to reach its shadow.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundManager.getInstance()));
    }

    void draw() {
        // Running the main looper's pending work first lets layout and posted work finish before
        // the window is drawn into a bitmap of its own size.
        shadowOf(Looper.getMainLooper()).idle();
        View root = play.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets ms pass in steps, drawing each frame. */
    void run(long ms) {
        // A call of run(50) idles and draws exactly one 50 ms frame.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw();
        }
    }

    PointF at(int r, int c) {
        Board b = view.board;
        // A cell's centre in board units is margin + (index + 0.5) * cellSize; column 2 is margin
        // + 2.5 cells across. It is then mapped to the screen through the current transform.
        return view.currentTransform.boardToScreen(new PointF(b.margin + (c + 0.5f) * b.cellSize, b.margin + (r + 0.5f) * b.cellSize));
    }

    void touch(int action, PointF p) {
        time += 60;
        // The down time is set 60 ms before the event time.
        MotionEvent e = MotionEvent.obtain(time - 60, time, action, p.x, p.y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One finger on p and another below right of it, moving from one distance apart to another. */
    void pinch(PointF p, float from, float to) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        long down = time;
        touch(MotionEvent.ACTION_DOWN, p);
        for (int step = 0; step <= 10; step++) {
            // The distance is interpolated in tenths over eleven events: from 130 to 180, step 5
            // gives 155.
            float span = from + (to - from) * step / 10;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = p.x;
            coords[0].y = p.y;
            coords[1].x = p.x + span;
            coords[1].y = p.y + span;
            // The first event adds the second finger, its pointer index 1 shifted into the index
            // bits; the rest are moves of both fingers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            time += 20;
            // Every event carries the first finger's down time, so the view sees one gesture.
            MotionEvent e = MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        touch(MotionEvent.ACTION_UP, p);
        draw();
    }

    void tap(PointF p) {
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    /** Zooms from VIEW to PLAY with a tap, skips the animation with another and closes the help. */
    void enterPlay() {
        tap(at(2, 2));
        tap(at(2, 2));
        // The how-to-play dialog appears only the first time, so it may be absent.
        Dialog help = ShadowDialog.getLatestDialog();
        if (help != null && help.isShowing())
            help.dismiss();
        draw();
    }

    /** Drags through the cells given as row, column pairs. */
    void drag(int... rc) {
        // Finger down on the first cell, a move through each later cell, then up on the last.
        touch(MotionEvent.ACTION_DOWN, at(rc[0], rc[1]));
        for (int i = 2; i < rc.length; i += 2)
            touch(MotionEvent.ACTION_MOVE, at(rc[i], rc[i + 1]));
        touch(MotionEvent.ACTION_UP, at(rc[rc.length - 2], rc[rc.length - 1]));
        draw();
    }

    Chain word(int r, int c) {
        return view.board.getCell(r, c).getWord();
    }

    static String toast() {
        // The newest shown AutoHideDialog is used if there is one; otherwise the last dialog
        // shown.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog d = shown.get(shown.size() - 1);
        for (Dialog each : shown)
            if (each instanceof AutoHideDialog)
                d = each;
        // The message is the first child of the dialog's content view.
        return ((TextView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void openingShowsTheFittedBoard() throws Exception {
        open(1);
        assertEquals("#1", ((TextView) play.findViewById(R.id.playTitle)).getText().toString());
        // A puzzle opens in VIEW mode.
        assertEquals(GameMode.VIEW, view.getCurMode());
        assertEquals(ButtonState.VIEW, play.buttonState);
        assertTrue(sounds().wasResourcePlayed(RawIds.lib_gameloaded));
        // The fitted board is no wider on screen than the view.
        assertTrue(view.board.boardBounds.width() * view.currentTransform.scale <= view.getWidth());
        // Only opening the puzzle leaves its stats at NEW.
        assertEquals(PuzzleState.NEW, PuzzleStats.load(1).state);
    }

    /** Lays the screen out again and checks that the board view takes touches over its whole size. */
    void assertBoundsFillTheView() {
        draw();
        // The view's touch bounds are compared with its size after a fresh layout.
        assertEquals(view.getWidth(), view.viewBounds.width(), 0);
        assertEquals(view.getHeight(), view.viewBounds.height(), 0);
    }

    @Test
    public void tapZoomsToPlayAndShowsTheHelpOnce() throws Exception {
        open(1);
        tap(at(2, 2));
        // The first tap starts the zoom animation and the second one skips to its end.
        assertEquals(GameMode.ANIMTOPLAY, view.getCurMode());
        tap(at(2, 2));
        assertEquals(GameMode.PLAY, view.getCurMode());
        assertEquals(HelpType.HOWTOPLAY, play.dialogs.getType());
        // button2 is the neutral button, so Help opens and the HOWTOPLAY property is set to 1.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.button2).performClick();
        assertEquals(Help.class.getName(), started(play).getComponent().getClassName());
        assertEquals(1, PropStore.getIntPropByKey(HelpType.HOWTOPLAY));
        assertBoundsFillTheView();

        // The pv button starts the zoom back to VIEW, and a tap skips it.
        play.findViewById(R.id.pvButton).performClick();
        assertEquals(GameMode.ANIMTOVIEW, view.getCurMode());
        tap(at(2, 2));
        assertEquals(GameMode.VIEW, view.getCurMode());
        assertBoundsFillTheView();
        play.findViewById(R.id.pvButton).performClick();
        tap(at(2, 2));
        assertEquals(GameMode.PLAY, view.getCurMode());
        // The help shows no second time, since HOWTOPLAY is already 1.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawingASolutionWordPaintsItOnEasyOnly() throws Exception {
        open(1);
        enterPlay();
        // CAT on row 1 is a solution word; on the default Easy it is painted and its word shown.
        drag(1, 1, 1, 2, 1, 3);
        assertTrue(word(1, 1).isComplete());
        assertEquals(CellStyle.PAINT, word(1, 1).getStyle());
        assertEquals("CAT", toast());
        assertTrue(sounds().wasResourcePlayed(RawIds.lib_completedpath));

        // On Hard a solution word shows in small letters instead.
        PropStore.setDifficulty(Difficulty.HARD);
        open(1);
        enterPlay();
        drag(2, 1, 2, 2, 2, 3);
        assertTrue(word(2, 1).isComplete());
        assertEquals(CellStyle.SMALLLETTERS, word(2, 1).getStyle());
    }

    @Test
    public void wrongMovesAreRefusedWithAHint() throws Exception {
        open(1);
        enterPlay();
        // (1,0) is a frame cell of another colour.
        drag(1, 1, 1, 0);
        assertEquals("Colors do not match", toast());
        // C joined to T below it would be only two letters.
        drag(1, 1, 2, 1);
        assertEquals("Word has less than 3 letters", toast());
        // CARY is refused only at the last join: the path keeps C, A and R, and Y stays a single
        // cell.
        drag(1, 1, 1, 2, 2, 2, 2, 3);
        assertEquals("Not a word in our dictionary", toast());
        assertTrue(sounds().wasResourcePlayed(RawIds.lib_notlegalword));
        assertEquals(3, word(1, 1).cellCount());
        assertEquals(1, word(2, 3).cellCount());

        // Drawing from R back to T extends the CAR path to CART, a legal word that is not in the
        // solution.
        drag(2, 2, 2, 1);
        assertEquals("CART", word(1, 1).getText());
        assertTrue(word(1, 1).isFinished() && !word(1, 1).isComplete());
        // A legal wrong word is drawn thin, plays its own sound and opens the INCORRECTWORDS
        // dialog.
        assertEquals(CellStyle.THIN, word(1, 1).getStyle());
        assertEquals("Find a different word path", toast());
        assertTrue(sounds().wasResourcePlayed(RawIds.lib_wrongword));
        assertEquals(HelpType.INCORRECTWORDS, play.dialogs.getType());
    }

    @Test
    public void doubleTapOrDrawingBackErases() throws Exception {
        open(1);
        enterPlay();
        drag(1, 1, 1, 2, 2, 2, 2, 1);
        // The dialog for the wrong word is closed so the taps reach the board.
        ShadowDialog.getLatestDialog().dismiss();
        // Two taps on A in a row erase the whole path back to its first cell.
        tap(at(1, 2));
        tap(at(1, 2));
        assertEquals(1, word(1, 1).cellCount());
        assertTrue(sounds().wasResourcePlayed(RawIds.lib_erasedpath));

        // S, U, R is drawn, then a drag from R back onto U shortens it to SU.
        drag(3, 1, 3, 2, 2, 2);
        drag(2, 2, 3, 2);
        assertEquals("SU", word(3, 1).getText());
    }

    @Test
    public void dialogButtonsReportTheirOwnChoice() throws Exception {
        open(1);
        int[] chosen = new int[1];
        DialogInterface.OnClickListener choose = (dialog, which) -> chosen[0] = which;
        MessageDialog d = new MessageDialog(play);
        d.setPositiveButton("Yes", choose);
        d.setNeutralButton("Later", choose);
        d.setNegativeButton("No", choose);
        d.show();
        // button1, button2 and button3 are paired with the positive, neutral and negative
        // constants each should report.
        int[][] buttons = {{ViewIds.button1, DialogInterface.BUTTON_POSITIVE}, {ViewIds.button2, DialogInterface.BUTTON_NEUTRAL},
                {ViewIds.button3, DialogInterface.BUTTON_NEGATIVE}};
        for (int[] b : buttons) {
            d.findViewById(b[0]).performClick();
            assertEquals(b[1], chosen[0]);
        }
    }

    @Test
    public void restartAsksThenClearsEverything() throws Exception {
        open(1);
        enterPlay();
        drag(1, 1, 1, 2, 1, 3);
        // Pausing writes the save file; resuming makes the screen live again before the restart
        // button is pressed.
        controller.pause().resume();
        assertTrue(StorageManager.getSaveFile(1).exists());
        play.findViewById(R.id.restartButton).performClick();
        assertEquals(HelpType.RESTART, play.dialogs.getType());
        // The neutral button of the restart dialog clears the paths, deletes the save and
        // thumbnail files, resets the stats to NEW and returns to VIEW.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.button2).performClick();
        assertEquals(1, word(1, 1).cellCount());
        assertFalse(StorageManager.getSaveFile(1).exists());
        assertFalse(StorageManager.getThumbFile(1).exists());
        assertEquals(PuzzleState.NEW, PuzzleStats.load(1).state);
        assertEquals(GameMode.VIEW, view.getCurMode());
    }

    @Test
    public void hintShowsTheSolutionWordOfTheTappedCell() throws Exception {
        open(1);
        enterPlay();
        play.findViewById(R.id.hintButton).performClick();
        assertEquals(HelpType.ENABLEHINT, play.dialogs.getType());
        // The neutral button turns hints on and waits for a tap on a cell.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.button2).performClick();
        assertEquals(GameMode.HINTWAIT, view.getCurMode());
        // Tapping U marks all three cells of its solution word SUN and goes back to PLAY.
        tap(at(3, 2));
        draw();
        Board b = view.board;
        assertEquals(GameMode.PLAY, view.getCurMode());
        assertEquals(1, play.progress.hintCount);
        assertTrue(b.getCell(3, 1).isHint() && b.getCell(3, 2).isHint() && b.getCell(3, 3).isHint());
        // A cell of another word stays unmarked.
        assertFalse(b.getCell(2, 2).isHint());
    }

    @Test
    public void leavingSavesAndReopeningRestores() throws Exception {
        open(1);
        enterPlay();
        drag(1, 1, 1, 2, 1, 3);
        drag(3, 1, 3, 2);
        controller.pause();
        PuzzleStats stats = PuzzleStats.load(1);
        // Pausing saves the state as SAVED with the time played so far.
        assertEquals(PuzzleState.SAVED, stats.state);
        assertTrue(stats.time > 0);
        String saved = new String(java.nio.file.Files.readAllBytes(StorageManager.getSaveFile(1).toPath()));
        // The save holds the complete CAT in its short form, S with its first cell, the unfinished
        // SU as its cells, and the mode.
        assertTrue(saved, saved.contains("S 1,1") && saved.contains("3,1 3,2") && saved.contains("curmode PLAY"));
        assertTrue(StorageManager.getThumbFile(1).exists());
        // The old activity is destroyed before the puzzle is opened again.
        controller.stop().destroy();

        open(1);
        assertTrue(word(1, 1).isComplete());
        assertEquals("SU", word(3, 1).getText());
        // Paths come back as saved, but the puzzle opens in VIEW, not in the saved PLAY.
        assertEquals(GameMode.VIEW, view.getCurMode());
        play.onBackPressed();
        assertTrue(play.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
        // The default passed to getBooleanExtra is true, so the check passes only if the result
        // holds an explicit false.
        assertFalse(shadowOf(play).getResultIntent().getBooleanExtra("didWin", true));
    }

    /** Draws frames until the view reaches the mode, for five seconds at most. */
    void until(GameMode mode) {
        // Each pass draws one 50 ms frame.
        for (int i = 0; i < 100 && view.getCurMode() != mode; i++)
            run(50);
        assertEquals(mode, view.getCurMode());
    }

    @Test
    public void solvingRunsTheEndSequence() throws Exception {
        open(1);
        enterPlay();
        // The frame words are drawn clockwise from the top left, then the three inner rows: 5 + 4
        // + 4 + 3 + 3 + 3 + 3 = 25 letters, as the end text reports.
        drag(0, 0, 0, 1, 0, 2, 0, 3, 0, 4);
        drag(1, 4, 2, 4, 3, 4, 4, 4);
        drag(4, 3, 4, 2, 4, 1, 4, 0);
        drag(3, 0, 2, 0, 1, 0);
        drag(1, 1, 1, 2, 1, 3);
        drag(2, 1, 2, 2, 2, 3);
        drag(3, 1, 3, 2, 3, 3);
        until(GameMode.ANIMTOPIC);
        // Each tap skips the animation that is running.
        tap(at(2, 2));
        assertEquals(GameMode.SHOWPUZZ, view.getCurMode());
        until(GameMode.SHOWNOLETTERS);
        assertEquals(CellStyle.NOLETTERS, view.board.overlayStyle);
        until(GameMode.SHOWPIC);
        assertEquals(CellStyle.FILL, view.board.overlayStyle);
        until(GameMode.ANIMTOQUOTE);
        tap(at(2, 2));
        until(GameMode.ENDWINSEQ);
        PuzzleStats stats = PuzzleStats.load(1);
        // The text panel is found by position in the layout: the root's second child, then the
        // first child twice.
        InfoTextView info = (InfoTextView) ((ViewGroup) ((ViewGroup) play.layoutViews.rootLayout.getChildAt(1)).getChildAt(0)).getChildAt(0);
        String quote = info.getText().toString();
        // The whole text is sized to fit its panel, not only the title.
        assertTrue(info.getHeight() <= ((View) info.getParent()).getHeight());
        assertTrue(quote, quote.startsWith("Red Square\n\n*** Time: ") && quote.contains(PuzzleView.formatTime(stats.time)));
        assertTrue(quote, quote.contains("Words: 7  Letters: 25") && quote.contains("Hints: 0"));
        assertTrue(quote, quote.endsWith("Word list: cat fog house milk sun try wind"));
        assertEquals(PuzzleState.SOLVED, stats.state);
        // On a first solve, the best time equals the time just taken.
        assertEquals(stats.time, stats.bestTime);
        assertTrue(StorageManager.getPicFile(1).exists());
        // Solving saves the picture and deletes the save file.
        assertFalse(StorageManager.getSaveFile(1).exists());
        // The final tap finishes the activity with didWin true.
        tap(at(2, 2));
        assertTrue(play.isFinishing());
        assertTrue(shadowOf(play).getResultIntent().getBooleanExtra("didWin", false));

        open(1);
        // A solved puzzle reopens straight into its ending, with the filled overlay and the quote
        // bar shown.
        assertTrue(view.isEndingMode());
        assertEquals(CellStyle.FILL, view.board.overlayStyle);
        assertEquals(View.VISIBLE, play.layoutViews.quoteBar.getVisibility());
        // The panel stays above the bar: a finger on OK reaches it and ends the activity.
        draw();
        View ok = play.findViewById(R.id.okButton);
        int[] corner = new int[2];
        ok.getLocationInWindow(corner);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch is sent through the whole window at the centre of the OK button, so it
            // reaches whichever view is on top there.
            MotionEvent e = MotionEvent.obtain(time, time, action, corner[0] + ok.getWidth() / 2f, corner[1] + ok.getHeight() / 2f, 0);
            play.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        // The click is run from the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
    }

    @Test
    public void aDifficultyChangedMeanwhileTakesEffectOnReturn() throws Exception {
        open(1);
        enterPlay();
        drag(1, 1, 1, 2, 1, 3);
        assertEquals(CellStyle.PAINT, word(1, 1).getStyle());
        PropStore.setDifficulty(Difficulty.HARD);
        // A full pause, stop, restart, start and resume cycle is needed for the stored difficulty
        // to change the painted style.
        controller.pause().stop().restart().start().resume();
        assertEquals(CellStyle.SMALLLETTERS, word(1, 1).getStyle());
        PropStore.setDifficulty(Difficulty.EASY);
        controller.pause().stop().restart().start().resume();
        assertEquals(CellStyle.PAINT, word(1, 1).getStyle());
    }

    /** A cell of puzzle 233 at the top left of the screen where no word can be drawn from. */
    PointF blocked() {
        // Scans a 15 by 15 grid for a cell that no word can start from and whose screen point lies
        // between 5 and 120 on both axes; the test fails if there is none.
        for (int r = 0; r < 15; r++)
            for (int c = 0; c < 15; c++) {
                PointF p = at(r, c);
                if (!view.board.getCell(r, c).isSelectable() && p.x > 5 && p.x < 120 && p.y > 5 && p.y < 120)
                    return p;
            }
        throw new AssertionError("no blocked cell");
    }

    @Test
    public void movesFlingsAndPinches() throws Exception {
        open(233);
        // Two taps zoom into PLAY, and the first-time help dialog is closed.
        tap(at(7, 7));
        tap(at(7, 7));
        ShadowDialog.getLatestDialog().dismiss();
        int x = view.getScrollX(), y = view.getScrollY();
        PointF p = blocked();
        touch(MotionEvent.ACTION_DOWN, p);
        // A finger on a cell no word can start from moves the board instead.
        assertEquals(GameMode.MOVE, view.getCurMode());
        // The wait of 400 ms makes the move that follows a slow one.
        time += 400;
        touch(MotionEvent.ACTION_MOVE, new PointF(p.x + 30, p.y + 30));
        // The content follows the finger: moving 30 right and down lowers both scroll values by
        // 30.
        assertEquals(x - 30, view.getScrollX());
        assertEquals(y - 30, view.getScrollY());
        touch(MotionEvent.ACTION_UP, new PointF(p.x + 30, p.y + 30));

        p = blocked();
        x = view.getScrollX();
        touch(MotionEvent.ACTION_DOWN, p);
        for (int i = 1; i <= 4; i++) {
            // Taking 50 off before each 60 ms step leaves 10 ms per 25 px move, fast enough to end
            // in FLING.
            time -= 50;
            touch(MotionEvent.ACTION_MOVE, new PointF(p.x + 25 * i, p.y));
        }
        touch(MotionEvent.ACTION_UP, new PointF(p.x + 100, p.y));
        assertEquals(GameMode.FLING, view.getCurMode());
        int afterDrag = view.getScrollX();
        until(GameMode.PLAY);
        // The fling goes on after the finger lifts, lowering scrollX further before returning to
        // PLAY.
        assertTrue(view.getScrollX() < afterDrag);

        float scale = view.currentTransform.scale;
        // Spreading the fingers from 130 to 180 apart zooms in.
        pinch(blocked(), 130, 180);
        assertTrue(view.currentTransform.scale > scale);
        for (int i = 0; i < 4; i++)
            pinch(blocked(), 130, 180);
        // Five spreads in all stop at sizeScaler.end, and six pinches in stop at sizeScaler.start,
        // so scale is held within that range.
        assertEquals(view.sizeScaler.end, view.currentTransform.scale, 0.001);
        for (int i = 0; i < 6; i++)
            pinch(blocked(), 180, 130);
        assertEquals(view.sizeScaler.start, view.currentTransform.scale, 0.001);
    }
}
