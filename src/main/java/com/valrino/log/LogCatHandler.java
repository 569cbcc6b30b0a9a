/*
 * Writes java.util.logging records to Android's log, mapping levels to Android priorities and
 * shortening tags.
 */
package com.valrino.log;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

class LogCatHandler extends Handler {

	static private String defaultTag;
	
	private static int toAndroidPriority(Level level) {
		int pri = level.intValue();
		
		// Only SEVERE and above map to ERROR, so LogLevel.errorLevel, one below SEVERE, lands in
		// WARN.
		return (pri >= Level.SEVERE.intValue()) ? Log.ERROR :
			(pri >= Level.WARNING.intValue()) ? Log.WARN :
			(pri >= Level.INFO.intValue()) ? Log.INFO : Log.DEBUG;
	}
	
	@Override
	public void publish(LogRecord record) {
		try {
			int pri = toAndroidPriority(record.getLevel());
			String tag = record.getLoggerName();
			if(tag == null) {
				tag = defaultTag;
			}
			else {
				int len = tag.length();
				// Keeps the part after the last dot if it fits in 23 characters, else the last 23;
				// a name with no dot always takes the latter.
				if(len > 23) {
					//Android won't handle TagName longer than 23 characters - trim it.
					int start = tag.lastIndexOf(".");
					if((len - start - 1) <= 23) {
						tag = tag.substring(start + 1);
					}
					else {
						tag = tag.substring(tag.length() - 23);
					}
				}
			}
			Log.println(pri, tag, getFormatter().format(record));
		}
		catch(RuntimeException e) {
			Log.e("LogCatHandler", "Error logging message.", e);
		}
	}

	@Override
	public void close() {
	}

	public void flush() {
	}
}
