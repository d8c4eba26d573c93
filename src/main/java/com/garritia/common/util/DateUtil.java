package com.garritia.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 把日期转为 yyyy-MM-dd HH:mm:ss 格式的字符串
	 * @param date 日期
	 * @return 字符串, date 为 null 时返回 null
	 */
	public static String getDateStr(Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
