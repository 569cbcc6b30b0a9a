/*
 * Sends warnings and errors to a single "PPLog" logger whose one handler writes to Android's log
 * when android.app.Application can be loaded, and to the console otherwise. Each message is tagged
 * with its caller's class, minus the "com.valrino." prefix, and its method.
 */
package com.valrino.log;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class AppLogger {

	private static final Logger logger = Logger.getLogger("PPLog");
	private static final Handler handler = createHandler();
	private static final LogFormatter formatter = LogFormatter.create();
	static {
		handler.setFormatter(formatter);
		logger.addHandler(handler);
		// Without this the root logger's handler would print each record a second time.
		logger.setUseParentHandlers(false);
	}
	
	private static StackTraceElement callerFrame(int stackDepth) {
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		// Index 0 is this method and 1 is warn or error, so 2 is the code that called them.
		return stackTrace[stackDepth];
	}
	
	private static Handler createHandler() {
		Handler handler;
		try {
			Class.forName("android.app.Application");
			handler = new LogCatHandler();
		} catch (ClassNotFoundException e) {
			// we are running outside Android
			handler = new ConsoleHandler();
		}
		return handler;
	}

	static public void setLogLevel(LogLevel level) {
		logger.setLevel(level);
		// A record appears only if both the logger and the handler allow its level.
		handler.setLevel(level);
	}

	static public void warn(String msg) {
		StackTraceElement caller = callerFrame(2);
		logger.logp(LogLevel.WARNING, caller.getClassName().replace("com.valrino.", ""), caller.getMethodName(), msg);
	}

	static public void error(String msg) {
		StackTraceElement caller = callerFrame(2);
		logger.logp(LogLevel.errorLevel, caller.getClassName().replace("com.valrino.", ""), caller.getMethodName(), msg);
	}

}
