package com.talnora.platform.login.comm.bean;

/**
 * An account server's answer to a login, registration or bind.
 */
public class LoginParameters {

	private String code;
	private String message;
	/**
	 * A Long, so a missing user id stays null, while timestamp and status read 0.
	 */
	private Long userId;
	private String sign;
	private long timestamp;
	private int status;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 2 asks the player to bind the third-party identity to an account of its own first.
	 */
	public int getStatus() {
		return status;
	}
}
