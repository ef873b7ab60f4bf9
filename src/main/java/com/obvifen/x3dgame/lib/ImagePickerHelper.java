package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class ImagePickerHelper {

	public static void init(Activity activity) {}
	public static void openPhotoLibrary() {}
	public static void openCamera() {}
	public static boolean resizeJpegImage(String src, String dest, int width, int height, int quality) { return false; }
	public static void onPickFinish(int requestCode, int resultCode, Intent data) {}
}
