/*
 * Holds the shared DatabaseManager, created when getInstance first reads this field.
 */
package com.valrino.SpellPixLib;

class DatabaseHolder {
    public static final DatabaseManager INSTANCE = new DatabaseManager();
}
