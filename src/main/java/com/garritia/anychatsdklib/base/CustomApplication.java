/*
 * Keeps at most one looping player per tone. startRingtone and startPlayRingAudio each release the
 * earlier player of their tone before building a new one from a raw resource, and the stop methods
 * release it and clear the field. The ringtone plays on the ring stream and the ring-back tone on
 * the voice-call stream.
 */
package com.garritia.anychatsdklib.base;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.garritia.anychatsdklib.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Root application of the video intercom: rings on an incoming call (raw/call) and plays the
 * ring-back tone while a call goes out (raw/ringbacktone), both looped until stopped.
 */
public class CustomApplication extends Application {

	private static Logger logger = LoggerFactory.getLogger(CustomApplication.class);

	private MediaPlayer ringtone;
	private MediaPlayer ringBack;

	/**
	 * If opening or preparing the resource fails, the error is logged and the unstarted player is
	 * still returned, so the caller's later stop call can release it.
	 */
	private static MediaPlayer loop(Context context, int resId, int stream) {
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setAudioStreamType(stream);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return player;
	}

	private static void stop(MediaPlayer player) {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
	}

	public void startRingtone() {
		stopRingtone();
		ringtone = loop(this, R.raw.call, AudioManager.STREAM_RING);
	}

	public void stopRingtone() {
		stop(ringtone);
		ringtone = null;
	}

	public void startPlayRingAudio(Context context) {
		stopPlayRingAudio();
		ringBack = loop(context, R.raw.ringbacktone, AudioManager.STREAM_VOICE_CALL);
	}

	public void stopPlayRingAudio() {
		stop(ringBack);
		ringBack = null;
	}

	/**
	 * Uses the application itself as the context that opens the resource.
	 */
	public void startRingBackTone() {
		startPlayRingAudio(this);
	}

	public void stopRingBackTone() {
		stopPlayRingAudio();
	}
}
