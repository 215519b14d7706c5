/*
 * Remembers, per gift type and per user, the hour a gift message was last shown, in the private
 * SharedPreferences file "Efun.gift.db", and answers whether the interval has passed. The
 * constructor builds the key from the type and EfunPersistence's user id and loads the stored
 * time. allowShow compares that time with now, and saveNowTime writes now back and refreshes the
 * cached value. Times are kept as yyyyMMddHH strings, so all comparisons work in whole hours.
 */
package com.talnora.gifts.pay.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.gifts.pay.persistence.EfunPersistence;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *	保存信息的bean 
 *	
 */
public class GiftSharedPreferencesBean {

	private final String key_vip_lasttime = "gift_vip_lasttime" ; 
	private final String key_level_lasttime = "gift_level_lasttime" ; 

	public final static int type_vip = 3 ; 
	public final static int type_level = 1 ; 

	private long hour ; 
	private String lastTime ; 
	private String key ; 

	public GiftSharedPreferencesBean(Context context ,int type,long hour) {
		String userId = EfunPersistence.getInstances().getUserId(context);
		// For example, type 3 with user "u1" gives the key "gift_vip_lasttime_u1"; any type other
		// than 1 or 3 only logs, leaving key unset.
		if( type == type_vip ) key = (key_vip_lasttime+"_"+userId);
		else if( type == type_level ) key = (key_level_lasttime+"_"+userId);
		else Log.e("efun", "GiftSharedPreferencesBean.java "+" 类型超出已知类型范畴,请确认服务端是否传错数据，或者sdk端是否需要添加新数据类型");
		SharedPreferences sp = context.getSharedPreferences("Efun.gift.db", Context.MODE_PRIVATE);
		String time = sp.getString(key, null);
		Log.i("efun", "获取上次存储的时间");
		// An empty stored string is treated the same as no stored time.
		if( time != null && !"".equals(time)){
			Log.i("efun", "上次打开的时间为"+time);
			this.lastTime = time; 
		}else {
			this.lastTime = null ;  
			Log.i("efun", "没有存储上次打开的时间");
		}
		setHour(hour);
	}


	public long getHour() {
		return hour;
	}


	protected void setHour(long hour) {
		this.hour = hour;
	}

	/**
	 * 保存当前时间
	 * @param context
	 */
	public void saveNowTime(Context context){
		SharedPreferences sp = context.getSharedPreferences("Efun.gift.db", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit() ; 
		String time = getNowTime() ; 
		Log.i("efun", "存储当前时间"+time);
		ed.putString(key, time) ; 
		ed.commit();
		// Updating the cache keeps later allowShow calls on this instance in step with what was
		// written.
		lastTime = time ; 
	}

	/**
	 * 是否弹出
	 * True表示继续弹出,false表示消失
	 * @return
	 */
	public boolean allowShow(Context context){
		boolean allow =true ; 
		String nowTime = getNowTime() ; 
		Log.i("efun", "上次存储的时间:"+lastTime+"\n当前开启的时间:"+nowTime+"\n开启间隔的时长"+hour+"小时");
		// An interval of 0 always allows, without reading the stored time.
		if( hour == 0 ) {
			Log.i("efun", "由于开启间隔时长设置为0,因此默认每次都开启");
			allow = true ; 
		}else if( lastTime != null && !"".equals(lastTime)){
			long hours = hourSubtract(lastTime, nowTime) ; 
			// Negative comes from a parse failure (-1) or a stored hour later than now; either way
			// the message is shown.
			if( hours < 0 ){  
				Log.i("efun", "时间差比较出现异常,时间差出现负数"+hours+",默认显示该功能");
			}else{
				// The boundary is inclusive: with hour 24, exactly 24 hours after the stored time
				// still refuses, and showing resumes at 25.
				if( hours <= hour ) allow = false ; 
				else allow = true ; 
			}
		}else {
			Log.i("efun", "上次没有存储时间,因此默认打开该功能");
			allow = true ;  
		}
		return allow ;
	}


	private String getNowTime(){
		Calendar c = Calendar.getInstance();  
		int year = c.get(Calendar.YEAR) ; 
		// Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
		int month = c.get(Calendar.MONTH) +1 ; 
		int day = c.get(Calendar.DAY_OF_MONTH) ; 
		int h = c.get(Calendar.HOUR_OF_DAY) ; 
		// Zero padding keeps a fixed ten-digit string matching the "yyyyMMddHH" pattern that
		// hourSubtract parses.
		return year+""+(month<10?("0"+month):month)+""+(day<10?("0"+day):day)+""+(h<10?("0"+h):h) ;  
	}

	/**
	 * 小时差
	 * @param oldTime
	 * @param newTime
	 * @return
	 */
	private long hourSubtract(String oldTime,String newTime) {

		long hours = 0;  
		DateFormat df = new SimpleDateFormat("yyyyMMddHH");   
		try {
			Date oldDate = df.parse(oldTime);
			Date newDate = df.parse(newTime);
			long time = (newDate.getTime() - oldDate.getTime());
			// Both dates fall on whole hours, so dividing milliseconds down to hours is exact;
			// when hour is 0 the result stays 0, though allowShow never calls here in that case.
			if( hour != 0 ) hours =  time/1000/60/60;
		} catch (Exception e) {
			// Any parse failure, such as a stored value in another format, yields -1.
			hours = -1 ; 
		}
		return hours ;
	}
}
