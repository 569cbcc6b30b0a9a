/*
 * Base for the log formatters; create() picks the Android or plain subclass by the same class
 * probe AppLogger uses, and each instance carries a settable prefix.
 */
package com.valrino.log;

import java.util.logging.Formatter;

abstract public class LogFormatter extends Formatter {

	private String prefix = "";
	protected String label = "";
	
	protected LogFormatter() {
	}

	static LogFormatter create() {
		LogFormatter formatter;
		try {
			Class.forName("android.app.Application");
			formatter = new AndroidFormatter();
		} catch (ClassNotFoundException e) {
			// we are running outside Android
			formatter = new PlainFormatter();
		}
		return formatter;
	}

	public String getPrefix() {
		return prefix;
	}

	void setPrefix(String prefix) {
		this.prefix = prefix;
	}

}
