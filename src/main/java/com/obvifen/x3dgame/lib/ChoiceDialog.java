package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

/**
 * The alert for a denied permission: "setting" opens this app's settings page (the game asks
 * again when it resumes); the other button closes it (canGoOn) or leaves the game.
 */
public class ChoiceDialog extends Dialog {

	public static boolean resumeFromChoiceDialog = false;

	public ChoiceDialog(final Context context, String message, final boolean canGoOn) {
		super(context, X3DResUtil.getStyleId(context, "x3dgame_permission_dialog"));
		setContentView(X3DResUtil.getLayoutId(context, "x3dgame_choice_dialog"));
		setCancelable(false);
		((TextView) findViewById(X3DResUtil.getViewId(context, "x3d_single_textbox"))).setText(message);

		findViewById(X3DResUtil.getViewId(context, "x3d_agree_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				resumeFromChoiceDialog = true;
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(intent);
			}
		});

		Button cancel = (Button) findViewById(X3DResUtil.getViewId(context, "x3d_cancel_btn"));
		cancel.setText(X3DResUtil.getStringId(context, canGoOn ? "setting_cancel" : "leave_game"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (!canGoOn) {
					// leave as the exit dialog's "sure" does
					UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
					System.exit(0);
				}
			}
		});
	}
}
