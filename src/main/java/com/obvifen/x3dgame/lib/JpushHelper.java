/*
 * Holds static push state, with most push operations left as no-ops: init only stores the context,
 * initJpush sets the flag that HasInit reports, and getRegistationID always returns an empty
 * string.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

public class JpushHelper {

    protected static final String TAG = "jpushHelper";
	private static Context sContext = null;
	private static boolean isinit = false;
	/**
	 * Starts true, and isQuit only sets it to true again; nothing here clears it.
	 */
	public static boolean ISQUIT = true;


	public static void init(Context context) {

			sContext = context;

		
	}
	public static void isQuit()
	{	
		ISQUIT = true;
		
	}
	public static void initJpush()
	{

		isinit = true;
	}
	

	public static boolean HasInit() {

		return isinit;
	}

	public static void stopJpush() {


	}

	public static void resumeJpush() {


	}

	public static String getRegistationID(){
		// The empty id is also logged at error level.
		String id = "";
		Log.e("Jpush getId", id);

		return id;
	}

	public static void getConnectState(){
	}

	public static void setTag(final String tags){

	}


	public static void setAlias(final String mAlias){

	}

	public static void setPushTime(String m_days, String m_startTime, String m_endTime)	{

	}
	
	public static void jpush_onResume() {
		
	}

	public static void jpush_onPause() {
	
	}
	public static void CreateJPushLocalNotification(long buildStyle,String notificationTitle,String msg,long delayTime, long notifyId)
	{
	}
	public static void RemoveLocalNotificationById(long notifyId)
	{
	}
	public static void ClearLocalNotification()
	{
	}
}
