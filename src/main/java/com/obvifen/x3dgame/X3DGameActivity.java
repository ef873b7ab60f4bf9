/*
 * Hosts the Unity player and exposes a flat set of public methods, most of which forward straight
 * to static helpers in the lib package for device, payment, login, push, location, media,
 * clipboard and brightness features. onCreate first hands this activity to each helper's init,
 * then starts and binds PushService, registers a battery receiver and registers platform function
 * 16 with PlatformInterfaceManager. Lifecycle callbacks are mirrored into Unity by
 * UnitySendMessage to the GameMain object and also into PlatformHelper. Work that touches dialogs
 * or views runs directly when isInUIThread reports the main thread, or is posted with
 * runOnUiThread otherwise. Several paths end the whole process with System.exit.
 */
package com.obvifen.x3dgame;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.obvifen.x3dgame.lib.AskForPermissions;
import com.obvifen.x3dgame.lib.BatteryReceiver;
import com.obvifen.x3dgame.lib.ChoiceDialog;
import com.obvifen.x3dgame.lib.DoNetRequest;
import com.obvifen.x3dgame.lib.ImagePicker;
import com.obvifen.x3dgame.lib.ImagePickerHelper;
import com.obvifen.x3dgame.lib.JpushHelper;
import com.obvifen.x3dgame.lib.LocationHelper;
import com.obvifen.x3dgame.lib.NotificationHelper;
import com.obvifen.x3dgame.lib.PermissionCallback;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterface;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;
import com.obvifen.x3dgame.lib.SoundRecorderHelper;
import com.obvifen.x3dgame.lib.Unity3DHelper;
import com.obvifen.x3dgame.lib.WebViewHelper;
import com.obvifen.x3dgame.lib.X3DResUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

	public class X3DGameActivity extends UnityPlayerActivity {

		/**
		 * Static so onDestroy can find the receiver registered by onCreate; onDestroy unregisters
		 * it and sets it back to null, which keeps a later onDestroy from unregistering it a
		 * second time, since unregistering an unknown receiver throws IllegalArgumentException.
		 */
		private static BatteryReceiver batteryReceiver = null;
		/**
		 * Log tag shared by the debug-mode checks and the running-process scan.
		 */
		private static String TAG = "";
		/**
		 * Set to this activity in onCreate; dialogs, resource lookups, the clipboard and the media
		 * store all go through it, so they depend on onCreate having run.
		 */
		private Context mContext = null;
		/**
		 * Connection bound to PushService in onCreate; onDestroy unbinds it and nulls it, since
		 * unbinding the same connection twice throws.
		 */
		private static ServiceConnection mPushServiceConnection;
		/**
		 * The thread that ran onCreate, which is the main thread; isInUIThread compares the
		 * current thread against it.
		 */
		private Thread m_uiThread;
		/**
		 * Text shown by checkPushParamHandler; isPushParamValid appends to it, while the Jpush_
		 * and MiPush_ registration getters replace it before showing the dialog.
		 */
		private String checkPushParamLog = "";

		//创建App
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			Log.v("", "onCreate");
			super.onCreate(savedInstanceState);
			mContext = this;
			// Captured before any helper runs, so isInUIThread can later tell whether a caller is
			// on this same thread.
			m_uiThread = Thread.currentThread();

			// Framework初始化
			ImagePickerHelper.init(this);
			Unity3DHelper.init(this);
			SoundRecorderHelper.init(this);
			LocationHelper.init(this);
			JpushHelper.init(this);	
			DoNetRequest.init(this);

			// The field's initializer of 0 runs when the activity is constructed, before onCreate,
			// so this startup reading is kept; getSystemBrightness gives 0 when the setting is
			// missing, and SetLight and ResetLight then fall back to 200.
			defaultLight = getSystemBrightness();

			// notification service
			Intent startPushServiceIntent = new Intent(this, PushService.class);
			// The service receives this activity's package name under the "Name" extra.
			startPushServiceIntent.putExtra("Name", X3DGameActivity.class.getPackage().getName());
			// Starting the service as well as binding it keeps it running after onDestroy unbinds,
			// because a started service stays alive until it is stopped.
			startService(startPushServiceIntent);
			mPushServiceConnection = new ServiceConnection() {
				// Called when the connection with the service is established
				public void onServiceConnected(ComponentName className, IBinder service) {
					// NotificationHelper receives the component name and binder so its scheduling
					// calls can reach the service.
					NotificationHelper.setNotificationService(className, service);
					NotificationHelper.setForgroundProcName("");
				}
				// Called when the connection with the service disconnects unexpectedly
				public void onServiceDisconnected(ComponentName className) {
					// The binder is cleared so NotificationHelper stops using a service whose
					// process has gone.
					NotificationHelper.setNotificationService(className, null);
				}
			};
			bindService(startPushServiceIntent, mPushServiceConnection, Context.BIND_AUTO_CREATE);
			
			// battery receiver
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
			// battery state as soon as it is registered and again on every change.
			batteryReceiver = new BatteryReceiver();
			registerReceiver(batteryReceiver, intentFilter);
			
			// 注入PlatformFunc
			PlatformInterfaceDelegation.Init(this);
			// Function id 16 receives a '#'-separated list of package-name fragments; when any
			// fragment is found in a running process name, the non-cancellable
			// FindIllegalAppHandler dialog appears, and its only button ends the process. The
			// callback value is not used and null is always returned.
			PlatformInterfaceManager.Instance().RegistPlatformFunc(16, new PlatformInterface() {
				@Override
				public String PlatformFunc(String message, int callback){
					boolean result = isRunningIllegalApp(message);
					if (result) {
						if (isInUIThread()) {
							FindIllegalAppHandler.run();
						} else {
							runOnUiThread(FindIllegalAppHandler);
						}
					}
					return null;
				}
			});

			// Only debuggable builds check the push meta-data at startup; a bad value shows a
			// dialog that can only exit the app, while release builds just log their mode.
			if (isApkDebugable(mContext)) {
				Log.e(TAG, "running debug mode, try to check push params");
				if (!isPushParamValid()) {
					if (isInUIThread()) {
						checkPushParamHandler.run();
					} else {
						runOnUiThread(checkPushParamHandler);
					}
				}
			} else {
				Log.e(TAG, "running release mode");
			}
			
			// ask for permissions if needed
			runOnUiThread(new Runnable() {
				@Override
				public void run () {
					Log.e("Rowan", "AskForPermissions begins");
					AskForPermissions.init(X3DGameActivity.this.mContext);
					Log.d("Rowan", "AskForPermissions ends");
				}
			});
		}

		public boolean isInUIThread() {
			// Identity comparison with the thread stored in onCreate; before onCreate the field is
			// null and this returns false.
			return m_uiThread == Thread.currentThread();
		}

		/**
		 * 操作系统类型 android ios 方便分辨资源路径
		 *
		 * @return 操作系统类型
		 */
		public String getOsType(){
			// The value comes from PlatformHelper.getDeviceId, not from a local check of the
			// operating system.
			return PlatformHelper.getDeviceId();
		}
		/**
		 * 设备型号
		 * @return 设备型号
		 */
		public String getDeviceModel(){
			return Unity3DHelper.getDeviceModelWithManu();
		}

		public void DoGetRequest(String url){
			Log.e("", "DoGetRequest url = " + url);
			DoNetRequest.DoGetRequest(url);
		}

		/**
		 * 渠道接口
		 */
		public void OpenLogin(){
			PlatformHelper.openLogin();
		}

		/**
		 * 打开应用宝登陆
		 */
		public void OpenYYBLogin(int accountType){
			PlatformHelper.openYYBLogin(accountType);
		}

		public void Logout(String content){
			PlatformHelper.logout(content);
		}
		
		public void SendStatistic(int eventId, String data){
			PlatformHelper.sendSDKStatistic(eventId, data);
		}
		
		public void OpenUserPanel(){
			PlatformHelper.openUserPanel();
		}

		public void OpenPay(
				int chargeId, int amount, int price, int pid,
				int sid, int rid, String platformUserId, String platformUserName, String serverName,
				String moneyName, float exchange, String roleName, String extra,
				String ext1, String ext2, String ext3){
			// All sixteen arguments are passed on unchanged and in the same order, so any change
			// to the parameter list has to match PlatformHelper.openPay.
			PlatformHelper.openPay(
					chargeId, amount, price, pid,
					sid, rid, platformUserId, platformUserName, serverName,
					moneyName, exchange, roleName, extra,
					ext1, ext2, ext3);
		}

		public void setUserInfo(
				int pid, int sid, int rid, String platformUserId,
				String platformUserName, String serverName, String roleName,
				int roleLevel, String extraInfo){
			PlatformHelper.setUserInfo(pid, sid, rid, platformUserId,
					platformUserName, serverName, roleName, roleLevel, extraInfo);
		}

		public String getChannelId() {
			return PlatformHelper.getChannelId();
		}

		public void RebootApplication() {
			// The package's own launch intent with FLAG_ACTIVITY_CLEAR_TOP is handed to the system
			// first, and only then does System.exit end the current process.
			Intent  intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			System.exit(0);
		}
		
		//窗口当前是否获得焦点
		private boolean m_hasFocus = false;
		/**
		 * Chooses one of three exit paths: when PlatformHelper reports an SDK exit, the SDK runs
		 * its own quit and then tells Unity QuitGame; otherwise, when
		 * PlatformInterfaceDelegation.exit_flag is set, PlatformHelper shows its exit dialog;
		 * otherwise the local confirm dialog is shown on the main thread.
		 */
		public void exitDialog() {
			Log.d("Jave diaoyong","exitdialog");
			if (PlatformHelper.isSdkExit()) {
				PlatformHelper.doSdkQuit(new Runnable(){
					@Override
					public void run() {
						UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
					}
				});
			} else if (PlatformInterfaceDelegation.exit_flag) {
				PlatformHelper.showExitDialog("");
			}  else {
				if (isInUIThread()) {
					exitDialogHandler.run();
				} else {
					runOnUiThread(exitDialogHandler);
				}
			}
		}

		//多线程之间交互 可简单粗暴用以下方式
		private Runnable exitDialogHandler = new Runnable(){

			@Override
			public void run() {
				// The dialog is rebuilt on every run; each text is looked up by resource name
				// through X3DResUtil, so the names check_ifexit, tips, sure and setting_cancel
				// must exist as string resources.
				AlertDialog.Builder builder = new AlertDialog.Builder(X3DGameActivity.this.mContext);
				builder.setMessage(X3DGameActivity.this.mContext.getString(X3DResUtil.getStringId(X3DGameActivity.this.mContext, "check_ifexit")));
				builder.setTitle(X3DGameActivity.this.mContext.getString(X3DResUtil.getStringId(X3DGameActivity.this.mContext, "tips")));
				builder.setPositiveButton(X3DGameActivity.this.mContext.getString(X3DResUtil.getStringId(X3DGameActivity.this.mContext, "sure")), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Log.e("", "GameMain -- > QuitGame");
						// Unity is told QuitGame before System.exit ends the process.
						UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
						System.exit(0);
					}
				});

				builder.setNegativeButton(X3DGameActivity.this.mContext.getString(X3DResUtil.getStringId(X3DGameActivity.this.mContext, "setting_cancel")), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog and the game carries on.
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		};

		private Runnable FindIllegalAppHandler = new Runnable(){

			@Override
			public void run() {
				// Built with setCancelable(false) and a single button, so neither the back key nor
				// a tap outside returns to the game; the only way out ends the process.
				AlertDialog.Builder builder = new AlertDialog.Builder(X3DGameActivity.this.mContext);

				builder.setMessage(X3DGameActivity.this.mContext.getString(X3DResUtil.getStringId(X3DGameActivity.this.mContext, "checkyourdetect")));

				builder.setCancelable(false);

				builder.setPositiveButton(X3DGameActivity.this.mContext.getString(X3DResUtil.getStringId(X3DGameActivity.this.mContext, "sure")), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				// 创建并显示对话框
				builder.create().show();
			}
		};

		private Runnable checkPushParamHandler = new Runnable(){
			@Override
			public void run() {
				// Shows whatever checkPushParamLog holds at the moment it runs, so callers fill
				// that field before running or posting this.
				AlertDialog.Builder builder = new AlertDialog.Builder(X3DGameActivity.this.mContext);
				builder.setMessage(checkPushParamLog);
				builder.setCancelable(false); // 禁用返回键
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				// 创建并显示对话框
				builder.create().show();
			}
		};

		public void scheduleNotification(int idx, int delay, String title, String msg, int tag) {
			// The idx value identifies the notification, and unscheduleNotification takes the same
			// value to cancel it.
			NotificationHelper.scheduleNotification(idx, delay, title, msg, tag);
		}

		public void unscheduleNotification(int idx) {
			NotificationHelper.unscheduleNotification(idx);
		}

		public void unscheduleAllNotifications() {
			NotificationHelper.unscheduleAllNotifications();
		}

		public void readyForNotificationService() {
			NotificationHelper.readyForNotificationService();
		}

		public void TakePhoto(String photo_type){
			Log.e("", "takePhoto begin and type = " + photo_type);	
			// Opens the ImagePicker activity with the requested type in the "type" extra, separate
			// from the ImagePickerHelper routes below.
			Intent intent = new Intent(this.mContext, ImagePicker.class);
			intent.putExtra("type", photo_type);
			startActivity(intent);
		}
		
		public void openPhotoLibrary() {
			Log.d("_________", "HELLO -> openPhotoLibrary");
			ImagePickerHelper.openPhotoLibrary();
		}
		
		public void openCamera() {
			Log.d("_________", "HELLO -> openCamera");
			ImagePickerHelper.openCamera();
		}

		public boolean resizeJpegImage(String src_jpeg_file_path, String dest_jpeg_file_path, int output_width, int output_height, int quality) {
			Log.d("_________", "HELLO -> resizeJpegImage");
			Log.d("____", "HELLO ->" + src_jpeg_file_path + "   " +dest_jpeg_file_path);
			// Both paths are logged before the resize, and the helper's success flag is returned
			// unchanged.
			return ImagePickerHelper.resizeJpegImage(src_jpeg_file_path, dest_jpeg_file_path, output_width, output_height, quality);
		}
		
		public void setWXKey(String content){
			
		}
		
		
		public void VoiceSetPath(String path){
			
		}
		public void VoiceStart(){
			
		}
		public void VoiceStop(){
			
		}
		public void VoiceCancel(){
			
		}
		
		public void startRecord(String target) {
			SoundRecorderHelper.startRecord(target);
		}
		
		public void stopRecord() {
			SoundRecorderHelper.stopRecord();
		}
		
		public void playRecord(String objName, String resultName) {
			SoundRecorderHelper.playRecord(objName, resultName);
		}
		
		public void endRecord() {
			SoundRecorderHelper.endRecord();
		}


		/**
		 * Screen brightness on the 0 to 255 system scale, read in onCreate; a value of 0 stands
		 * for no reading and is replaced by 200 when the light is changed.
		 */
		private int defaultLight = 0;
		
		//降低亮度
		public void SetLight(int value){
			// The dimmed target is always 30% of defaultLight, truncated to an int: a default of
			// 200 gives 60, and a default of 255 gives 76.
			if (defaultLight == 0) {
				defaultLight = 200;
			}
			final int settingLight = (int) (defaultLight * 0.3);
			// The window change needs the main thread; the same value is also written to the
			// system setting so it applies outside this window.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ContentResolver resolver = X3DGameActivity.this.getContentResolver();
					X3DGameActivity.this.setBrightnesss(settingLight);
					X3DGameActivity.saveBrightness(resolver, settingLight);
				}
			});
		}

		//恢复亮度
		public void ResetLight(){
			// Restores the level read at startup, or 200 when the startup reading was 0.
			if (defaultLight == 0) {
				defaultLight = 200;
			}
			final int settingLight = defaultLight;
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ContentResolver resolver = X3DGameActivity.this.getContentResolver();
					X3DGameActivity.this.setBrightnesss(settingLight);
					X3DGameActivity.saveBrightness(resolver, settingLight);
				}
			});
		}

		public int getSystemBrightness() {
			int systemBrightness = 0;
			try {
				// Returns 0 when the setting does not exist; the exception is only printed.
				systemBrightness = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return systemBrightness;
		}

		public void setBrightnesss(int brightness) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Converts the 0 to 255 scale into the window's 0.0 to 1.0 fraction, for example 60
			// becomes about 0.235; values of 0 or 1 leave the window attributes untouched.
			if (brightness > 1) {
				lp.screenBrightness = brightness / 255.0f;
				getWindow().setAttributes(lp);
			}
		}

		public static void saveBrightness(ContentResolver resolver, int brightness) {
			Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
			try {
				// Writing system settings needs the write-settings permission; without it the
				// SecurityException is printed and the setting is left as it was.
				Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			// Observers of the brightness setting are notified even when the write above failed.
			resolver.notifyChange(uri, null);
		}
		
		//获取经纬度
		public void startUpdatingLocation(){
			LocationHelper.startUpdatingLocation();
		}
		
		public void stopUpdatingLocation() {
			LocationHelper.stopUpdatingLocation();
		}
		
		public double getLatitude() {
			return LocationHelper.getLatitude();
		}
		
		public double getLongitude() {
			return LocationHelper.getLongitude();
		}
		
		public boolean isPendingUpdate() {
			return LocationHelper.isPendingUpdate();
		}
		
		public void setPendingUpdate(boolean p) {
			LocationHelper.setPendingUpdate(p);
		}
		
		public double calcGPSDistance(float latA, float lonA, float latB,
				float lonB) {
			return LocationHelper.calcGPSDistance(latA, lonA, latB, lonB);
		}
		
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			// Photo pick and capture results go to ImagePickerHelper, and every other request code
			// goes to PlatformHelper, so SDK request codes must not equal PICK_PHOTO or
			// TAKE_PHOTO.
			switch(requestCode){
			case ImagePickerHelper.PICK_PHOTO:
			case ImagePickerHelper.TAKE_PHOTO:
				Log.d(String.valueOf(requestCode) + " " + String.valueOf(resultCode), ">>>>> onActivityResult");
				ImagePickerHelper.onPickFinish(requestCode, resultCode, intent);
				break;
				default:
					PlatformHelper.onActivityResult(requestCode, resultCode, intent);
					break;
				
			}
			
		}

		/// ////////////////////////////////////////////////
		// Unity3DHelper
		/// ////////////////////////////////////////////////
		
		// CPU相关
		/**
		 * 核心数
		 */
		public int getNumberOfCPUCores() {
			return Unity3DHelper.getNumberOfCPUCores();
		}
	    /**
	     * 最大频率
	     */
		public int getCPUMaxFreqKHz() {
			return Unity3DHelper.getCPUMaxFreqKHz();
		}
		
		// 内存
		/**
		 * 应用 应用内存
		 */
		public long getNativeHeapAllocateSize() {
			return Unity3DHelper.getNativeHeapAllocateSize();
		}
		/**
		 * 应用 内存大小
		 */
		public long getNativeHeapSize() {
			return Unity3DHelper.getNativeHeapSize();
		}
		/**
		 * 应用 内存剩余
		 */
		public long getNativeHeapFreeSize() {
			return Unity3DHelper.getNativeHeapFreeSize();
		}
		
		public String getSdcardRootPath() {
			return Unity3DHelper.getSdcardRootPath();
		}
		
		public byte[] readBytesFromAssets(String strAssetPath) {
			return Unity3DHelper.readBytesFromAssets(strAssetPath);
		}
		/**
		 * 获取SD卡可用空间
		 */
		public long getSDCardAvailaleSize() {
			return Unity3DHelper.getSDCardAvailaleSize();
		}
		
		public boolean checkSDCardUsable() {
			return Unity3DHelper.checkSDCardUsable();
		}
		
		public long getVailMemory() {
			return Unity3DHelper.getVailMemory();
		}
		//释放资源
		public boolean exportResourceFile2OtherPath(String srcPath, String desPath, boolean overwrite) {
			return Unity3DHelper.exportResourceFile2OtherPath(srcPath, desPath, overwrite);
		}
		
		public boolean exportResourceFile(String filename, boolean overwrite) {
			return Unity3DHelper.exportResourceFile(filename, overwrite);
		}
		
		public boolean exportResourceDirectory(String directoryName, boolean overwrite) {
			return Unity3DHelper.exportResourceDirectory(directoryName, overwrite);
		}
		
		public float getScreenWidth() {
			return Unity3DHelper.getScreenWidth();
		}
		
		public float getScreenHeight() {
			return Unity3DHelper.getScreenHeight();
		}
		
		public float getScreenMetricsWidth() {
			return Unity3DHelper.getScreenMetricsWidth();
		}
		
		public float getScreenMetricsHeight() {
			return Unity3DHelper.getScreenMetricsHeight();
		}
		
		public float getScreenInches() {
			return Unity3DHelper.getScreenInches();
		}
		
		public int getDPI() {
			return Unity3DHelper.getDPI();
		}
		
		public String getLocalIpAddress() {
			return Unity3DHelper.getLocalIpAddress();
		}
		
		public String getMacAddress() {
			return Unity3DHelper.getMacAddress();
		}
		
		/**
		 * 打开网页	 */
		public void openLink(String link) {
			Unity3DHelper.openLink(link);
		}

		public boolean isWifiConnected() {
			return Unity3DHelper.isWifiConnected();
		}

		public boolean is3GConnected() {
			return Unity3DHelper.is3GConnected();
		}

		public boolean is2GConnected() {
			return Unity3DHelper.is2GConnected();
		}

		public boolean is4GConnected(){
			return Unity3DHelper.is4GConnected();
		}

		public boolean isInternetConnected() {
			return Unity3DHelper.isInternetConnected();
		}
		
		public String getSdkVersion(){
			return Unity3DHelper.getSdkVersion();
		}

		public String getAndroidVersion() {
			return Unity3DHelper.getAndroidVersion();
		}
		
		// 检查客户端某个文件是否存在
		public boolean IsFileExist(String strFile) {
			// Any exception yields false; a null path makes the File constructor throw
			// NullPointerException, which the empty catch turns into false.
			boolean bRet = false;
			try{
				File f = new File(strFile);
				if(f.exists()){
					bRet = true;
				}
			}
			catch (Exception e) {
			}
			return bRet;
		}
		
		public String CallPlatformFunc(int funcId, String message, int callback){
			// Dispatches by numeric id to whatever was registered with RegistPlatformFunc, such as
			// the handler for id 16 registered in onCreate.
			return PlatformInterfaceManager.Instance().CallPlatformFunc(funcId, message, callback);
		}
		
		public String CallPlatformStringFunc(String funcName, String message, String callback){
			return PlatformInterfaceManager.Instance().CallPlatformStringFunc(funcName, message, callback);
		}
	
		// Jpush相关
		public void Jpush_Init() {
			JpushHelper.initJpush();
		}

		public void Jpush_Stop() {
			JpushHelper.stopJpush();
		}

		public void Jpush_Resume() {
			JpushHelper.resumeJpush();
		}
		
		public String Jpush_GetRegistationID() {
			// In debuggable builds a null or empty id replaces checkPushParamLog with an error
			// message and shows the exit-only dialog; the id is returned in every case, and when
			// called off the main thread the dialog is only posted, so the return happens first.
			String id = JpushHelper.getRegistationID();
			if (isApkDebugable(mContext)) {
				Log.e(TAG, "running debug mode, try to check push params");
				if (id == null || "".equals(id)) {
					checkPushParamLog = "Jpush初始化失败，请检查对应的权限和参数是否正确";
					if (isInUIThread()) {
						checkPushParamHandler.run();
					} else {
						runOnUiThread(checkPushParamHandler);
					}
				}
			} else {
				Log.e(TAG, "running release mode");
			}
			return id;
		}
	    
	    public void Jpush_SetTag(String tag) {
	    	JpushHelper.setTag(tag);
	    }
	    
	    public void Jpush_SetAlias(String alias) {
	    	JpushHelper.setAlias(alias);
	    }
	    
	    public void Jpush_SetPushTime(String days, String beginHour, String endHour) {
	    	JpushHelper.setPushTime(days, beginHour, endHour);
	    }
		
	    // 本地推送
		public void CreateJPushLocalNotification(long style, String content, String title, long id, long time) {
			JpushHelper.CreateJPushLocalNotification(style, content, title, id, time);
		}
		
		public void RemoveLocalNotificationById(long id) {
			JpushHelper.RemoveLocalNotificationById(id);
		}
		
		public void ClearLocalNotification() {
			JpushHelper.ClearLocalNotification();
		}
		
		public void MiPush_Init () {
		}
		
		public void MiPush_Close() {
		}
		
		public void MiPush_Pause() {
		}
		
		public void MiPush_Resume() {
		}
		
		public void MiPush_SetAlias(String alias) {
		}
		
		public void MiPush_UnSetAlias(String alias) {
		}
		
		public void MiPush_SetUserAccount(String userAccount) {
		}
		
		public void MiPush_UnSetUserAccount(String userAccount) {
		}
		
		public String MiPush_GetRegID() {
			// Returns the fixed string "default"; the debug branch only logs the build mode.
			String miPushRegId = "default";
			if (isApkDebugable(mContext)) {
				Log.e(TAG, "running debug mode, try to check push params");
				if (miPushRegId == null || miPushRegId == "") {
					checkPushParamLog = "";
					if (isInUIThread()) {
						checkPushParamHandler.run();
					} else {
						runOnUiThread(checkPushParamHandler);
					}
				}
			} else {
				Log.e(TAG, "running release mode");
			}
			return miPushRegId;
		}
		
		public String getPkgName() {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi;
			try {
				// Looks up this app's own package; the exception case returns null after printing
				// the trace.
				pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			return pi.packageName;
		}
		
		public void showProgress(String content){
			Unity3DHelper.showProgress(content);
		}
		
		public void closeProgress(){
			Unity3DHelper.closeProgress();
		}
		
		//获取手机厂商
		public String getManufacturer(){
			return Build.MANUFACTURER;
		}

		@Override
		protected void onStart() {
			Log.v("", "OnStart");
			super.onStart();
			// Unity is notified after the base class has started the player, then PlatformHelper.
			UnityPlayer.UnitySendMessage("GameMain", "OnStart", "");
			PlatformHelper.onStart();
		}

		@Override
		protected void onPause() {
			Log.v("", "OnPause");
			super.onPause();
			// The pause hook is only called once JpushHelper reports it has been initialised,
			// which lets the game start without push set up.
			if(JpushHelper.HasInit()) {
				JpushHelper.jpush_onPause();
			}
			UnityPlayer.UnitySendMessage("GameMain", "OnPause", "");
			PlatformHelper.onPause();
		}

		@Override
		protected void onStop() {
			Log.v("", "OnStop");
			super.onStop();
			UnityPlayer.UnitySendMessage("GameMain", "OnStop", "");
			PlatformHelper.onStop();
		}

		@Override
		protected void onRestart() {
			Log.v("", "OnRestart");
			super.onRestart();
			UnityPlayer.UnitySendMessage("GameMain", "OnRestart", "");
			PlatformHelper.onRestart();
		}

		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			// Stored so onResume can tell whether the window came back without focus.
			m_hasFocus = hasFocus;
		}

		@Override
		protected void onResume() {
			Log.v("", "OnResume");
			super.onResume();
			if(JpushHelper.HasInit()) {
				JpushHelper.jpush_onResume();
			}
			UnityPlayer.UnitySendMessage("GameMain", "OnResume", "");

			// Warning : Something to hack hasFocus
			if (!m_hasFocus) {
				// When resuming without focus, the base class gets a focus gain immediately
				// followed by the stored loss, so it sees a focus transition and still ends in the
				// unfocused state.
				super.onWindowFocusChanged(true);
				super.onWindowFocusChanged(m_hasFocus);
			}

			PlatformHelper.onResume();

			// The flag is consumed once: it is cleared before AskForPermissions runs again, so
			// later resumes do not repeat the permission requests.
			if (ChoiceDialog.resumeFromChoiceDialog) {
				Log.d("Permissions", "Ask for permissions on resumeFromChoiceDialog");
				ChoiceDialog.resumeFromChoiceDialog = false;
				AskForPermissions.init(X3DGameActivity.this);
			}
		}

		
		public void copyToClipBoard(String str) {
			Log.d("", "copyToClipBoard text = " + str);

			final String strCopy = str;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The clipboard is written on the main thread; the text is copied into a final
					// local so the posted runnable can use it.
					android.content.ClipboardManager c = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(strCopy);
				}
			});
		}

		public String getTextFormClipBoard() {
			Log.d("", "getTextFormClipBoard");
			// Runs on the calling thread: with no primary clip a toast is posted and null is
			// returned; otherwise each item's coerceToText is appended to an empty string, so
			// items "ab" and "c" give "abc" and a clip with no items gives "".
			android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			String resultString = "";
			if (!clipBoard.hasPrimaryClip()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,mContext.getString(X3DResUtil.getStringId(mContext, "clipboardisnull")),Toast.LENGTH_SHORT).show();
					}
				});
				resultString = null;
			} else {
				ClipData clipdata = clipBoard.getPrimaryClip();
				int count = clipdata.getItemCount();
				for (int i = 0; i < count; i++) {
					ClipData.Item item = clipdata.getItemAt(i);
					resultString += item.coerceToText(mContext);
				}
			}
			return resultString;
		}

		public int GetBatteryLevel(){
			return Unity3DHelper.getLevel();
		}

		public void popUpdateAlertView(final String title, final String message, final String okString, final String cancelString, final String url) {
			// The parameters are final so the posted runnable can capture them when the call comes
			// from another thread.
			if (isInUIThread()) {
				Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
			} else {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
					}

				});
			}
		}

		public void openCrashReport() {
		}

		public boolean onKeyDown(int keyCode, KeyEvent event){
			boolean retValue = false;

			// The back key is consumed here and opens the exit flow; returning true without
			// calling the base class skips the base class's own back-key handling for this
			// key-down.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				exitDialog();
				retValue = true;
			}else{
				retValue = super.onKeyDown(keyCode, event);
			}

			return retValue;
		}

	    @Override
	    protected void onDestroy() {
			Log.v("", "onDestroy");
			// Teardown order is receiver, NotificationHelper's binding, this activity's service
			// connection, then PlatformHelper.exit, all before the base class is destroyed.
			if(batteryReceiver != null){
				unregisterReceiver(batteryReceiver);
				batteryReceiver = null;
			}
			NotificationHelper.unbindService();
	        if (mPushServiceConnection != null) {
	            unbindService(mPushServiceConnection);
	            mPushServiceConnection = null;
	        }

			PlatformHelper.exit();

	      super.onDestroy();
	    }

	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
			Log.v("", "onConfigurationChanged");
			super.onConfigurationChanged(newConfig);
	    }

		@Override
	    public void onBackPressed() {
			// The base class handles back first, which by default finishes the activity, and
			// PlatformHelper is told afterwards.
			super.onBackPressed();
			PlatformHelper.onBackPressed();
	    }

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			PlatformHelper.onNewIntent(intent);
		}

		@Override
		public void onRequestPermissionsResult (int requestCode, String[] permissions,
												int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Permission results are forwarded to PermissionCallback together with this activity
			// after the base class has seen them.
			PermissionCallback.getPermissions(this, requestCode, permissions, grantResults);
		}

		///////////////////////////////////////////////////////////////////////////////////////
		// update a photo to sdcard and mediastore
		public void updatePhoto(final String picpath) {

			Log.e("","updatephoto : "+ picpath);
			runOnUiThread(new Runnable(){
				@Override
				public void run(){

					String path = picpath;
					// Decoding runs on the main thread; a missing or undecodable file gives null,
					// and then nothing is saved or deleted.
					Bitmap bitmap = getDiskBitmap(path);

					if (bitmap != null) {
						// insertImage copies the bitmap into the media store under the title
						// "myPhoto" and returns the new content URI as a string, or null on
						// failure.
						String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "myPhoto", "");
						Log.e("","save to library url : "+ url);
						// On failure the method returns early, so no scan broadcast or toast
						// happens and the source file is kept.
						if (url == null) {
							return;
						}
						// 最后通知图库更新
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.parse(url);
						mediaScanIntent.setData(contentUri);
						mContext.sendBroadcast(mediaScanIntent);
						Toast.makeText(mContext,mContext.getString(X3DResUtil.getStringId(mContext, "screenshotsave")), Toast.LENGTH_SHORT).show();
						// The source file is deleted only after the copy is in the media store and
						// the toast has been shown.
						new File(path).delete();
					}
				}
			});
		}

		private String getFilePathByContentResolver(Context context, Uri uri) {
			// A null URI gives null, a null cursor throws IllegalArgumentException, and the DATA
			// column is read only when exactly one row comes back; the finally block closes the
			// cursor on every path.
			if (null == uri) {
				return null;
			}
			Cursor c = context.getContentResolver().query(uri, null, null, null,
					null);
			String filePath = null;
			if (null == c) {
				throw new IllegalArgumentException("Query on " + uri
						+ " returns null result.");
			}
			try {
				if ((c.getCount() != 1) || !c.moveToFirst()) {
				} else {
					filePath = c.getString(c
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				c.close();
			}
			return filePath;
		}

		private Bitmap getDiskBitmap(String pathString){
			File file = null;
			Bitmap bitmap = null;
			try {
				file = new File(pathString);
				if (file.exists()) {
					// decodeFile returns null when the data cannot be decoded, so the caller
					// checks for null instead of catching an error.
					bitmap = BitmapFactory.decodeFile(pathString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		//open normal browser
		public void OpenBowser(final String url){
			Log.e("openBrowser", "url = " + url);

			// The page opens in the in-app WebViewHelper activity with the address in the "url"
			// extra; the intent is built on the calling thread and started on the main thread.
			Intent intent = new Intent(X3DGameActivity.this, WebViewHelper.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			intent.putExtras(bundle);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startActivity(intent);
				}
			});
		}

		public boolean isRunningIllegalApp(String app_list)
		{
			// Use '#' to split app_list
			String[] illegalPackageList = app_list.split("#");
			try {
				boolean find_strange_app = false;
				int err_num = illegalPackageList.length;

				if (err_num > 0) {
					ArrayList<String> arr_list = new ArrayList<String>();

					ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

					//检测正在进行的进程
					List<ActivityManager.RunningAppProcessInfo> runningApp = mActivityManager.getRunningAppProcesses();
					if (runningApp != null) {
						for(int i=0;i<runningApp.size();i++) {
							String processName = runningApp.get(i).processName;
							arr_list.add(processName);
							Log.d(TAG,  "runningProcess : " + processName);
						}
					}

					//检测在运行的Service
					List<ActivityManager.RunningServiceInfo> runningSvr = mActivityManager.getRunningServices(64);//返回的应用进程数有限制，修改参数提高返回数
					if (runningSvr != null) {
						for(int i=0;i<runningSvr.size();i++) {
							String processName = runningSvr.get(i).process;
							arr_list.add(processName);
							Log.d(TAG,  "runningService : " + processName);
						}
					}

					for (int i = 0; i < illegalPackageList.length; i++) {
						String illegal_package = illegalPackageList[i];
						for (int j = 0; j < arr_list.size(); j++) {
							String illegal_process = arr_list.get(j);
							// Matching is by substring, so the fragment "com.x" also matches the
							// process "com.x:remote"; empty fragments from "a##b" are skipped, and
							// the break only leaves the inner loop.
							if (!illegal_package.isEmpty() && illegal_process.contains(illegal_package)) {
								find_strange_app = true;
								break;
							}
						}
					}
				}

				return find_strange_app;
			} catch (Exception e) {
				// Any exception during the scan is logged and reported as no match.
				Log.e(TAG, "error : " + e.getStackTrace());
			}
			return false;
		}

		public boolean isApkDebugable(Context appContext) {
			try {
				ApplicationInfo appInfo = appContext.getApplicationInfo();
				// FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute; any exception
				// counts as a release build.
				if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					return true;
				} else {
					return false;
				}

			} catch (Exception e) {
				return false;
			}
		}

		public boolean isPushParamValid() {
			boolean result = true;
			// The two checks sit in separate try blocks, so the second still runs when the first
			// fails, and result stays false once either sets it.
			try {
				// check mi push params
				ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				// A missing meta-data bundle or a missing key gives null, and the equals call
				// below then throws, so that case is caught and counted as invalid.
				String MiPush_AppID = appInfo.metaData.getString("MIPUSH_APPID");
				String MiPush_Token = appInfo.metaData.getString("MIPUSH_TOKEN");
				if (MiPush_AppID.equals("")) {
					checkPushParamLog += "";
					result = false;
				}
				if (MiPush_Token.equals("")) {
					checkPushParamLog += "";
					result = false;
				};
			} catch (Exception e) {
				result = false;
				checkPushParamLog += "";
				Log.e(TAG, "isPushParamValid error : " + e.getStackTrace());
			}
			try {
				// check jpush params
				ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				String JPUSH_APPKEY = appInfo.metaData.getString("JPUSH_APPKEY");
				// The app key is invalid when it equals the literal "XXX" or is absent.
				if (JPUSH_APPKEY.equals("XXX")) {
					checkPushParamLog += "";
					result = false;
				}
			} catch (Exception e) {
				result = false;
				checkPushParamLog += "";
				Log.e(TAG, "isPushParamValid error : " + e.getStackTrace());
			}
			return result;
		}
	}
