/*
 * A single shared manager holding two console loggers, one tagged SYS and one tagged DEBUG.
 * Callers get the instance from getInstance, then a logger, and call doLog. doLog prints a
 * millisecond timestamp, the tag in brackets and the message on one line.
 */
package com.garritia.slife.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理器，提供系统日志与调试日志，日志加上时间与类别后输出到 System.out
 */
public class SlifeLogManager {

	private static SlifeLogManager instance;

	// 系统日志
	private final ILogger sysLogger = new ConsoleLogger("SYS");

	// 调试日志
	private final ILogger debugLogger = new ConsoleLogger("DEBUG");

	private SlifeLogManager() {
	}

	/**
	 * synchronized, so two first callers cannot each create an instance.
	 */
	public static synchronized SlifeLogManager getInstance() {
		if (instance == null) {
			instance = new SlifeLogManager();
		}
		return instance;
	}

	public ILogger getSysLogger() {
		return sysLogger;
	}

	public ILogger getDebugLogger() {
		return debugLogger;
	}

	/**
	 * 输出到 System.out 的日志
	 */
	private static class ConsoleLogger implements ILogger {

		private final String type;

		ConsoleLogger(String type) {
			this.type = type;
		}

		@Override
		public void doLog(String msg) {
			// SimpleDateFormat 不是线程安全的，每次新建
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
			System.out.println(time + " [" + type + "] " + msg);
		}
	}
}
