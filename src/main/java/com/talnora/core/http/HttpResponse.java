/*
 * Wraps a reply's raw bytes; getResult decodes them as UTF-8 and gives null when the bytes are
 * null.
 */
package com.talnora.core.http;

import java.nio.charset.StandardCharsets;

public class HttpResponse {

	private final byte[] rawData;

	public HttpResponse(byte[] rawData) {
		this.rawData = rawData;
	}

	public byte[] getRawData() {
		return rawData;
	}

	/**
	 * The body as UTF-8 text.
	 */
	public String getResult() {
		return rawData == null ? null : new String(rawData, StandardCharsets.UTF_8);
	}
}
