/*
 * Holds two login addresses fixed at construction; each is stored exactly as the caller passes it,
 * null or empty included.
 */
package com.talnora.core.beans;

/**
 * The login server's preferred and spare addresses.
 */
public class UrlBean {

	private final String efunLoginPreferredUrl;
	private final String efunLoginSpareUrl;

	public UrlBean(String efunLoginPreferredUrl, String efunLoginSpareUrl) {
		this.efunLoginPreferredUrl = efunLoginPreferredUrl;
		this.efunLoginSpareUrl = efunLoginSpareUrl;
	}

	public String getEfunLoginPreferredUrl() {
		return efunLoginPreferredUrl;
	}

	public String getEfunLoginSpareUrl() {
		return efunLoginSpareUrl;
	}
}
