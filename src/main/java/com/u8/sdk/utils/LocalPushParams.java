/*
 * Holds the settings for one local push notification: the text shown, when it starts, and how
 * often and at what interval it repeats. It is a plain mutable holder with getters and setters and
 * does no checking. Fields not set keep Java defaults, so the strings stay null and the counts and
 * intervals stay zero.
 */
package com.u8.sdk.utils;

public class LocalPushParams {
	private String title; //标题
	private String content; //内容
	private String ticker; //滚动消息
	private String startTime; //具体时间

	private String startdata;  //开始天
	private int specialDay;	//特定日期
	
	private int repeatingNum;	//推送次数
	private int repeatingInterval;	//推送间隔时间
	private int repeatingUnit;	//推送间隔时间单位
	
	public LocalPushParams(){
		
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * The accessor names keep the casing shown here, with lowercase field names and a capital
	 * "Set" on most setters, and callers must spell them exactly that way.
	 */
	public String getcontent() {
		return content;
	}
	public void setcontent(String content) {
		this.content = content;
	}
	public String getticker() {
		return ticker;
	}
	public void Setticker(String ticker) {
		this.ticker = ticker;
	}
	public String getstartTime() {
		return startTime;
	}
	public void SetstartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getstartdata() {
		return startdata;
	}
	public void Setstartdata(String startdata) {
		this.startdata = startdata;
	}
	public int getspecialDay() {
		return specialDay;
	}
	public void SetspecialDay(int specialDay) {
		this.specialDay = specialDay;
	}
	public int getrepeatingNum() {
		return repeatingNum;
	}
	public void SetrepeatingNum(int repeatingNum) {
		this.repeatingNum = repeatingNum;
	}
	public int getrepeatingInterval() {
		return repeatingInterval;
	}
	public void SetrepeatingInterval(int repeatingInterval) {
		this.repeatingInterval = repeatingInterval;
	}
	public int getrepeatingUnit() {
		return repeatingUnit;
	}
	public void SetrepeatingUnit(int repeatingUnit) {
		this.repeatingUnit = repeatingUnit;
	}
	
}
