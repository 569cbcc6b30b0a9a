/*
 * Base activity for one puzzle screen. onCreate reads the puzzle number, parses the bundled puzzle
 * asset and any save file, builds the Board and PuzzleView, and wires the buttons to listeners
 * that call back into it. PuzzleStats in progress holds the state and total time; the timer starts
 * in onResume and accumulateTime folds it into progress.time whenever state is saved. onPause runs
 * checkSolved, which saves SOLVED or SAVED state through saveState. Across configuration changes
 * the grid bitmap and marked cells travel in a SavedState, and configChanging keeps releaseGrid
 * from recycling that bitmap in the meantime.
 */
package com.valrino.SpellPixLib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valrino.config.ConfigTree;
import com.valrino.log.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply the views and colors through createLayoutViews, which onCreate calls before
 * anything reads layoutViews.
 */
public abstract class PuzzleActivity extends BaseActivity {
   PuzzleLayoutViews layoutViews;

   /**
    * Defaults to 1; set from the "puzznum" intent extra on a fresh launch or from the saved bundle
    * on recreation, and used to pick the asset, save, picture and stats files.
    */
   private int puzzleNumber = 1;
   /**
    * Starts null, so the first setDifficulty call always counts as a change and applies the chain
    * styles.
    */
   private Difficulty difficulty = null;
   /**
    * Wall-clock start of the running session in milliseconds; 0 means stopped, which is what
    * isTimerRunning tests.
    */
   private long startTime = 0;
   Board grid;
   /**
    * Stats for this puzzle: its state, total time and best time, all in milliseconds.
    */
   PuzzleStats progress = null;
   PuzzleData puzzleData = null;
   PuzzleView puzzleView;
   ButtonState buttonState = null;
   /**
    * Each listener holds this activity so it can reach puzzleView, dialogs and the resumed flag.
    */
   private View.OnClickListener playClickListener = new ViewButtonListener(this);
   private View.OnClickListener hintClickListener = new HintClickListener(this);
   View.OnClickListener restartClickListener = new RestartClickListener(this);
   View.OnClickListener backClickListener = new BackClickListener(this);
   private AutoHideDialog hintToast = null;
   private AutoHideDialog winToast = null;
   /**
    * Marked cells collected at the last successful SAVED write; handed to SavedState on a
    * configuration change and then cleared.
    */
   List<Point> savedPaths = null;
   /**
    * True from onRetainNonConfigurationInstance until the next onResume; while set, releaseGrid
    * leaves the bitmap alone so the new instance can reuse it.
    */
   private boolean configChanging = false;

   /**
    * Called from onPause. It stops the view's handler and animation, then records progress: in
    * view-only mode it only adds time, and only to a puzzle already SAVED; otherwise grid.isSolved
    * picks SOLVED or SAVED and saveState writes that state.
    */
   private void checkSolved() {
      if (puzzleView != null) {
         puzzleView.releaseHandler();
         puzzleView.clearAnimation();
      }
      // An already solved puzzle is not saved again, so its stats and time stay as they are.
      if (puzzleView == null || grid == null || progress.state == PuzzleState.SOLVED) {
         return;
      }
      // Halt the timer and save the stats.
      if (puzzleView.isViewOnly()) {
         // If no progress has been made so far, there is nothing to do.
         if (progress.state == PuzzleState.SAVED) {
            accumulateTime();
            progress.save();
         }
      } else {
         // Record the puzzle as solved or as saved.
         boolean solved = grid.isSolved();
         final PuzzleState newState = solved ? PuzzleState.SOLVED : PuzzleState.SAVED;

         if (solved) {
            // Fill in solved portions of grid.
            grid.setOverlayStyle(CellStyle.FILL);
         }
         saveState(newState);
      }
   }

   /**
    * Opens and parses the bundled puzzle file; returns null when the asset can't be opened.
    */
   private ConfigTree loadAssetPuzzle(int puzzleNum) {
      // Zero-padded to three digits: puzzle 7 reads puzzles/007.puzz and puzzle 123 reads
      // puzzles/123.puzz.
      final String assetsPath = String.format(Locale.US, "puzzles/%03d.puzz", puzzleNum);
      final AssetManager am = StorageManager.getAppContext().getAssets();
      InputStream is;

      try {
         is = am.open(assetsPath);
      } catch (IOException x) {
         AppLogger.error("could not open assets/" + assetsPath);
         return null;
      }
      return ConfigTree.parse(new InputStreamReader(is));
   }

