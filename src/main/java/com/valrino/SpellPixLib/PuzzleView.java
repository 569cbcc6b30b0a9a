/*
 * Draws the puzzle board bitmap through one of three BoardTransforms (fit, play, quote) and runs a
 * GameMode state machine covering viewing, scrolling, path drawing and an end-of-game sequence.
 * Layout-dependent setup is left out of the constructor. The first onDraw in START mode calls
 * restoreState, which reads viewBounds, builds the transforms and picks the opening mode from the
 * activity's progress, the Bundle and the parsed save map. onTouchEvent routes touches by mode.
 * When the board is solved, handler posts and animations step from COMPLETION to the quote screen,
 * and resumeAnimation and onAnimationFinished choose each next step from mode.
 */
package com.valrino.SpellPixLib;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.valrino.log.AppLogger;

import java.io.PrintStream;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

public class PuzzleView extends View {
    /**
     * EnumSet.range takes every constant declared from COMPLETION to ENDWINSEQ in GameMode's
     * declaration order, so which modes count as ending depends on that order. restoreState uses
     * the set to throw away saved ending state, and isEndingMode uses it for the current mode.
     */
    private static final EnumSet<GameMode> endingModes = EnumSet.range(GameMode.COMPLETION, GameMode.ENDWINSEQ);
    PuzzleActivity activity;
    Board board;
    /**
     * The transform that onDraw and every screen-to-board mapping use. Each assignment in this
     * class points it at fitTransform, playTransform or quoteTransform. It stays null until
     * restoreState has run.
     */
    BoardTransform currentTransform;
    /**
     * Allowed play zoom range, built in initSizes from minCellSize to wideCellSize. applyTransform
     * passes any positive requested scale through it, and computeTransforms caps the fitted scale
     * at its start.
     */
    Interval sizeScaler;
    /**
     * START means restoreState has not run yet. onDraw runs it on the first frame, and
     * onTouchEvent ignores all input until the mode changes.
     */
    private GameMode mode = GameMode.START;
    private boolean didWin = false;
    private boolean startedSolved = false;
    private boolean firstPlay = false;
    /**
     * Bundle passed in by the activity, or null on a fresh start. restoreState sets it to null
     * when its saved mode is missing or START, so later code treats it as absent.
     */
    private Bundle savedState;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    RectF viewBounds = new RectF();
    private Rect clipRect = new Rect();
    /**
     * The three onboarding hint flags are chained in restoreState: the scroll hint is only
     * considered once the play hint has been seen, and the PV hint only once the scroll hint has
     * been seen. Each flag is cleared when its dialog is shown, so it fires at most once per view.
     */
    boolean hintHowToPlay = false;
    boolean hintHowToScroll = false;
    boolean hintHowToUsePv = false;
    boolean hintIncorrectWords = false;
    private Chain hintPath = null;
    /**
     * Cell that tryExtendPath last refused. handleTap ignores repeat samples on this same cell, so
     * the sound and toast are not replayed while the finger rests on it.
     */
    private Cell rejectedCell = null;
    private PointF lastTouch = new PointF();
    /**
     * Board-space point that is saved with the state and restored later. selectPoint changes it
     * only when the point lies inside the board.
     */
    private PointF savedTouch = new PointF(0.0F, 0.0F);
    private boolean erasing = false;
    /**
     * Pointer id that drives MOVE and DRAW, or -1 when no pointer is active. ACTION_MOVE is
     * ignored while it is -1.
     */
    int activePointer = -1;
    private Handler handler = null;
    private Runnable updateRunnable = null;
    private Chain currentPath;
    private Paint paint;
    private Scroller flinger;
    private int backgroundColor;
    private float unitScale;
    private int minCellSize;
    private int wideCellSize;
    private int tallCellSize;
    private int shortCellSize;
    private int cellUnits;
    private int insetDp;
    /**
     * Parsed from the key/value save map in the constructor. restoreState may overwrite it from
     * the Bundle or replace it with a fresh SavedGameState.
     */
    private SavedGameState playState;
    private BoardTransform fitTransform = null;
    BoardTransform playTransform = null;
    private BoardTransform quoteTransform = null;
    private FrameLayout overlayLayout;
    private boolean viewOnly;
    DialogInterface.OnClickListener dialogListener = new HelpDialogListener(this);

    /**
     * Only sets up what needs no layout: the gesture detectors, the first-play and win flags from
     * the Bundle, the parsed save map and the size constants. When there is no Bundle, firstPlay
     * is true, so the onboarding hints can show on the first entry into play.
     */
    PuzzleView(PuzzleActivity activity, Board board, Bundle savedState, Map<String, String> savedPlayState) {
        super(activity);
        this.activity = activity;
        this.board = board;
        this.scaleDetector = new ScaleGestureDetector(activity, new ZoomListener(this));
        this.gestureDetector = new GestureDetector(activity, new FlingListener(this));
        this.savedState = savedState;
        if (savedState == null) {
            this.firstPlay = true;
        } else {
            this.firstPlay = savedState.getBoolean("firstPlay", true);
            this.setDidWin(savedState.getBoolean("didWin", false));
        }

        this.playState = this.parseSavedState(savedPlayState);
        this.initSizes();
    }

