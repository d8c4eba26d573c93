package com.garritia.slife.log;

/**
 * 日志记录接口
 */
public interface ILogger {
	/**
	 * 记录一条日志
	 * @param msg 日志内容
	 */
	void doLog(String msg);
}
