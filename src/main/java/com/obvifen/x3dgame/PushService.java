/*
 * Shows a notification whose tap sends a broadcast to NotificationReceiver, overriding the hook
 * that QdPushService calls with an id, title and text. Icons are looked up by drawable name
 * through X3DResUtil, and the notification clears itself when tapped.
 */
package com.obvifen.x3dgame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.obvifen.pushservice.QdPushService;
import com.obvifen.x3dgame.lib.NotificationReceiver;
import com.obvifen.x3dgame.lib.X3DResUtil;

public class PushService extends QdPushService {

    @Override
    protected void popNotificationNow(int id, String title, String content)
    {
        Context cont = getApplicationContext();

        NotificationManager notificationManager = (NotificationManager)cont.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(cont);

        Intent intent =new Intent(this, NotificationReceiver.class);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(X3DResUtil.getDrawableId(cont, "small_notification_icon"))
                .setLargeIcon(BitmapFactory.decodeResource(cont.getResources(), X3DResUtil.getDrawableId(cont, "app_icon")))
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        Notification notification = builder.build();

        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(id, notification);
    }
}
