package com.obvifen.x3dgame.lib;

import android.content.Context;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class DoNetRequest {

	public static void init(Context context) {}
	public static void DoGetRequest(String url) {}
}
