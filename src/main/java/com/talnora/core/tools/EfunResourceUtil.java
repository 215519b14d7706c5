package com.talnora.core.tools;

import android.content.Context;

/**
 * Finds the app's own resources by name, in the app's package, so that a game can replace any of
 * them with its own under the same name.
 */
public class EfunResourceUtil {

	/**
	 * A missing string gives "", never null.
	 */
	public static String findStringByName(Context context, String name) {
		// getIdentifier gives 0 when nothing has that name and type.
		int id = findIdByName(context, name, "string");
		return id == 0 ? "" : context.getString(id);
	}

	public static int findLayoutIdByName(Context context, String name) {
		return findIdByName(context, name, "layout");
	}

	public static int findViewIdByName(Context context, String name) {
		return findIdByName(context, name, "id");
	}

	public static int findDrawableIdByName(Context context, String name) {
		return findIdByName(context, name, "drawable");
	}

	public static int findStyleIdByName(Context context, String name) {
		return findIdByName(context, name, "style");
	}

	private static int findIdByName(Context context, String name, String type) {
		// Only findStringByName turns 0 into ""; the other finders hand the 0 back, and the caller
		// must check it.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
