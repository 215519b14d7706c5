package com.talnora.interfaces.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The game settings that decide which ad events the SDK sends.
 */
public class EfunConfigUtil {

	/**
	 * A channel that reports ads itself sets efunChannelAdvertisingId.
	 */
	public static boolean hasChannelAdverstingId(Context context) {
		// Any non-empty value counts; an empty string means the channel does not report ads
		// itself.
		return EfunResourceUtil.findStringByName(context, "efunChannelAdvertisingId").length() > 0;
	}

	public static boolean isFbEvent(Context context) {
		// Only the exact, lower-case "true" turns Facebook events on; any other value, or none,
		// leaves them off.
		return "true".equals(EfunResourceUtil.findStringByName(context, "ADS_FACEBOOK"));
	}

	public static boolean isAdjust(Context context) {
		// An app token being set is what turns Adjust on.
		return EfunResourceUtil.findStringByName(context, "efunAdjustAppToken").length() > 0;
	}
}
