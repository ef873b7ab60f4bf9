/*
 * Checks scheduled local notifications through GameHost: the delay, replacement by id, cancelling,
 * and calls made while the notification service is not bound. scheduleNotification takes an id, a
 * delay in seconds, a title, a text and a last value that these tests leave at 0.
 */
package com.obvifen.x3dgame.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvifen.x3dgame.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	@Test
	public void scheduledShowsAfterDelayAndTapBringsGameToFront() {
		GameHost host = GameHost.start();
		host.exec("scheduleNotification 1 5 \"Title\" \"Text\" 0");
		// With a delay of 5 nothing is posted at 4 s, and the notification is posted by 6 s.
		assertFalse(host.exec("wait 4").contains("Notification"));
		assertTrue(host.exec("wait 2").contains("Notification: Title | Text (icon small_notification_icon, large icon)"));
		assertTrue(host.exec("tap Title").contains("Activity started: android.intent.action.MAIN com.obvifen.x3dgame.X3DGameActivity"));
	}

	@Test
	public void replaceUnscheduleAndUnscheduleAll() {
		GameHost host = GameHost.start();
		host.exec("scheduleNotification 1 5 \"Old\" \"a\" 0");
		// The same id 1 with a delay of 2 replaces Old.
		host.exec("scheduleNotification 1 2 \"New\" \"b\" 0");
		host.exec("scheduleNotification 2 3 \"Gone\" \"c\" 0");
		host.exec("unscheduleNotification 2");
		String out = host.exec("wait 6");
		assertTrue(out.contains("New | b"));
		assertFalse(out.contains("Old") || out.contains("Gone"));
		host.exec("scheduleNotification 3 2 \"X\" \"d\" 0");
		host.exec("scheduleNotification 4 3 \"Y\" \"e\" 0");
		host.exec("unscheduleAllNotifications");
		assertFalse(host.exec("wait 6").contains("Notification"));
	}

	@Test
	public void callsWithoutServiceWaitForReady() {
		GameHost host = GameHost.start();
		// With the game destroyed the service is unbound, so the next call must be held until
		// readyForNotificationService on the new start.
		host.game.pause().stop().destroy();
		host.exec("scheduleNotification 5 1 \"Late\" \"f\" 0");
		host = GameHost.start();
		assertFalse(host.exec("wait 2").contains("Late"));
		host.exec("readyForNotificationService");
		assertTrue(host.exec("wait 2").contains("Notification: Late | f"));
	}
}
