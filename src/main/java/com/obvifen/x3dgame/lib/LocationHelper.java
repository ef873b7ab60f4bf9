package com.obvifen.x3dgame.lib;

import android.content.Context;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class LocationHelper {

	public static void init(Context context) {}
	public static void startUpdatingLocation() {}
	public static void stopUpdatingLocation() {}
	public static double getLatitude() { return 0; }
	public static double getLongitude() { return 0; }
	public static boolean isPendingUpdate() { return false; }
	public static void setPendingUpdate(boolean pending) {}
	public static double calcGPSDistance(double latA, double lonA, double latB, double lonB) { return 0; }
}
