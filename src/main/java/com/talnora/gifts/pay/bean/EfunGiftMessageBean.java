/*
 * Holds the settings for one gift pop-up message and decides whether it may be shown now, through
 * a GiftSharedPreferencesBean created on first use. getType picks the type from projectId2 and
 * projectId3, and that type plus dismissTime choose the stored key and the interval.
 * allowShowGiftMessageBean checks and, when it allows, also records the current hour. With a
 * non-zero dismissTime, a second call right after an allowed one returns false. The str1 text is
 * reformatted both in the constructor and in setStr1.
 */
package com.talnora.gifts.pay.bean;

import android.content.Context;

/**
 *	礼包消息数据bean
 *
 */
public class EfunGiftMessageBean {

	/**
	 * Created lazily on the first allowShowGiftMessageBean call and reused after it, so later
	 * setter changes to projectId2, projectId3 or dismissTime do not reach it.
	 */
	private GiftSharedPreferencesBean bean ; 	//保存上次弹出时间的bean 

	private String projectId1 ; 
	private String projectId2 ; 
	private String projectId3 ; 
	private String str1 ; 

	private String url ; 
	/**
	 * A value of 0 makes the stored bean allow showing on every call.
	 */
	private long dismissTime ; //弹出间隔时长，单位小时
	private int screen ; 
	private int level ; 

	public final static int TYPE_LEVEL = 1 ;//会员等级礼包
	public final static int TYPE_VIP = 3 ; //会员礼包 

	public EfunGiftMessageBean(String projectId1 ,String projectId2 ,
			String projectId3 ,String url ,long dismissTime ,int screen ,int level ,String str1 ){
		this.projectId1 = projectId1 ; 
		this.projectId2 = projectId2 ;
		this.projectId3 = projectId3 ; 

		this.url = url ; 
		this.dismissTime = dismissTime ; 
		this.screen = screen ; 
		this.level = level ; 
		// Stored in bracketed form, e.g. "a,b" becomes "[a][b]"; null or "" becomes null.
		this.str1 = changeStr1(str1) ; 
	}

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getProjectId1() {
		return projectId1;
	}
	public void setProjectId1(String projectId1) {
		this.projectId1 = projectId1;
	}
	public String getProjectId2() {
		return projectId2;
	}
	public void setProjectId2(String projectId2) {
		this.projectId2 = projectId2;
	}
	public String getProjectId3() {
		return projectId3;
	}
	public void setProjectId3(String projectId3) {
		this.projectId3 = projectId3;
	}
	public String getPicFile() {
		return url;
	}
	public void setPicFile(String url) {
		this.url = url;
	}
	public long getDismissTime() {
		return dismissTime;
	}
	public void setDismissTime(long dismissTime) {
		this.dismissTime = dismissTime;
	}
	public int getScreen() {
		return screen;
	}
	public void setScreen(int screen) {
		this.screen = screen;
	}

	public void setStr1(String str1) {
		this.str1 = changeStr1(str1);
	}

	public String getStr1() {
		return str1;
	}	

	/**
	 * Gives 3 only when both projectId2 and projectId3 are non-null and non-empty; any other case,
	 * including projectId1 alone, gives 1.
	 */
	public int getType() {
		if( projectId2 != null && projectId3 != null && 
				!"".equals(projectId2) && !"".equals(projectId3)) return TYPE_VIP ; // VIP礼包
		else return TYPE_LEVEL ; // 会员等级礼包 
	}

	/**
	 *  启动与否
	 *  true 为启动
	 *  false 为不启动 
	 * */
	public boolean allowShowGiftMessageBean(Context context ){
		if(bean == null ) bean = new GiftSharedPreferencesBean(context,getType(),dismissTime);
		boolean allow = bean.allowShow(context);
		if( allow ){
			// Saving only on success means a refused call does not push the next allowed time
			// further out.
			bean.saveNowTime(context);
		}
		return allow ;
	}

	/**
	 * 将逗号分隔的字符串转换为 [a][b] 的形式
	 */
	public String changeStr1( String str1 ){
		if(str1 == null || "".equals(str1) ) return null ; 
		StringBuffer sb = new StringBuffer();
		// Empty pieces are skipped below, so ",a,,b" gives "[a][b]", while ",,," gives an empty
		// string rather than null.
		String[] strs = str1.split(",") ; 
		for( int i = 0 ; i < strs.length ; i ++ ){
			String value = strs[i] ; 
			if( value != null && !"".equals(value)) sb.append("["+strs[i]+"]");
		}
		return sb.toString() ; 
	}

}
