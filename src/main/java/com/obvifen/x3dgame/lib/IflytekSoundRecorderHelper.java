/*
 * Keeps static state for voice recording and offers helpers to parse a speech recognition result
 * and to convert raw PCM audio into an AMR file. init must run first with the game activity,
 * because VoiceStart and VoiceStop cast the stored context to X3DGameActivity and post work to its
 * UI thread. SetPath builds the record directory once and marks recording as available only if
 * that directory exists or can be created.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AmrInputStream;
import android.util.Log;

import com.obvifen.x3dgame.X3DGameActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IflytekSoundRecorderHelper {
	protected static final String TAG = IflytekSoundRecorderHelper.class.getName();
	private static Context sContext = null;
	/**
	 * Insertion-ordered map shared across calls; VoiceStart empties it on the UI thread.
	 */
	public static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>(); 
	private static String mCurPath = "";
	private static int mRandomCount=0;
	private static int mLastStartSecond = 0;
	private static int mLastStopSecond = 0;
    private static boolean mIsRecord = false;
	private static String pathName = null;



	public static void init(Context context) {
		sContext = context;

		try {
		    ApplicationInfo appInfo = sContext.getPackageManager()
			    .getApplicationInfo(sContext.getPackageName(),
				    android.content.pm.PackageManager.GET_META_DATA);
		    String XF_KEY="="+appInfo.metaData.getString("XF_KEY");
			
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e(TAG, "Can't Read the xf key from mainfest");
		    e.printStackTrace();
		}

	}

	public static void SetPath(String path) {

		// Only the first call sets the path; later calls are ignored, even with a different base
		// path.
		if (pathName == null) {

			// For the base "/data/x" this gives "/data/x/record/local" on Android.
			pathName = path + File.separator + "record" + File.separator
					+ "local";

			File down = new File(pathName);
			if (down.exists() || down.mkdirs()) {
				mIsRecord = true;

			}
		}
	}

	public static void VoiceStart() {

		((X3DGameActivity) sContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					mIatResults.clear();
                     Calendar cal = Calendar.getInstance();
					 mLastStartSecond = (int) (cal.getTimeInMillis()/1000);
				}
				catch(Exception e){
					Log.d(TAG, "xfvoice exception at start");
				}
			}
		});

	}

	public static void VoiceStop() {

		((X3DGameActivity) sContext).runOnUiThread(new Runnable() {

			@Override
            public void run() {
			}
		});


	}

	public static void VoiceCancel() {



	}


	/**
	 * Joins the first candidate word of each entry in the ws array; for
	 * {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} it returns "abc". On malformed JSON it
	 * returns whatever was appended before the failure.
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONArray words = new JSONObject(tokener).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}


	public static void PcmToAmr(String pcmFileName, String amrFileName) 
			throws IOException 
	{
		InputStream inStream = new FileInputStream(pcmFileName);
		AmrInputStream aStream = new AmrInputStream(inStream);
		OutputStream out = null;
		try {
			File file = new File(amrFileName);
			file.createNewFile();
			out = new FileOutputStream(file); 
			byte[] x = new byte[4096];
			// AMR file header "#!AMR\n"
			out.write('#');
			out.write('!');
			out.write('A');
			out.write('M');
			out.write('R');
			out.write('\n');
			int read;
			// Copies encoded frames until read returns zero or -1.
			while((read=aStream.read(x))>0)
			{
				out.write(x, 0, read);
			} 
		} finally {
			if (out != null) {
				out.close();
			}
			aStream.close();
		}
	}

}
