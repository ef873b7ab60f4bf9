package com.obvifen.x3dgame.lib;

import android.content.Context;

/**
 * Looks up resource ids by name in the context's package, so that the helpers need no R class.
 * An unknown name gives 0.
 */
public class X3DResUtil {

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getAnimId(Context context, String name) {
		return getId(context, name, "anim");
	}
}
