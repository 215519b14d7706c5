/*
 * Immutable holder for one feature entry of the switch answer, built by EfunSwitchHelper from that
 * entry's JSON object; rawdata keeps the whole entry as JSON text.
 */
package com.talnora.platform.login.comm.bean;

/**
 * One feature's entry in the switch server's answer; code "1000" means the feature is on.
 */
public class SwitchKRplatformBean {

	/**
	 * Each value comes from optString, so a key missing from the entry gives an empty string, not
	 * null.
	 */
	private final String url;
	private final String code;
	private final String artificial;
	private final String audited;
	private final String rawdata;

	public SwitchKRplatformBean(String url, String code, String artificial, String audited, String rawdata) {
		this.url = url;
		this.code = code;
		this.artificial = artificial;
		this.audited = audited;
		this.rawdata = rawdata;
	}

	public String getUrl() {
		return url;
	}

	public String getCode() {
		return code;
	}

	public String getArtificial() {
		return artificial;
	}

	public String getAudited() {
		return audited;
	}

	public String getRawdata() {
		return rawdata;
	}
}
