/*
 * Carries the grid bitmap and marked cells across a configuration change through
 * onRetainNonConfigurationInstance, so onCreate can reuse them.
 */
package com.valrino.SpellPixLib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.List;

class SavedState {
   final PuzzleActivity owner;
   Bitmap gridImage;
   List<Point> savedPaths;

   SavedState(PuzzleActivity activity) {
      owner = activity;
      gridImage = null;
      savedPaths = null;
   }
}
