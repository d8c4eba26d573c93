// Stand-in for the weather web API that GetWeatherTask asks (its fixed host is not
// called, the app reads the address from sys.properties WEATHER_URL): GET /SixWeather.aspx?city=<name>
// answers, in UTF-8, the XML that XmlPullParseUtil reads: the temperature now, the warning ("暂无预警"
// when there is none) and the temperature, weather and wind of each weekday (0 Sunday ... 6
// Saturday), from the table below; a city it does not know gets 404. On 127.0.0.1 only.
package stubhosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer implements HttpHandler {
	/** City: temperature now (℃) | warning | then temperature, weather, wind of Sunday ... Saturday. */
	private static final Map<String, String> CITIES = new HashMap<String, String>();
	static {
		CITIES.put("重庆", "21|暂无预警|18℃~25℃,多云转晴,微风|19℃~27℃,晴,微风|20℃~28℃,晴转多云,东风3级|19℃~24℃,小雨,微风"
				+ "|17℃~22℃,中雨,北风3级|17℃~23℃,阴,微风|18℃~24℃,多云,微风");
		CITIES.put("广州", "29|暴雨蓝色预警|25℃~31℃,大雨,南风3级|25℃~30℃,暴雨,南风4级|26℃~32℃,雷阵雨,微风|26℃~33℃,多云,微风"
				+ "|27℃~33℃,晴,微风|26℃~32℃,阵雨,东南风3级|26℃~31℃,雷阵雨,微风");
	}

	private final HttpServer http;

	/** Listens on the port (0: any free one). */
	public WeatherServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/SixWeather.aspx", this);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String city = query == null || !query.startsWith("city=") ? null : URLDecoder.decode(query.substring(5), "UTF-8");
		String data = CITIES.get(city);
		byte[] body = new byte[0];
		if (data != null) {
			String[] f = data.split("\\|");
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><weather><city>").append(city)
					.append("</city><tempNow>").append(f[0]).append("</tempNow><yujing>").append(f[1]).append("</yujing>");
			for (int day = 0; day < 7; day++) {
				String[] d = f[2 + day].split(",");
				xml.append("<temp" + day + ">").append(d[0]).append("</temp" + day + "><weather" + day + ">").append(d[1])
						.append("</weather" + day + "><wind" + day + ">").append(d[2]).append("</wind" + day + ">");
			}
			body = xml.append("</weather>").toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		}
		exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
