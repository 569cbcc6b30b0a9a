/*
 * Selects the versioned copies of one database, any file named with the prefix and then "-v".
 */
package com.valrino.SpellPixLib;

import java.io.File;
import java.io.FilenameFilter;

class DbVersionFilter implements FilenameFilter {
    DbVersionFilter(final AssetDatabaseHelper owner,
                               final String prefix) {
        this.owner = owner;
        this.prefix = prefix;
    }

    final AssetDatabaseHelper owner;
    private final String prefix;
    @Override
    public boolean accept(File dir, String fileName) {
        // For prefix "user.db", "user.db-v001" matches but "user.db" itself does not.
        return fileName.startsWith(prefix + "-v");
    }
}
