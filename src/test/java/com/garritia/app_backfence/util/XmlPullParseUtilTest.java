/*
 * Feeds a weather XML reply through XmlPullParseUtil.parseWeatherInfo and checks that each tag
 * lands in the WeatherInfo field of the same name. Day slots absent from the reply must stay null,
 * and bodies that are not a weather document must yield null. WeatherUtil turns a weekday name
 * into a day slot and reads that slot's weather text.
 */
package com.garritia.app_backfence.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlPullParseUtilTest {

	@Test
	public void weatherReplyFillsTheDaysOfTheWeek() {
		String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><weather><city>重庆</city><tempNow>21</tempNow>"
				+ "<yujing>暴雨蓝色预警</yujing><temp0>18℃~25℃</temp0><weather0>多云转晴</weather0><wind0>微风</wind0>"
				+ "<temp3>17℃~22℃</temp3><weather3>小雨到中雨</weather3><wind3>东北风3-4级</wind3></weather>";
		WeatherInfo info = XmlPullParseUtil.parseWeatherInfo(reply);
		assertEquals("21", info.getTempNow());
		assertEquals("暴雨蓝色预警", info.getYujing());
		assertEquals("18℃~25℃", info.getTemp0());
		assertEquals("多云转晴", info.getWeather0());
		assertEquals("东北风3-4级", info.getWind3());
		// getWeek picks the day slot for 周三, and getTempdetailsStr returns that slot's weather
		// text, which here is the weather3 value.
		assertEquals("小雨到中雨", WeatherUtil.getTempdetailsStr(info, WeatherUtil.getWeek("周三")));
		assertNull(info.getWeather1());

		assertNull(XmlPullParseUtil.parseWeatherInfo("<html><body>Service Unavailable</body></html>"));
		assertNull(XmlPullParseUtil.parseWeatherInfo("city not found"));
	}
}
