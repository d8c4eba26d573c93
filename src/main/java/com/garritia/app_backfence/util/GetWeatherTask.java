/*
 * Fetches weather for one city on a background thread and reports the outcome to a Handler.
 * doInBackground fills BASE_URL with the city, caches the raw response in SharedPreferences,
 * parses it and stores the parsed WeatherInfo on the application. onPostExecute then sends
 * GET_WEATHER_FAIL for a negative result and GET_WEATHER_SCUESS otherwise.
 */
package com.garritia.app_backfence.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.garritia.app_backfence.base.AppContext;
import com.garritia.appvideoachatlib.net.ApiClient2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实时获取天气预警信息（异步）
 */
public class GetWeatherTask extends AsyncTask<Void, Void, Integer> {

    private static Logger logger = LoggerFactory.getLogger(GetWeatherTask.class);

    /**
     * Internal result codes; the warning and no-warning outcomes are both non-negative, so the
     * handler gets the same success message for either one.
     */
    private final static int FAIL = -1;
    private final static int SCUESS = 0;
    private final static int SCUESS_YUJING = 1;
    private SharedPreferences sp = null;

    private Handler mHandler;
    private AppContext mApplication;
    private String mCity;

    private static final String BASE_URL = com.garritia.appvideoachatlib.net.URL.WEATHER_URL;

    /**
     * The what values of the messages sent to mHandler.
     */
    public static final int GET_WEATHER_SCUESS = 13;
    public static final int GET_WEATHER_FAIL = 14;
    /**
     * SharedPreferences key that holds the last raw weather response.
     */
    public static final String WEATHERNETRESULT = "netResult";

    public GetWeatherTask(Handler handler, String city, AppContext application) {
        super();
        this.mHandler = handler;
        this.mCity = city;
        this.mApplication = application;
        sp = application.getSp();
    }

    @Override
    protected Integer doInBackground(Void... params) {

        try {
            String url = String.format(BASE_URL, this.mCity);
            logger.debug("doInBackground() - url:{}",url);
            String netResult = ApiClient2.connServerForResult(url);
            logger.debug("doInBackground() - netResult:{}",netResult);
            if (!TextUtils.isEmpty(netResult)) {
                // The raw response is saved before parsing, so it is kept even when parsing fails
                // or returns null.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(WEATHERNETRESULT, netResult);
                editor.commit();
                WeatherInfo allWeather = XmlPullParseUtil.parseWeatherInfo(netResult);
                logger.debug("doInBackground() - allWeather:{}",allWeather);
                if (allWeather != null) {
                    this.mApplication.SetAllWeather(allWeather);

                    String yujin = allWeather.getYujing();

                    // A warning counts only when the text is non-empty and does not contain the
                    // no-warning phrase.
                    if (!TextUtils.isEmpty(yujin) && (!yujin.contains("暂无预警"))) {
                        return SCUESS_YUJING;
                    } else {
                        return SCUESS;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an empty response, a null parse result or any exception.
        return FAIL;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        logger.debug("onPostExecute() - result:{}",result);
        if (result < 0) {
            mHandler.sendEmptyMessage(GET_WEATHER_FAIL);
        } else {
            mHandler.sendEmptyMessage(GET_WEATHER_SCUESS);
        }
    }
}
