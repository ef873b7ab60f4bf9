/*
 * Forwards notification calls to a QdPushService obtained from its local binder, and queues them
 * as closures while no service is set. setNotificationService only stores the service. The queue
 * is replayed only by readyForNotificationService, in the order the calls were made.
 */
package com.obvifen.x3dgame.lib;

import android.content.ComponentName;
import android.os.IBinder;

import com.obvifen.pushservice.QdPushService;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the script's notification calls to the bound QdPushService. Calls made while no service
 * is bound wait here until readyForNotificationService.
 */
public class NotificationHelper {

	private interface Call {
		void to(QdPushService service);
	}

	private static QdPushService sService = null;
	private static final List<Call> sWaiting = new ArrayList<Call>();

	public static void setNotificationService(ComponentName name, IBinder binder) {
		// A null binder clears the service, so later calls queue again. A non-null binder must be
		// QdPushService's LocalBinder.
		sService = binder == null ? null : ((QdPushService.LocalBinder) binder).getService();
	}

	public static void setForgroundProcName(final String name) {
		call(new Call() {
			public void to(QdPushService service) {
				service.setForegroundProcName(name);
			}
		});
	}

	public static void scheduleNotification(final int idx, final int delay, final String title, final String msg, final int tag) {
		call(new Call() {
			public void to(QdPushService service) {
				service.scheduleNotification(idx, delay, title, msg, tag);
			}
		});
	}

	public static void unscheduleNotification(final int idx) {
		call(new Call() {
			public void to(QdPushService service) {
				service.unscheduleNotification(idx);
			}
		});
	}

	public static void unscheduleAllNotifications() {
		call(new Call() {
			public void to(QdPushService service) {
				service.unscheduleAllNotifications();
			}
		});
	}

	/** Hands the waiting calls, in order, to the bound service. */
	public static void readyForNotificationService() {
		if (sService == null) {
			return;
		}
		for (Call waiting : sWaiting) {
			waiting.to(sService);
		}
		// Cleared after the replay so that each queued call reaches the service only once.
		sWaiting.clear();
	}

	public static void unbindService() {
		sService = null;
	}

	/**
	 * Calls made after a service is set go straight to it. Calls queued earlier still wait until
	 * readyForNotificationService replays them.
	 */
	private static void call(Call call) {
		if (sService != null) {
			call.to(sService);
		} else {
			sWaiting.add(call);
		}
	}
}
