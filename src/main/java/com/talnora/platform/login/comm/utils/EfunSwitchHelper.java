/*
 * switchInitByTypeNames builds the request on the calling thread, posts it on a new background
 * thread, parses the answer and delivers the result through a main-looper Handler. parse never
 * returns null and does not throw. An empty answer keeps code "-1". Text that is not JSON also
 * keeps "-1" with an empty response, and the failure is only logged. The cafe, social and service
 * entries become SwitchKRplatformBean objects; application is kept as JSON text.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.SwitchApplicationBean;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the switch server which features are on.
 */
public class EfunSwitchHelper {

	/**
	 * typeNames: the types asked for, comma separated. The callback runs once, on the main thread:
	 * with the answer, or with code "-1" and an empty response when there is none.
	 */
	public static void switchInitByTypeNames(Context context, final String typeNames, final OnEfunSwitchCallBack callBack) {
		String url = EfunResourceUtil.findStringByName(context, "efunSwitchUrl");
		// Appends the interface with exactly one slash, whether or not efunSwitchUrl already ends
		// in one.
		final String address = (url.endsWith("/") ? url : url + "/") + "switch_initByTypeNames.shtml";
		final Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", EfunResConfiguration.getGameCode(context));
		params.put("platform", EfunResConfiguration.getAppPlatform(context));
		params.put("typeNames", typeNames);
		// The Handler is created on the caller's thread but bound to the main looper, so the
		// callback reaches the main thread whichever thread called this method.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// parse always returns an object, so the next line cannot fail on null even when
				// the post gives nothing.
				final SwitchParameters parameters = parse(HttpRequest.post(address, params));
				parameters.setRequestCompleteUrl(address + "?typeNames=" + typeNames);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.switchCallBack(parameters);
						}
					}
				});
			}
		}).start();
	}

	private static SwitchParameters parse(String response) {
		SwitchParameters parameters = new SwitchParameters();
		parameters.setCode("-1");
		parameters.setResponse("");
		// A null or empty answer returns the defaults with no beans set.
		if (response == null || response.length() == 0) {
			return parameters;
		}
		try {
			JSONObject json = new JSONObject(response);
			// code and response are set only once the text has parsed as JSON; a missing code key
			// then gives an empty string, not "-1".
			parameters.setCode(json.optString("code"));
			parameters.setResponse(response);
			parameters.setSwitchCafeBean(platformBean(json.optJSONObject("cafe")));
			parameters.setSwitchSocialBean(platformBean(json.optJSONObject("social")));
			parameters.setSwitchServiceBean(platformBean(json.optJSONObject("service")));
			JSONObject application = json.optJSONObject("application");
			if (application != null) {
				parameters.setSwitchApplicationBean(new SwitchApplicationBean(application.toString()));
			}
		} catch (Exception e) {
			EfunLogUtil.logE("efun", "switch answer unreadable: " + response);
		}
		return parameters;
	}

	private static SwitchKRplatformBean platformBean(JSONObject entry) {
		if (entry == null) {
			return null;
		}
		return new SwitchKRplatformBean(entry.optString("url"), entry.optString("code"),
				entry.optString("artificial"), entry.optString("audited"), entry.toString());
	}
}
