/*
 * Builds a fresh ConfigEntity and overwrites each of its fifteen fields with the int stored under
 * the matching key in the private "AnyChatConfig" preferences. Each read passes the field's own
 * value as its fallback.
 */
package com.garritia.anychatsdklib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the video settings from the "AnyChatConfig" preferences; a setting not stored keeps its
 * ConfigEntity default.
 */
public class ConfigService {

	public static ConfigEntity LoadConfig(Context context) {
		ConfigEntity c = new ConfigEntity();
		SharedPreferences sp = context.getSharedPreferences("AnyChatConfig", Context.MODE_PRIVATE);
		// Each read keeps the default when the key is absent: with no "VideoFps" stored, mVideoFps
		// stays 10, while a stored 15 replaces it.
		c.mConfigMode = sp.getInt("ConfigMode", c.mConfigMode);
		c.mResolutionWidth = sp.getInt("ResolutionWidth", c.mResolutionWidth);
		c.mResolutionHeight = sp.getInt("ResolutionHeight", c.mResolutionHeight);
		c.mVideoBitrate = sp.getInt("VideoBitrate", c.mVideoBitrate);
		c.mVideoFps = sp.getInt("VideoFps", c.mVideoFps);
		c.mVideoQuality = sp.getInt("VideoQuality", c.mVideoQuality);
		c.mVideoPreset = sp.getInt("VideoPreset", c.mVideoPreset);
		c.mVideoOverlay = sp.getInt("VideoOverlay", c.mVideoOverlay);
		c.mVideoRotateMode = sp.getInt("VideoRotateMode", c.mVideoRotateMode);
		c.mVideoShowGPURender = sp.getInt("VideoShowGPURender", c.mVideoShowGPURender);
		c.mFixColorDeviation = sp.getInt("FixColorDeviation", c.mFixColorDeviation);
		c.mVideoAutoRotation = sp.getInt("VideoAutoRotation", c.mVideoAutoRotation);
		c.mEnableP2P = sp.getInt("EnableP2P", c.mEnableP2P);
		c.mUseHWCodec = sp.getInt("UseHWCodec", c.mUseHWCodec);
		c.mEnableAEC = sp.getInt("EnableAEC", c.mEnableAEC);
		// Every call rereads the preferences and returns a new object.
		return c;
	}
}
