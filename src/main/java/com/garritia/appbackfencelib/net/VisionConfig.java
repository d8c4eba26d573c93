/*
 * Persists string settings in a properties file named config inside the app's private app_config
 * directory, and reads display flags from the default shared preferences. Every read goes through
 * get(), which loads the whole file again, so nothing is cached between calls. Every write loads
 * the file, changes that copy and rewrites the whole file through setProps. getAppConfig must be
 * called first to bind the shared instance to a Context, because all file access uses it. Typed
 * helpers for cookie, access token, secret and expiry wrap get and set.
 */
package com.garritia.appbackfencelib.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class VisionConfig {
	
	public final static String CONF_COOKIE = "cookie";
	public static final String CONF_HTTPS_LOGIN = "perf_httpslogin";
	public static final String CONF_SCROLL = "perf_scroll";
	public static final String CONF_CHECKUP = "perf_checkup";
	public static final String CONF_LOAD_IMAGE = "perf_loadimage";
	
	public final static String CONF_APP_UNIQUEID = "APP_UNIQUEID";
	private final static String APP_CONFIG = "config";
	
	public final static String CONF_ACCESSTOKEN = "accessToken";
	public final static String CONF_EXPIRESIN = "expiresIn";
    public final static String CONF_ACCESSSECRET = "accessSecret";
	
	//缓存
	public final static String TEMP_COMMENT = "temp_comment";
	public final static String TEMP_TWEET = "temp_tweet";
	public final static String TEMP_TWEET_IMAGE = "temp_tweet_image";
	public final static String TEMP_MESSAGE = "temp_message";
	public final static String TEMP_POST_CATALOG = "temp_post_catalog";
	public final static String TEMP_POST_TITLE = "temp_post_title";
	public final static String TEMP_POST_CONTENT = "temp_post_content";
	
    private Context mContext;
    private static VisionConfig appConfig;
    
    /**
     * The first Context passed is kept for the life of the process; later calls ignore their
     * argument and return the same instance.
     */
    public static VisionConfig getAppConfig(Context context) {
        if (appConfig == null) {
        	appConfig = new VisionConfig();
        	appConfig.mContext = context;
        }
        return appConfig;
        
    }
    
    /**
     * 取得preferenceManager  
     * @param context
     * @return
     */
    public static SharedPreferences getSharedPreferences(Context context) {
    	return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isLoadImage(Context context) {
    	// Defaults to true when the preference has never been written.
    	return getSharedPreferences(context).getBoolean(CONF_LOAD_IMAGE, true);
    }

	public String getCookie() {
		return get(CONF_COOKIE);
	}
	

	public void setAccessToken(String accessToken) {
		this.set(CONF_ACCESSTOKEN, accessToken);
	}

	public String getAccessToken() {
		return this.get(CONF_ACCESSTOKEN);
	}
	
	public void setAccessSecret(String accessSecret) {
		this.set(CONF_ACCESSSECRET, accessSecret);
	}
	public String getAccessSecret() {
		return this.get(CONF_ACCESSSECRET);
	}

	public void setExpiresIn(long expiresIn) {
		this.set(CONF_EXPIRESIN, String.valueOf(expiresIn));
	}

	public long getExpiresIn() {
		// A missing or non-numeric value yields 0 through toLong.
		return VisionConfig.toLong(this.get(CONF_EXPIRESIN));
	}
	
    /**
     * Returns 0 for null or unparsable input: "3600" gives 3600, while "abc" or null makes
     * parseLong throw, which is caught, leaving 0.
     */
    public static long toLong(String str) {
        long res = 0;
        try {
            res = Long.parseLong(str);
        } catch (Exception e) {
        }
        return res;
    }
	
	public String get(String key) {
		Properties props = get();
		// Null when the key is absent, including when the file could not be read.
		return (props != null) ? (String) props.getProperty(key) : null;
	}

	/**
	 * Any failure, such as the file not existing before the first write, yields empty Properties
	 * rather than an exception, so callers simply see missing keys.
	 */
	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			// 读取app_config目录下面的config文件
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ APP_CONFIG);
			props.load(fis);
		} catch (Exception e) {

		} finally {
			// If opening failed, fis is still null; the exception from closing it is caught and
			// ignored.
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/**
	 * Overwrites the whole file with p; failures are only printed, so callers are not told that a
	 * write did not happen.
	 */
	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			// 把config建在（自定义）app_config的目录下
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);

			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	public void set(Properties ps) {
		Properties props = get();
		// Keys in ps overwrite existing ones, and all other stored keys are kept.
		props.putAll(ps);
		setProps(props);
	}

	public void set(String key, String value) {
		Properties props = get();
		// A null value makes setProperty throw before setProps runs, so the file stays unchanged.
		props.setProperty(key, value);
		setProps(props);
	}

	public void remove(String... key) {
		Properties props = get();
		// Keys that are not present are ignored; the file is rewritten even if nothing was
		// removed.
		for (String k : key)
			props.remove(k);
		setProps(props);
	}

}
