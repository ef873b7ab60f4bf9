package com.obvifen.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class QdPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected void popNotificationNow(int id, String title, String content) {
	}
}
