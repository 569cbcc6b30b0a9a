package com.valrino.SpellPixLib;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Locale;

/**
 * The class <i>DatabaseManager</i> represents the access to
 * the game's databases. It is an implementation of a 
 * singleton-pattern.
 * 
 */
public class DatabaseManager {
	/**
	 * The helpers that open the user and the puzzles database.
	 */
    private AssetDatabaseHelper userDbHelper = null;
    private AssetDatabaseHelper puzzlesDbHelper = null;
	/**
	 * Handle to the SQLITE data access object. Is created
	 * on demand and closed in {@link #closeAll()}.
	 */
	private SQLiteDatabase userDatabase = null;
	private SQLiteDatabase puzzlesDatabase = null;


	/**
	 * Create the one and only instance of DatabaseManager.
	 * <p>It can be accessed using
	 * the {@link DatabaseManager#getInstance()} </p>
	 */
	DatabaseManager() {  	
	}       
    
	/**
	 * Return the one and only instance of {@code DatabaseManager}
	 * that is available in the application.
	 * @return the one and only instance of DatabaseManager.
	 */
	public static DatabaseManager getInstance() {
		// PATTERN : Initialisation on demand holder
		return DatabaseHolder.INSTANCE;		
	}    

    /**
     * Get the directory where the databases live.
     * @return  the database directory.
     */
    private File getDatabaseDir() {
        // The directory is a sibling named "databases" of the app files directory.
        File filesDir = StorageManager.getFilesDir();
        File result = new File(filesDir.getParentFile(), "databases");
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

	/**
	 * Close the database access objects to free resources.
     * This method closes all pending database files.
	 */
	void closeAll() {
		// Fields are nulled so the next getter opens a fresh helper and database.
		if (userDatabase != null)
            userDatabase.close();
		if (userDbHelper != null)
		    userDbHelper.close();
		userDatabase = null;
		userDbHelper = null;
        if (puzzlesDatabase != null)
            puzzlesDatabase.close();
        if (puzzlesDbHelper != null)
            puzzlesDbHelper.close();
        puzzlesDatabase = null;
        puzzlesDbHelper = null;
	}

	SQLiteDatabase getUserDatabase() {
        if (userDatabase == null) {
            // The file name carries the version, here user.db-v001. A new number makes the helper
            // delete other user.db-v files and copy the asset with the new name. The user database
            // is opened writable.
            String dbFilename = String.format(Locale.US, "user.db-v%03d", 1);
            File dbFile = new File(getDatabaseDir(), dbFilename);
            userDbHelper = new AssetDatabaseHelper(StorageManager.getAppContext(),
                                                   dbFile, 1,
                                                   "user.db");
            userDatabase = userDbHelper.getWritableDatabase();
        }
		return userDatabase;
	}

    SQLiteDatabase getPuzzlesDatabase() {
        if (puzzlesDatabase == null) {
            // Same scheme as the user database, as puzzles.db-v004, but opened read-only.
            String dbFilename = String.format(Locale.US, "puzzles.db-v%03d", 4);
            File dbFile = new File(getDatabaseDir(), dbFilename);
            puzzlesDbHelper = new AssetDatabaseHelper(StorageManager.getAppContext(),
                                                      dbFile, 4,
                                                      "puzzles.db");
            puzzlesDatabase = puzzlesDbHelper.getReadableDatabase();
        }
        return puzzlesDatabase;
    }
}
