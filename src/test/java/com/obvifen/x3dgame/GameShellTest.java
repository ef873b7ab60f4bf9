/*
 * Checks the game shell's lifecycle, platform functions, exit flow, brightness, clipboard, channel
 * SDK bridge and file helpers by driving X3DGameActivity through GameHost and matching the text it
 * prints. Each test starts the game with GameHost.start, which binds PushService, sends a sticky
 * battery broadcast of 80 out of 100 and sets the system brightness to 128. Commands then go
 * through exec, and their output is asserted. ExitTrap turns System.exit into a SecurityException,
 * so the exit paths show up as printed error lines.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.KeyEvent;

import com.obvifen.x3dgame.host.GameHost;
import com.obvifen.x3dgame.lib.BatteryReceiver;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.IflytekSoundRecorderHelper;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	private GameHost host;

	/**
	 * Without this rule a System.exit in the exit paths would end the test JVM; with it the call
	 * throws SecurityException("exit 0"), which exec prints as an error line.
	 */
	@Rule
	public ExitTrap exits = new ExitTrap();

	@Before
	public void clearExitFlag() {
		// exit_flag is static, so a value set by one test would change how exitDialog behaves in
		// the next; leavingTheGame turns it on through function 32.
		PlatformInterfaceDelegation.exit_flag = false;
	}

	private String start() {
		// Runs GameHost.start inside capture so the start-up output (lifecycle messages, started
		// services, dialogs) is returned; the lambda stores the host as a side effect.
		return GameHost.capture(() -> host = GameHost.start());
	}

	@Test
	public void startRunsTheLifecycleAndDestroyLetsGo() {
		String out = start();
		// The messages must come in this order: OnStart and the channel SDK's onStart, then
		// OnResume.
		assertTrue(out.contains("GameMain.OnStart \nChannelSdk onStart\nUnitySendMessage GameMain.OnResume"));
		assertTrue(out.contains("Service started: com.obvifen.x3dgame.PushService"));
		// While running there is one bound connection (PushService) and one battery receiver; both
		// must be gone after destroy at the end of the test.
		assertEquals(1, shadowOf(host.app).getBoundServiceConnections().size());
		assertEquals(1, shadowOf(host.app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
		assertEquals("= null\n", host.exec("CallPlatformFunc 16 zz 0"));
		assertTrue(host.exec("background").endsWith("OnPause \nChannelSdk onPause\nUnitySendMessage GameMain.OnStop \nChannelSdk onStop\n"));
		assertTrue(host.exec("foreground").startsWith("UnitySendMessage GameMain.OnRestart \nChannelSdk onRestart\n"
				+ "UnitySendMessage GameMain.OnStart \nChannelSdk onStart\nUnitySendMessage GameMain.OnResume"));
		host.game.pause().stop().destroy();
		assertTrue(shadowOf(host.app).getBoundServiceConnections().isEmpty());
		assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
	}

	@Test
	public void batteryLevelIsThePercentOfTheLastBroadcast() {
		start();
		// 37 of 50 is 74 percent; this broadcast follows the sticky 80 of 100 from start, so the
		// reading must come from the last broadcast.
		host.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
		// report idles the main looper so the battery receiver handles the broadcast before the
		// query.
		host.report();
		assertTrue(host.exec("GetBatteryLevel").contains("= 74"));
	}

	@Test
	public void leavingTheGame() {
		start();
		String out = host.exec("exitDialog");
		// Dialogs print as title | message | [buttons], with clickable text in brackets.
		assertTrue(out, out.contains("Dialog: 提示 | 确定要退出游戏吗？ | [取消] [确定]"));
		assertTrue(host.exec("click 取消").contains("Dialog closed"));
		host.exec("exitDialog");
		out = host.exec("click 确定");
		// Confirming sends QuitGame and then calls System.exit(0), which ExitTrap turns into the
		// printed SecurityException.
		assertTrue(out, out.contains("UnitySendMessage GameMain.QuitGame quit\nerror: java.lang.SecurityException: exit 0"));
		// Function 32 with flag true makes exitDialog send script callback 4 instead of showing
		// the dialog.
		host.exec("CallPlatformFunc 32 {\"flag\":true} 0");
		assertTrue(host.exec("exitDialog").contains("GameMain.CallScriptFunc {\"callback\":4,\"data\":\"\"}\n"));
		// This SDK handles quitting itself and runs the quit action at once; the Back key must
		// then send only QuitGame, because a System.exit would throw out of capture and fail the
		// test.
		PlatformHelper.init(new IQdSDKAbstract() {
			@Override
			public boolean _QdisSdkQuit() {
				return true;
			}

			@Override
			public void _QddoSdkQuit(Runnable quit) {
				quit.run();
			}
		}, host.app);
		assertEquals("UnitySendMessage GameMain.QuitGame quit\n",
				GameHost.capture(() -> host.activity().onKeyDown(KeyEvent.KEYCODE_BACK, null)));
	}

	@Test
	public void platformFunctions() {
		start();
		// Each pair is a function id with its argument and the expected result; id 99 is not
		// handled and gives an empty string.
		String[][] calls = {{"2 \"\"", "1.0.0"}, {"3 \"\"", "standin"}, {"5 {\"startHour\":1}", "null"},
				{"31 \"\"", "true"}, {"36 \"\"", "true"}, {"45 \"\"", "2"}, {"99 \"\"", ""}};
		for (String[] call : calls) {
			assertEquals("= " + call[1] + "\n", host.exec("CallPlatformFunc " + call[0] + " 0"));
		}
		// android_test echoes its argument to the script under the given callback name before
		// returning Success.
		assertEquals("UnitySendMessage GameMain.CallScriptFunc {\"callback\":\"cb1\",\"data\":\"Android --> ping\"}\n= Success\n",
				host.exec("CallPlatformStringFunc android_test ping cb1"));
		assertEquals("= true\n", host.exec("CallPlatformStringFunc anti_addiction x cb"));
		assertEquals("= null\n", host.exec("CallPlatformStringFunc QQImageShare x cb"));
		assertEquals("= \n", host.exec("CallPlatformStringFunc nothing x cb"));
	}

	@Test
	public void illegalAppBlocksTheGame() {
		start();
		ActivityManager.RunningAppProcessInfo cheat = new ActivityManager.RunningAppProcessInfo();
		cheat.processName = "com.cheat.speeder";
		shadowOf((ActivityManager) host.app.getSystemService("activity")).setProcesses(Collections.singletonList(cheat));
		assertEquals("= null\n", host.exec("CallPlatformFunc 16 \"\" 0"));
		assertEquals("= null\n", host.exec("CallPlatformFunc 16 other#tool 0"));
		// The names are split on '#'; speeder is part of the running process name
		// com.cheat.speeder, so the blocking dialog appears and its only button exits with status
		// 0.
		String out = host.exec("CallPlatformFunc 16 nothing#speeder 0");
		assertTrue(out, out.contains("Dialog: 检测到非法程序正在运行，请关闭后再进入游戏 | [确定]"));
		assertTrue(host.exec("click 确定").contains("exit 0"));
	}

	@Test
	public void debugBuildChecksThePushKeys() {
		ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		// Marks the app debuggable and grants all four permissions, which keeps permission dialogs
		// out of the output, so only the push key check can show a dialog.
		info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
		assertFalse(start().contains("Dialog"));
		// Edits the JPUSH_APPKEY meta-data in the package info the package manager hands out, then
		// starts again; now a dialog must appear.
		shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
				.applicationInfo.metaData.putString("JPUSH_APPKEY", "XXX");
		assertTrue(start().contains("Dialog:"));
	}

	@Test
	public void brightnessGoesToThirtyPercentAndBack() {
		start();
		host.exec("SetLight 1");
		// 38 is 30 percent of the 128 that GameHost.start writes (38.4 made whole); the window
		// gets the same value as 38/255, about 0.149.
		assertEquals(38, Settings.System.getInt(host.app.getContentResolver(), "screen_brightness", 0));
		assertEquals(38 / 255f, host.activity().getWindow().getAttributes().screenBrightness, 0.001);
		host.exec("ResetLight");
		assertEquals("= 128\n", host.exec("getSystemBrightness"));
	}

	/** A phone on which the game was not granted WRITE_SETTINGS. */
	@Implements(Settings.System.class)
	public static class WriteSettingsDenied extends ShadowSettings.ShadowSystem {
		/**
		 * Static and set only after start, so GameHost.start can still write the initial
		 * brightness of 128.
		 */
		static boolean denied;

		/**
		 * Settings.System put calls such as putInt end up here, so throwing makes them fail the
		 * way they do without WRITE_SETTINGS.
		 */
		@Implementation
		protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int user) {
			if (denied) {
				throw new SecurityException("WRITE_SETTINGS not granted");
			}
			return ShadowSettings.ShadowSystem.putStringForUser(resolver, name, value, user);
		}
	}

	@Test
	@Config(shadows = WriteSettingsDenied.class)
	public void brightnessWithoutWriteSettingsStillDimsTheWindow() {
		start();
		WriteSettingsDenied.denied = true;
		// SetLight must absorb the SecurityException and print nothing, not even an error line,
		// yet still dim the window to 38/255.
		assertEquals("", host.exec("SetLight 1"));
		assertEquals(38 / 255f, host.activity().getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals("", host.exec("ResetLight"));
	}

	@Test
	public void clipboardRoundTrip() throws Exception {
		start();
		assertEquals("= null\nToast: 剪贴板为空\n", host.exec("getTextFormClipBoard"));
		// A sentinel that tells a call that never returned apart from one that returned null.
		String[] fromEngine = {"not returned"};
		// The engine calls in from its own thread; the call must still return null there.
		Thread engine = new Thread(() -> fromEngine[0] = host.activity().getTextFormClipBoard());
		engine.start();
		engine.join();
		assertNull(fromEngine[0]);
		// The toast from the off-thread call appears only once the main looper runs, which wait 0
		// does without moving the clock.
		assertEquals("Toast: 剪贴板为空\n", host.exec("wait 0"));
		host.exec("copyToClipBoard \"hello world\"");
		assertEquals("= hello world\n", host.exec("getTextFormClipBoard"));
	}

	@Test
	public void channelSdkBridgeAndItsFallbacks() {
		start();
		assertTrue(host.exec("OpenLogin").contains("GameMain.LoginResult {\"playerId\":\"standin-1\""));
		assertTrue(host.exec("Logout x").contains("GameMain.CallScriptFunc {\"callback\":17}"));
		assertTrue(host.exec("OpenPay 1 6 6 1 1 1 u n s m 1.0 r e a b c").contains("unpaid"));
		assertEquals("= standin\n", host.exec("getChannelId"));
		assertEquals("ChannelSdk onActivityResult 7 -1\n",
				GameHost.capture(() -> host.activity().onActivityResult(7, -1, null)));
		assertTrue(GameHost.capture(() -> host.activity().onNewIntent(new Intent("n"))).startsWith("ChannelSdk onNewIntent"));
		assertEquals("ChannelSdk onBackPressed\n", GameHost.capture(() -> host.activity().onBackPressed()));
		// Without a channel SDK the SDK calls print nothing and getChannelId returns an error
		// text; function 45 still returns 2, as it did with the SDK.
		PlatformHelper.init(null, host.app);
		assertEquals("", host.exec("OpenLogin"));
		assertEquals("= [FATAL ERROR] Platform SDK is not inited yet.\n", host.exec("getChannelId"));
		assertEquals("= 2\n", host.exec("CallPlatformFunc 45 \"\" 0"));
	}

	@Test
	public void fileCheckAndRestart() throws Exception {
		start();
		File file = File.createTempFile("game", ".dat");
		assertEquals("= true\n", host.exec("IsFileExist " + file));
		assertEquals("= false\n", host.exec("IsFileExist " + file + ".missing"));
		assertTrue(host.exec("RebootApplication").contains("exit 0"));
		// The exit exception skips exec's report, which would otherwise clear the started
		// activities, so the restart intent can still be read.
		assertEquals(X3DGameActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void voiceHelpersAndNoOps() throws Exception {
		// The temp file is deleted so that the path does not exist and SetPath must create the
		// directories itself.
		File dir = File.createTempFile("voice", "");
		dir.delete();
		IflytekSoundRecorderHelper.SetPath(dir.getPath());
		assertTrue(new File(dir, "record/local").isDirectory());
		// The result joins, in order, the w value from each ws entry's cw list; an entry with no
		// cw adds nothing, as the second case shows.
		assertEquals("你好", IflytekSoundRecorderHelper.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"你\"}]},{\"cw\":[{\"w\":\"好\"}]}]}"));
		assertEquals("你", IflytekSoundRecorderHelper.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"你\"}]},{}]}"));
		start();
		assertEquals("= \n", host.exec("Jpush_GetRegistationID"));
		assertEquals("= default\n", host.exec("MiPush_GetRegID"));
		assertEquals("", host.exec("Jpush_Init"));
		assertEquals("", host.exec("setWXKey k"));
	}
}
