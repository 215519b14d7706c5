package com.talnora.platform.login.comm.bean;

public class SwitchApplicationBean {

	private final String application;

	public SwitchApplicationBean(String application) {
		// This is set once and kept as text instead of being parsed into fields.
		this.application = application;
	}

	/**
	 * The JSON text of the "application" entry.
	 */
	public String getApplication() {
		return application;
	}
}
