/*
 * Maps per-puzzle ids to files in the app's internal files directory, split into saves, thumbs and
 * pics subdirectories. The static accessors go through the shared instance, which builds and
 * caches these directories on first use. setContextFrom must run before that, because the setup
 * reads the stored application context. clearFilesDir and release drop the cache, so the next
 * access rebuilds it.
 */
package com.valrino.SpellPixLib;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class StorageManager {
    private File filesDir = null;
    private File savesDir;
    private File thumbsDir;
    private File picsDir;
    private static Context appContext = null;

    public static StorageManager getInstance() {
        return StorageHolder.INSTANCE;
    }

    StorageManager() {
    }

    static File getFilesDir() {
        getInstance().ensureDirs();
        return getInstance().filesDir;
    }

    static File getSaveFile(final int fid) {
        getInstance().ensureDirs();
        return new File(getInstance().savesDir, String.valueOf(fid));
    }

    static File getThumbFile(final int fid) {
        getInstance().ensureDirs();
        return new File(getInstance().thumbsDir, String.valueOf(fid));
    }

    static File getPicFile(final int fid) {
        getInstance().ensureDirs();
        return new File(getInstance().picsDir, String.valueOf(fid));
    }

    /**
     * Removes the save, thumbnail and picture for one id; delete results are ignored, so missing
     * files are not an error.
     */
    static void deleteAllFor(final int fid) {
        getSaveFile(fid).delete();
        getThumbFile(fid).delete();
        getPicFile(fid).delete();
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void ensureDirs() {
        // A null filesDir means setup has not run yet; the other three directories are only valid
        // once it is set.
        if (filesDir == null) {
            filesDir = getAppContext().getFilesDir();
            savesDir = new File(filesDir, "saves");
            if (!savesDir.exists()) {
                // noinspection ResultOfMethodCallIgnored
                savesDir.mkdirs();
            }
            thumbsDir = new File(filesDir, "thumbs");
            if (!thumbsDir.exists()) {
                thumbsDir.mkdirs();
            }
            picsDir = new File(filesDir, "pics");
            if (!picsDir.exists()) {
                picsDir.mkdirs();
            }
        }
    }
    /**
     * Returns true only when a new, non-null application context replaces the stored one; a null
     * context keeps the old one.
     */
    static boolean setContextFrom(Activity other) {
        Context next = other.getApplicationContext();
        boolean result = false;
        if (next != null) {
            if (next != appContext) {
                appContext = next;
                result = true;
            }
        }
        return result;
    }

    void clearFilesDir() {
        filesDir = null;
    }
    void release() {
        appContext = null;
        clearFilesDir();
    }
}
