/*
 * Turns each battery broadcast into a percentage held in a static field, which
 * Unity3DHelper.getLevel reads. Until the first broadcast arrives the level is 0.
 */
package com.obvifen.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, from the last ACTION_BATTERY_CHANGED.
 */
public class BatteryReceiver extends BroadcastReceiver {

	private static int level = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (scale > 0) {
			// Integer percent, truncated: a raw level of 37 on a scale of 50 gives 74. A scale of
			// 0 or less leaves the previous level in place.
			level = raw * 100 / scale;
		}
	}

	public static int getLevel() {
		return level;
	}
}
