/*
 * Reads this app's package info with its activities and requested permissions, and gathers all
 * those names into one list. It then logs each name from the fixed ACTIVITIES and PERMISSIONS
 * arrays that the list lacks. The check only logs and changes nothing.
 */
package com.talnora.check;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talnora.core.tools.EfunLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Logs what the SDK needs that the app's manifest lacks: its activities and permissions.
 */
public class AndroidManifestCheckHelper {

	private static final String TAG = "efunManifestCheck";

	private static final String[] ACTIVITIES = {
			"com.talnora.krui.Fragment.login.base.EfunMainActivity",
			"com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity",
			"com.talnora.gifts.pay.activity.EfunGiftsActivity",
			"com.talnora.web.ads.view.KRADSWebView" };

	private static final String[] PERMISSIONS = {
			Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public void checkAndroidManifest(Context context) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package can't be read, nothing is checked beyond this error log.
			EfunLogUtil.logE(TAG, "AndroidManifest cannot be read: " + e);
			return;
		}
		// Activity and permission names share one list, because each required name is only looked
		// up in it.
		List<String> declared = new ArrayList<String>();
		// PackageInfo leaves either array null when the manifest declares none, so both are
		// guarded.
		if (info.activities != null) {
			for (ActivityInfo activity : info.activities) {
				declared.add(activity.name);
			}
		}
		if (info.requestedPermissions != null) {
			declared.addAll(Arrays.asList(info.requestedPermissions));
		}
		List<String> missing = new ArrayList<String>();
		for (String name : ACTIVITIES) {
			if (!declared.contains(name)) {
				missing.add(name);
			}
		}
		for (String name : PERMISSIONS) {
			if (!declared.contains(name)) {
				missing.add(name);
			}
		}
		// For example, if only WRITE_EXTERNAL_STORAGE is absent, the error reads "AndroidManifest
		// lacks [android.permission.WRITE_EXTERNAL_STORAGE]".
		if (missing.isEmpty()) {
			EfunLogUtil.logI(TAG, "AndroidManifest has all that the SDK needs");
		} else {
			EfunLogUtil.logE(TAG, "AndroidManifest lacks " + missing);
		}
	}
}
