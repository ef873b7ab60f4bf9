package com.obvifen.x3dgame.lib;

import android.content.Context;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class SoundRecorderHelper {

	public static void init(Context context) {}
	public static void startRecord(String path) {}
	public static void stopRecord() {}
	public static void playRecord(String objName, String methodName) {}
	public static void endRecord() {}
}
