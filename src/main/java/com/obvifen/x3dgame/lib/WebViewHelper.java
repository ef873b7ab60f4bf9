package com.obvifen.x3dgame.lib;

import android.app.Activity;

/** Skeleton: compiles only; its behaviour is still to be written. */
public class WebViewHelper extends Activity {
}
