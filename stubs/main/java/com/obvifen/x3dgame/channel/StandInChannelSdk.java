/*
 * Stand-in for the channel's sign-in and billing SDK, which is not part of this project. It prints
 * each call it gets; login signs in a stand-in user, logout signs out, and pay never buys anything.
 */
package com.obvifen.x3dgame.channel;

import android.content.Intent;

import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;

/**
 * Keeps one login state field: _QdopenLogin and _QdopenYYBLogin set it to success, _Qdlogout
 * resets it before notifying PlatformHelper, and _QdgetLoginState returns it whatever its
 * argument, while _QdopenPay reports its error code only in the printed line and sends no
 * callback.
 */
public class StandInChannelSdk extends IQdSDKAbstract {

	private int loginState = LOGIN_STATE_NOT_LOGIN;

	private static void print(String call) {
		System.out.println("ChannelSdk " + call);
	}

	@Override
	public void _QdopenLogin() {
		print("openLogin");
		loginState = LOGIN_STATE_SUCCESS;
		PlatformHelper.loginResult(loginState, "standin-1", "StandInPlayer", "standin-token",
				new String[] {"playerId", "standin-1", "playerName", "StandInPlayer", "token", "standin-token"});
	}

	@Override
	public void _QdopenYYBLogin(int countNum) {
		print("openYYBLogin " + countNum);
		_QdopenLogin();
	}

	@Override
	public void _Qdlogout(String extraMsg) {
		print("logout " + extraMsg);
		loginState = LOGIN_STATE_NOT_LOGIN;
		PlatformHelper.logoutCallback();
	}

	@Override
	public int _QdgetLoginState(String codeMsg) {
		return loginState;
	}

	@Override
	public void _QdopenPay(int payMode, int payDate, int payConf, int pid, int sid, int rid, String userid,
			String username, String servername, String rolename, float rolelevel, String payParams,
			String m_level, String m_productName, String m_productPrice, String m_productDesc) {
		print("openPay " + payMode + " unpaid (code " + PAY_ERROR_PLATFORM_ERROR + ")");
	}

	@Override
	public String _QdgetChannelId() {
		return "standin";
	}

	@Override
	public void _QdSendStatistic(int type, String extraParam) {
		print("SendStatistic " + type + " " + extraParam);
	}

	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid, String userid, String username, String servername,
			String rolename, int rolelevel, String extra) {
		print("setUserInfo " + pid + " " + sid + " " + rid + " " + userid + " " + rolename + " " + rolelevel);
	}

	@Override
	public void _QdopenUserPanel() {
		print("openUserPanel");
	}

	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
		print("onActivityResult " + requestCode + " " + resultCode);
	}

	@Override
	public void _QdonNewIntent(Intent intent) {
		print("onNewIntent " + intent);
	}

	@Override
	public void _QdonBackPressed() {
		print("onBackPressed");
	}

	@Override
	public void _QdonStart() {
		print("onStart");
	}

	@Override
	public void _QdonResume() {
		print("onResume");
	}

	@Override
	public void _QdonPause() {
		print("onPause");
	}

	@Override
	public void _QdonStop() {
		print("onStop");
	}

	@Override
	public void _QdonRestart() {
		print("onRestart");
	}

	@Override
	public void _Qdexit() {
		print("exit");
	}
}
