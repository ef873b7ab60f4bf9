/*
 * Stand-in for the phone and the Unity engine: a console host that starts the game shell under
 * Robolectric's Android and plays the game scripts' part from standard input.
 *
 *   Name arg ...   calls X3DGameActivity's public method Name with that many arguments and prints
 *                  what it returns ("= value"); a double-quoted argument may hold spaces
 *   wait N         lets N seconds pass on the main looper's clock
 *   click TEXT     presses the button with that text on the dialogs (newest first), else the activity in front
 *   grant / deny   answers the permission request in front; a second deny of a permission is
 *                  "don't ask again", as Android does
 *   result OK|CANCELED [URI]   gives back the result of the last activity started for a result; to
 *                  a camera (EXTRA_OUTPUT) the image at URI is written to EXTRA_OUTPUT and no data given
 *   location LAT LON   the GPS reports a fix
 *   tap TITLE      taps the posted notification with that title
 *   background / foreground   the game goes behind another app (pause, stop) and comes back
 *
 * After each line the main looper runs until idle and the host prints what appeared on the screen.
 */
package com.obvifen.x3dgame.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvifen.x3dgame.PushService;
import com.obvifen.x3dgame.X3DGameActivity;
import com.obvifen.x3dgame.channel.StandInChannelSdk;
import com.obvifen.x3dgame.lib.PlatformHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameHost {

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, "UTF-8"));
		Result result = JUnitCore.runClasses(GameHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The host's run: the game starts, then each line of standard input is played. */
	@Test
	public void run() throws Exception {
		GameHost host = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				System.out.println("> " + line);
				host.exec(line);
			}
		}
	}

	public final Application app = RuntimeEnvironment.getApplication();
	public ActivityController<X3DGameActivity> game;
	public final List<Activity> activities = new ArrayList<>();
	private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Map<String, Integer> denials = new HashMap<>();
	private final List<Dialog> dialogs = new ArrayList<>();
	private int broadcasts;
	private ShadowActivity.PermissionsRequest answered;
	private ShadowActivity.IntentForResult forResult;
	private Activity forResultFrom;

	/**
	 * Does the host's part of a start: the channel SDK handed to PlatformHelper, the real
	 * PushService behind bindService, and the game launched through its whole start.
	 */
	public static GameHost start() {
		GameHost host = new GameHost();
		// Every media source gets a duration of 1000 ms here, whatever the file holds, unlike the
		// real MediaPlayer, which takes the length from the file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PlatformHelper.init(new StandInChannelSdk(), host.app);
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		Robolectric.buildContentProvider(StandInMediaStore.class).create(MediaStore.AUTHORITY);
		PushService service = Robolectric.buildService(PushService.class).create().get();
		Intent bind = new Intent(host.app, PushService.class);
		shadowOf(host.app).setComponentNameAndServiceForBindService(
				new ComponentName(host.app, PushService.class), service.onBind(bind));
		Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		host.game = Robolectric.buildActivity(X3DGameActivity.class, launch).setup().windowFocusChanged(true);
		host.activities.add(host.game.get());
		host.report();
		return host;
	}

	public X3DGameActivity activity() {
		return game.get();
	}

	/** Plays one line and returns what it printed. */
	public String exec(String line) {
		return capture(() -> {
			try {
				play(tokens(line));
				report();
			} catch (Exception e) {
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
		});
	}

	/** Runs the action and returns what it printed, printing it as well. */
	public static String capture(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				buffer.write(b);
			}
		}, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.out.flush();
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private static List<String> tokens(String line) {
		List<String> tokens = new ArrayList<>();
		StringBuilder token = null;
		boolean quoted = false;
		for (char c : line.trim().toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (token == null) {
					token = new StringBuilder();
				}
			} else if (c == ' ' && !quoted) {
				if (token != null) {
					tokens.add(token.toString());
				}
				token = null;
			} else {
				(token == null ? token = new StringBuilder() : token).append(c);
			}
		}
		if (token != null) {
			tokens.add(token.toString());
		}
		return tokens;
	}

	private void play(List<String> words) throws Exception {
		String name = words.get(0);
		String rest = String.join(" ", words.subList(1, words.size()));
		switch (name) {
			case "wait":
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(rest)));
				return;
			case "click":
				click(rest);
				return;
			case "grant":
			case "deny":
				answer(name.equals("grant"));
				return;
			case "result":
				giveResult(words);
				return;
			case "background":
				game.pause().stop();
				return;
			case "foreground":
				game.restart().resume();
				return;
			case "tap":
				for (Notification n : notifications()) {
					if (rest.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
						n.contentIntent.send();
						return;
					}
				}
				System.out.println("no notification " + rest);
				return;
			case "location":
				Location fix = new Location(LocationManager.GPS_PROVIDER);
				fix.setLatitude(Double.parseDouble(words.get(1)));
				fix.setLongitude(Double.parseDouble(words.get(2)));
				fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
				return;
		}
		for (Method method : X3DGameActivity.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == words.size() - 1) {
				Object[] args = new Object[words.size() - 1];
				Class<?>[] types = method.getParameterTypes();
				for (int i = 0; i < args.length; i++) {
					args[i] = convert(types[i], words.get(i + 1));
				}
				Object value = method.invoke(activity(), args);
				shadowOf(Looper.getMainLooper()).idle();
				if (method.getReturnType() != void.class) {
					System.out.println("= " + (value instanceof byte[]
							? new String((byte[]) value, StandardCharsets.UTF_8) : value));
				}
				return;
			}
		}
		System.out.println("no method " + name + " with " + (words.size() - 1) + " arguments");
	}

	private static Object convert(Class<?> type, String text) {
		if (type == int.class) return Integer.parseInt(text);
		if (type == long.class) return Long.parseLong(text);
		if (type == float.class) return Float.parseFloat(text);
		if (type == double.class) return Double.parseDouble(text);
		if (type == boolean.class) return Boolean.parseBoolean(text);
		return text;
	}

	private void click(String text) {
		View button = null;
		for (int i = dialogs.size() - 1; i >= 0 && button == null; i--) {
			button = find(dialogs.get(i).getWindow().getDecorView(), text);
		}
		if (button == null) {
			button = find(front().getWindow().getDecorView(), text);
		}
		if (button == null) {
			System.out.println("no button " + text);
		} else {
			button.performClick();
		}
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void answer(boolean grant) {
		ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
		if (request == null || request == answered) {
			System.out.println("no permission request");
			return;
		}
		answered = request;
		String[] permissions = request.requestedPermissions;
		int[] results = new int[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			if (grant) {
				shadowOf(app).grantPermissions(permissions[i]);
			} else {
				int count = denials.merge(permissions[i], 1, Integer::sum);
				shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], count == 1);
				results[i] = PackageManager.PERMISSION_DENIED;
			}
		}
		front().onRequestPermissionsResult(request.requestCode, permissions, results);
	}

	private void giveResult(List<String> words) throws Exception {
		if (forResult == null) {
			System.out.println("no activity waits for a result");
			return;
		}
		Intent data = words.size() > 2 ? new Intent().setData(Uri.parse(words.get(2))) : null;
		Uri output = forResult.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output != null && data != null) {
			ContentResolver resolver = app.getContentResolver();
			try (InputStream in = resolver.openInputStream(data.getData());
					OutputStream out = resolver.openOutputStream(output)) {
				in.transferTo(out);
			}
			data = null;
		}
		int code = words.get(1).equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		shadowOf(forResultFrom).receiveResult(forResult.intent, code, data);
		forResult = null;
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Activity front() {
		return activities.get(activities.size() - 1);
	}

	/** Runs the main looper until idle and prints what appeared. */
	public void report() {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (!dialogs.get(i).isShowing()) {
				dialogs.remove(i);
				System.out.println("Dialog closed");
			}
		}
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && seen.add(shown)) {
				dialogs.add(shown);
				System.out.println("Dialog: " + texts(shown.getWindow().getDecorView()).trim());
			}
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && seen.add(toast)) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Notification n : notifications()) {
			if (seen.add(n)) {
				System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (icon "
						+ app.getResources().getResourceEntryName(n.getSmallIcon().getResId())
						+ (n.getLargeIcon() != null ? ", large icon" : "") + ")");
			}
		}
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (; broadcasts < sent.size(); broadcasts++) {
			System.out.println("Broadcast: " + describe(sent.get(broadcasts)));
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("Service started: " + describe(service));
		}
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
				continue;
			}
			System.out.println("Activity started: " + describe(started.intent)
					+ (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
			if (started.requestCode >= 0) {
				forResult = started;
				forResultFrom = front();
			}
			ComponentName component = started.intent.getComponent();
			if (component != null && component.getPackageName().equals(app.getPackageName())
					&& !component.getClassName().equals(X3DGameActivity.class.getName())) {
				launch(component.getClassName(), started.intent);
			}
		}
		shadowOf(app).clearNextStartedActivities();
		for (int i = activities.size() - 1; i > 0; i--) {
			if (activities.get(i).isFinishing()) {
				System.out.println("Activity finished: " + activities.remove(i).getClass().getSimpleName());
			}
		}
		ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
		if (request != null && request != answered && seen.add(request)) {
			System.out.println("Permission request " + request.requestCode + ": "
					+ String.join(", ", request.requestedPermissions));
		}
	}

	@SuppressWarnings("unchecked")
	private void launch(String className, Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
			activities.add(Robolectric.buildActivity(type, intent).setup().get());
			report();
		} catch (ClassNotFoundException e) {
			System.out.println("no activity " + className);
		}
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder();
		if (intent.getAction() != null) text.append(intent.getAction()).append(' ');
		if (intent.getData() != null) text.append(intent.getData()).append(' ');
		if (intent.getComponent() != null) text.append(intent.getComponent().getClassName()).append(' ');
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				text.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
			}
		}
		return text.toString().trim();
	}

	/** Stand-in for the phone's MediaStore: an inserted row holds the bytes written to it. */
	public static class StandInMediaStore extends ContentProvider {
		private final Map<Uri, ByteArrayOutputStream> images = new HashMap<>();
		private int rows;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Row ids count up from 1 for each provider instance, and the rows exist only in
			// memory.
			Uri row = ContentUris.withAppendedId(uri, ++rows);
			images.put(row, new ByteArrayOutputStream());
			ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
			resolver.registerOutputStreamSupplier(row, () -> images.get(row));
			resolver.registerInputStreamSupplier(row, () -> new ByteArrayInputStream(images.get(row).toByteArray()));
			return row;
		}

		@Override public boolean onCreate() { return true; }
		/**
		 * Reports one row changed for any Uri and keeps none of the values, unlike the real
		 * MediaStore provider, which returns the number of rows it updated.
		 */
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
		@Override public int delete(Uri uri, String where, String[] args) { return images.remove(uri) != null ? 1 : 0; }
		/**
		 * Returns null for every query, unlike the real MediaStore provider, which returns a
		 * Cursor over the matching rows.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		/**
		 * Gives image/jpeg for any Uri, unlike the real MediaStore provider, which reports the
		 * MIME type of the row or collection asked for.
		 */
		@Override public String getType(Uri uri) { return "image/jpeg"; }
	}

	private static String texts(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			String t = ((TextView) view).getText().toString();
			text.append(view.isClickable() ? "[" + t + "] " : t + " | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
