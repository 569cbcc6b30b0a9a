/*
 * Loads each Roboto font from the assets fonts folder on first use and caches it per constant. If
 * the folder can't be listed or the file isn't in it, the matching built-in Typeface is used
 * instead.
 */
package com.valrino.SpellPixLib;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.valrino.log.AppLogger;

import java.io.IOException;

enum FontFace {
    REGULAR("Roboto-Regular.ttf", Typeface.DEFAULT),
    BOLD("Roboto-Bold.ttf", Typeface.DEFAULT_BOLD),
    ITALIC("Roboto-Italic.ttf", Typeface.defaultFromStyle(Typeface.ITALIC));

    private final String fileName;
    /**
     * Null until getTypeface first runs; loadTypeface then sets it to the asset face or the
     * fallback, so later calls reuse it.
     */
    private Typeface cachedTypeface = null;
    private final Typeface fallbackTypeface;

    FontFace(String name, Typeface defaultTypeface) {
        fileName = name;
        fallbackTypeface = defaultTypeface;
    }

    private Typeface loadTypeface() {
        AssetManager assets = StorageManager.getAppContext().getAssets();
        String[] fontFiles;
        try {
            fontFiles = assets.list("fonts");
        } catch (IOException e) {
            AppLogger.error("can't read fonts dir");
            // A failed listing counts as an empty folder, which leads to the fallback face.
            fontFiles = new String[0];
        }
        boolean fileValid = false;
        // The file is looked up in the listing first, so a missing file takes the fallback path
        // instead of reaching createFromAsset.
        for (String file : fontFiles) {
            if (file.equals(fileName)) {
                fileValid = true;
                break;
            }
        }
        if (fileValid)
            cachedTypeface = Typeface.createFromAsset(assets, "fonts/" + fileName);
        else {
            AppLogger.error("could not find fonts/" + fileName + "; using alt font");
            cachedTypeface = fallbackTypeface;
        }
        return cachedTypeface;
    }

    Typeface getTypeface() {
        if (cachedTypeface == null)
            loadTypeface();
        return cachedTypeface;
    }
}
