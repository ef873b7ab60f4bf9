/*
 * Checks the in-app browser that OpenBowser starts: the URL it loads and its back, forward,
 * refresh and close buttons. open starts the game, lets GameHost launch the browser as the second
 * activity, and puts A into the shadow WebView's history.
 */
package com.obvifen.x3dgame.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.obvifen.x3dgame.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {
	static final String A = "http://localhost:1/a", B = "http://localhost:1/b";
	GameHost host;

	WebView open() {
		host = GameHost.start();
		assertTrue(host.exec("OpenBowser " + A).contains("WebViewHelper url=" + A));
		WebView w = host.activities.get(1).findViewById(X3DResUtil.getViewId(host.app, "webView"));
		assertEquals(A, shadowOf(w).getLastLoadedUrl());
		shadowOf(w).pushEntryToHistory(A);
		return w;
	}

	@Test
	public void opensUrlAndButtonsWork() {
		WebView w = open();
		ShadowWebView web = shadowOf(w);
		web.pushEntryToHistory(B);
		host.exec("click 后退");
		assertEquals(A, w.getUrl());
		host.exec("click 前进");
		assertEquals(B, w.getUrl());
		host.exec("click 刷新");
		assertEquals(1, web.getReloadInvocations());
		assertTrue(host.exec("click 关闭").contains("Activity finished: WebViewHelper"));
	}

	@Test
	public void backAndForwardStopAtEnds() {
		WebView w = open();
		ShadowWebView web = shadowOf(w);
		String out = host.exec("click 后退") + host.exec("click 前进");
		assertEquals(A, w.getUrl());
		// With A as the only entry, neither button may call goBack or goForward, and neither
		// button closes the page.
		assertEquals(0, web.getGoBackInvocations() + web.getGoForwardInvocations());
		assertFalse(out.contains("finished"));
	}
}
