/*
 * Adds three levels around the standard ones: FATAL at 1001, just above SEVERE, ERROR at 999, just
 * below it, and DEBUG at 799, below INFO.
 */
package com.valrino.log;

import java.util.logging.Level;

public class LogLevel extends Level {
	LogLevel(String name, int value) {
		super(name, value);
	}

	final static public LogLevel fatalLevel = new LogLevel("FATAL", Level.SEVERE.intValue() + 1);
	final static public LogLevel errorLevel = new LogLevel("ERROR", Level.SEVERE.intValue() - 1);
	final static public LogLevel debugLevel = new LogLevel("DEBUG", Level.INFO.intValue() - 1);

}
