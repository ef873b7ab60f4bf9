/*
 * Asks for runtime permissions one at a time, sometimes after an explanatory dialog, and keeps
 * per-key status text and a denial counter in private shared preferences. A permission that is
 * already held is never requested; it goes to PermissionCallback.getPermissions with a single
 * GRANTED result instead. Any actual request goes through Activity.requestPermissions, so the
 * context must be an Activity whenever a request is made. permissionDenied bumps the counter for
 * the "all_items" key and then shows a ChoiceDialog.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Asks for the game's permissions at start. init begins the chain (write storage) that
 * PermissionCallback carries on from each answer.
 */
public class AskForPermissions {
	private static final String TAG = "Permissions";
	/**
	 * Name of the private preferences file that holds both the per-key status strings and the
	 * count_items counter.
	 */
	private static final String PREFS = "x3dgame_permissions";

	/**
	 * Only the storage permission is started here, with request code BATCH_WRITE_EXTERNAL and
	 * preference key "write_storage". Its title and text come from string resources looked up by
	 * name.
	 */
	public static void init(Context context) {
		checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				context.getString(X3DResUtil.getStringId(context, "external_storage_permission_title")),
				context.getString(X3DResUtil.getStringId(context, "external_storage_permission_desc")),
				PermissionCallback.BATCH_WRITE_EXTERNAL, "write_storage");
	}

	// true when granted; then the chain moves on as a grant would
	private static boolean granted(Context context, String permission, int requestCode) {
		// The check uses this process's pid and uid, so no prompt appears when the permission is
		// already held.
		if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		Log.d(TAG, permission + " already granted");
		PermissionCallback.getPermissions(context, requestCode, new String[]{permission},
				new int[]{PackageManager.PERMISSION_GRANTED});
		return true;
	}

	/** Explains the permission first while key's status is true, then requests it. */
	public static void checkPermissions(final Context context, final String permission, String title, String desc,
			final int requestCode, String key) {
		if (granted(context, permission, requestCode)) {
			return;
		}
		// Only the exact stored text "false" skips the explanation. An unset key reads "0", so it
		// shows the dialog below, and so do "true" and any other text.
		if (readPreferences(context, key).equals("false")) {
			((Activity) context).requestPermissions(new String[]{permission}, requestCode);
			return;
		}
		final Dialog dialog = new Dialog(context, X3DResUtil.getStyleId(context, "x3dgame_permission_dialog"));
		dialog.setContentView(X3DResUtil.getLayoutId(context, "x3dgame_confirm_dialog"));
		// The dialog can't be cancelled, so its confirm button is the only way out, and that
		// button always goes on to the system request.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(X3DResUtil.getViewId(context, "x3d_textbox_title"))).setText(title);
		((TextView) dialog.findViewById(X3DResUtil.getViewId(context, "x3d_textbox_content"))).setText(desc);
		dialog.findViewById(X3DResUtil.getViewId(context, "x3d_confirm_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) context).requestPermissions(new String[]{permission}, requestCode);
			}
		});
		dialog.show();
	}

	/** Requests the permission without an explanation. */
	public static void checkPermissionsMute(Context context, String permission, int requestCode) {
		if (!granted(context, permission, requestCode)) {
			((Activity) context).requestPermissions(new String[]{permission}, requestCode);
		}
	}

	public static void setPreferenceStatus(Context context, String key, boolean status) {
		// Stored as the text "true" or "false", which is what the "false" comparison in
		// checkPermissions reads back.
		prefs(context).edit().putString(key, String.valueOf(status)).apply();
	}

	/** The stored text of key, "0" when unset. */
	public static String readPreferences(Context context, String key) {
		return prefs(context).getString(key, "0");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void permissionDenied(Context context, String key, String message, boolean canGoOn) {
		if (key.equals("all_items")) {
			// count_items is kept as decimal text. Unset reads "0", so the first denial stores
			// "1". Text under this key that is not a number would make parseInt throw.
			int count = Integer.parseInt(readPreferences(context, "count_items")) + 1;
			prefs(context).edit().putString("count_items", String.valueOf(count)).apply();
		}
		// The dialog is shown whether or not the counter moved. canGoOn decides whether its cancel
		// button only closes it or quits the game.
		new ChoiceDialog(context, message, canGoOn).show();
	}

	public static void permissionDenied(Context context, String key, String message) {
		// This form sets canGoOn to false, so cancelling the dialog leaves the game.
		permissionDenied(context, key, message, false);
	}
}
