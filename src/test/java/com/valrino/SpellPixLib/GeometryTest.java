/*
 * Checks the numbers under the play screen: Interval ranges, FitMatrix and BoardTransform fitting,
 * scrolling, zooming and animation length, Palette colour blending, PuzzleView.formatTime, and
 * parsing of saved play state. Each test builds its own objects and traces a case whose result can
 * be worked out by hand. The last test measures PropLinearLayout inside scroll views, which leave
 * one side of the measure unbounded.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.valrino.SpellPixStd.Play;
import com.valrino.SpellPixStd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The arithmetic the play screen rests on: ranges, transforms, colours, times and the saved play
 * state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeometryTest {

    @Test
    public void intervalsClampCenterAndAlign() {
        // The ends are sorted, so Interval(20, 10) covers 10 to 20.
        Interval i = new Interval(20, 10);
        assertEquals(10, i.start, 0);
        assertEquals(10, i.length(), 0);
        assertEquals(10, i.clamp(3), 0);
        assertEquals(20, i.clamp(25), 0);
        // A shorter interval is moved centre to centre: the centre of (0,2) is 1 and the centre of
        // [10,20] is 15, so 14. A longer one moves only as far as it must to cover the other:
        // (0,30) already covers it, (15,30) must move by -15 to reach 0, and (0,15) must move by 5
        // to reach 20.
        assertEquals(14, new Interval(0, 2).distanceTo(i), 0);
        assertEquals(0, new Interval(0, 30).distanceTo(i), 0);
        assertEquals(-15, new Interval(15, 30).distanceTo(new Interval(0, 10)), 0);
        assertEquals(5, new Interval(0, 15).distanceTo(new Interval(10, 20)), 0);
        // The offset brings point p to the centre 5 of the 10-long window and is clamped so the
        // 40-long range still covers the window: 20 gives 5 - 20 = -15, 2 would give 3 and stops
        // at 0, 38 would give -33 and stops at -30.
        assertEquals(-15, new Interval(0, 40).offsetToCenter(new Interval(0, 10), 20), 0);
        assertEquals(0, new Interval(0, 40).offsetToCenter(new Interval(0, 10), 2), 0);
        assertEquals(-30, new Interval(0, 40).offsetToCenter(new Interval(0, 10), 38), 0);
    }

    @Test
    public void transformsFitScrollZoomAndAnimate() {
        RectF board = new RectF(0, 0, 200, 100);
        RectF view = new RectF(0, 0, 100, 100);
        // Fitting 200x100 into 100x100 scales by 0.5 to 100x50 and centres it, leaving (100 - 50)
        // / 2 = 25 above.
        FitMatrix m = FitMatrix.fitRect(board, view);
        assertEquals(0.5f, m.getScale(), 1e-6);
        assertEquals(25, m.getTranslation().y, 1e-6);
        // The corner (200,100) maps to 200 * 0.5 = 100 and 100 * 0.5 + 25 = 75.
        PointF mapped = m.mapPoint(new PointF(200, 100));
        assertEquals(100, mapped.x, 1e-4);
        assertEquals(75, mapped.y, 1e-4);
        FitMatrix a = new FitMatrix();
        // The 50-wide rect is centred in the 100-wide one: (100 - 50) / 2 = 25.
        a.alignRect(view, new RectF(0, 0, 50, 50));
        assertEquals(25, a.getTranslation().x, 1e-6);

        BoardTransform t = new BoardTransform();
        t.fit(board, view);
        assertEquals(0.5f, t.scale, 0);
        // The offset is a scroll position, so it is the negative of the 25 translation.
        assertEquals(new android.graphics.Point(0, -25), t.offset);
        t.applyScale(board, view, 2);
        // At scale 2 the board is 400 wide in a 100-wide view, so x may scroll from 0 to 400 - 100
        // = 300.
        assertEquals(300, t.xRange.end, 0);
        t.clampOffset(400, -10);
        // Both coordinates are clamped: 400 drops to 300 and -10 rises to 0, the lowest scroll for
        // the 200-tall board.
        assertEquals(new android.graphics.Point(300, 0), t.offset);
        PointF onBoard = t.screenToBoard(new PointF(10, 20));
        // Screen x 10 at offset 300 and scale 2 maps to (10 + 300) / 2 = 155.
        assertEquals(155, onBoard.x, 0);
        PointF back = t.boardToScreen(onBoard);
        assertEquals(10, back.x, 1e-4);

        t.zoomAt(board, view, 2, 50, 50);
        // zoomAt multiplies the current scale 2 by 2.
        assertEquals(4, t.scale, 1e-5);
        BoardTransform next = new BoardTransform();
        next.scale = t.scale * 1.5f;
        // A 1.5 times change in scale runs 300 ms, while a 3 times change below takes the full 500
        // ms asked for.
        t.animateTo(next, 500, true);
        assertEquals(300, t.animation.getDuration());
        next.scale = t.scale * 3;
        t.animateTo(next, 500, true);
        assertEquals(500, t.animation.getDuration());
    }

    @Test
    public void colorsBlendOverEachOther() {
        assertEquals(Color.argb(255, 102, 77, 255), Palette.purple);
        // Blending the shadow over purple gives the overlay colour.
        assertEquals(Color.argb(255, 61, 46, 153), Palette.blendColors(Palette.shadow, Palette.purple));
        assertEquals(Palette.overlay, Palette.blendColors(Palette.shadow, Palette.purple));
        assertEquals(0, Palette.blendColors(0, 0));
        // An opaque top colour hides the one below, at least in the red channel.
        assertEquals(Palette.red(Color.RED), Palette.red(Palette.blendColors(Color.RED, Color.BLUE)));
    }

    @Test
    public void timesAndSavedPlayState() {
        // 3725400 ms is 1 h 2 min 5.4 s; the hours field appears only when it is not zero.
        assertEquals("1:02:05", PuzzleView.formatTime(3725400));
        // 59500 ms shows as 01:00, so 59.5 s rounds up to a whole minute.
        assertEquals("01:00", PuzzleView.formatTime(59500));
        assertEquals("00:00", PuzzleView.formatTime(0));

        // A Play activity for puzzle 1 supplies a PuzzleView whose parseSavedState can be called.
        PuzzleView view = ((PuzzleActivity) Robolectric.buildActivity(Play.class, new Intent().putExtra("puzznum", 1))
                .create().get()).puzzleView;
        Map<String, String> values = new HashMap<>();
        values.put("curmode", "PLAY");
        values.put("scale", "1.5");
        values.put("scrollx", "12");
        // A value that does not parse makes scroll.y fall back to 1000000, while scroll.x parses
        // to 12.
        values.put("scrolly", "x");
        values.put("touchx", "3.5");
        values.put("touchy", "4.5");
        values.put("islandscape", "true");
        SavedGameState state = view.parseSavedState(values);
        assertEquals(GameMode.PLAY, state.mode);
        assertEquals(1.5f, state.zoom, 0);
        assertEquals(12, state.scroll.x);
        assertEquals(1000000, state.scroll.y);
        assertEquals(4.5f, state.position.y, 0);
        // A map that parses sets fromSavefile.
        assertTrue(state.landscape && state.fromSavefile);

        values.put("curmode", "DANCING");
        state = view.parseSavedState(values);
        // An unknown mode name falls back to VIEW and clears fromSavefile, as does a null map.
        assertEquals(GameMode.VIEW, state.mode);
        assertFalse(state.fromSavefile);
        assertFalse(view.parseSavedState(null).fromSavefile);
    }

    /** A scrolling parent leaves the led side open: the layout takes it from its own params. */
    @Test
    public void proportionalLayoutsMeasureInScrollingParents() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        int exactly = View.MeasureSpec.EXACTLY, wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        PropLinearLayout wide = new PropLinearLayout(context);
        HorizontalScrollView across = new HorizontalScrollView(context);
        // The horizontal scroller leaves the width open, so the layout takes 300 from its params
        // and, with its default attributes, a height of 300.
        across.addView(wide, new ViewGroup.LayoutParams(300, wrap));
        across.measure(View.MeasureSpec.makeMeasureSpec(200, exactly), View.MeasureSpec.makeMeasureSpec(500, exactly));
        assertEquals(300, wide.getMeasuredHeight());

        PropLinearLayout tall = new PropLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.propBase, "height").addAttribute(R.attr.propAspectRatio, "2").build());
        ScrollView down = new ScrollView(context);
        down.addView(tall, new ViewGroup.LayoutParams(wrap, 100));
        down.measure(View.MeasureSpec.makeMeasureSpec(500, exactly), View.MeasureSpec.makeMeasureSpec(50, exactly));
        assertEquals(200, tall.getMeasuredWidth());
    }
}