   /**
    * Parses the puzzle's save file when it exists; returns null when there is none, or when it
    * can't be opened, in which case the file is also deleted.
    */
   private ConfigTree loadSavedPuzzle(int puzzleNum) {
      ConfigTree root = null;
      final File sf = StorageManager.getSaveFile(puzzleNum);

      if (sf.exists()) {
         FileInputStream savefis = null;

         try {
            savefis = new FileInputStream(sf);
         } catch (FileNotFoundException x) {
            AppLogger.error("could not find saveFile '" + sf + "'");

            // Something is wrong with the Save File.  Delete it.
            sf.delete();
            return root;
         }
         root = ConfigTree.parse(new InputStreamReader(savefis));
      }
      return root;
   }

   // Keeps the best solve time no larger than the total time spent.
   private void clampSolveTime() {
      // A bestTime of 0 or less counts as unset. With bestTime 0 and time 90000 the result is
      // 90000; with bestTime 120000 and time 90000 it is also 90000.
      if (progress.bestTime <= 0L || progress.bestTime > progress.time) {
         progress.bestTime = progress.time;
      }
   }

   /**
    * Shows or hides the play button, sets its drawable, and records the state that
    * ViewButtonListener switches on.
    */
   void setButtonState(ButtonState state) {
      switch (state) {
         case NOBUTTON:
            layoutViews.playButton.setVisibility(View.GONE);
            break;
         case PLAY:
            layoutViews.playButton.setVisibility(View.VISIBLE);
            layoutViews.playButton.setBackgroundResource(DrawableIds.lib_pvbutton_play);
            break;
         case VIEW:
            layoutViews.playButton.setVisibility(View.VISIBLE);
            layoutViews.playButton.setBackgroundResource(DrawableIds.lib_pvbutton_view);
            break;
      }
      buttonState = state;
   }

   /**
    * Returns true only when the difficulty changed, after setting the chain styles for it;
    * onRestart uses the result to decide whether to redraw.
    */
   boolean setDifficulty(Difficulty diff) {
      if (diff == difficulty) {
         return false;
      }
      difficulty = diff;

      switch (difficulty) {
         case EASY:
            Chain.setStyles(CellStyle.PAINT, CellStyle.THIN);
            break;

         case HARD:
            Chain.setStyles(CellStyle.SMALLLETTERS, CellStyle.SMALLLETTERS);
            break;
      }
      return true;
   }

   /**
    * Writes a new puzzle state and returns true only if every write succeeded. SAVED and SOLVED
    * both return false without writing anything once progress is already SOLVED.
    */
   boolean saveState(PuzzleState newState) {
      boolean success = true;

      switch (newState) {
         case NEW:
            // Delete all files if the puzzle is "restarted".
            StorageManager.deleteAllFor(puzzleNumber);

            // Clear state.
            progress.reset();
            break;

         case SAVED:
            // If the gridBoard has been marked as solved, it is too late to save the
            // grid.
            if (progress.state == PuzzleState.SOLVED) {
               success = false;
               break;
            }
            // The state is set before progress.save so the written stats carry it; accumulateTime
            // also stops the timer.
            progress.state = newState;
            accumulateTime();
            progress.save();

            // Delete any existing saved picFile file as it is now obsolete.
            final File picFile = StorageManager.getPicFile(puzzleNumber);
            picFile.delete();

            // Save game state.
            final File saveFile = StorageManager.getSaveFile(puzzleNumber);
            PrintStream output = null;
            try {
               output = new PrintStream(saveFile);
            } catch (FileNotFoundException x) {
               AppLogger.error("can't find save file '" + saveFile + "'");
               success = false;
               break;
            }

            // Save the paths and the play state.
            if (!grid.writePaths(output)) {
               AppLogger.error("saveGrid failed");
               success = false;
            }
            // Play state is written only after the paths were, and any failure deletes the partial
            // save file just below.
            if (success && !puzzleView.dumpState(output)) {
               AppLogger.error("savePlayState failed");
               success = false;
            }
            output.close();
            if (!success) {
               // Delete the file if something failed.
               saveFile.delete();
            }
            // Save the image file.
            if (success) {
               // Also save the image of the grid. We must collect "marking" info at the
               // same time. This will allow us to restore the "marks" when the state
               // is loaded.
               savedPaths = grid.collectMarkedCells();
               try {
                  // The thumbnail is written only after a complete save file; if it fails, the
                  // method returns false but keeps that save file.
                  grid.saveThumbnail(newState, layoutViews.frameColor);
               } catch (IOException x) {
                  AppLogger.error("saveImage threw IOException: " + x.getMessage());
                  success = false;
               }
            }
            break;

         case SOLVED:
            // Set the gridBoard to SOLVED and save the game stats.
            if (progress.state == PuzzleState.SOLVED) {
               success = false;
               break;
            }
            progress.state = newState;
            accumulateTime();
            // The clamp runs after accumulateTime, so it compares with a total that includes this
            // session.
            clampSolveTime();
            progress.save();

            // If we have solved the puzzle, we don't need the paths anymore.
            StorageManager.deleteAllFor(puzzleNumber);

            // Also save the image of the grid. Do not save any words. Since we are
            // done with the puzzle, any marked words are unimportant.
            try {
               grid.saveThumbnail(newState, layoutViews.frameColor);
            } catch (IOException x) {
               AppLogger.error("saveImage threw IOException: " + x.getMessage());
               success = false;
            }
            break;

         // Only NEW, SAVED and SOLVED are handled; any other state writes nothing and returns
         // false.
         default:
            success = false;
            break;
      }
      return success;
   }

