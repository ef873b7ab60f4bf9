/*
 * Holds the latest latitude and longitude in static fields fed by one listener, which is
 * registered with each enabled provider. A pending flag marks that a new fix arrived; the caller
 * polls it and resets it with setPendingUpdate. init must run before starting or stopping updates,
 * since both use the location manager it fetches.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the last location the enabled providers report; pending is set on each update.
 */
public class LocationHelper {
	private static LocationManager mLocationManager = null;
	/**
	 * Stays 0 until the first fix arrives. Reading the pending flag is how a caller tells a real
	 * fix from this default.
	 */
	private static double mLatitude = 0;
	private static double mLongitude = 0;
	private static boolean mPendingUpdate = false;

	private static LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			mPendingUpdate = true;
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onProviderDisabled(String provider) {}
	};

	public static void init(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	// Updates arrive on the main looper, whichever thread the script calls from.
	public static void startUpdatingLocation() {
		for (String provider : mLocationManager.getProviders(true)) {
			// Asks each provider for an update at most every 1000 ms, with no minimum distance.
			// All providers share one listener, so whichever reported last sets the coordinates,
			// and stopUpdatingLocation removes them all at once.
			mLocationManager.requestLocationUpdates(provider, 1000, 0, mListener, Looper.getMainLooper());
		}
	}

	public static void stopUpdatingLocation() {
		mLocationManager.removeUpdates(mListener);
	}

	public static double getLatitude() {
		return mLatitude;
	}

	public static double getLongitude() {
		return mLongitude;
	}

	public static boolean isPendingUpdate() {
		return mPendingUpdate;
	}

	public static void setPendingUpdate(boolean pending) {
		mPendingUpdate = pending;
	}

	// Distance in metres.
	public static double calcGPSDistance(double latA, double lonA, double latB, double lonB) {
		// distanceBetween writes the distance in results[0] and fills later slots only when the
		// array is longer, so one slot is enough.
		float[] results = new float[1];
		Location.distanceBetween(latA, lonA, latB, lonB, results);
		return results[0];
	}
}
