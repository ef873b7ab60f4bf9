package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Takes a photo (extra type "camera") or picks one from the library, hands the result to ImagePickerHelper, and finishes. */
public class ImagePicker extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ImagePickerHelper.pick(this, "camera".equals(getIntent().getStringExtra("type")));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
		finish();
	}
}
