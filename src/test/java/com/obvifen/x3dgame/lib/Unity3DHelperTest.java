/*
 * Checks the shell's device, network, asset and dialog helpers through GameHost. A fresh game
 * starts before each test, and x runs several command lines and joins what they print. Robolectric
 * shadows supply the device values: screen qualifiers, memory, storage blocks and the active
 * network.
 */
package com.obvifen.x3dgame.lib;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import com.obvifen.x3dgame.R;
import com.obvifen.x3dgame.host.GameHost;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Unity3DHelperTest {
	GameHost host;

	@Before
	public void start() {
		host = GameHost.start();
	}

	String x(String... lines) {
		String out = "";
		for (String line : lines) out += host.exec(line);
		return out;
	}

	@Test
	@Config(qualifiers = "w400dp-h800dp-xhdpi")
	public void deviceFacts() {
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("X1");
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 12345;
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		File root = host.app.getExternalFilesDir(null);
		ShadowStatFs.registerStats(root, 10, 5, 4);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String out = x("getDeviceModel", "getSdkVersion", "getAndroidVersion", "getVailMemory", "getSdcardRootPath",
				"getSDCardAvailaleSize", "checkSDCardUsable", "getScreenWidth", "getScreenHeight",
				"getScreenMetricsWidth", "getDPI", "getScreenInches");
		// xhdpi is 320 dpi with density 2, so 400x800 dp is 800x1600 px, and the diagonal
		// sqrt(800² + 1600²) ≈ 1788.9 px over 320 dpi gives 5.59 in. The 4 available blocks of
		// 4096 bytes each in ShadowStatFs give 16384, and SDK 35 is reported as Android 15.
		assertTrue(out, out.startsWith("= Acme X1\n= 35\n= 15\n= 12345\n= " + root + "\n= 16384\n= true\n= 800.0\n= 1600.0\n= 800.0\n= 320\n= 5.59"));
	}

	String net(int type, int sub, String check) {
		// A negative type means no active network. Type 0 is mobile and 1 is Wi-Fi; function 1
		// names the kind of connection, such as 4G or WIFI.
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, sub, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		return x(check, "isInternetConnected", "CallPlatformFunc 1 x 0");
	}

	@Test
	public void network() {
		assertEquals("= true\n= true\n= 4G\n", net(0, NETWORK_TYPE_LTE, "is4GConnected"));
		assertEquals("= false\n", x("isWifiConnected"));
	}

	@Test
	public void networkBranches() {
		assertEquals("= true\n= true\n= 2G\n", net(0, NETWORK_TYPE_EDGE, "is2GConnected"));
		assertEquals("= true\n= true\n= 3G\n", net(0, NETWORK_TYPE_HSPA, "is3GConnected"));
		assertEquals("= true\n= true\n= WIFI\n", net(1, 0, "isWifiConnected"));
		// With no network every check is false and function 1 returns an empty string.
		assertEquals("= false\n= false\n= \n", net(-1, 0, "is4GConnected"));
	}

	String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void assets() throws Exception {
		// exportResourceDirectory copies the u3d asset tree, subfolders included, under the
		// external files directory.
		assertEquals("= A\n= true\n", x("readBytesFromAssets u3d/a.txt", "exportResourceDirectory u3d false"));
		String root = host.app.getExternalFilesDir(null) + "/u3d/";
		assertEquals("AB", read(root + "a.txt") + read(root + "d/b.txt"));
	}

	@Test
	public void missingAsset() {
		assertEquals("= null\n= false\n", x("readBytesFromAssets u3d/no", "exportResourceFile u3d/no true"));
	}

	@Test
	public void existingFileKeptAndOverwritten() throws Exception {
		File f = new File(host.app.getFilesDir(), "e/a.txt");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "old".getBytes());
		String cmd = "exportResourceFile2OtherPath u3d/a.txt " + f;
		// With overwrite off the existing file is kept, yet the call still returns true.
		assertEquals("= true\n", x(cmd + " false"));
		assertEquals("old", read(f.getPath()));
		assertEquals("= true\n", x(cmd + " true"));
		assertEquals("A", read(f.getPath()));
	}

	@Test
	public void openLink() {
		assertTrue(x("openLink http://localhost/x").contains("Activity started: android.intent.action.VIEW http://localhost/x"));
	}

	@Test
	public void waitingDialog() {
		assertEquals("", x("closeProgress"));
		assertTrue(x("showProgress Loading").contains("Dialog: Loading"));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.x3dgame_waiting_img).getAnimation());
		// A second showProgress while one is open shows no new dialog, so closeProgress closes
		// exactly one.
		assertEquals("", x("showProgress Again"));
		assertEquals("Dialog closed\n", x("closeProgress"));
	}

	@Test
	public void updateAlert() {
		String pop = "popUpdateAlertView T M OK No http://localhost/u";
		// Button texts print in view-tree order, so No comes before OK.
		assertTrue(x(pop).contains("Dialog: T | M | [No] [OK]"));
		String out = x("click OK");
		// OK closes the dialog and opens the link; No only closes it.
		assertTrue(out, out.contains("Dialog closed") && out.contains("VIEW http://localhost/u"));
		x(pop);
		assertEquals("Dialog closed\n", x("click No"));
	}
}
