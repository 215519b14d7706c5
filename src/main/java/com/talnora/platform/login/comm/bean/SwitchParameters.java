/*
 * Mutable result of one switch request, filled by EfunSwitchHelper.parse on a background thread
 * and handed to the callback on the main thread. code starts as "-1" and response as "", so an
 * empty or unreadable answer still yields a usable object. Each bean field stays null when its
 * JSON entry is absent or is not an object.
 */
package com.talnora.platform.login.comm.bean;

/**
 * The switch server's answer: its code ("1000" when it answered for the types asked), the raw
 * response and the entries of the types that the SDK reads itself.
 */
public class SwitchParameters {

	private String code;
	private String response;
	/**
	 * Set after parsing to the request address with only typeNames appended as a query; gameCode
	 * and platform do not appear in it.
	 */
	private String requestCompleteUrl;
	private SwitchKRplatformBean switchCafeBean;
	private SwitchKRplatformBean switchSocialBean;
	private SwitchKRplatformBean switchServiceBean;
	/**
	 * Holds the application entry as raw JSON text rather than as parsed fields.
	 */
	private SwitchApplicationBean switchApplicationBean;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getRequestCompleteUrl() {
		return requestCompleteUrl;
	}

	public void setRequestCompleteUrl(String requestCompleteUrl) {
		this.requestCompleteUrl = requestCompleteUrl;
	}

	public SwitchKRplatformBean getSwitchCafeBean() {
		return switchCafeBean;
	}

	public void setSwitchCafeBean(SwitchKRplatformBean switchCafeBean) {
		this.switchCafeBean = switchCafeBean;
	}

	public SwitchKRplatformBean getSwitchSocialBean() {
		return switchSocialBean;
	}

	public void setSwitchSocialBean(SwitchKRplatformBean switchSocialBean) {
		this.switchSocialBean = switchSocialBean;
	}

	public SwitchKRplatformBean getSwitchServiceBean() {
		return switchServiceBean;
	}

	public void setSwitchServiceBean(SwitchKRplatformBean switchServiceBean) {
		this.switchServiceBean = switchServiceBean;
	}

	public SwitchApplicationBean getSwitchApplicationBean() {
		return switchApplicationBean;
	}

	public void setSwitchApplicationBean(SwitchApplicationBean switchApplicationBean) {
		this.switchApplicationBean = switchApplicationBean;
	}
}
