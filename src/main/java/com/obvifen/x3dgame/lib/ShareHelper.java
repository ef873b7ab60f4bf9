/*
 * Keeps the Context passed to Init in a static field; InitJShare and the five image share methods
 * take their arguments and return without doing anything.
 */
package com.obvifen.x3dgame.lib;

import android.app.Application;
import android.content.Context;

public class ShareHelper {

		private static Context sContext = null;
		private static String TAG = "JSHARE";

		
		public static void Init(Context context) {
			sContext = context;
		}
		
		public static void InitJShare(Application mContext){
			}
		
		public static void WeChatImageShare(String imagePath){
		}
		
		
		public static void WechatMomentsImageShare(String imagePath){
		}
	
		public static void QQImageShare(String imagePath){
		}
		
		public static void QZoneImageShare(String imagePath){
		}
		
		public static void SinWeiboImageShare(String imagePath){
		}

}
