/*
 * Each game setting comes from a named string resource through EfunResourceUtil, which gives ""
 * when the resource is missing. Each user value is read from the "Efun.db" preferences file.
 * Nothing is cached, so every call reads afresh.
 */
package com.talnora.core.res;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The game's settings, from the string resources of efunGameConfig.xml, and the logged-in user's
 * values as EfunRestarGameCallback.setUser keeps them.
 */
public class EfunResConfiguration {

	public static String getGameCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	public static String getAppPlatform(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
	}

	public static String getAdsPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAdsPreferredUrl");
	}

	public static String getAdsSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAdsSpareUrl");
	}

	public static String getEfunPayPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunPayPreferredUrl");
	}

	public static String getEfunPaySpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunPaySpareUrl");
	}

	public static String getCurrentEfunUserId(Context context) {
		// No stored id, or an id of 0 or less, counts as no user and gives "". For example, 0
		// gives "" and 12345 gives "12345".
		long userId = user(context).getLong("efunUserId", 0);
		return userId > 0 ? String.valueOf(userId) : "";
	}

	public static String getSDKLoginSign(Context context) {
		return user(context).getString("efunSign", "");
	}

	public static String getSDKLoginTimestamp(Context context) {
		// Unlike the user id, a missing timestamp is not turned into ""; it gives "0".
		return String.valueOf(user(context).getLong("efuntime", 0));
	}

	private static SharedPreferences user(Context context) {
		return context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
	}
}
