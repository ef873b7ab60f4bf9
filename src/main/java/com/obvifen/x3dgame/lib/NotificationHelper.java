package com.obvifen.x3dgame.lib;

import android.content.ComponentName;
import android.os.IBinder;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class NotificationHelper {

	public static void setNotificationService(ComponentName name, IBinder binder) {}
	public static void setForgroundProcName(String name) {}
	public static void scheduleNotification(int idx, int delay, String title, String msg, int tag) {}
	public static void unscheduleNotification(int idx) {}
	public static void unscheduleAllNotifications() {}
	public static void readyForNotificationService() {}
	public static void unbindService() {}
}
