package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fire-and-forget HTTP GET on a thread of its own; the status or the failure is logged.
 */
public class DoNetRequest {
	private static final String TAG = "DoNetRequest";

	public static void init(Context context) {
		// nothing to keep
	}

	public static void DoGetRequest(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					Log.i(TAG, "GET " + url + " -> " + conn.getResponseCode());
				} catch (Exception e) {
					Log.e(TAG, "GET " + url + " failed", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
