/*
 * Holds the shared StorageManager, created when getInstance first reads this field.
 */
package com.valrino.SpellPixLib;

class StorageHolder {
    public static final StorageManager INSTANCE = new StorageManager();
}
