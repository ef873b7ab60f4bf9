/*
 * Activity hosting one WebView. onCreate loads the url extra and sends four buttons' clicks to
 * onClick, which matches the clicked view's id against ids looked up by name on each click.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** In-game browser: shows the "url" extra, with back, forward, refresh and close buttons. */
public class WebViewHelper extends Activity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(X3DResUtil.getLayoutId(this, "x3dgame_webview"));
		webView = (WebView) findViewById(X3DResUtil.getViewId(this, "webView"));
		// keep followed links inside this view
		webView.setWebViewClient(new WebViewClient());
		// These names are looked up as view ids, and onClick compares against the same names.
		for (String name : new String[] { "back", "forward", "refresh", "close" }) {
			findViewById(X3DResUtil.getViewId(this, name)).setOnClickListener(this);
		}
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == X3DResUtil.getViewId(this, "back")) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (id == X3DResUtil.getViewId(this, "forward")) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (id == X3DResUtil.getViewId(this, "refresh")) {
			webView.reload();
		} else {
			// Only four buttons have this listener, so any id not matched above is the close
			// button, which finishes the activity.
			finish();
		}
	}
}
