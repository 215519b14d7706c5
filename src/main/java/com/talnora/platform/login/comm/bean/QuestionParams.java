/*
 * Plain holder of eleven string fields, each null until its setter runs; nothing here checks or
 * combines them. gameType, remark and serverName have setters but no getters, so they cannot be
 * read back through this class.
 */
package com.talnora.platform.login.comm.bean;

/**
 * The values that the customer-service page's address is built from.
 */
public class QuestionParams {

	private String gameCode;
	private String gameType;
	private String language;
	private String questionUrl;
	private String remark;
	private String roleId;
	private String roleName;
	private String serverCode;
	private String serverName;
	private String userId;
	private String viplvl;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getQuestionUrl() {
		return questionUrl;
	}

	public void setQuestionUrl(String questionUrl) {
		this.questionUrl = questionUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getViplvl() {
		return viplvl;
	}

	public void setViplvl(String viplvl) {
		this.viplvl = viplvl;
	}
}