    /**
     * The first line needs viewBounds from the laid-out view, so this runs from onDraw rather than
     * the constructor. The order matters: bounds first, then computeTransforms, then
     * applyTransform, which reads fitTransform and viewBounds.
     */
    private void restoreState() {
        this.setViewOnly(true);
        this.updateBounds();
        this.paint.setFilterBitmap(true);
        this.computeTransforms();
        boolean hasSavedState = this.savedState != null;
        this.hintHowToPlay = PropStore.getIntPropByKey(HelpType.HOWTOPLAY) < 1;
        if (!this.hintHowToPlay) {
            this.hintHowToScroll = PropStore.getIntPropByKey(HelpType.HOWTOSCROLL) < 1;
        }

        if (!this.hintHowToScroll) {
            this.hintHowToUsePv = PropStore.getIntPropByKey(HelpType.HOWTOUSEPV) < 1;
        }

        this.hintIncorrectWords = PropStore.getIntPropByKey(HelpType.INCORRECTWORDS) < 1;
        String savedMode;
        // NEW puzzles open in VIEW at fit scale. SAVED ones try to restore zoom, scroll and mode.
        // SOLVED ones go straight to the quote screen.
        switch (this.activity.progress.state) {
            case NEW:
                this.playState.mode = GameMode.VIEW;
                this.applyTransform(0.0F, null, null);
                break;
            case SAVED:
                if (hasSavedState) {
                    savedMode = this.savedState.getString("curMode");
                    // A Bundle taken while the view was still in START has nothing usable, so it
                    // is dropped completely. That also lets the load sound play below.
                    if (savedMode == null || savedMode.equals("START")) {
                        savedMode = null;
                        this.savedState = null;
                        hasSavedState = false;
                    }
                } else {
                    savedMode = null;
                }

                if (savedMode != null) {
                    this.playState.mode = GameMode.valueOf(savedMode);
                    this.playState.zoom = this.savedState.getFloat("playScale", 0.0F);
                    this.playState.scroll.set(this.savedState.getInt("playScrollX", 1000000), this.savedState.getInt("playScrollY", 1000000));
                    this.playState.position.set(this.savedState.getFloat("savedTouchPointX", 1000000.0F), this.savedState.getFloat("savedTouchPointY", 1000000.0F));
                    this.playState.landscape = this.savedState.getBoolean("isLandscape");
                    this.playState.fromSavefile = false;
                }

                // START or any ending mode is replaced by a fresh SavedGameState, so a saved game
                // never resumes partway through the end sequence and instead falls to the fit
                // view.
                if (this.playState.mode == GameMode.START || endingModes.contains(this.playState.mode)) {
                    this.playState = new SavedGameState();
                }

                // The Bundle reads default to 1000000 when a key is absent, and this test rejects
                // any value above 999999. A missing scroll or touch field, or a zoom of 0 or less,
                // therefore falls back to the fit-scale view. Example: zoom 1.2, scroll (40, 80),
                // touch (100, 50) passes, but scroll x 1000000 does not.
                if (!(this.playState.zoom <= 0.0F) && this.playState.scroll.x <= 999999 && this.playState.scroll.y <= 999999 && (!(this.playState.position.x > 999999.0F) && !(this.playState.position.y > 999999.0F))) {
                    // Only boards with more than 8 rows or columns keep their saved zoom. Smaller
                    // boards always reopen at fit scale.
                    if (this.board.rows > 8 || this.board.columns > 8) {
                        // The saved scroll only makes sense for the same view size, so it is
                        // reused only when the orientation matches. After a rotation, the saved
                        // zoom is applied around the saved touch point instead.
                        if (this.playState.landscape == this.activity.helper.isLandscape()) {
                            if (this.board.isInBounds(this.playState.position)) {
                                this.savedTouch.set(this.playState.position);
                            }

                            this.applyTransform(this.playState.zoom, this.playState.scroll, null);
                        } else {
                            this.applyTransform(this.playState.zoom, null, this.playState.position);
                        }
                    } else {
                        this.applyTransform(0.0F, null, null);
                    }
                } else {
                    this.applyTransform(0.0F, null, null);
                }

                switch (this.playState.mode) {
                    case PLAY:
                    case MOVE:
                    case FLING:
                    case DRAW:
                    case HINTWAIT:
                    case ANIMTOPLAY:
                        // Active play modes resume as PLAY only when restored from the Bundle.
                        // State read from the save file (fromSavefile true) opens in VIEW instead.
                        this.playState.mode = this.playState.fromSavefile ? GameMode.VIEW : GameMode.PLAY;
                        break;
                    default:
                        this.playState.mode = GameMode.VIEW;
                }
                break;
            case SOLVED:
                this.playState.mode = GameMode.SHOWQUOTE;
                this.applyTransform(0.0F, null, null);
                break;
            default:
                break;
        }

        switch (this.playState.mode) {
            case PLAY:
                this.enterPlayMode(true);
                break;
            case SHOWQUOTE:
                // Without a Bundle, a SOLVED puzzle counts as started solved, and showQuote then
                // shows the view bar.
                this.startedSolved = this.savedState != null ? this.savedState.getBoolean("startingWithSolvedPuzzle", true) : true;
                this.showQuote();
                break;
            default:
                this.enterViewMode();
        }

        this.invalidate();
        // The load sound plays only when there was no usable Bundle, so a restore after rotation
        // stays silent.
        if (!hasSavedState) {
            this.sounds().playSound(SoundId.GAMELOADED);
        }

        // From here on, onTouchEvent handles input and onAnimationFinished acts on finished
        // animations.
        this.activity.resumed = true;
    }

    /**
     * After a fling, the saved touch point may have scrolled off screen. It is then replaced by
     * the board point under the view centre, but only if that point is on the board.
     */
    private void recenterTouch() {
        PointF screenTouch = this.currentTransform.boardToScreen(this.savedTouch);
        if (!this.viewBounds.contains(screenTouch.x, screenTouch.y)) {
            this.selectPoint(this.currentTransform.screenToBoard(new PointF(this.viewBounds.centerX(), this.viewBounds.centerY())));
        }

    }

    private SoundManager sounds() {
        return SoundManager.getInstance();
    }

