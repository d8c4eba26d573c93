/*
 * Turns weather forecast data into display values: a condition string into a pair of icon IDs
 * looked up in the AppContext's icon map, a day index into a WeatherInfo's temperature, condition
 * or wind string, a weekday label into a number, and an air quality reading into a grade label.
 * All methods are static and share no state beyond the logger.
 */
package com.garritia.app_backfence.util;

import com.garritia.app_backfence.base.AppContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeatherUtil {

	private static Logger logger = LoggerFactory
			.getLogger(WeatherUtil.class);

	/**
	 * 获取天气对应的icon ID
	 */
	public static int[] getWeatherIcon(AppContext appContext,
			String climate) {
		logger.debug("getWeatherIcon() - climate:{}", climate);
		if (appContext == null) {
			return null;
		}
		String[] climateString = null;
		String con = null;

		// Slot 0 holds the icon for the starting condition and slot 1 for the condition it turns
		// into; -1 stays wherever the map has no match.
		int climateIcon[] = new int[] { -1, -1 };
		// A forecast such as 小雨转中到大雨 splits on 转 into 小雨 and 中到大雨; a range within either part
		// keeps only the text before 到, so the second lookup uses 中.
		if (climate.contains("转")) {
			climateString = climate.split("转");
			con = climateString[0];
			if (con.contains("到")) {
				con = con.split("到")[0];
			}

			if (appContext.getWeatherIconMap().containsKey(con)) {
				climateIcon[0] = appContext.getWeatherIconMap().get(con);
			}
			con = climateString[1];
			if (con.contains("到")) {
				climateString = con.split("到");
				con = climateString[0];
			}
			if (appContext.getWeatherIconMap().containsKey(con)) {
				climateIcon[1] = appContext.getWeatherIconMap().get(con);

			}
		} else {
			// A single condition fills only slot 0, leaving slot 1 at -1.
			if (appContext.getWeatherIconMap().containsKey(climate)) {
				climateIcon[0] = appContext.getWeatherIconMap().get(climate);
			}
		}
		return climateIcon;
	}
	
	/**
	 * Indexes 1 to 6 pick that day's field, and any other value, including 0 or a negative, falls
	 * back to the day-0 field; the two methods below follow the same rule.
	 */
	public static String getTempStr(WeatherInfo weatherInfo , int i){
		switch (i) {
		case 1:
			return weatherInfo.getTemp1();
		case 2:
			return weatherInfo.getTemp2();
		case 3:
			return weatherInfo.getTemp3();
		case 4:
			return weatherInfo.getTemp4();
		case 5:
			return weatherInfo.getTemp5();
		case 6:
			return weatherInfo.getTemp6();
		default:
			return weatherInfo.getTemp0();
		}
	}

	public static String getTempdetailsStr(WeatherInfo weatherInfo , int i){
		switch (i) {
		case 1:
			return weatherInfo.getWeather1();
		case 2:
			return weatherInfo.getWeather2();
		case 3:
			return weatherInfo.getWeather3();
		case 4:
			return weatherInfo.getWeather4();
		case 5:
			return weatherInfo.getWeather5();
		case 6:
			return weatherInfo.getWeather6();
		default:
			return weatherInfo.getWeather0();
		}
	}

	public static String getWindStr(WeatherInfo weatherInfo , int i){
		switch (i) {
		case 1:
			return weatherInfo.getWind1();
		case 2:
			return weatherInfo.getWind2();
		case 3:
			return weatherInfo.getWind3();
		case 4:
			return weatherInfo.getWind4();
		case 5:
			return weatherInfo.getWind5();
		case 6:
			return weatherInfo.getWind6();
		default:
			return weatherInfo.getWind0();
		}
	}

	/**
	 * 用于星期轉化成int
	 */
	public static int getWeek(String week) {
		if ("周一".equals(week)) {
			return 1;
		} else if ("周二".equals(week)) {
			return 2;
		} else if ("周三".equals(week)) {
			return 3;
		} else if ("周四".equals(week)) {
			return 4;
		} else if ("周五".equals(week)) {
			return 5;
		} else if ("周六".equals(week)) {
			return 6;
		} else if ("周日".equals(week)) {
			return 0;
		}
		// An unknown label returns 0, the same value as 周日.
		return 0;
	}
	
	public static String getAirQuality (int quality){
		if (quality >= 0 && quality < 35) {
			return "优";
		} else if (quality >= 35 && quality < 75){
			return "良";
		} else if (quality >= 75 && quality < 115) {
			return "轻度污染";
		} else if (quality >= 115 && quality < 150) {
			return "中度污染";
		} else if (quality >= 150 && quality <= 250 ){
			return "重度污染";
		} else if (quality >= 250) {
			return "严重污染";
		}else {
			return "轻度污染";
		}
	}

}