   /**
    * Only one toast shows at a time: the win toast is hidden first. The hint dialog is created on
    * first use and reused until dismissHintToast drops it.
    */
   void showHintToast(String message) {
      hideWinToast();
      if (hintToast == null) {
         hintToast = new AutoHideDialog(this, LayoutIds.etoast);
      }
      hintToast.setMessage(message);
      hintToast.show();
   }

   /**
    * Magenta marks the hint button as active; white is its normal color.
    */
   void setHintColor(boolean status) {
      if (status) {
         layoutViews.hintButton.setTextColor(Palette.magenta);
      } else {
         layoutViews.hintButton.setTextColor(Color.WHITE);
      }
   }

   /**
    * Mirror of showHintToast: it hides the hint toast and reuses one win dialog.
    */
   void showWinToast(String message) {
      hideHintToast();
      if (winToast == null) {
         winToast = new AutoHideDialog(this, LayoutIds.wtoast);
      }
      winToast.setMessage(message);
      winToast.show();
   }

   protected abstract PuzzleLayoutViews createLayoutViews();

   /**
    * okButton may be absent from a layout, so null is allowed.
    */
   void showOkButton() {
      if (layoutViews.okButton != null) {
         layoutViews.okButton.setVisibility(View.VISIBLE);
      }
   }

   void hideOkButton() {
      if (layoutViews.okButton != null) {
         layoutViews.okButton.setVisibility(View.GONE);
      }
   }

   /**
    * Returns didWin from the puzzle view in a RESULT_OK intent and finishes; the back button, the
    * ok button and the system back key all end here.
    */
   public void finishWithWinResult() {
      // Return some useful info to our caller.
      final Bundle bundle = new Bundle();
      bundle.putBoolean("didWin", puzzleView.didWin());
      final Intent intent = new Intent();
      intent.putExtras(bundle);

      setResult(Activity.RESULT_OK, intent);
      finish();
   }

   void showRestartDialog() {
      dialogs.showDialog(this, HelpType.RESTART, new RestartDialogListener(this));
   }

   Difficulty getDifficulty() {
      return difficulty;
   }

   /**
    * Recycles the grid bitmap and drops the board and view, so a later checkSolved returns at
    * once. Nothing happens when there is no grid or bitmap, or while a configuration change still
    * needs the bitmap.
    */
   void releaseGrid() {
      if (grid == null || grid.bitmap == null || configChanging) {
         return;
      }
      grid.bitmap.recycle();
      grid.bitmap = null;
      System.gc();

      if (puzzleView != null) {
         puzzleView.releaseGame();
      }
      puzzleView = null;
      grid = null;
   }

   void hideHintToast() {
      if (hintToast != null) {
         hintToast.hide();
      }
   }

   void hideWinToast() {
      if (winToast != null) {
         winToast.hide();
      }
   }

   /**
    * Unlike hide, dismiss also drops the dialog, so the next showHintToast builds a new one.
    */
   void dismissHintToast() {
      if (hintToast != null) {
         hintToast.dismiss();
         hintToast = null;
      }
   }

   void dismissWinToast() {
      if (winToast != null) {
         winToast.dismiss();
         winToast = null;
      }
   }

   void hideToasts() {
      hideHintToast();
      hideWinToast();
   }

   void dismissToasts() {
      dismissHintToast();
      dismissWinToast();
   }

   boolean isTimerRunning() {
      return startTime > 0;
   }

