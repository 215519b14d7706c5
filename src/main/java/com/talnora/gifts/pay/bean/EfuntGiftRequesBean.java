/*
 * Carries the parameters for one request and builds its GET address as a query string.
 * requestUrl() joins the base address with gameCode, userId, a store name mapped from flag,
 * packageName, version sent as versionCode, currency, efunLevel and a fixed crossdomain=false. It
 * adds str1 from extra only when extra is non-empty. Values are concatenated as they are, with no
 * URL encoding. The callback is only held here for callers to read.
 */
package com.talnora.gifts.pay.bean;

import android.util.Log;

import com.talnora.gifts.pay.callback.EfunGiftRequestCallback;

/**
 *	激励储值请求处置项
 *
 */
public class EfuntGiftRequesBean {

	private String gameCode ;
	private String userId ;
	private String currency ;
	private int flag ;
	
	private String packageName ;
	private String version ;
	private String efunLevel ; 
	private String requestUrl ; 
	private EfunGiftRequestCallback callback ; 

	private String extra ; 
	
	public EfunGiftRequestCallback getCallback() {
		return callback;
	}

	public void setCallback(EfunGiftRequestCallback callback) {
		this.callback = callback;
	}

	public EfuntGiftRequesBean(
			String gameCode,String userId,int flag,
			String packageName,String version,String efunLevel,String currency,String requestUrl,String extra) {
		this.gameCode = gameCode ; 
		this.userId = userId ;
		this.flag = flag ;
		
		this.packageName = packageName ; 
		this.version = version ; 
		this.efunLevel = efunLevel ; 
		this.requestUrl = requestUrl; 
		this.currency = currency ; 
		
		this.extra = extra ; 
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getRequestUrl() {
		return isEmpt(requestUrl)?requestUrl:
			(requestUrl.endsWith("?")?requestUrl:(requestUrl+"?"));
	}


	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getEfunLevel() {
		return efunLevel;
	}

	public void setEfunLevel(String efunLevel) {
		this.efunLevel = efunLevel;
	}
	/**
	 *	
	 *	flag
	 *	1 : googleplay
	 *	2 : tstore
	 *	其他 : -1
	 *	
	 * **/
	public String requestUrl(){
		
		
		// flag 2 maps to "tstore", 1 to "googleplay", and any other value to "-1"; a null field is
		// written as the text "null".
		String url = getRequestUrl()+
		"gameCode="+gameCode+"&userId="+userId+"&flag="+
		(flag==2?"tstore":flag==1?"googleplay":"-1")+
		"&packageName="+packageName+
		"&versionCode="+version+
		"&currency="+currency+
		"&efunLevel="+efunLevel +
		"&crossdomain=false";
		if( extra != null && !"".equals(extra)){
			// extra travels under the parameter name str1, and is left out when it is null or
			// empty.
			url +=("&str1="+extra) ; 
		}
		Log.i("efun","激励储值请求处置项地址:"+url) ; 
		return  url ; 
	
	}

	private boolean isEmpt(String str){
		return str == null || str.equals("") ; 
	}

}
