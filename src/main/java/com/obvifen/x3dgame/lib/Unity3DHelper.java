package com.obvifen.x3dgame.lib;

import android.app.Activity;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class Unity3DHelper {

	public static void init(Activity activity) {}
	public static String getDeviceModelWithManu() { return null; }
	public static int getNumberOfCPUCores() { return 0; }
	public static int getCPUMaxFreqKHz() { return 0; }
	public static long getNativeHeapAllocateSize() { return 0; }
	public static long getNativeHeapSize() { return 0; }
	public static long getNativeHeapFreeSize() { return 0; }
	public static String getSdcardRootPath() { return null; }
	public static byte[] readBytesFromAssets(String path) { return null; }
	public static long getSDCardAvailaleSize() { return 0; }
	public static boolean checkSDCardUsable() { return false; }
	public static long getVailMemory() { return 0; }
	public static boolean exportResourceFile2OtherPath(String src, String dest, boolean overwrite) { return false; }
	public static boolean exportResourceFile(String name, boolean overwrite) { return false; }
	public static boolean exportResourceDirectory(String dir, boolean overwrite) { return false; }
	public static float getScreenWidth() { return 0; }
	public static float getScreenHeight() { return 0; }
	public static float getScreenMetricsWidth() { return 0; }
	public static float getScreenMetricsHeight() { return 0; }
	public static float getScreenInches() { return 0; }
	public static int getDPI() { return 0; }
	public static String getLocalIpAddress() { return null; }
	public static String getMacAddress() { return null; }
	public static void openLink(String url) {}
	public static boolean isWifiConnected() { return false; }
	public static boolean is2GConnected() { return false; }
	public static boolean is3GConnected() { return false; }
	public static boolean is4GConnected() { return false; }
	public static boolean isInternetConnected() { return false; }
	public static String GetNetWorkType() { return ""; }
	public static String getSdkVersion() { return null; }
	public static String getAndroidVersion() { return null; }
	public static void showProgress(String text) {}
	public static void closeProgress() {}
	public static void popUpdateAlertView(String title, String message, String ok, String cancel, String url) {}
	public static int getLevel() { return BatteryReceiver.getLevel(); }
}
