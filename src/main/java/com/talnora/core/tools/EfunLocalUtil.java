package com.talnora.core.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts about this device and install, none of which needs a phone permission.
 */
public class EfunLocalUtil {

	/**
	 * A random id made on the first call and kept in its own preferences file, so that clearing
	 * "Efun.db" at logout keeps the guest identity of this install.
	 */
	public static synchronized String getEfunUUid(Context context) {
		// synchronized, so two first calls in this process cannot each make and save a different
		// id.
		SharedPreferences sp = context.getSharedPreferences("Efun.uuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit(), so the id is on disk before it is returned.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static boolean isNetworkAvaiable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service, or no active network, counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * versionCode as text, so 42 gives "42". A package that cannot be read gives "".
	 */
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Apps may no longer read the IMEI, so this is always "".
	 */
	public static String getLocalImeiAddress(Context context) {
		return "";
	}

	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}
}
