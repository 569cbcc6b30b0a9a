package com.valrino.SpellPixLib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrino.log.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a database copied from a bundled asset. onCreate and onUpgrade stay empty because the
 * schema comes with the asset.
 */
class AssetDatabaseHelper extends SQLiteOpenHelper {
    public AssetDatabaseHelper(final Context context,
                               final File dbFile,
                               int version,
                               final String prefix) {
        super(context, dbFile.getPath(), null, version);
        // Old versions are cleared and the asset copied only when this versioned file is absent.
        // Deleting first is harmless, because the current file does not exist yet.
        if (!dbFile.exists()) {
            File dbDir = dbFile.getParentFile();
            // make sure that there are no other
            // versions in the directory.
            deleteOldVersions(dbDir, prefix);
            copyAssetDatabase(context, dbFile);
        }
    }

    /**
     * The asset must have the same versioned name under databases/. Errors are logged and
     * swallowed; a copy that stops part way is deleted. The byte count is ignored by the caller.
     */
    private int copyAssetDatabase(Context context, File to) {
        String srcName = "databases/" + to.getName();
        int bytesCopied = 0;
        try (InputStream asset = context.getAssets().open(srcName);
             FileOutputStream copy = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            int partial;
            while ((partial = asset.read(buffer)) > 0) {
                copy.write(buffer, 0, partial);
                bytesCopied += partial;
            }
            copy.flush();
        } catch (FileNotFoundException fnf) {
            AppLogger.error("can't copy DB: " + fnf.getMessage());
            fnf.printStackTrace();
        } catch (IOException io) {
            to.delete();
            AppLogger.error("can't copy DB: " + io.getMessage());
            io.printStackTrace();
        }
        return bytesCopied;
    }

    private void deleteOldVersions(File dbDir, String prefix) {
        File[] oldVersions = dbDir.listFiles(new DbVersionFilter(this, prefix));
        for (File deprecated : oldVersions)
            deprecated.delete();
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // intentionally nothing.
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        // intentionally nothing.
    }
}
