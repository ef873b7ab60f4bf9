/*
 * Keeps one static recorder, one player and the last recording path. startRecord first ends any
 * earlier session. playRecord replays the path from the last startRecord until endRecord clears
 * it.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Records the microphone into a file (MediaRecorder) and plays the last recording (MediaPlayer).
 */
public class SoundRecorderHelper {
	private static final String TAG = "SoundRecorderHelper";
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = null;
	private static String mPath = null;

	public static void init(Context context) {
		// nothing to keep
	}

	public static void startRecord(String path) {
		endRecord();
		// Stored before prepare, so playRecord still targets this path even if starting the
		// recorder fails.
		mPath = path;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// Uses the AMR narrow-band container and encoder. MediaRecorder needs the source, then the
		// output format, then the encoder and file set before prepare, which is the order used
		// here.
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(path);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			Log.e(TAG, "startRecord failed: " + path, e);
		}
	}

	public static void stopRecord() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				Log.e(TAG, "stopRecord failed", e);
			}
			// Released even when stop throws, for example when almost nothing was recorded, so a
			// failed stop still frees the recorder.
			mRecorder.release();
			mRecorder = null;
		}
	}

	// When playback ends, objName.methodName gets the recording's path.
	public static void playRecord(final String objName, final String methodName) {
		if (mPath == null) {
			Log.e(TAG, "playRecord: nothing recorded");
			return;
		}
		if (mPlayer != null) {
			// Any earlier player is released before a new one replaces it, so only one playback
			// exists at a time.
			mPlayer.release();
		}
		final String path = mPath;
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				UnityPlayer.UnitySendMessage(objName, methodName, path);
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "playRecord failed: " + path, e);
		}
	}

	// Ends the session: the recording is no longer played.
	public static void endRecord() {
		stopRecord();
		mPath = null;
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
