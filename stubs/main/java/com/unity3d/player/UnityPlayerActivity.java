/*
 * Stand-in for Unity's UnityPlayerActivity: the Unity engine is not part of this project, so the
 * game's activity runs on a plain Activity here.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
