/*
 * Shared base for the app's screens that ties together lifecycle hooks, screen navigation and
 * teardown of the shared managers. onCreate points StorageManager at this context and resets the
 * managers when setContextFrom returns true. It then loads resources while the screen map is
 * unset, and builds ScreenMetrics and starts sound. Screens open each other with startScreen. A
 * child that finishes with RESULT_FIRST_USER makes its parent finish the same way, so the result
 * walks back up the stack until the task root calls shutdown. The resumed flag, set in onResume
 * and cleared in onPause and finishWithResult, gates the help and options listeners.
 */
package com.valrino.SpellPixLib;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.valrino.log.AppLogger;
import com.valrino.log.LogLevel;

public abstract class BaseActivity extends Activity {
    /**
     * True only between onResume and onPause (or finishWithResult), so click listeners that check
     * it start nothing during transitions.
     */
    boolean resumed = false;
    protected ScreenMetrics helper;
    /**
     * Static fields are initialised before any instance, so the first instance gets 1 and each
     * later one the next number.
     */
    int instanceId = instanceCounter++;
    static int instanceCounter = 1;
    HelpDialogs dialogs = new HelpDialogs();
    View.OnClickListener helpClickListener = new OpenHelpListener(this);
    View.OnClickListener optionsClickListener = new OpenOptionsListener(this);
    protected View.OnClickListener finishClickListener = new FinishListener(this);

    BaseActivity() {
    }

    static String reverseString(String s) {
        return (new StringBuilder(s)).reverse().toString();
    }

    /**
     * Appends each element's toString with delim only between elements: a, b, c with ", " gives
     * "a, b, c". An empty iterable gives "", and a null element throws NullPointerException.
     */
    public static String join(String delim, Iterable ss) {
        StringBuilder b = new StringBuilder();
        boolean atFirst = true;
        for (Object o : ss) {
            if (atFirst) {
                b.append(o.toString());
                atFirst = false;
            } else
                b.append(delim).append(o.toString());
        }
        return b.toString();
    }

    /**
     * Same joining as join, over an array; an empty array gives "".
     */
    public static String joinArray(String delim, Object[] values) {
        StringBuilder b = new StringBuilder();
        boolean atFirst = true;
        for (Object s : values) {
            if (atFirst) {
                b.append(s.toString());
                atFirst = false;
            } else
                b.append(delim).append(s.toString());
        }
        return b.toString();
    }

    /**
     * Clearing the screen map makes the next onCreate call loadResources again; storage is
     * released only when closeAll is true.
     */
    static void shutdown(boolean closeAll) {
        ScreenId.reset();
        DatabaseManager.getInstance().closeAll();
        SoundManager.getInstance().release();
        if (closeAll) {
            StorageManager.getInstance().release();
        }
    }

    /**
     * Maximum heap in mebibytes, rounded: 268435456 bytes / 1048576 gives 256.
     */
    static int maxMemoryMb() {
        return (int) Math.round((double) Runtime.getRuntime().maxMemory() / 1048576);
    }

    public abstract StoreHelper createController(BaseActivity activity);

    public abstract void loadResources();

    /**
     * The request code is the screen's ordinal + 101, so Help opens with 102.
     */
    void startScreen(ScreenId screenId) {
        Intent intent = new Intent(this, screenId.getScreenClass());
        startActivityForResult(intent, screenId.code);
    }

    protected void finishWithResult() {
        // RESULT_FIRST_USER is what onActivityResult in the parent reacts to, so each screen below
        // also finishes.
        setResult(Activity.RESULT_FIRST_USER);
        resumed = false;
        // Only the task root releases storage along with the other managers, since it is the last
        // screen in the chain.
        if (isTaskRoot())
            shutdown(true);
        finish();
    }

    boolean isConfigChanging() {
        // Nonzero while the system is recreating this activity for a configuration change such as
        // rotation.
        return (getChangingConfigurations() != 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a plain back press, leaves this screen open.
        if (resultCode == Activity.RESULT_FIRST_USER)
            finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.setLogLevel(LogLevel.errorLevel);
        // A true result triggers a reset of the managers that keeps storage alive.
        if (StorageManager.setContextFrom(this)) {
            shutdown(false);
        }
        // Runs before super.onCreate whenever no screen map is set, which is the state at first
        // start and after shutdown.
        if (ScreenId.isUnset())
            loadResources();
        super.onCreate(savedInstanceState);
        helper = new ScreenMetrics(this);
        SoundManager.getInstance().init();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogs.dismiss();
    }

    @Override
    protected void onPause() {
        resumed = false;
        SoundManager.getInstance().stopAll();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an open dialog is recorded; subclasses read "dlgtype" in onCreate to show it again
        // after recreation.
        if (dialogs.isShowing()) {
            outState.putString("dlgtype", dialogs.getType().name());
            outState.putBoolean("configchange", isConfigChanging());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Non-cancelable dialogs close when the screen stops; cancelable ones stay until
        // onDestroy.
        if (!dialogs.isCancelable())
            dialogs.dismiss();
        super.onStop();
    }
}
