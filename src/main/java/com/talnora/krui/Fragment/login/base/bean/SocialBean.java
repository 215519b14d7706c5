package com.talnora.krui.Fragment.login.base.bean;

/**
 * One item of the social page: its type (the key in the "personal" switch), its icon and its page.
 */
public class SocialBean {

	/**
	 * Every field stays null until it is set.
	 */
	private String type;
	private String imageUrl;
	private String webUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
