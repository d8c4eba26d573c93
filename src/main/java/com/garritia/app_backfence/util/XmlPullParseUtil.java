package com.garritia.app_backfence.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the weather service's XML reply, a root element whose child elements carry the values of
 * WeatherInfo by name:
 *
 * <pre>
 * &lt;weather&gt;&lt;city&gt;重庆&lt;/city&gt;&lt;tempNow&gt;21&lt;/tempNow&gt;&lt;yujing&gt;暂无预警&lt;/yujing&gt;
 *   &lt;temp0&gt;18℃~25℃&lt;/temp0&gt;&lt;weather0&gt;多云转晴&lt;/weather0&gt;&lt;wind0&gt;微风&lt;/wind0&gt; ... &lt;wind6&gt;…&lt;/wind6&gt;&lt;/weather&gt;
 * </pre>
 *
 * Elements it does not know are passed over.
 */
public class XmlPullParseUtil {
	private static Logger logger = LoggerFactory.getLogger(XmlPullParseUtil.class);

	/**
	 * The reply's values, or null when it is not XML or holds none of them.
	 */
	public static WeatherInfo parseWeatherInfo(String xml) {
		WeatherInfo info = new WeatherInfo();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2
						&& parser.getName().matches("tempNow|yujing|(temp|weather|wind)[0-6]")) {
					info.values.put(parser.getName(), parser.nextText().trim());
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
		return info.values.isEmpty() ? null : info;
	}
}