   void startTimer() {
      startTime = System.currentTimeMillis();
   }

   void stopTimer() {
      startTime = 0;
   }

   /**
    * Adds the running session to progress.time and stops the timer, so a second call adds nothing.
    * For example, a start at 1000 and a call at 61000 add 60000 ms.
    */
   void accumulateTime() {
      if (isTimerRunning()) {
         // Accumulate the total spent on this puzzle so far.
         progress.time += (System.currentTimeMillis() - startTime);
      }
      stopTimer();
   }

   /**
    * Back always finishes with a result instead of running the default back behavior.
    */
   @Override public void onBackPressed() {
      finishWithWinResult();
   }

   /**
    * Builds the screen from the puzzle asset, the stats and any save file, wires the listeners,
    * then restores a dialog that was showing before recreation.
    */
   @Override
   protected void onCreate(Bundle savedState) {
      super.onCreate(savedState);

      layoutViews = createLayoutViews();

      // A fresh launch reads the number from the intent extras and a recreation reads what
      // onSaveInstanceState stored; both fall back to 1.
      if (savedState == null) {
         final Bundle args = getIntent().getExtras();

         if (args != null) {
            puzzleNumber = args.getInt("puzznum", 1);
         }
      } else {
         puzzleNumber = savedState.getInt("puzznum", 1);
      }
      puzzleData = PuzzleData.load(puzzleNumber);
      final ConfigTree assetsTree = loadAssetPuzzle(puzzleNumber);
      if (assetsTree == null) {
         AppLogger.error("readPuzzleData failed, puzzle num = " + puzzleNumber);
      }

      // Load the puzzle's colors.
      Cell.loadColors(assetsTree.getOrCreateChild("colors").getLines(),
                      layoutViews.colors);

      // Load the puzzle's stats.
      progress = PuzzleStats.load(puzzleNumber);

      // Set before the Board is built and redrawn, so the redraw below uses this difficulty's
      // chain styles.
      setDifficulty(PropStore.getDifficulty());

      boolean solved;
      ConfigTree saveTree = null;
      // Non-null only after a configuration change; it carries the bitmap and marks from
      // onRetainNonConfigurationInstance.
      final SavedState currentState = (SavedState) getLastNonConfigurationInstance();

      // The save file is read only for a SAVED puzzle; new and solved puzzles start from the asset
      // paths alone.
      if (progress.state == PuzzleState.SAVED) {
         saveTree = loadSavedPuzzle(puzzleNumber);
      }

      // Without a retained state, an empty SavedState passes a null image to the Board.
      final SavedState retainedState = currentState != null ? currentState : new SavedState(this);
      grid = new Board(this, puzzleNumber, retainedState.gridImage,
                       assetsTree.getOrCreateChild("paths").getLines(),
                       assetsTree.getOrCreateChild("legalwords").getLines(),
                       saveTree == null ? null : saveTree.getOrCreateChild("paths").getLines());
      solved = grid.isSolved();
      // A puzzle solved by its stats or by the loaded paths is finished off: unfinished paths are
      // cleared, the overlay is filled and SOLVED is saved. That save does nothing if the stats
      // already say SOLVED. The save tree is dropped so the view gets no play state.
      if (progress.state == PuzzleState.SOLVED || solved) {
         grid.clearUnfinishedPaths();
         grid.setOverlayStyle(CellStyle.FILL);
         saveState(PuzzleState.SOLVED);
         saveTree = null;
      } else {
         grid.clearPaths();
      }
      grid.redraw();

      // Marks are restored only when the board came from the retained bitmap and the puzzle is
      // still SAVED, which matches what onRetainNonConfigurationInstance stores.
      if (grid.fromBitmap && retainedState.savedPaths != null && progress.state == PuzzleState.SAVED) {
         grid.markCells(retainedState.savedPaths);
      }

      grid.cellCache.reset();

      puzzleView = new PuzzleView(this, grid, savedState,
                                  saveTree != null ? saveTree.getOrCreateChild("playstate").getParams()
                                                   : null);
      layoutViews.puzzleNumberLabel.setText('#' + String.valueOf(puzzleNumber));
      layoutViews.backButton.setOnClickListener(backClickListener);
      layoutViews.helpButton.setOnClickListener(helpClickListener);

      layoutViews.hintButton.setOnClickListener(hintClickListener);
      // The hint button starts hidden; the ok button, when the layout has one, acts as back and
      // also starts hidden.
      layoutViews.hintButton.setVisibility(View.GONE);

      if (layoutViews.okButton != null) {
         layoutViews.okButton.setOnClickListener(backClickListener);
         layoutViews.okButton.setVisibility(View.GONE);
      }
      layoutViews.optionsButton.setOnClickListener(optionsClickListener);
      layoutViews.playButton.setOnClickListener(playClickListener);
      layoutViews.resetButton.setOnClickListener(restartClickListener);

      setButtonState(ButtonState.NOBUTTON);

      final RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
      layoutViews.gridLayout.addView(puzzleView, params);

      // Restore a dialog that was showing before the activity was recreated.
      if (solved) {
         // Only a grid solved by its loaded paths skips the dialog restore; a puzzle marked SOLVED
         // only in its stats still continues.
         return;
      }
      if (savedState != null) {
         final String string = savedState.getString("dlgtype");

         if (string != null) {
            // The stored name must match a HelpType constant, since valueOf throws otherwise.
            final HelpType htype = HelpType.valueOf(string);
            final boolean changing = savedState.getBoolean(CONFIGCHANGE);

            switch (htype) {
               case HOWTOPLAY:
               case HOWTOSCROLL:
               case HOWTOUSEPV:
               case INCORRECTWORDS:
                  puzzleView.showHint(htype);
                  break;
               case RESTART:
                  // The restart dialog is reopened only when the bundle flags a configuration
                  // change.
                  if (changing) {
                     // Restore the restart dialog.
                     showRestartDialog();
                  }
               default:
                  break;
            }
         }
      }
   }

