package com.talnora.krui.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.talnora.core.tools.EfunLogUtil;

public class EfunKRUITools {

	/**
	 * In a debuggable build, puts the address that a page was opened with on the clipboard, so
	 * that testers can open it elsewhere; a release build does nothing.
	 */
	public static void copyRequestUrlForTest(Context context, String uid, String url) {
		// The debuggable flag comes from the app's manifest.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces whatever the user had on the clipboard; uid only labels the clip and the log
		// line.
		clipboard.setPrimaryClip(ClipData.newPlainText("efun " + uid, url));
		EfunLogUtil.logI("efun", "copied for uid " + uid + ": " + url);
	}
}
