/*
 * Forwards game requests and Android lifecycle events from static entry points to a single
 * IQdSDKAbstract object stored by init, together with a Context. Each method that talks to the SDK
 * checks it for null first, so before init those calls do nothing, and methods with a result
 * return a fallback instead: false, an IQdSDKAbstract status constant, or a fixed error text.
 * Results travel the other way through loginResult and logoutCallback, which package data for the
 * Unity object GameMain, either directly with UnityPlayer.UnitySendMessage or through
 * PlatformInterfaceManager. callScriptFunc instead hands its arguments to a native method.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {
	/**
	 * Set only by init; while it is null every SDK call below is skipped, so calls made before
	 * init are dropped, not queued.
	 */
	private static IQdSDKAbstract mSdk = null;
	private static Context mContext = null;
	public static boolean exit_flag = false;

	/**
	 * Filled by SetLuaCallback; a repeated name keeps only the latest handle.
	 */
	private static HashMap<String, Integer> CallbackList = new HashMap<String, Integer>();

	private static final String TAG = PlatformHelper.class.getName();

	/**
	 * Call this before the other methods; a second call replaces both SDK and context, and a null
	 * sdk turns all forwarding back into no-ops.
	 */
	public static void init(IQdSDKAbstract sdk, Context context) {
		Log.d(TAG, "init");
		PlatformHelper.mSdk = sdk;
		PlatformHelper.mContext = context;
	}

	static public void openLogin() {
		Log.d(TAG, "openLogin");
		if (mSdk != null)
			mSdk._QdopenLogin();
	}

	static public void openYYBLogin(int accountType) {
		Log.d(TAG, "openYYBLogin");
		if (mSdk != null)
			mSdk._QdopenYYBLogin(accountType);
	}

	/**
	 * With no SDK the answer is false.
	 */
	static public boolean isSdkExit() {
		Log.d(TAG, "isSdkExit");
		if (mSdk != null) {
			Log.d(TAG, "doSdkQuit");
			return mSdk._QdisSdkQuit();
		} else {
			return false;
		}
	}
	
	// returns WEBUS_NOT_READY when no SDK is set
	static public int getWebusStatus() {
		Log.d(TAG, "getWebusStatus");
		if (mSdk != null) {
			return mSdk._QdgetWebusStatus();
		} else {
			return IQdSDKAbstract.WEBUS_NOT_READY;
		}
	}
	
	/**
	 * The Runnable goes to the SDK unchanged; with no SDK set it is never run.
	 */
	static public void doSdkQuit(Runnable yybCallback) {
		Log.d(TAG, "doSdkQuit");
		if (mSdk != null) {
			Log.d(TAG, "doSdkQuit");
			mSdk._QddoSdkQuit(yybCallback);
		}
	}

	/**
	 * Returns a fixed string without asking the SDK, so the result is the same before and after
	 * init.
	 */
	static public String getDeviceId() {
		return "default-geogle do not allow";
	}

	static public void onResume() {
		if (mSdk != null)
			mSdk._QdonResume();
	}

	static public void onPause() {
		if (mSdk != null)
			mSdk._QdonPause();
	}

	static public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSdk != null)
			mSdk._QdonActivityResult(requestCode, resultCode, data);
	}

	public static void showDialog(String pTitle, String pMessage) {
		if (mSdk != null)
			mSdk._QdshowDialog(pTitle, pMessage);
	}

	/**
	 * All sixteen arguments pass to the SDK in the same order; none is checked or converted here.
	 */
	static public void openPay(int payid, int money_game, int money_real, int pid, int sid, int rid,
			String role_account, String role_name, String game_region, String guild_name, float exchange_ratio,
			String goods_name, String goods_desc, String channel_code, String pay_amount, String addition) {
		if (mSdk != null) {
			mSdk._QdopenPay(payid, money_game, money_real, pid, sid, rid, role_account, role_name, game_region,
					guild_name, exchange_ratio, goods_name, goods_desc, channel_code, pay_amount, addition);
		}
	}

	static public void openUserPanel() {
		if (mSdk != null)
			mSdk._QdopenUserPanel();
	}

	static public void sendSDKStatistic(int eventId, String data) {
		if (mSdk != null) {
			mSdk._QdSendStatistic(eventId, data);
		}
	}
	
	static public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
	}
	
	static public void setUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName, String serverName, String roleName, int roleLevel, String extra) {
		if (mSdk != null) {
			mSdk._QdsetUserInfo(pid, sid, rid, platformUserId, platformUserName, serverName, roleName, roleLevel, extra);
		}
	}

	static public void login(String input, String param2, String param3, Object mo) {
		Log.d(TAG, "login");
		if (mSdk != null)
			mSdk._Qdlogin(input, param2, param3, mo);
	}

	static public void logout(String param) {
		Log.d(TAG, "logout");
		if (mSdk != null)
			mSdk._Qdlogout(param);
	}

	static public void onStart() {
		Log.d(TAG, "onStart");
		if (mSdk != null)
			mSdk._QdonStart();
	}

	static public void onStop() {
		Log.d(TAG, "onStop");
		if (mSdk != null)
			mSdk._QdonStop();
	}

	static public void onRestart() {
		Log.d(TAG, "onRestart");
		if (mSdk != null)
			mSdk._QdonRestart();
	}

	static public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		if (mSdk != null)
			mSdk._QdonBackPressed();
	}

	static public void onNewIntent(Intent param) {
		Log.d(TAG, "onNewIntent");
		if (mSdk != null)
			mSdk._QdonNewIntent(param);
	}

	static public void onDestory() {
		Log.d(TAG, "onDestory");
		if (mSdk != null)
			mSdk._QdonDestory();
	}

	static public void exit() {
		Log.d(TAG, "exit");
		if (mSdk != null)
			mSdk._Qdexit();
	}

	/**
	 * LOGIN_STATE_NOT_INIT is the result while no SDK is set.
	 */
	static public int getLoginState(String param) {
		Log.d(TAG, "getLoginState");
		if (mSdk != null)
			return mSdk._QdgetLoginState(param);
		else
			return IQdSDKAbstract.LOGIN_STATE_NOT_INIT;
	}

	/**
	 * Without an SDK, this method and the two getters below return the same fixed error text
	 * rather than null, so callers see that text where a real value would be.
	 */
	static public String getError(String param) {
		Log.d(TAG, "getError");
		if (mSdk != null)
			return mSdk._QdgetError(param);
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	static public String getChannelId() {
		Log.d(TAG, "getChannelId");
		if (mSdk != null)
			return mSdk._QdgetChannelId();
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	static public String getPlatformAppId() {
		Log.d(TAG, "getPlatformAppId");
		if (mSdk != null)
			return mSdk._QdgetPlatformAppId();
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	static public void playAnimation() {
		Log.d(TAG, "playAnimation");
		if (mSdk != null)
			mSdk._QdplayAnimation();
	}

	/**
	 * Called with the SDK's login outcome; it only logs and passes everything on to
	 * nativeLoginCallback.
	 */
	static public void loginResult(int loginState, String playerId, String playerName, String playerToken,
			String[] extParams) {
		Log.d(TAG, "native loginResult");
		nativeLoginCallback(loginState, playerId, playerName, playerToken, extParams);
	}

	static public void logoutCallback() {
		Log.d(TAG, "native logoutCallback");
		nativeLogoutCallback();
	}

	private static void nativeLogoutCallback() {
		Log.e("x3dgame", "nativeLogoutCallback call");
		// Sends handle 17 with null data; org.json drops a key whose value is null, so the message
		// is just {"callback":17}.
		PlatformInterfaceManager.Instance().CallScriptFunc(17, null);
	}

	// extParams holds alternating keys and values
	private static void nativeLoginCallback(int loginState, String playerId, String playerName, String playerToken,
			String[] extParams) {
		// The JSON sent to Unity is built from extParams alone; loginState, playerId, playerName
		// and playerToken are not read.
		JSONObject json = new JSONObject();
		try {
			// Steps by two over key/value pairs: {"server","s1","zone","z2"} becomes
			// {"server":"s1","zone":"z2"}, an empty array gives {}, and a repeated key keeps its
			// last value. An odd length reads past the end and throws
			// ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
			for (int i = 0; i < extParams.length; i += 2) {
				json.put(extParams[i], extParams[i + 1]);
			}
			// Reached only if every pair was added; a JSONException skips the send entirely.
			UnityPlayer.UnitySendMessage("GameMain", "LoginResult", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static public void callSdkFunc(int funcType, String param, int callbackHandle) {
		if (mSdk != null)
			mSdk._QdCallSdkFuncFromLua(funcType, param, callbackHandle);
	}

	/**
	 * Unlike the other callback paths here, this goes through a native method; if no loaded native
	 * library provides nativeCallScriptFunc, the call throws UnsatisfiedLinkError.
	 */
	static public void callScriptFunc(int callbackHandle, String param) {
		nativeCallScriptFunc(callbackHandle, param);
	}

	private static native void nativeCallScriptFunc(int callbackHandle, String param);

	public static void SetLuaCallback(String name, int handle) {
		CallbackList.put(name, handle);
	}

	/**
	 * Sends handle 4 with the message as data to the script side; nothing is shown on the Java
	 * side.
	 */
	public static void showExitDialog(String message) {
		PlatformInterfaceManager.Instance().CallScriptFunc(4, message);
	}

}