   /**
    * Saves progress first, releases the grid only when finishing, then dismisses both toasts; a
    * finishing screen then shows the ending, and otherwise any pending hint is cancelled.
    */
   @Override
   protected void onPause() {
      super.onPause();

      checkSolved();
      if (isFinishing()) {
         releaseGrid();
      }

      // Release both toasts.
      dismissToasts();

      // Once releaseGrid has dropped the view this is null, so showTheEnd runs only when the grid
      // was kept.
      if (puzzleView == null) {
         return;
      }
      if (isFinishing()) {
         puzzleView.showTheEnd();
      } else {
         puzzleView.cancelHint();
      }
   }

   /**
    * On return from another activity, reapplies the difficulty if it changed meanwhile: a solved
    * grid keeps the fill overlay, and an unsolved one clears its paths and redraws. A view in
    * ending mode shows its quote again.
    */
   @Override
   protected void onRestart() {
      final boolean solved = grid.isSolved();

      if (setDifficulty(PropStore.getDifficulty())) {
         if (solved) {
            grid.setOverlayStyle(CellStyle.FILL);
         } else {
            grid.clearPaths();
         }

         if (puzzleView != null && grid != null && !solved) {
            // Redraw with the styles of the new difficulty.
            grid.redraw();
            puzzleView.invalidate();
         }
      }
      if (puzzleView != null && puzzleView.isEndingMode()) {
         puzzleView.showQuote();
      }
      super.onRestart();
   }

   /**
    * Bundle key read in onCreate to decide whether to reopen the restart dialog.
    */
   private static final String CONFIGCHANGE = "configchange";

   @Override
   protected void onResume() {
      super.onResume();

      // In START mode resumed is cleared, so listeners that check it ignore clicks.
      if (puzzleView.getCurMode() == GameMode.START) {
         resumed = false;
      }
      // Resuming makes this orphan no longer a configuration change.
      configChanging = false;

      // Adjust timers.
      if (progress.state != PuzzleState.SOLVED) {
         // The timer runs only for unsolved puzzles, so a solved puzzle's total time no longer
         // grows.
         startTimer();
      }
   }

   /**
    * Hands the current bitmap, plus the marked cells when SAVED, to the next instance and sets
    * configChanging so releaseGrid keeps the bitmap. With no grid it returns null, and onCreate
    * then builds an empty SavedState.
    */
   @Override
   public Object onRetainNonConfigurationInstance() {
      SavedState saved = null;

      if (grid != null) {
         saved = new SavedState(this);

         saved.gridImage = grid.bitmap;
         if (progress.state == PuzzleState.SAVED) {
            saved.savedPaths = savedPaths;
         }
         // Cleared so the marks are handed on only once.
         savedPaths = null;
         configChanging = true;
      }
      return saved;
   }

   /**
    * Stores the puzzle number that onCreate reads back, plus the view's own state.
    */
   @Override
   protected void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);

      bundle.putInt("puzznum", puzzleNumber);
      if (puzzleView != null) {
         puzzleView.saveState(bundle);
      }
   }
}
