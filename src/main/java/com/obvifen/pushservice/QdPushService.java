package com.obvifen.pushservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Keeps the scheduled local notifications and, when one's delay has passed, hands it to
 * popNotificationNow, which the subclass posts.
 */
public class QdPushService extends Service {

	/** Same-process binder: hands over the service itself. */
	public class LocalBinder extends Binder {
		public QdPushService getService() {
			return QdPushService.this;
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final SparseArray<Runnable> mPending = new SparseArray<Runnable>();
	private String mForegroundProcName = "";

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	public void setForegroundProcName(String name) {
		mForegroundProcName = name;
	}

	/** Pops title/msg after delay seconds; a pending idx is replaced. tag is not used here. */
	public void scheduleNotification(final int idx, int delay, final String title, final String msg, int tag) {
		unscheduleNotification(idx);
		Runnable pop = new Runnable() {
			@Override
			public void run() {
				mPending.remove(idx);
				if (!isForegroundProcInFront()) {
					popNotificationNow(idx, title, msg);
				}
			}
		};
		mPending.put(idx, pop);
		mHandler.postDelayed(pop, delay * 1000L);
	}

	public void unscheduleNotification(int idx) {
		Runnable pop = mPending.get(idx);
		if (pop != null) {
			mHandler.removeCallbacks(pop);
			mPending.remove(idx);
		}
	}

	public void unscheduleAllNotifications() {
		for (int i = 0; i < mPending.size(); i++) {
			mHandler.removeCallbacks(mPending.valueAt(i));
		}
		mPending.clear();
	}

	// "" names no process, so nothing is held back.
	private boolean isForegroundProcInFront() {
		if (mForegroundProcName.isEmpty()) {
			return false;
		}
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(mForegroundProcName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	protected void popNotificationNow(int id, String title, String content) {
	}
}
