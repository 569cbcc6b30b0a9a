/*
 * Checks how the two LogFormatters lay out a single error record: the plain form with its level,
 * prefix and trailing newline, and the shorter Android form. It also checks that create picks the
 * Android form when the framework classes are present.
 */
package com.valrino.log;

import org.junit.Test;

import java.util.logging.LogRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FormatterTest {

    static LogRecord record() {
        LogRecord r = new LogRecord(LogLevel.errorLevel, "can't copy DB");
        r.setSourceClassName("SpellPixLib.AssetDatabaseHelper");
        r.setSourceMethodName("copy");
        return r;
    }

    @Test
    public void formattersCarryPrefixSourceAndMessage() {
        LogFormatter plain = new PlainFormatter();
        plain.setPrefix("app: ");
        // The plain form is the level, then the prefix, then class.method, a colon and the
        // message, then a newline. The Android form drops the level, the prefix and the newline.
        assertEquals("ERROR app: SpellPixLib.AssetDatabaseHelper.copy: can't copy DB\n", plain.format(record()));
        assertEquals("SpellPixLib.AssetDatabaseHelper.copy: can't copy DB", new AndroidFormatter().format(record()));
        // the Android framework is on this class path, so create() picks the logcat form
        assertTrue(LogFormatter.create() instanceof AndroidFormatter);
    }
}