    /**
     * Creates the handler once. On later calls it removes every pending callback, so only the step
     * posted next is left to run and end-sequence steps never pile up.
     */
    private void ensureHandler() {
        if (this.handler == null) {
            this.handler = new Handler();
            this.updateRunnable = new UpdateRunnable(this);
        } else {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Advances the end sequence by one step, chosen from mode: COMPLETION goes to animateToWin
     * (ANIMTOPIC), and onAnimationFinished then calls showPuzzle (SHOWPUZZ). From there it goes to
     * showNoLetters, then showPicture, then animateToQuote, whose animation ends in showQuote. If
     * the activity is not resumed, the sequence jumps to showTheEnd.
     */
    final void resumeAnimation() {
        if (!this.activity.resumed) {
            this.showTheEnd();
        } else {
            switch (this.mode) {
                case COMPLETION:
                    this.animateToWin();
                    break;
                case SHOWPUZZ:
                    this.showNoLetters();
                    break;
                case SHOWNOLETTERS:
                    this.showPicture();
                    break;
                case SHOWPIC:
                    this.animateToQuote();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns the fit-to-view scale if it lies between the short and wide cell sizes. It returns
     * the wide cap if the fit scale is larger, and 0 if it is smaller, in which case
     * applyTransform falls back to unitScale. Example on a small screen with unitScale 1: caps are
     * 72/40 = 1.8 and 36/40 = 0.9, so a fit of 2.5 gives 1.8, 1.2 gives 1.2, and 0.5 gives 0.
     */
    private float computeMinScale() {
        BoardTransform fit = new BoardTransform();
        fit.fit(this.board.boardBounds, this.viewBounds);
        float maxScale = this.unitScale * (float)this.wideCellSize / (float)this.cellUnits;
        float minScale = this.unitScale * (float)this.shortCellSize / (float)this.cellUnits;
        if (!(fit.scale > maxScale)) {
            maxScale = fit.scale < minScale ? 0.0F : fit.scale;
        }

        return maxScale;
    }

    /**
     * Built at most once, until resetPuzzle removes it. The overlay takes about 0.4 of the view,
     * on the right in landscape or at the bottom in portrait, and ensureQuoteTransform fits the
     * board into the other 0.6. The text view gets the overlay size less the background drawable's
     * padding.
     */
    private void createQuoteOverlay() {
        if (this.overlayLayout == null) {
            boolean landscape = this.activity.helper.isLandscape();
            Rect padding = new Rect();
            this.activity.layoutViews.quoteBackground.getPadding(padding);
            int width;
            // View.setBackground exists from API 16. Older platforms need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.overlayLayout = new FrameLayout(this.activity);
                this.overlayLayout.setBackground(this.activity.layoutViews.quoteBackground);
            } else {
                this.overlayLayout = new FrameLayout(this.activity);
                this.overlayLayout.setBackgroundDrawable(this.activity.layoutViews.quoteBackground);
            }

            int height;
            if (landscape) {
                width = Math.round(this.viewBounds.width() * 0.39999998F);
                height = Math.round(this.viewBounds.height());
            } else {
                width = Math.round(this.viewBounds.width());
                height = Math.round(this.viewBounds.height() * 0.39999998F);
            }

            ScrollView scrollView = new ScrollView(this.activity);
            this.overlayLayout.addView(scrollView);
            InfoTextView textView = new InfoTextView(this.activity, width - padding.left - padding.right, height - padding.top - padding.bottom);
            scrollView.addView(textView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if (landscape) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.rightMargin = Math.round((this.viewBounds.width() * 0.39999998F - (float)width) / 2.0F);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            this.ensureQuoteTransform();
            // Switching to the quote transform here means the first showQuote draws the board in
            // the space left beside the overlay.
            this.currentTransform = this.quoteTransform;
            this.activity.layoutViews.rootLayout.addView(this.overlayLayout, params);
        }

    }

    /**
     * Scales a board-space rectangle to pixels, rounds it outward and adds one pixel on every
     * side. Example: (10.2, 5, 20, 8) at scale 2 becomes (20.4, 10, 40, 16), which rounds out to
     * (20, 10, 40, 16) and grows to (19, 9, 41, 17).
     */
    static Rect scaleRectRounded(RectF rect, float scale) {
        RectF scaled = new RectF(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
        Rect result = new Rect();
        scaled.roundOut(result);
        result.inset(-1, -1);
        return result;
    }

    /**
     * Rounds to whole seconds and shows hours only when there is at least one. Example: 3725400 ms
     * gives 3725 s, which is 1 h 2 min 5 s and prints "1:02:05"; 65000 ms prints "01:05".
     * Locale.US keeps the digits ASCII.
     */
    static String formatTime(long millis) {
        int totalSeconds = (int)Math.round((double)millis / 1000.0D);
        int seconds = totalSeconds % 60;
        int totalMinutes = (totalSeconds - seconds) / 60;
        int minutes = totalMinutes % 60;
        int hours = (totalMinutes - minutes) / 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Sends a copy of the event, turned into ACTION_CANCEL, to the scale detector so it drops any
     * gesture in progress. The caller's event is left as it was, and the copy is recycled.
     */
    private boolean cancelTouch(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        boolean handled = this.scaleDetector.onTouchEvent(cancel);
        cancel.recycle();
        return handled;
    }

    boolean selectPoint(PointF point) {
        if (!this.board.isInBounds(point)) {
            return false;
        } else {
            this.savedTouch.set(point);
            return true;
        }
    }

    /**
     * An IllegalArgumentException or ArrayIndexOutOfBoundsException from the scale detector is
     * logged and answered with a cancel, so the touch handling goes on instead of throwing out of
     * onTouchEvent.
     */
    private boolean forwardScaleTouch(MotionEvent event) {
        boolean handled = false;

        try {
            handled = this.scaleDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            AppLogger.error("caught " + e + " after scaleDetector.onTouchEvent with action " + event.getActionMasked());
            this.cancelTouch(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            AppLogger.error("caught " + e + " after scaleDetector.onTouchEvent with action " + event.getActionMasked());
            this.cancelTouch(event);
        }

        return handled;
    }

    private void setDidWin(boolean didWin) {
        this.didWin = didWin;
    }

    private void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    /**
     * Called from onAnimationEnd and also from a touch during an animation. Because the animation
     * is cleared first, a tap skips straight to the animation's end state. Nothing happens once
     * the activity is no longer resumed.
     */
    void onAnimationFinished() {
        this.clearAnimation();
        if (this.activity.resumed) {
            switch (this.mode) {
                case ANIMTOPLAY:
                    this.enterPlayMode(true);
                    break;
                case ANIMTOVIEW:
                    this.enterViewMode();
                    break;
                case ANIMTOPIC:
                    this.showPuzzle();
                    break;
                case ANIMTOQUOTE:
                    this.showQuote();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The hint is cleared before board.reset, so the old hint path loses its flag. The quote
     * overlay is removed and set to null so createQuoteOverlay builds a fresh one after the next
     * win. firstPlay is set back to true so the onboarding hints can appear again on the next
     * entry into play.
     */
    void resetPuzzle() {
        this.clearHint();
        this.board.reset();
        this.board.redraw();
        this.invalidate();
        this.applyTransform(0.0F, null, null);
        if (this.overlayLayout != null) {
            this.activity.layoutViews.rootLayout.removeView(this.overlayLayout);
            this.overlayLayout = null;
        }

        this.activity.saveState(PuzzleState.NEW);
        this.activity.startTimer();
        this.setViewOnly(true);
        this.setDidWin(false);
        this.applyTransform(0.0F, null, null);
        this.firstPlay = true;
        this.startedSolved = false;
        this.activity.hideOkButton();
        this.enterViewMode();
        this.sounds().playSound(SoundId.GAMELOADED);
    }

    /**
     * The fitted view is inset by insetDp, then capped first at the tall cell size and then at
     * sizeScaler.start. Each cap zooms about the inset centre, so the fitted scale ends at most
     * sizeScaler.start.
     */
    void computeTransforms() {
        this.fitTransform = new BoardTransform();
        RectF insetBounds = new RectF(this.viewBounds);
        insetBounds.inset(this.activity.helper.toPixels(this.insetDp), this.activity.helper.toPixels(this.insetDp));
        this.fitTransform.fit(this.board.boardBounds, insetBounds);
        float maxScale = this.unitScale * (float)this.tallCellSize / (float)this.cellUnits;
        if (this.fitTransform.scale > maxScale) {
            // zoomAt rescales by the ratio of cap to current scale. For example, a fit scale of
            // 2.0 with a cap of 1.7 is multiplied by 0.85.
            this.fitTransform.zoomAt(this.board.boardBounds, this.viewBounds, maxScale / this.fitTransform.scale, insetBounds.centerX(), insetBounds.centerY());
        }

        maxScale = this.sizeScaler.start;
        if (this.fitTransform.scale > maxScale) {
            this.fitTransform.zoomAt(this.board.boardBounds, this.viewBounds, maxScale / this.fitTransform.scale, insetBounds.centerX(), insetBounds.centerY());
        }

    }

    /**
     * Cached after the first call, so it reflects the orientation and viewBounds at that time.
     * Example: a portrait view from top 0 to bottom 1920 gets bottom 1152, and the board is fitted
     * into that top part less 10 dp on each side.
     */
    void ensureQuoteTransform() {
        if (this.quoteTransform == null) {
            boolean landscape = this.activity.helper.isLandscape();
            RectF quoteBounds = new RectF(this.viewBounds);
            if (landscape) {
                quoteBounds.right = quoteBounds.right * 0.6F + quoteBounds.left * 0.39999998F;
            } else {
                quoteBounds.bottom = quoteBounds.bottom * 0.6F + quoteBounds.top * 0.39999998F;
            }

            quoteBounds.inset(this.activity.helper.toPixels(10), this.activity.helper.toPixels(10));
            this.quoteTransform = new BoardTransform();
            this.quoteTransform.fit(this.board.boardBounds, quoteBounds);
        }

    }

    /**
     * Maps the view's corners into board space and asks the board for the cell distance across
     * that rectangle. enterPlayMode uses the result to decide whether the scroll and PV hints
     * apply.
     */
    int cellsInView(BoardTransform transform) {
        PointF topLeft = transform.screenToBoard(new PointF(this.viewBounds.left, this.viewBounds.top));
        PointF bottomRight = transform.screenToBoard(new PointF(this.viewBounds.right, this.viewBounds.bottom));
        RectF visible = new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        return this.board.cellDistance(visible);
    }

    /**
     * Reads the lowercase keys that dumpState writes. If curmode is not a valid GameMode name,
     * parsing stops and the default state is returned with fromSavefile left unset. Every other
     * field is parsed on its own, and a missing or malformed field is logged and left at its
     * default.
     */
    SavedGameState parseSavedState(Map<String, String> values) {
        SavedGameState state = new SavedGameState();
        if (values != null && !values.isEmpty()) {
            String value = values.get("curmode");

            try {
                state.mode = GameMode.valueOf(value);
            } catch (IllegalArgumentException e) {
                AppLogger.error("can't decode curMode string '" + value + "'");
                return state;
            }

            value = values.get("scale");
            if (value != null) {
                try {
                    state.zoom = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    AppLogger.error("can't parse scale = '" + value + "'");
                }
            } else {
                AppLogger.error("scale is missing");
            }

            value = values.get("scrollx");
            if (value != null) {
                try {
                    state.scroll.x = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    AppLogger.error("can't parse scrollx = '" + value + "'");
                }
            } else {
                AppLogger.error("scrollx is missing");
            }

            value = values.get("scrolly");
            if (value != null) {
                try {
                    state.scroll.y = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    AppLogger.error("can't parse scrolly = '" + value + "'");
                }
            } else {
                AppLogger.error("scrolly is missing");
            }

            value = values.get("touchx");
            if (value != null) {
                try {
                    state.position.x = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    AppLogger.error("can't parse touchx = '" + value + "'");
                }
            } else {
                AppLogger.error("touchx is missing");
            }

            value = values.get("touchy");
            if (value != null) {
                try {
                    state.position.y = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    AppLogger.error("can't parse touchy = '" + value + "'");
                }
            } else {
                AppLogger.error("touchy is missing");
            }

            value = values.get("islandscape");
            if (value == null) {
                AppLogger.error("islandscape is missing");
            } else if (value.equals("true")) {
                state.landscape = true;
            } else if (value.equals("false")) {
                state.landscape = false;
            } else {
                AppLogger.error("can't parse islandscape = '" + value + "'");
            }

            // Set only after the mode parsed, so restoreState can tell file-restored state from
            // Bundle-restored state.
            state.fromSavefile = true;
        }

        return state;
    }

    /**
     * Rebuilds playTransform. A scale of 0 or less means fit: it uses computeMinScale, or
     * unitScale when that returns 0, scaled about the view centre and aligned on a pivot that
     * defaults to the board's top-left. A positive scale is passed through sizeScaler and shifted
     * by scroll, then aligned either to the view or about the pivot.
     */
    void applyTransform(float scale, Point scroll, PointF pivot) {
        this.playTransform = new BoardTransform();
        FitMatrix fitMatrix = new FitMatrix();
        if (scale <= 0.0F) {
            float targetScale = this.computeMinScale();
            if (targetScale <= 0.0F) {
                targetScale = this.unitScale;
            }

            RectF fittedBounds = new RectF();
            this.fitTransform.matrix.mapRect(fittedBounds, this.board.boardBounds);
            if (pivot == null) {
                pivot = new PointF(this.board.boardBounds.left, this.board.boardBounds.top);
            }

            // The pivot is pulled into the board's horizontal and vertical ranges, so a touch just
            // outside the board still aligns to its edge.
            pivot.set(Interval.horizontalRange(this.board.boardBounds).clamp(pivot.x), Interval.verticalRange(this.board.boardBounds).clamp(pivot.y));
            fitMatrix.setScale(targetScale, targetScale, this.viewBounds.centerX(), this.viewBounds.centerY());
            fitMatrix.alignRectAtPivot(this.viewBounds, this.board.boardBounds, pivot);
        } else {
            scale = this.sizeScaler.clamp(scale);
            fitMatrix.setScale(scale, scale);
            if (scroll == null) {
                scroll = new Point(0, 0);
            }

            fitMatrix.postTranslate(-scroll.x, -scroll.y);
            if (pivot == null) {
                fitMatrix.alignRect(this.viewBounds, this.board.boardBounds);
            } else {
                pivot.set(Interval.horizontalRange(this.board.boardBounds).clamp(pivot.x), Interval.verticalRange(this.board.boardBounds).clamp(pivot.y));
                fitMatrix.alignRectAtPivot(this.viewBounds, this.board.boardBounds, pivot);
            }
        }

        // In the fit branch, pivot is never null by this point, so savedTouch moves to the pivot,
        // which is the board's top-left when no pivot was given.
        if (pivot != null) {
            this.savedTouch.set(pivot);
        }

        // The matrix translation is negated and rounded into the scroll offset, and clampOffset
        // keeps it within the transform's ranges.
        this.playTransform.applyScale(this.board.boardBounds, this.viewBounds, fitMatrix.getScale());
        PointF translation = fitMatrix.getTranslation();
        this.playTransform.clampOffset(Math.round(-translation.x), Math.round(-translation.y));
    }

    /**
     * Handles one touch sample while drawing. It maps the sample to a cell, tries to extend
     * currentPath, and on success moves savedTouch under the finger. When the path is finished, it
     * marks it complete, leaves DRAW through enterPlayMode(false) and gives feedback, which is
     * detailed only on EASY difficulty.
     */
    void handleTap(PointF screenPoint) {
        PointF boardPoint = this.currentTransform.screenToBoard(screenPoint);
        Cell cell = this.board.pointToCell(boardPoint);
        // The finger is still on the path's last cell, so there is nothing to extend. Any
        // rejection toast is cleared.
        if (this.currentPath.endsAt(cell)) {
            if (this.rejectedCell != null) {
                this.rejectedCell = null;
                this.activity.hideHintToast();
            }
        } else if (cell != this.rejectedCell) {
            PathError error = this.board.tryExtendPath(this.currentPath, cell);
            if (error == null) {
                this.currentTransform.screenToBoardInto(this.savedTouch, screenPoint);
                this.rejectedCell = null;
                this.activity.hideHintToast();
                // Because a finished path switches the mode to PLAY, the DRAW loop in onTouchEvent
                // stops feeding the remaining samples.
                if (this.currentPath.isFinished()) {
                    this.currentPath.updateComplete();
                    this.currentPath.updateStyle();
                    this.enterPlayMode(false);
                    this.invalidateDirty();
                    if (this.activity.getDifficulty() == Difficulty.EASY) {
                        if (this.currentPath.isComplete()) {
                            this.sounds().playSound(SoundId.COMPLETEDPATH);
                            this.activity.showWinToast(this.currentPath.getFirst().getSolution().getText());
                        } else {
                            this.activity.showHintToast("Find a different word path");
                            this.sounds().playSound(SoundId.WRONGWORD);
                            if (this.hintIncorrectWords) {
                                this.showHint(HelpType.INCORRECTWORDS);
                                this.hintIncorrectWords = false;
                            }
                        }
                    } else {
                        this.sounds().playSound(SoundId.COMPLETEDPATH);
                    }
                } else {
                    this.invalidateDirty();
                }
            } else {
                // The error hint, when there is one, is shown once, because later samples on this
                // same cell are skipped.
                this.rejectedCell = cell;
                if (error.getHint() != null) {
                    this.sounds().playSound(SoundId.NOTLEGAL);
                    this.activity.showHintToast(error.getHint());
                }
            }
        }

    }

    /**
     * Writes the keys that restoreState reads back. An empty playTransform is created if none
     * exists yet, so saving before the first draw writes default values instead of failing on
     * null.
     */
    void saveState(Bundle bundle) {
        bundle.putString("curMode", this.mode.name());
        if (this.playTransform == null) {
            this.playTransform = new BoardTransform();
        }

        bundle.putFloat("playScale", this.playTransform.scale);
        bundle.putInt("playScrollX", this.playTransform.offset.x);
        bundle.putInt("playScrollY", this.playTransform.offset.y);
        bundle.putFloat("savedTouchPointX", this.savedTouch.x);
        bundle.putFloat("savedTouchPointY", this.savedTouch.y);
        bundle.putBoolean("isLandscape", this.activity.helper.isLandscape());
        bundle.putBoolean("firstPlay", this.firstPlay);
        bundle.putBoolean("startingWithSolvedPuzzle", this.startedSolved);
        bundle.putBoolean("didWin", this.didWin());
    }

    /**
     * Scroll offsets move against the finger, so the velocities are negated. The Scroller is
     * bounded by the transform's x and y ranges, and the FLING case in onDraw advances it frame by
     * frame.
     */
    void onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        this.mode = GameMode.FLING;
        this.paint.setFilterBitmap(false);
        this.currentTransform = this.playTransform;
        this.backgroundColor = Palette.darkBlue;
        this.flinger = new Scroller(this.activity);
        this.flinger.fling(this.currentTransform.offset.x, this.currentTransform.offset.y, -Math.round(velocityX), -Math.round(velocityY), Math.round(this.currentTransform.xRange.start), Math.round(this.currentTransform.xRange.end), Math.round(this.currentTransform.yRange.start), Math.round(this.currentTransform.yRange.end));
        this.scrollToTransform(this.currentTransform);
    }

    /**
     * Any pending hint request is cancelled first. For PLAY, the touch is mapped through
     * fitTransform because that is what VIEW shows. The current play zoom and offset are kept but
     * re-pivoted on the touched board point, and the change is animated only when starting from
     * VIEW.
     */
    void onModeTouch(GameMode newMode, PointF screenPoint) {
        PointF boardPoint;
        this.cancelHint();
        switch (newMode) {
            case VIEW:
                if (this.mode == GameMode.PLAY) {
                    this.animateToView();
                } else {
                    this.enterViewMode();
                }
                break;
            case PLAY:
                boardPoint = null;
                if (screenPoint != null) {
                    boardPoint = this.fitTransform.screenToBoard(screenPoint);
                }

                this.applyTransform(this.playTransform.scale, this.playTransform.offset, boardPoint);
                if (this.mode == GameMode.VIEW) {
                    this.animateToPlay();
                } else {
                    this.enterPlayMode(true);
                }
                break;
            default:
                break;
        }

    }

    void showHint(HelpType helpType) {
        this.activity.dialogs.showDialog(this.activity, helpType, this.dialogListener);
    }

    /**
     * Starts the source transform's animation on this view. Callers set currentTransform to from
     * first, because onDraw reads the animated values from currentTransform. The animation's end
     * comes back through onAnimationEnd to onAnimationFinished.
     */
    void animateTransform(BoardTransform from, BoardTransform to, long duration, boolean smooth) {
        from.animateTo(to, duration, smooth);
        this.clearAnimation();
        this.startAnimation(from.animation);
    }

    /**
     * resetScroll false is used when play resumes after finishing a path, erasing or cancelling a
     * hint, so the board does not jump. Whether play is entered with or without scrolling, at most
     * one onboarding hint is shown, and only on the first entry after load or reset.
     */
    void enterPlayMode(boolean resetScroll) {
        this.activity.layoutViews.playBar.setVisibility(View.VISIBLE);
        this.activity.layoutViews.viewBar.setVisibility(View.GONE);
        this.setViewOnly(false);
        this.mode = GameMode.PLAY;
        this.activity.setButtonState(ButtonState.PLAY);
        this.paint.setFilterBitmap(true);
        this.currentTransform = this.playTransform;
        if (resetScroll) {
            this.backgroundColor = Palette.darkBlue;
            this.scrollToTransform(this.currentTransform);
        }

        if (this.firstPlay) {
            this.firstPlay = false;
            if (this.hintHowToPlay) {
                this.hintHowToPlay = false;
                this.showHint(HelpType.HOWTOPLAY);
            } else if (this.hintHowToScroll) {
                // The scroll hint waits until cellsInView reports more than 1 for the play view.
                // Until then, the flag stays set for a later first play.
                if (this.cellsInView(this.playTransform) > 1) {
                    this.hintHowToScroll = false;
                    this.showHint(HelpType.HOWTOSCROLL);
                }
            } else if (this.hintHowToUsePv && this.cellsInView(this.playTransform) > 3) {
                this.hintHowToUsePv = false;
                this.showHint(HelpType.HOWTOUSEPV);
            }
        }

    }

    boolean isEndingMode() {
        return endingModes.contains(this.mode);
    }

    /**
     * In PLAY, a touch on a visible word longer than one cell erases it. The erasing flag makes
     * onTouchEvent return to PLAY after the gesture detector has handled this event.
     */
    boolean onPlayTouch(MotionEvent event) {
        boolean handled = false;
        if (this.mode == GameMode.PLAY) {
            PointF screenPoint = new PointF(event.getX(), event.getY());
            PointF boardPoint = this.currentTransform.screenToBoard(screenPoint);
            this.selectPoint(boardPoint);
            Cell cell = this.board.pointToCell(boardPoint);
            if (cell != null) {
                Chain word = cell.getWord();
                if (word != null) {
                    if (word.cellCount() > 1) {
                        if (word.getStyle().visible) {
                            this.board.clearPath(word);
                            this.sounds().playSound(SoundId.ERASEDPATH);
                            this.invalidateDirty();
                            this.erasing = true;
                            handled = true;
                        }
                    }
                }
            }
        }

        return handled;
    }

    /**
     * Writes the same keys and value formats that parseSavedState reads. The result is false when
     * the stream has recorded an error.
     */
    boolean dumpState(PrintStream stream) {
        stream.println("[playstate]");
        stream.println("curmode " + this.mode.name());
        if (this.playTransform == null) {
            this.playTransform = new BoardTransform();
        }

        stream.println("scale " + this.playTransform.scale);
        stream.println("scrollx " + this.playTransform.offset.x);
        stream.println("scrolly " + this.playTransform.offset.y);
        stream.println("touchx " + this.savedTouch.x);
        stream.println("touchy " + this.savedTouch.y);
        stream.println("islandscape " + this.activity.helper.isLandscape());
        return !stream.checkError();
    }

    /**
     * Drains every dirty board rectangle from the board's cell cache and invalidates each one
     * scaled to screen pixels, so only the changed cells are redrawn.
     */
    void invalidateDirty() {
        while(true) {
            RectF dirty = this.board.cellCache.popRect();
            if (dirty == null) {
                return;
            }

            this.invalidate(scaleRectRounded(dirty, this.currentTransform.scale));
        }
    }

    /**
     * View.scrollTo only invalidates when the scroll position actually changes, so an explicit
     * invalidate is needed to redraw when the offset already matches.
     */
    void scrollToTransform(BoardTransform transform) {
        if (transform.offset.x == this.getScrollX() && transform.offset.y == this.getScrollY()) {
            this.invalidate();
        } else {
            this.scrollTo(transform.offset.x, transform.offset.y);
        }

    }

    /**
     * Acts only in HINTWAIT. A tap on a cell that is not closed reveals that cell's solution path:
     * any user words crossing its cells are erased, the path is flagged as a hint, and the
     * activity's hint count goes up. Taps on closed cells or off the board return false and leave
     * the hint request pending.
     */
    boolean hintAt(PointF screenPoint) {
        if (this.mode == GameMode.HINTWAIT) {
            PointF boardPoint = this.currentTransform.screenToBoard(screenPoint);
            Cell cell = this.board.pointToCell(boardPoint);
            if (cell != null && !cell.isClosed()) {
                this.hintPath = cell.getSolution();

                for (Cell pathCell : this.hintPath.getCells()) {
                    if (pathCell.getWord() != null) {
                        this.board.clearPath(pathCell.getWord());
                    }
                }

                this.hintPath.setHint(true);
                this.hintPath.refreshCells();
                this.invalidateDirty();
                this.activity.progress.hintCount++;
                return true;
            }
        }

        return false;
    }

    /**
     * onDraw calls this after each PLAY, MOVE or DRAW frame, so a hint flag is dropped once the
     * board has been drawn in those modes.
     */
    void clearHint() {
        if (this.hintPath != null) {
            this.hintPath.setHint(false);
            this.hintPath = null;
        }

    }

    /**
     * Large screens use bigger cell sizes and inset. Every value is in display units per
     * cellUnits. This must run before computeTransforms and applyTransform, which read unitScale
     * and sizeScaler. It also creates the shared paint that onDraw uses.
     */
    void initSizes() {
        if (this.activity.helper.isLargeScreen()) {
            this.minCellSize = 36;
            this.cellUnits = 44;
            this.wideCellSize = 76;
            this.tallCellSize = 72;
            this.shortCellSize = 42;
            this.insetDp = 25;
        } else {
            this.minCellSize = 32;
            this.cellUnits = 40;
            this.wideCellSize = 72;
            this.tallCellSize = 68;
            this.shortCellSize = 36;
            this.insetDp = 15;
        }

        // unitScale maps one board cell of board.cellSize to cellUnits display units. For example,
        // a display scale of 2, cellUnits 40 and cellSize 80 give unitScale 1.0, and on a small
        // screen the zoom range is then 0.8 to 1.8.
        this.unitScale = this.activity.helper.getDensity() * (float)this.cellUnits / this.board.cellSize;
        float minFactor = (float)this.minCellSize / (float)this.cellUnits;
        float maxFactor = (float)this.wideCellSize / (float)this.cellUnits;
        this.sizeScaler = new Interval(this.unitScale * minFactor, this.unitScale * maxFactor);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * getDrawingRect includes the current scroll, so viewBounds is offset by the scroll position
     * at the time of the call.
     */
    void updateBounds() {
        Rect drawingRect = new Rect();
        this.getDrawingRect(drawingRect);
        this.viewBounds.set(drawingRect);
    }

    public boolean isViewOnly() {
        return this.viewOnly;
    }

    /**
     * After this, onDraw only logs and draws nothing.
     */
    void releaseGame() {
        this.board = null;
    }

    public GameMode getCurMode() {
        return this.mode;
    }

    public boolean didWin() {
        return this.didWin;
    }

    /**
     * Only valid in PLAY. The next ACTION_DOWN then goes to hintAt instead of starting a path or a
     * move.
     */
    void requestHint() {
        if (this.mode == GameMode.PLAY) {
            this.activity.setHintColor(true);
            this.mode = GameMode.HINTWAIT;
        }

    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    /**
     * Leaves HINTWAIT without scrolling and restores the hint button colour. It does nothing in
     * any other mode.
     */
    void cancelHint() {
        if (this.mode == GameMode.HINTWAIT) {
            this.activity.setHintColor(false);
            this.enterPlayMode(false);
        }

    }

    /**
     * Shows the whole board through fitTransform on the navy background and swaps the play bar for
     * the view bar.
     */
    void enterViewMode() {
        this.activity.layoutViews.playBar.setVisibility(View.GONE);
        this.activity.layoutViews.viewBar.setVisibility(View.VISIBLE);
        this.activity.hideToasts();
        this.mode = GameMode.VIEW;
        this.activity.setButtonState(ButtonState.VIEW);
        this.paint.setFilterBitmap(true);
        this.currentTransform = this.fitTransform;
        this.backgroundColor = Palette.navy;
        this.scrollToTransform(this.currentTransform);
    }

    /**
     * Bitmap filtering is off while moving and is turned back on by enterPlayMode.
     */
    void enterMoveMode() {
        this.mode = GameMode.MOVE;
        this.paint.setFilterBitmap(false);
        this.currentTransform = this.playTransform;
        this.backgroundColor = Palette.darkBlue;
    }

    void enterDrawMode() {
        this.mode = GameMode.DRAW;
        this.currentTransform = this.playTransform;
        this.backgroundColor = Palette.darkBlue;
        this.activity.hideHintToast();
        this.scrollToTransform(this.currentTransform);
    }

    /**
     * Animates from fitTransform to playTransform over 600 ms. When the animation finishes,
     * onAnimationFinished calls enterPlayMode(true).
     */
    void animateToPlay() {
        this.mode = GameMode.ANIMTOPLAY;
        this.paint.setFilterBitmap(false);
        this.currentTransform = this.fitTransform;
        this.backgroundColor = Palette.darkBlue;
        this.activity.setButtonState(ButtonState.PLAY);
        this.activity.layoutViews.viewBar.setVisibility(View.GONE);
        this.animateTransform(this.currentTransform, this.playTransform, 600L, true);
    }

    /**
     * Animates from playTransform back to fitTransform over 600 ms, after which
     * onAnimationFinished calls enterViewMode.
     */
    void animateToView() {
        this.activity.layoutViews.playBar.setVisibility(View.GONE);
        this.mode = GameMode.ANIMTOVIEW;
        this.paint.setFilterBitmap(false);
        this.currentTransform = this.playTransform;
        this.backgroundColor = Palette.navy;
        this.activity.setButtonState(ButtonState.VIEW);
        this.animateTransform(this.currentTransform, this.fitTransform, 600L, true);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        this.onAnimationFinished();
    }

    /**
     * Does nothing once the activity is finishing. Most modes draw the whole board bitmap scaled
     * by the current transform over the background colour. Some cases also change state: START
     * restores, PLAY posts the completion check, FLING advances the Scroller, and the quote modes
     * step the end sequence forward.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!this.activity.isFinishing()) {
            if (this.board == null) {
                AppLogger.error("no G");
            } else {
                canvas.getClipBounds(this.clipRect);
                switch (this.mode) {
                    case START:
                        // The first frame only restores state and draws nothing itself.
                        // restoreState invalidates so the next frame draws in the chosen mode.
                        this.restoreState();
                        break;
                    case VIEW:
                        canvas.drawColor(this.backgroundColor);
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        break;
                    case PLAY:
                    case MOVE:
                    case DRAW:
                        canvas.drawColor(this.backgroundColor);
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        // Read again after scaling, the clip is in bitmap coordinates. Growing it
                        // by 3 units and using it as both source and destination redraws only the
                        // dirty area.
                        canvas.getClipBounds(this.clipRect);
                        this.board.restoreState();
                        this.clipRect.inset(-3, -3);
                        canvas.drawBitmap(this.board.bitmap, this.clipRect, this.clipRect, this.paint);
                        this.clearHint();
                        // Because ensureHandler clears pending callbacks, repeated frames on a
                        // solved board leave only the latest CompletionRunnable queued.
                        if (this.board.isSolved()) {
                            this.ensureHandler();
                            this.handler.post(new CompletionRunnable(this));
                        }
                        break;
                    case FLING: {
                        canvas.drawColor(this.backgroundColor);
                        // keep scrolling while the fling has not reached its final position
                        boolean scrolling = this.flinger != null;
                        if (scrolling) {
                            scrolling = !this.flinger.isFinished();
                        }
                        if (scrolling) {
                            scrolling = this.currentTransform.offset.x != this.flinger.getFinalX() || this.currentTransform.offset.y != this.flinger.getFinalY();
                        }
                        if (scrolling) {
                            scrolling = this.flinger.computeScrollOffset();
                            this.currentTransform.clampOffset(this.flinger.getCurrX(), this.flinger.getCurrY());
                        }
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        if (scrolling) {
                            this.scrollToTransform(this.currentTransform);
                            break;
                        }
                        // The fling has ended. The touch point is recentred if it left the screen,
                        // and the view returns to PLAY.
                        this.flinger = null;
                        this.recenterTouch();
                        this.enterPlayMode(true);
                        break;
                    }
                    case COMPLETION:
                        canvas.drawColor(this.backgroundColor);
                        this.clearHint();
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        break;
                    case SHOWPUZZ:
                        canvas.drawColor(this.backgroundColor);
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        break;
                    case SHOWNOLETTERS:
                        canvas.drawColor(this.backgroundColor);
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        break;
                    case SHOWPIC:
                        canvas.drawColor(this.backgroundColor);
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        break;
                    case SHOWQUOTE:
                        canvas.drawColor(this.backgroundColor);
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        // Drawing the quote moves the mode to SHOWPICANDQUOTE, and the next draw
                        // moves it to ENDWINSEQ. A touch in any of these three modes finishes the
                        // activity with a win result.
                        this.showPictureAndQuote();
                        break;
                    case SHOWPICANDQUOTE:
                        canvas.drawColor(this.backgroundColor);
                        canvas.scale(this.currentTransform.scale, this.currentTransform.scale);
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, this.paint);
                        this.showEndSequence();
                        break;
                    case ANIMTOPLAY:
                    case ANIMTOVIEW:
                    case ANIMTOPIC:
                    case ANIMTOQUOTE:
                        canvas.drawColor(this.backgroundColor);
                        // The animated modes draw with the transform's in-progress offset and
                        // scale, and a null paint means no bitmap filtering.
                        canvas.translate(this.currentTransform.getAnimatedX(), this.currentTransform.getAnimatedY());
                        canvas.scale(this.currentTransform.getCurrentScale(), this.currentTransform.getScaledFactor());
                        canvas.drawBitmap(this.board.bitmap, 0.0F, 0.0F, null);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until restoreState has run and the activity is resumed, touches are consumed and have no
        // effect.
        if (this.mode != GameMode.START && this.activity.resumed) {
            int outsidePointerId = -100;

            // Looks for the first pointer outside viewBounds, checked in pointer index order.
            for (int index = 0; index < event.getPointerCount(); ++index) {
                if (!this.viewBounds.contains(event.getX(index), event.getY(index))) {
                    outsidePointerId = event.getPointerId(index);
                    break;
                }
            }

            // a pointer outside the view turns the event into a cancel
            if (outsidePointerId >= 0) {
                // This changes the event in place, so every step below, including the switch, sees
                // a cancel.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }

            // Pinch zoom is only fed in MOVE and PLAY. In other modes, a pinch that is still
            // running is cancelled so the detector does not carry it into a later mode.
            if (this.mode == GameMode.MOVE || this.mode == GameMode.PLAY) {
                this.forwardScaleTouch(event);
            } else if (this.scaleDetector.isInProgress()) {
                this.cancelTouch(event);
            }

            if (this.mode == GameMode.PLAY || this.mode == GameMode.DRAW || this.mode == GameMode.MOVE) {
                this.gestureDetector.onTouchEvent(event);
                if (this.erasing) {
                    this.erasing = false;
                    this.enterPlayMode(false);
                    this.activity.hideHintToast();
                    return true;
                }
            }

            // Every path returns true, so this view consumes the whole gesture.
            switch (event.getActionMasked()) {
                // Every down records the pointer and selects the touched board point, then acts
                // according to mode.
                case MotionEvent.ACTION_DOWN: {
                    PointF screenPoint = new PointF(event.getX(), event.getY());
                    this.activePointer = event.getPointerId(0);
                    PointF boardPoint = this.currentTransform.screenToBoard(screenPoint);
                    this.selectPoint(boardPoint);
                    switch (this.mode) {
                        case VIEW:
                            if (this.board.isInBounds(boardPoint)) {
                                // Setting the pointer back to -1 makes the rest of this gesture's
                                // moves do nothing while the zoom to play runs.
                                this.activePointer = -1;
                                this.onModeTouch(GameMode.PLAY, new PointF(screenPoint.x, screenPoint.y));
                            }
                            return true;
                        case PLAY:
                            break;
                        case FLING:
                            this.flinger = null;
                            break;
                        case HINTWAIT:
                            if (this.hintAt(screenPoint)) {
                                this.cancelHint();
                            }
                            return true;
                        case ANIMTOPLAY:
                        case ANIMTOVIEW:
                        case ANIMTOPIC:
                        case ANIMTOQUOTE:
                            this.onAnimationFinished();
                            return true;
                        case SHOWQUOTE:
                        case SHOWPICANDQUOTE:
                        case ENDWINSEQ:
                            this.activity.finishWithWinResult();
                            return true;
                        default:
                            return true;
                    }

                    // Reached from PLAY or FLING. A selectable cell starts drawing its word. A
                    // finished word touched on its start cell is reversed before drawing
                    // continues.
                    Cell cell = this.board.pointToCell(boardPoint);
                    if (cell != null && cell.isSelectable()) {
                        this.enterDrawMode();
                        this.currentPath = cell.getWord();
                        if (this.currentPath.isFinished() && this.currentPath.startsAt(cell)) {
                            this.currentPath.reverse();
                        }

                        this.currentPath.setHighlighted(true);
                        this.rejectedCell = null;
                        return true;
                    }

                    // A cell that is neither selectable nor blocked absorbs the touch without
                    // changing mode. Blocked cells and points off the board start a board move.
                    if (cell != null && !cell.isBlocked()) {
                        return true;
                    }

                    this.lastTouch.set(screenPoint);
                    this.enterMoveMode();
                    return true;
                }
                // Lifting or cancelling ends a move or a draw and scrolls back into play. The
                // drawn path loses its highlight.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.activePointer = -1;
                    switch (this.mode) {
                        case MOVE:
                            this.enterPlayMode(true);
                            return true;
                        case DRAW:
                            this.currentPath.setHighlighted(false);
                            this.enterPlayMode(true);
                            return true;
                        default:
                            return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    // While a pinch is in progress, moves are only applied in MOVE mode, so a
                    // pinch cannot extend a path.
                    if (this.activePointer != -1 && (!this.scaleDetector.isInProgress() || this.mode == GameMode.MOVE)) {
                        int pointerIndex = event.findPointerIndex(this.activePointer);
                        switch (this.mode) {
                            case MOVE: {
                                PointF screenPoint = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
                                float deltaX = this.lastTouch.x - screenPoint.x;
                                float deltaY = this.lastTouch.y - screenPoint.y;
                                float distance = Math.max(Math.abs(deltaX), Math.abs(deltaY));
                                // ignore small jitter unless the finger has been down for a while
                                if ((event.getEventTime() - event.getDownTime() > 150L && distance > 3.0F) || distance > 12.0F) {
                                    // lastTouch is updated only when a scroll is applied, so small
                                    // moves build up until they cross the threshold.
                                    int scrollX = Math.round(deltaX) + this.getScrollX();
                                    int scrollY = this.getScrollY() + Math.round(deltaY);
                                    this.currentTransform.clampOffset(scrollX, scrollY);
                                    this.scrollToTransform(this.currentTransform);
                                    this.lastTouch.set(screenPoint);
                                    this.selectPoint(this.currentTransform.screenToBoard(screenPoint));
                                }

                                return true;
                            }
                            case DRAW: {
                                int historySize = event.getHistorySize();

                                // Historical samples are handled in order so a fast swipe does not
                                // skip cells. The loop stops as soon as a finished path has left
                                // DRAW.
                                for (int index = 0; index < historySize && this.mode == GameMode.DRAW; ++index) {
                                    this.handleTap(new PointF(event.getHistoricalX(pointerIndex, index), event.getHistoricalY(pointerIndex, index)));
                                }

                                if (this.mode == GameMode.DRAW) {
                                    this.handleTap(new PointF(event.getX(pointerIndex), event.getY(pointerIndex)));
                                }

                                return true;
                            }
                            default:
                                return true;
                        }
                    }

                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    if (this.activePointer != -1) {
                        // If the pointer that was lifted is the active one, control passes to the
                        // other pointer: index 1 when index 0 lifted, otherwise index 0. lastTouch
                        // moves to that pointer so the next scroll delta does not jump.
                        int upIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        if (event.getPointerId(upIndex) == this.activePointer) {
                            int newIndex = 0;
                            if (upIndex == 0) {
                                newIndex = 1;
                            }

                            this.lastTouch.set(event.getX(newIndex), event.getY(newIndex));
                            this.activePointer = event.getPointerId(newIndex);
                        }

                        this.rejectedCell = null;
                    }

                    return true;
                default:
                    return true;
            }
        }

        return true;
    }

    /**
     * Starts the end sequence. Play time is accumulated, the bars and buttons are hidden,
     * updateRunnable is posted 300 ms later and SavedNotifier right away, and the game is marked
     * as won for later saves.
     */
    void showCompletion() {
        this.mode = GameMode.COMPLETION;
        this.activity.accumulateTime();
        this.activity.layoutViews.playBar.setVisibility(View.GONE);
        this.activity.layoutViews.quoteBar.setVisibility(View.GONE);
        this.activity.setButtonState(ButtonState.NOBUTTON);
        this.paint.setFilterBitmap(true);
        this.currentTransform = this.playTransform;
        // Opaque black is the background for the whole end sequence.
        this.backgroundColor = Color.BLACK;
        this.scrollToTransform(this.currentTransform);
        this.ensureHandler();
        this.handler.postDelayed(this.updateRunnable, 300L);
        this.handler.post(new SavedNotifier(this));
        this.setDidWin(true);
    }

    /**
     * Animates from play zoom to fit over 1000 ms without smoothing. The animation's end leads to
     * showPuzzle.
     */
    void animateToWin() {
        this.mode = GameMode.ANIMTOPIC;
        this.activity.hideToasts();
        this.sounds().playSound(SoundId.WIN_TINKLE);
        this.currentTransform = this.playTransform;
        this.backgroundColor = Color.BLACK;
        this.animateTransform(this.currentTransform, this.fitTransform, 1000L, false);
    }

    /**
     * Shows the finished board at fit scale for 300 ms before the next step.
     */
    void showPuzzle() {
        this.mode = GameMode.SHOWPUZZ;
        this.currentTransform = this.fitTransform;
        this.backgroundColor = Color.BLACK;
        this.scrollToTransform(this.currentTransform);
        this.ensureHandler();
        this.handler.postDelayed(this.updateRunnable, 300L);
    }

    /**
     * Redraws the board with the NOLETTERS overlay style and holds it for 2000 ms.
     */
    void showNoLetters() {
        this.mode = GameMode.SHOWNOLETTERS;
        this.currentTransform = this.fitTransform;
        this.backgroundColor = Color.BLACK;
        this.board.setOverlayStyle(CellStyle.NOLETTERS);
        this.board.redraw();
        this.ensureHandler();
        this.handler.postDelayed(this.updateRunnable, 2000L);
        this.scrollToTransform(this.currentTransform);
    }

    /**
     * Redraws with the FILL overlay, posts SolvedNotifier and moves on after 1000 ms.
     */
    void showPicture() {
        this.mode = GameMode.SHOWPIC;
        this.currentTransform = this.fitTransform;
        this.backgroundColor = Color.BLACK;
        this.board.setOverlayStyle(CellStyle.FILL);
        this.board.redraw();
        this.scrollToTransform(this.currentTransform);
        this.ensureHandler();
        this.handler.post(new SolvedNotifier(this));
        this.handler.postDelayed(this.updateRunnable, 1000L);
    }

    /**
     * Animates from fit to the quote layout over 1000 ms. The animation's end calls showQuote,
     * which adds the overlay.
     */
    void animateToQuote() {
        this.mode = GameMode.ANIMTOQUOTE;
        this.ensureQuoteTransform();
        this.currentTransform = this.fitTransform;
        this.backgroundColor = Color.BLACK;
        this.animateTransform(this.currentTransform, this.quoteTransform, 1000L, false);
    }

    /**
     * createQuoteOverlay switches to quoteTransform only when it builds the overlay. If an overlay
     * already exists, currentTransform is left as it is. The view bar appears only for puzzles
     * that were already solved when opened.
     */
    void showQuote() {
        this.mode = GameMode.SHOWQUOTE;
        this.createQuoteOverlay();
        this.backgroundColor = Color.BLACK;
        this.activity.layoutViews.playBar.setVisibility(View.GONE);
        this.activity.layoutViews.quoteBar.setVisibility(View.VISIBLE);
        this.activity.showOkButton();
        this.activity.layoutViews.viewBar.setVisibility(this.startedSolved ? View.VISIBLE : View.GONE);
        this.activity.setButtonState(ButtonState.NOBUTTON);
        this.scrollToTransform(this.currentTransform);
    }

    void showPictureAndQuote() {
        this.mode = GameMode.SHOWPICANDQUOTE;
    }

    void showEndSequence() {
        this.mode = GameMode.ENDWINSEQ;
    }

    /**
     * Clearing resumed makes onTouchEvent and onAnimationFinished ignore everything from now on.
     */
    void showTheEnd() {
        this.activity.resumed = false;
        this.activity.layoutViews.quoteBar.setVisibility(View.GONE);
        this.mode = GameMode.THEEND;
        this.scrollToTransform(this.currentTransform);
    }

    /**
     * Drops any end-sequence steps still pending. A later ensureHandler call creates a new
     * handler.
     */
    void releaseHandler() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

    }
}
