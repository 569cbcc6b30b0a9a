/*
 * Builds one line per record from the inherited prefix and label, the source class and method, and
 * the formatted message, with no level and no trailing newline.
 */
package com.valrino.log;

import java.util.logging.LogRecord;

/**
 * Logcat shows the level and tag itself, so a line holds only the source and the message.
 */
class AndroidFormatter extends LogFormatter {

	@Override
	public String format(LogRecord record) {
		return getPrefix() + label + record.getSourceClassName() + "." + record.getSourceMethodName() + ": "
				+ formatMessage(record);
	}
}
