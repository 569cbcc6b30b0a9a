/*
 * Matrix that maps a source rectangle into a destination with uniform, centred scaling, then can
 * be shifted to line content up with a target rectangle. fitRect builds it. alignRect and
 * alignRectAtPivot add a translation that Interval computes per axis. getScale, mapPoint and
 * getTranslation read the values back.
 */
package com.valrino.SpellPixLib;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class FitMatrix extends Matrix {
    /**
     * Scratch array that getValues refills on each read.
     */
    private float[] values = new float[9];

    FitMatrix() {
    }

    static FitMatrix fitRect(RectF src, RectF dst) {
        FitMatrix retVal = new FitMatrix();
        // ScaleToFit.CENTER keeps the aspect ratio, so x and y share one scale factor.
        retVal.setRectToRect(src, dst, ScaleToFit.CENTER);
        return retVal;
    }

    float getScale() {
        getValues(values);
        return values[Matrix.MSCALE_X];
    }

    PointF mapPoint(PointF p) {
        // Only MSCALE_X is used for both axes, which relies on the uniform scale: with scale 2 and
        // translation (10, 5), point (3, 4) maps to (16, 13).
        getValues(values);
        return new PointF(values[Matrix.MSCALE_X] * p.x + values[Matrix.MTRANS_X],
                values[Matrix.MSCALE_X] * p.y + values[Matrix.MTRANS_Y]);
    }

    void alignRect(RectF r, RectF src) {
        RectF mappedToDst = new RectF();
        // src is first mapped into destination space, and the shift is measured from that mapped
        // rectangle to r along each axis.
        mapRect(mappedToDst, src);
        float dx = Interval.horizontalRange(mappedToDst).distanceTo(Interval.horizontalRange(r));
        float dy = Interval.verticalRange(mappedToDst).distanceTo(Interval.verticalRange(r));
        this.postTranslate(dx, dy);
    }

    void alignRectAtPivot(RectF r, RectF src, PointF p) {
        RectF mappedToDst = new RectF();
        mapRect(mappedToDst, src);
        // The pivot is mapped too, so offsetToCenter works in the same destination coordinates as
        // the ranges.
        PointF mappedPivot = mapPoint(p);
        float dx = Interval.horizontalRange(mappedToDst)
                .offsetToCenter(Interval.horizontalRange(r), mappedPivot.x);
        float dy = Interval.verticalRange(mappedToDst)
                .offsetToCenter(Interval.verticalRange(r), mappedPivot.y);
        this.postTranslate(dx, dy);
    }

    PointF getTranslation() {
        getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public String toString() {
        PointF trans = getTranslation();
        return "[ scale= " + getScale() + "; translation= " + trans.x + ", " + trans.y + " ]";
    }
}
