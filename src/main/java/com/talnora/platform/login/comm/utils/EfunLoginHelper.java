package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;

public class EfunLoginHelper {

	private static final String KEY = "EFUN_LOGIN_RESPONSE";

	/**
	 * The login response parsed, or null when it can't be.
	 */
	public static LoginParameters StrToLoginParameters(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// Any parse failure, including text that isn't JSON, gives null instead of an
			// exception.
			return new Gson().fromJson(json, LoginParameters.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This behaves the same as StrToLoginParameters.
	 */
	public static LoginParameters paresLoginResult(String json) {
		return StrToLoginParameters(json);
	}

	/**
	 * The last successful login's response, kept in "Efun.db", which a logout clears.
	 */
	public static String fetchLoginReponse(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", KEY);
	}

	/**
	 * This overwrites the earlier response, since only one is kept at a time.
	 */
	public static void saveLoginResponse(Context context, String response) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", KEY, response);
	}
}
