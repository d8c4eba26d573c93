package com.garritia.anychatsdklib.config;

/**
 * Video settings handed to the AnyChat engine; the values here are the defaults.
 */
public class ConfigEntity {

	/** 0: the server's video settings; 1: the custom ones below. */
	public int mConfigMode = 1;
	public int mResolutionWidth = 320;
	public int mResolutionHeight = 240;
	public int mVideoBitrate = 150 * 1000;
	public int mVideoFps = 10;
	public int mVideoQuality = 3;
	public int mVideoPreset = 3;
	public int mVideoOverlay = 1;
	public int mVideoRotateMode = 0;
	public int mVideoShowGPURender = 0;
	public int mFixColorDeviation = 0;
	public int mVideoAutoRotation = 1;
	public int mEnableP2P = 1;
	public int mUseHWCodec = 0;
	public int mEnableAEC = 1;
}
