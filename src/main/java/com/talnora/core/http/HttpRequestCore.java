/*
 * Builds one request from values set on the instance (content type, url, headers, body), sends it
 * with HttpURLConnection and wraps the reply bytes in an HttpResponse. doPost sends the stored url
 * and body. excuteGetRequest appends the encoded params to the url it is given and sends no body.
 * Any exception, or a status of 400 or more, gives null; the constructor argument is not stored.
 */
package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP exchange over HttpURLConnection. A failed exchange gives null.
 */
public class HttpRequestCore {

	/**
	 * In milliseconds, used for both the connect and the read timeout: 15 seconds each.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
	private String requestUrl;
	private Map<String, String> headers = new HashMap<String, String>();
	private byte[] body;

	/**
	 * isEncrypt: whether the exchange is to be encrypted; that is the transport's work, so an
	 * https address gives it.
	 */
	public HttpRequestCore(boolean isEncrypt) {
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setHeader(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setSendData(String sendData) {
		// A null string clears the body, so a POST then writes nothing and sets no Content-Type.
		this.body = sendData == null ? null : sendData.getBytes(StandardCharsets.UTF_8);
	}

	public void setBodyInBytes(byte[] body) {
		this.body = body;
	}

	public HttpResponse doPost() {
		return exchange("POST", requestUrl, body);
	}

	public HttpResponse excuteGetRequest(String url, Map<String, String> params) {
		String query = encode(params);
		if (query.length() > 0) {
			// For "a" the query starts with "?". For "a?x=1" it is joined with "&". For "a?" or
			// "a?x=1&" it is appended directly. For example, "a?x=1" with {y=2} becomes
			// "a?x=1&y=2".
			url += url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
			url += query;
		}
		return exchange("GET", url, null);
	}

	/**
	 * "key=value&..." with both parts URL-encoded; null values are left out.
	 */
	static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Skipped entries are dropped before any separator is added, so no stray "&"
				// appears.
				if (e.getKey() == null || e.getValue() == null) {
					continue;
				}
				try {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// URLEncoder writes a space as "+", so {q="a b"} gives "q=a+b".
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} catch (Exception ignored) {
				}
			}
		}
		return sb.toString();
	}

	private HttpResponse exchange(String method, String url, byte[] data) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A null map from setHeader is allowed and adds no headers.
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			// Content-Type is only set when there is a body to write.
			if (data != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			// The body of an error reply is read from the error stream, which may be null. It is
			// then discarded, because the result below is null for such codes.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				in.close();
			}
			return code < 400 ? new HttpResponse(bytes.toByteArray()) : null;
		} catch (Exception e) {
			EfunLogUtil.logE("efun", method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// Disconnect runs on every path, failures included.
				conn.disconnect();
			}
		}
	}
}
