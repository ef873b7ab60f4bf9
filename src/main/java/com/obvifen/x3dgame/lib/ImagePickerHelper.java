/*
 * Starts the system image picker or the camera from an activity. When the result returns through
 * onPickFinish, it copies the image into the app cache and sends that file's path to Unity. init
 * must run first, because onPickFinish and the open methods use the stored activity. A camera
 * result relies on mCameraUri, set by pick, still being held when the result arrives.
 * resizeJpegImage is a separate file-to-file rescale.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks an image from the library (1001) or the camera (1002) and hands its copy's path to GameMain.PickImageResult. */
public class ImagePickerHelper {

	private static final String TAG = "ImagePickerHelper";
	public static final int PICK_PHOTO = 1001;
	public static final int TAKE_PHOTO = 1002;
	private static Activity mActivity;
	/**
	 * Set by pick for a camera capture and cleared once that result is handled. A later camera
	 * pick overwrites it.
	 */
	private static Uri mCameraUri;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void openPhotoLibrary() {
		pick(mActivity, false);
	}

	public static void openCamera() {
		pick(mActivity, true);
	}

	/** Starts the picker or the camera from activity, whose onActivityResult calls onPickFinish. */
	static void pick(Activity activity, boolean camera) {
		if (camera) {
			// the camera writes the photo to a MediaStore entry of this app
			mCameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
			activity.startActivityForResult(intent, TAKE_PHOTO);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
		}
	}

	public static void onPickFinish(int requestCode, int resultCode, Intent data) {
		// For the camera, the image is the MediaStore entry made in pick, since the capture writes
		// there. For the library it is the returned data URI, or null when no data came back.
		Uri uri = requestCode == TAKE_PHOTO ? mCameraUri : data != null ? data.getData() : null;
		if (resultCode == Activity.RESULT_OK && uri != null) {
			// The file name is fixed, so each pick overwrites the previous copy and the path sent
			// to Unity always points at the latest image.
			File file = new File(mActivity.getCacheDir(), "picked_image.jpg");
			try {
				InputStream in = mActivity.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks and stops when read no longer returns a positive count.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				// Sent only after a full copy. A failed copy is only logged, and Unity gets no
				// message.
				UnityPlayer.UnitySendMessage("GameMain", "PickImageResult", file.getAbsolutePath());
			} catch (IOException e) {
				Log.e(TAG, "copy of " + uri + " failed", e);
			}
		}
		// The temporary MediaStore entry is deleted whether the capture succeeded or was
		// cancelled, after any copy above has run.
		if (requestCode == TAKE_PHOTO && mCameraUri != null) {
			mActivity.getContentResolver().delete(mCameraUri, null, null);
			mCameraUri = null;
		}
	}

	/**
	 * Decodes src whole, scales it to exactly width by height without keeping its aspect ratio,
	 * and writes a JPEG at the given quality. Returns false when src does not decode as an image
	 * or I/O fails.
	 */
	public static boolean resizeJpegImage(String src, String dest, int width, int height, int quality) {
		try {
			InputStream in = new FileInputStream(src);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return false;
			}
			OutputStream out = new FileOutputStream(dest);
			Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "resize of " + src + " failed", e);
			return false;
		}
	}
}
