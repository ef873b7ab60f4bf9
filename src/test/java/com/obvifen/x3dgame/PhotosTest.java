/*
 * Checks the shell's image paths: picking or taking a photo, resizing a JPEG and saving one to the
 * gallery. setUp starts the game and writes a 40x30 JPEG into the cache directory to serve as the
 * source. GameHost answers a picker with that file's Uri and a camera by copying the file to its
 * EXTRA_OUTPUT. A failing media store is imitated with a StandInMediaStore whose insert returns
 * null.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvifen.x3dgame.host.GameHost;
import com.obvifen.x3dgame.lib.X3DResUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
	private GameHost host;
	private File jpeg;

	@Before
	public void setUp() throws Exception {
		host = GameHost.start();
		jpeg = new File(host.app.getCacheDir(), "src.jpg");
		FileOutputStream out = new FileOutputStream(jpeg);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	@Test
	public void pickedOrTakenImageReachesGameMain() throws Exception {
		for (String call : new String[] {"openPhotoLibrary", "openCamera", "TakePhoto album", "TakePhoto camera"}) {
			String out = host.exec(call);
			assertTrue(out, out.contains(call.contains("amera") ? "IMAGE_CAPTURE output=content://media/" : "PICK"));
			out = host.exec("result OK " + Uri.fromFile(jpeg));
			Matcher m = Pattern.compile("GameMain.PickImageResult (\\S+)").matcher(out);
			assertTrue(out, m.find());
			// The path sent to GameMain must hold exactly the source bytes.
			assertArrayEquals(Files.readAllBytes(jpeg.toPath()), Files.readAllBytes(new File(m.group(1)).toPath()));
			// Only the TakePhoto calls go through ImagePicker, which finishes once the result is
			// handled.
			assertEquals(call.startsWith("Take"), out.contains("Activity finished: ImagePicker"));
		}
	}

	@Test
	public void cancelledPickSendsNothing() {
		host.exec("TakePhoto camera");
		String out = host.exec("result CANCELED");
		assertFalse(out, out.contains("PickImageResult"));
		assertTrue(out.contains("Activity finished: ImagePicker"));
	}

	@Test
	public void resizeJpegImageWritesAskedSize() throws Exception {
		File dest = new File(jpeg.getParent(), "dest.jpg");
		assertTrue(host.exec("resizeJpegImage " + jpeg + " " + dest + " 20 10 80").contains("= true"));
		Bitmap bitmap = BitmapFactory.decodeFile(dest.getPath());
		assertEquals(20, bitmap.getWidth());
		assertEquals(10, bitmap.getHeight());
		byte[] bytes = Files.readAllBytes(dest.toPath());
		// FF D8 is the JPEG start-of-image marker, so the output is a JPEG.
		assertTrue(bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
	}

	@Test
	public void updatePhotoSavesToGallery() throws Exception {
		String out = host.exec("updatePhoto " + jpeg);
		// StandInMediaStore numbers rows from 1, so the first insert is media/1.
		assertTrue(out, out.contains("MEDIA_SCANNER_SCAN_FILE content://media/external/images/media/1"));
		assertTrue(out.contains("Toast: " + host.app.getString(X3DResUtil.getStringId(host.app, "screenshotsave"))));
		assertTrue(host.app.getContentResolver().openInputStream(Uri.parse("content://media/external/images/media/1")).available() > 0);
		// The source file is removed once it has been copied into the gallery.
		assertFalse(jpeg.exists());
	}

	@Test
	public void failedGalleryInsertSendsNothing() {
		// Registered after setUp's start, so it replaces the provider that start registered for
		// the media authority.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new GameHost.StandInMediaStore() {
			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}
		});
		assertEquals("", host.exec("updatePhoto " + jpeg));
	}

	@Test
	public void missingSourceGivesFalseOrNothing() {
		File missing = new File(jpeg.getParent(), "missing.jpg");
		assertTrue(host.exec("resizeJpegImage " + missing + " " + jpeg + " 20 10 80").contains("= false"));
		assertEquals("", host.exec("updatePhoto " + missing));
	}
}
