/*
 * Builds one newline-ended line per record, starting with the level's name and followed by the
 * same prefix, label, source and message as the Android format.
 */
package com.valrino.log;

import java.util.logging.LogRecord;

/**
 * One console line per record: level, source and message.
 */
class PlainFormatter extends LogFormatter {

	@Override
	public String format(LogRecord record) {
		return record.getLevel().getName() + " " + getPrefix() + label + record.getSourceClassName() + "."
				+ record.getSourceMethodName() + ": " + formatMessage(record) + "\n";
	}
}
