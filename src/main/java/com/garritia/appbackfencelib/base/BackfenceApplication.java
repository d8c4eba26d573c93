/*
 * Application subclass that, on creation, opens a private SharedPreferences file, fetches the
 * LeanCloudSDK instance and publishes itself through the static ctx field. It answers the base
 * application's identity queries. The package info comes from the package manager, and the version
 * code is read from it. The numeric app id comes from the telephony device id, or else from a UUID
 * persisted through VisionConfig. Properties are read and written through VisionConfig's app
 * config, while getSp exposes the preference file opened in onCreate.
 */
package com.garritia.appbackfencelib.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.garritia.appbackfencelib.leancloud.LeanCloudSDK;
import com.garritia.appbackfencelib.net.VisionConfig;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;

import java.util.UUID;

public class BackfenceApplication extends VideoApplicationMobile {

    /**
     * Assigned in onCreate, so it stays null until the application object has been created.
     */
    public static BackfenceApplication ctx;

    private final String spFileName = "APP_Backfence_config";
    private SharedPreferences mSp = null;
    public String appId = "YOUR_LEANCLOUD_APP_ID";
    public String appKey = "YOUR_LEANCLOUD_APP_KEY";

    private LeanCloudSDK leanCloudSDK = null;

    public BackfenceApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mSp = this.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        ctx = this;
        leanCloudSDK = LeanCloudSDK.getInstance();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // When the lookup fails, a blank PackageInfo is returned instead of null, so
        // getAppVersionCode can read versionCode without a null check and then gets the int
        // default of 0.
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    @Override
    public long getAppId() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // A null telephony service gives a null id here, which skips parsing and falls through to
        // the UUID hash below.
        String strPhoneName = telephonyManager == null ? null : telephonyManager.getDeviceId();
        if (strPhoneName != null) {
            try {
                // A decimal id such as "123456" becomes the app id directly; an id with letters
                // throws NumberFormatException and takes the UUID fallback.
                return Long.parseLong(strPhoneName);
            } catch (NumberFormatException e) {
                // not a decimal identifier; fall back to the stored unique ID below
            }
        }
        // hashCode folds the UUID string into an int that is widened to long, so the fallback id
        // stays the same for as long as the stored UUID does.
        return getUUID().hashCode();
    }

    @Override
    public String getUUID() {
        // Generated once and saved under APP_UNIQUEID, so later calls return the same string until
        // that property is emptied.
        String uniqueID = getProperty("APP_UNIQUEID");
        if (StringUtils.isEmpty(uniqueID)) {
            uniqueID = UUID.randomUUID().toString();
            setProperty("APP_UNIQUEID", uniqueID);
        }
        return uniqueID;
    }

    /**
     * 获取App版本号
     */
    @Override
    public int getAppVersionCode() {
        PackageInfo packageInfo = getPackageInfo();

        return packageInfo.versionCode;
    }

    @Override
    public String getProperty(String key) {
        return VisionConfig.getAppConfig(this).get(key);
    }

    @Override
    public void setProperty(String key, String value) {

        VisionConfig.getAppConfig(this).set(key, value);
    }
    @Override
    public SharedPreferences getSp() {
        return mSp;
    }

    public LeanCloudSDK getLeanCloudSDK() {
        return leanCloudSDK;
    }

    public void setLeanCloudSDK(LeanCloudSDK leanCloudSDK) {
        this.leanCloudSDK = leanCloudSDK;
    }
}
