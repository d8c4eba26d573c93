/*
 * Sends a form POST and hands back the raw reply stream; the whole body is built before the
 * connection opens, then written in one go.
 */
package com.garritia.appkits.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnection {

	/**
	 * POSTs params as a UTF-8 form to url and returns the reply body; the caller closes it.
	 */
	public static InputStream post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs follow the map's iteration order, joined by '&'; a null value is sent as the text
		// "null", e.g. {a=1, b=x y} gives a=1&b=x+y.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For an error status such as 404 this throws an IOException instead of returning a body.
		return conn.getInputStream();
	}
}
