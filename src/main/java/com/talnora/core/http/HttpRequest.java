package com.talnora.core.http;

import java.util.Map;

/**
 * Blocking requests that give the body as text, or null when there is no answer; callers run them
 * off the main thread.
 */
public class HttpRequest {

	public static String get(String url) {
		return get(url, null);
	}

	public static String get(String url, Map<String, String> params) {
		// false for isEncrypt; only an https address makes the exchange encrypted.
		return result(new HttpRequestCore(false).excuteGetRequest(url, params));
	}

	public static String post(String url, Map<String, String> params) {
		HttpRequestCore core = new HttpRequestCore(false);
		core.setRequestUrl(url);
		core.setSendData(HttpRequestCore.encode(params));
		return result(core.doPost());
	}

	/**
	 * Null means no usable answer. A network failure and a status of 400 or more both give it.
	 */
	private static String result(HttpResponse response) {
		return response == null ? null : response.getResult();
	}
}
