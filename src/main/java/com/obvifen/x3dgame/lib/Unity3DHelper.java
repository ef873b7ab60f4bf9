/*
 * Static helpers that all read from one activity stored by init: device and memory figures, CPU
 * frequency from sysfs, screen metrics, network type and address, copying assets into the app's
 * external files directory, a waiting dialog and an update alert. Every method that touches
 * mActivity needs init first. Asset export works recursively: exportResourceDirectory lists a
 * path, and each entry with no children is written by exportResourceFile to the same relative path
 * under getSdcardRootPath. The waiting dialog is built and dismissed inside runOnUiThread, so
 * showProgress and closeProgress can be called from any thread.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息、网络状态、资源导出、等待框等，供 X3DGameActivity 调用。
 */
public class Unity3DHelper {

	private static Activity mActivity = null;
	/**
	 * Read and written only inside runOnUiThread blocks, so show and close see it in the order
	 * they were posted.
	 */
	private static Dialog mProgressDialog = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static String getDeviceModelWithManu() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static int getNumberOfCPUCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	// 各核心 cpuinfo_max_freq 的最大值(kHz)，都读不到时为 -1
	public static int getCPUMaxFreqKHz() {
		int max = -1;
		// Cores are numbered from 0 to availableProcessors minus 1. A core whose file is missing
		// or unreadable is skipped, so it does not count toward the maximum.
		for (int i = 0; i < getNumberOfCPUCores(); i++) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
				try {
					// The file holds one number in kHz, and the largest across cores wins: 1800000
					// and 2400000 give 2400000.
					max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
				} finally {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		return max;
	}

	public static long getNativeHeapAllocateSize() {
		return Debug.getNativeHeapAllocatedSize();
	}

	public static long getNativeHeapSize() {
		return Debug.getNativeHeapSize();
	}

	public static long getNativeHeapFreeSize() {
		return Debug.getNativeHeapFreeSize();
	}

	public static long getVailMemory() {
		ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Bytes the system reports as available across the device, not this process's free heap.
		return mi.availMem;
	}

	// 外部存储上本应用的目录
	public static String getSdcardRootPath() {
		return mActivity.getExternalFilesDir(null).getAbsolutePath();
	}

	public static long getSDCardAvailaleSize() {
		// Free bytes on the volume that holds that directory, not the size of the directory
		// itself.
		return new StatFs(getSdcardRootPath()).getAvailableBytes();
	}

	public static boolean checkSDCardUsable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static byte[] readBytesFromAssets(String path) {
		try {
			InputStream in = mActivity.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reads in 8 KB chunks until the stream ends. The whole asset is held in memory, so a
			// large asset costs its full size.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// null means the asset could not be opened or read, and the export methods treat it as
			// failure.
			return null;
		}
	}

	public static boolean exportResourceFile2OtherPath(String src, String dest, boolean overwrite) {
		File file = new File(dest);
		// An existing file counts as success when overwrite is off, so repeated exports skip files
		// that are already there.
		if (file.exists() && !overwrite) {
			return true;
		}
		byte[] data = readBytesFromAssets(src);
		if (data == null) {
			return false;
		}
		// Creates any missing parent directories first. Its result is not checked, so a failure
		// shows up as the IOException from the stream below.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean exportResourceFile(String name, boolean overwrite) {
		return exportResourceFile2OtherPath(name, getSdcardRootPath() + "/" + name, overwrite);
	}

	// 递归导出目录下所有资源；没有子项的当作文件
	public static boolean exportResourceDirectory(String dir, boolean overwrite) {
		try {
			// AssetManager lists no children for a plain file, and that is how a path is taken to
			// be a file here.
			String[] names = mActivity.getAssets().list(dir);
			if (names == null || names.length == 0) {
				return exportResourceFile(dir, overwrite);
			}
			boolean ok = true;
			for (String name : names) {
				// The &= keeps going after a failure, so every entry is attempted. The result is
				// true only if all entries succeeded.
				ok &= exportResourceDirectory(dir + "/" + name, overwrite);
			}
			return ok;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Real metrics give the full physical display size, including system bars.
	 * getScreenMetricsWidth and getScreenMetricsHeight use the resources' metrics, which may leave
	 * the bars out.
	 */
	private static DisplayMetrics getRealMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	public static float getScreenWidth() {
		return getRealMetrics().widthPixels;
	}

	public static float getScreenHeight() {
		return getRealMetrics().heightPixels;
	}

	public static float getScreenMetricsWidth() {
		return mActivity.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenMetricsHeight() {
		return mActivity.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenInches() {
		DisplayMetrics dm = getRealMetrics();
		// Diagonal in pixels divided by density: 1080 by 1920 at 480 dpi gives 2202.9 / 480, about
		// 4.59 inches. densityDpi is a density bucket rather than the exact physical dpi, so the
		// figure is approximate.
		return (float) (Math.hypot(dm.widthPixels, dm.heightPixels) / dm.densityDpi);
	}

	public static int getDPI() {
		return mActivity.getResources().getDisplayMetrics().densityDpi;
	}

	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Returns the first IPv4 address that is not loopback, in interface order.
					// IPv6 addresses are skipped, and null means none was found or the listing
					// failed.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getMacAddress() {
		WifiManager wm = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	public static void openLink(String url) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected counts as none, so isInternetConnected and
		// every is*Connected check return false in that state.
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isWifiConnected() {
		// Each of these checks queries the network again through GetNetWorkType, so it reflects
		// the moment of the call.
		return "WIFI".equals(GetNetWorkType());
	}

	public static boolean is2GConnected() {
		return "2G".equals(GetNetWorkType());
	}

	public static boolean is3GConnected() {
		return "3G".equals(GetNetWorkType());
	}

	public static boolean is4GConnected() {
		return "4G".equals(GetNetWorkType());
	}

	public static boolean isInternetConnected() {
		return getActiveNetwork() != null;
	}

	// 活动网络的名称：WIFI、2G、3G、4G，无网络或其它类型为 ""
	public static String GetNetWorkType() {
		NetworkInfo info = getActiveNetwork();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "";
		}
		// A mobile network's generation is read from its subtype: NETWORK_TYPE_HSPA gives "3G". A
		// subtype not listed gives "", so none of the generation checks match.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return "4G";
		default:
			return "";
		}
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	// 等待框：已显示时不再重复显示
	public static void showProgress(final String text) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					return;
				}
				// A dialog that exists but is no longer showing is replaced here by a new one.
				mProgressDialog = new Dialog(mActivity, X3DResUtil.getStyleId(mActivity, "x3dgame_waiting_dialog"));
				mProgressDialog.setContentView(X3DResUtil.getLayoutId(mActivity, "x3dgame_waiting_dialog"));
				mProgressDialog.setCancelable(false);
				TextView content = (TextView) mProgressDialog.findViewById(X3DResUtil.getViewId(mActivity, "x3d_textbox_content"));
				content.setText(text);
				ImageView img = (ImageView) mProgressDialog.findViewById(X3DResUtil.getViewId(mActivity, "x3dgame_waiting_img"));
				img.startAnimation(AnimationUtils.loadAnimation(mActivity, X3DResUtil.getAnimId(mActivity, "x3dgame_waiting_anim")));
				mProgressDialog.show();
			}
		});
	}

	public static void closeProgress() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					// Cleared so that the next showProgress builds a fresh dialog.
					mProgressDialog = null;
				}
			}
		});
	}

	/**
	 * Unlike showProgress, this builds and shows its dialog on the calling thread. The positive
	 * button hands url to openLink, and the negative one only dismisses.
	 */
	public static void popUpdateAlertView(String title, String message, String ok, String cancel, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openLink(url);
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public static int getLevel() {
		// Battery percent from the last broadcast BatteryReceiver got, or 0 if none has arrived
		// yet.
		return BatteryReceiver.getLevel();
	}
}
