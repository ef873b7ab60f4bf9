/*
 * Checks the permission chain at first start: an explanation dialog, then requests for write
 * storage (code 15), read storage (14), camera (10) and record audio (13). GameHost answers each
 * request with grant or deny. A second deny of a permission turns off the rationale, which counts
 * as "don't ask again". ExitTrap turns the leave-game exit into a printed exception.
 */
package com.obvifen.x3dgame.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import com.obvifen.x3dgame.ExitTrap;
import com.obvifen.x3dgame.host.GameHost;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
	@Rule
	public ExitTrap exits = new ExitTrap();

	@Test
	public void chainAtFirstStart() {
		GameHost host = GameHost.start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(host.exec("click 下一步").contains("request 15: android.permission.WRITE_EXTERNAL_STORAGE"));
		String out = host.exec("grant");
		// Read storage is requested right after write storage, with no dialog in between.
		assertTrue(out.contains("request 14: android.permission.READ_EXTERNAL_STORAGE") && !out.contains("Dialog"));
		assertTrue(host.exec("grant").contains("Dialog: 相机权限 | 游戏需要相机权限来拍摄头像 | [下一步]"));
		assertTrue(host.exec("click 下一步").contains("request 10: android.permission.CAMERA"));
		assertTrue(host.exec("grant").contains("Dialog: 录音权限"));
		assertTrue(host.exec("click 下一步").contains("request 13: android.permission.RECORD_AUDIO"));
		assertEquals("", host.exec("grant"));
	}

	@Test
	public void denials() {
		GameHost host = GameHost.start();
		host.exec("click 下一步");
		assertTrue(host.exec("deny").contains("Dialog: 抱歉，游戏需要此权限 | 没有此权限游戏将无法正常运行，请允许"));
		host.exec("click 下一步");
		// On the second deny the rationale is off, so the settings dialog replaces the retry
		// dialog.
		assertTrue(host.exec("deny").contains("Dialog: 游戏需要存储、相机和录音权限，请在设置中开启 | [取消] [去设置]"));
		assertTrue(host.exec("click 去设置").contains(
				"Activity started: android.settings.APPLICATION_DETAILS_SETTINGS package:com.sylavik.sword"));
		host.exec("background");
		// Coming back from settings with the permission still missing starts the chain again.
		assertTrue(host.exec("foreground").contains("Dialog: 存储权限"));
		host.exec("click 下一步");
		assertTrue(host.exec("deny").contains("[离开游戏] [去设置]"));
		String out = host.exec("click 离开游戏");
		assertTrue(out.contains("GameMain.QuitGame quit") && out.contains("exit 0"));
	}

	@Test
	public void grantedIsNotAsked() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GameHost host = GameHost.start();
		// With write storage already granted no dialog shows, and the first request is read
		// storage, code 14.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(14, shadowOf(host.activity()).getLastRequestedPermission().requestCode);
	}

	@Test
	public void singleCodes() {
		GameHost host = GameHost.start();
		String[] keys = {"camera", "record", "write_storage", "read_storage"};
		String[] texts = {"相机权限已被禁止", "录音权限已被禁止", "存储权限已被禁止", "存储权限已被禁止"};
		// Codes 2 to 5 map in order to camera, record, write_storage and read_storage. A grant
		// stores false under that key, and a denial shows that permission's banned text. Only
		// write storage (4) offers to leave the game.
		for (int code = 2; code <= 5; code++) {
			host.activity().onRequestPermissionsResult(code, new String[]{"p"}, new int[]{0});
			assertEquals("false", AskForPermissions.readPreferences(host.activity(), keys[code - 2]));
			host.activity().onRequestPermissionsResult(code, new String[]{"p"}, new int[]{-1});
			String out = host.exec("wait 0");
			assertTrue(out.contains(texts[code - 2]) && out.contains(code == 4 ? "[离开游戏]" : "[取消]"));
		}
	}
}
