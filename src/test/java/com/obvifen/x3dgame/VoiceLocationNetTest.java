/*
 * Checks voice recording and playback, location updates and the background GET request through
 * GameHost commands. The wait command moves time forward by advancing the main looper's clock. The
 * GET tests use a local HttpServer and check the log lines that failed requests write.
 */
package com.obvifen.x3dgame;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import com.obvifen.x3dgame.host.GameHost;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VoiceLocationNetTest {

	@Test
	public void recordThenPlaySendsEndMessage() {
		GameHost h = GameHost.start();
		String f = h.app.getFilesDir() + "/v.amr";
		h.exec("startRecord " + f);
		h.exec("stopRecord");
		// The end of playback is not sent at once; GameHost.start gives every media file a length
		// of 1000 ms, so it arrives within wait 2.
		assertFalse(h.exec("playRecord Voice End").contains("Voice"));
		assertTrue(h.exec("wait 2").contains("UnitySendMessage Voice.End " + f));
		h.exec("endRecord");
		assertTrue(ShadowLog.getLogsForTag("SoundRecorderHelper").isEmpty());
	}

	@Test
	public void playWithNothingRecordedSendsNothing() {
		GameHost h = GameHost.start();
		h.exec("endRecord");
		assertFalse(h.exec("playRecord Voice End").contains("error"));
		assertFalse(h.exec("wait 2").contains("Voice"));
	}

	@Test
	public void locationsReadBackAndFlaggedUntilStop() {
		GameHost h = GameHost.start();
		h.exec("setPendingUpdate false");
		h.exec("startUpdatingLocation");
		h.exec("wait 2");
		h.exec("location 10 20");
		assertTrue(h.exec("getLatitude").contains("= 10.0"));
		assertTrue(h.exec("isPendingUpdate").contains("true"));
		h.exec("setPendingUpdate false");
		h.exec("wait 2");
		h.exec("location 30 40");
		assertTrue(h.exec("getLongitude").contains("= 40.0"));
		assertTrue(h.exec("isPendingUpdate").contains("true"));
		h.exec("setPendingUpdate false");
		h.exec("stopUpdatingLocation");
		h.exec("wait 2");
		h.exec("location 50 60");
		// The fix after stopUpdatingLocation is not taken: latitude stays at 30 and the pending
		// flag stays false.
		assertTrue(h.exec("getLatitude").contains("= 30.0"));
		assertTrue(h.exec("isPendingUpdate").contains("false"));
		// 111319.49 m is one degree of arc at the equator on a sphere of radius 6378137 m (2π ×
		// 6378137 / 360).
		assertTrue(h.exec("calcGPSDistance 0 0 0 1").contains("= 111319.49"));
	}

	@Test
	public void getReachesLocalServerOffMainThread() throws Exception {
		GameHost h = GameHost.start();
		CountDownLatch gate = new CountDownLatch(1), hit = new CountDownLatch(1);
		boolean[] open = {false};
		// Port 0 lets the system pick a free port.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			// The handler holds the request until the test opens the gate. If DoGetRequest ran on
			// the main thread, exec would not return until this wait timed out after 5 s, open[0]
			// would be false, and the test would fail.
			try {
				open[0] = gate.await(5, SECONDS);
			} catch (InterruptedException e) {
			}
			x.sendResponseHeaders(200, -1);
			x.close();
			hit.countDown();
		});
		s.start();
		h.exec("DoGetRequest http://127.0.0.1:" + s.getAddress().getPort() + "/a");
		gate.countDown();
		assertTrue(hit.await(5, SECONDS));
		assertTrue(open[0]);
		s.stop(0);
	}

	@Test
	public void failedGetIsLogged() throws Exception {
		GameHost h = GameHost.start();
		h.exec("DoGetRequest notaurl");
		h.exec("DoGetRequest http://127.0.0.1:1/");
		// The requests run off the main thread, so the test polls up to 100 times at 100 ms for
		// two error entries: one for the malformed URL and one for port 1.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("DoNetRequest").size() < 2; i++) {
			Thread.sleep(100);
		}
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("DoNetRequest")) {
			assertEquals(Log.ERROR, l.type);
		}
		assertEquals(2, ShadowLog.getLogsForTag("DoNetRequest").size());
	}
}
