package com.obvifen.x3dgame.lib;

import android.content.Context;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class AskForPermissions {

	public static void init(Context context) {}
	public static void checkPermissions(Context context, String permission, String title, String desc, int requestCode, String key) {}
	public static void checkPermissionsMute(Context context, String permission, int requestCode) {}
	public static void setPreferenceStatus(Context context, String key, boolean status) {}
	public static String readPreferences(Context context, String key) { return "0"; }
	public static void permissionDenied(Context context, String key, String message, boolean canGoOn) {}
	public static void permissionDenied(Context context, String key, String message) {}
}
