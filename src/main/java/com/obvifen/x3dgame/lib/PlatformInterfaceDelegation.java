/*
 * Fills PlatformInterfaceManager's two handler tables with this game's platform functions: Init
 * saves the Context, then registers each handler under a numeric or string key. Script code later
 * reaches a handler through CallPlatformFunc or CallPlatformStringFunc and receives its return
 * string as the result; the android_test handler also replies through CallScriptStringFunc.
 * Several handlers return fixed answers such as "true" or null, while others read PlatformHelper,
 * Unity3DHelper or the package manager. Registration order matters, because a later handler for
 * the same key replaces an earlier one.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象平台接口委托注册。
 */
public class PlatformInterfaceDelegation {

	/**
	 * Set by Init and read when the app version handler runs; if that handler runs before Init, it
	 * throws NullPointerException.
	 */
	static private Context mContext = null;
	/**
	 * Written by the key 32 exit flag handler; starts false and keeps its last value when the
	 * incoming JSON cannot be read.
	 */
	static public boolean exit_flag = false;
	/**
	 * 初始化平台接口委托注册
	 * @param context 上下文
	 */
	public static void Init(Context context){
		mContext=context;
		// Each Init call registers everything again, replacing each existing handler with a new
		// one under the same key.
		RegistPlatform();
	}
	

	
	public static void RegistPlatform(){
		// 在这里注册 你需要调用的平台接口或者回调函数
		RegistGetNetWorkType();
		RegistGetAppVersion();
		RegistGetChannelId();
		RegistMiPushSetAcceptTime();
		RegistAndroidTest();
		RegistIsSvipPacket();
		// RegistExitFlag, called two steps later, registers key 32 again and replaces this entry,
		// so after RegistPlatform key 32 runs the exit flag handler, which returns null, not
		// "true".
		RegistIsWebus230();
		RegistGetWebusStatus();
		RegistExitFlag();
		RegistShareWebpage();
		Registedthreesix();
		
		RegistAntiAddiction();
	
		RegistWechatImageShare();
		RegistWechatMomentsImageShare();
		RegistQQImageShare();
		RegistQZoneImageShare();
		RegistSinWeiboImageShare();
	}

	
		public static void RegistShareWebpage(){
		}
		
		//////////////////////// 分享图片 /////////////////////////
		public static void RegistWechatImageShare(){
			// Returns null without sharing, as do the four other image share handlers below;
			// CallPlatformStringFunc passes that null back, which differs from the "" it returns
			// for an unknown key.
			PlatformInterfaceManager.Instance().RegistPlatformStringFunc("WechatImageShare", new PlatformInterfaceString() {
				@Override
				public String PlatformFunc(String data, String callback) {
					return null;
				}
			});
		}
		public static void RegistWechatMomentsImageShare(){
			PlatformInterfaceManager.Instance().RegistPlatformStringFunc("WechatMomentsImageShare", new PlatformInterfaceString() {
				@Override
				public String PlatformFunc(String data, String callback) {
					return null;
				}
			});
		}
	
		public static void RegistQQImageShare(){
			PlatformInterfaceManager.Instance().RegistPlatformStringFunc("QQImageShare", new PlatformInterfaceString() {
				@Override
				public String PlatformFunc(String data, String callback) {
					return null;
				}
			});
		}
		
		public static void RegistQZoneImageShare(){
			PlatformInterfaceManager.Instance().RegistPlatformStringFunc("QZoneImageShare", new PlatformInterfaceString() {
				@Override
				public String PlatformFunc(String data, String callback) {
					return null;
				}
			});
		}
		
		public static void RegistSinWeiboImageShare(){
			PlatformInterfaceManager.Instance().RegistPlatformStringFunc("SinaWeiboImageShare", new PlatformInterfaceString() {
				@Override
				public String PlatformFunc(String data, String callback) {
					return null;
				}
			});
		}

		public static void RegistExitFlag(){

			PlatformInterfaceManager.Instance().RegistPlatformFunc(32, new PlatformInterface() {
				@Override
				public String PlatformFunc(String data, int callback) {
					
					try {
						// Expects JSON such as {"flag":true}; malformed data or a missing flag
						// throws JSONException, which is printed and leaves exit_flag unchanged.
						// The result is null in every case.
						JSONObject jo = new JSONObject(data);
						exit_flag = jo.getBoolean("flag");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					return null;
				}
			});
		}
	public static void RegistAndroidTest(){

		PlatformInterfaceManager.Instance().RegistPlatformStringFunc("android_test", new PlatformInterfaceString() {
			@Override
			public String PlatformFunc(String data, String callback) {

				// Replies through the script callback named by callback: data "ping" sends
				// "Android --> ping". It also returns "Success" directly.
				PlatformInterfaceManager.Instance().CallScriptStringFunc(callback, "Android --> " + data);
				return "Success";
			}
		});
	}
	
	public static void RegistAntiAddiction(){
		PlatformInterfaceManager.Instance().RegistPlatformStringFunc("anti_addiction", new PlatformInterfaceString() {
			@Override
			public String PlatformFunc(String data, String callback) {
				// Answers "true" for any input.
				return "true";
			}
		});
	}
	
	/**
	 * 获取网络类型
	 */
	public static void RegistGetNetWorkType(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(1, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				// Ignores both data and callback.
				return Unity3DHelper.GetNetWorkType();
			}
		});
	}
	
	public static void RegistGetAppVersion(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(2, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				// Reads versionName from this app's own package; a NameNotFoundException makes the
				// result null.
				PackageManager pm = mContext.getPackageManager();
				try {
					PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
					return pi.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					return null;
				}
			}
		});
	}

	public static void RegistGetChannelId(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(3, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				// Before PlatformHelper has an SDK, this returns PlatformHelper's fixed error
				// text, not a channel id.
				return PlatformHelper.getChannelId();
			}
		});
	}

	public static void RegistMiPushSetAcceptTime(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(5, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				try {
					JSONObject jo = new JSONObject(data);
					
					// Only parses and logs the four fields. With
					// {"startHour":8,"startMin":0,"endHour":22,"endMin":30}, the log reads
					// "startHour: 8startMin: 0endHour: 22endMin: 30" because the parts have no
					// separators; a missing field throws JSONException before the log.
					int startHour = jo.getInt("startHour");
					int startMin = jo.getInt("startMin");
					int endHour = jo.getInt("endHour");
					int endMin = jo.getInt("endMin");
					
					Log.e("Mipush SetTime", "startHour: " + startHour + "startMin: " + startMin + "endHour: " + endHour + "endMin: " + endMin);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Null whether or not parsing succeeded.
				return null;
			}
		});
	}
	
	public static void RegistIsSvipPacket(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(31, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				// Key 31 answers "true" for any input.
				return "true";
			}
		});
	}
	
	public static void RegistIsWebus230(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(32, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				return "true";
			}
		});
	}
	
	public static void RegistGetWebusStatus(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(45, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				// getWebusStatus is called twice, once for the log and once for the result; "" +
				// int turns a status such as 2 into "2", and with no SDK the value is
				// IQdSDKAbstract.WEBUS_NOT_READY.
				Log.e("Webus", "status is: " + PlatformHelper.getWebusStatus());
				return "" + PlatformHelper.getWebusStatus();
			}
		});
	}
	public static void Registedthreesix(){
		PlatformInterfaceManager.Instance().RegistPlatformFunc(36, new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, int callback) {
				// Key 36 answers "true" for any input.
				return "true";
			}
		});
	}



}
