package com.garritia.app_backfence.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The weather reply: the temperature now, and temperature, weather and wind of each day of the
 * week (0 Sunday, 1 Monday ... 6 Saturday, as WeatherUtil.getWeek numbers them), and the warning
 * ("暂无预警" when there is none). The values stay as the reply gives them, under the names of its
 * elements (see XmlPullParseUtil).
 */
public class WeatherInfo {
	final Map<String, String> values = new HashMap<String, String>();

	private String get(String name) {
		return values.get(name);
	}

	public String getTempNow() {
		return get("tempNow");
	}

	public String getYujing() {
		return get("yujing");
	}

	public String getTemp0() {
		return get("temp0");
	}

	public String getTemp1() {
		return get("temp1");
	}

	public String getTemp2() {
		return get("temp2");
	}

	public String getTemp3() {
		return get("temp3");
	}

	public String getTemp4() {
		return get("temp4");
	}

	public String getTemp5() {
		return get("temp5");
	}

	public String getTemp6() {
		return get("temp6");
	}

	public String getWeather0() {
		return get("weather0");
	}

	public String getWeather1() {
		return get("weather1");
	}

	public String getWeather2() {
		return get("weather2");
	}

	public String getWeather3() {
		return get("weather3");
	}

	public String getWeather4() {
		return get("weather4");
	}

	public String getWeather5() {
		return get("weather5");
	}

	public String getWeather6() {
		return get("weather6");
	}

	public String getWind0() {
		return get("wind0");
	}

	public String getWind1() {
		return get("wind1");
	}

	public String getWind2() {
		return get("wind2");
	}

	public String getWind3() {
		return get("wind3");
	}

	public String getWind4() {
		return get("wind4");
	}

	public String getWind5() {
		return get("wind5");
	}

	public String getWind6() {
		return get("wind6");
	}

	@Override
	public String toString() {
		return "WeatherInfo" + values;
	}
}
