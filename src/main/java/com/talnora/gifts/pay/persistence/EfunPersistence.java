/*
 * Holds process-wide state for the gift feature behind one shared instance whose fields are
 * static. That state is a list of gift message beans that the request thread refills, a
 * string-keyed map of callbacks, and a flag that stops request runs from overlapping. It also
 * builds the local image directory under the app's files directory. It reads and writes the user
 * id and the cached gift JSON in the private "Efun.db" SharedPreferences.
 */
package com.talnora.gifts.pay.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.gifts.pay.bean.EfunGiftMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EfunPersistence {
	private EfunPersistence() {

	}

	private static EfunPersistence bean = new EfunPersistence();

	public static EfunPersistence getInstances() {
		return bean;
	}

	/**
	 * 请求链接时的本从保存到同一数据链表
	 */
	private static final List<EfunGiftMessageBean> list = new ArrayList<EfunGiftMessageBean>();
	/**
	 * 用于回调类的保存
	 */
	private static final Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * 线程是否已经开启
	 */
	private static boolean threadIsStart = false;
	public static final String MAPKEY_DIALOG = "dialog_callback";// 存dialog回调用的map的key
	public static final String MAPKEY_ACTIVITYFINISH = "activity_finish";// 存退出activity用的map的key
	public static final String MAPKEY_BILLING = "dialog_billing";// 存billing用的map的key

	/**
	 * Appends "giftImage" to the files directory, adding a slash only when one is missing;
	 * "/data/x/files" gives "/data/x/files/giftImage". The directory is not created here.
	 */
	public String getImageFileDir(Context context){
		String path=context.getFilesDir().getPath();
		if(path.endsWith("/")){
			path=path+"giftImage";
		}else{
			path=path+"/giftImage";
		}
		return path;
	}
	
	/**
	 * "/abc.png"-->"abc.png"
	 */
	public String getImageName(String path){
		// With no slash, lastIndexOf returns -1, so +1 gives 0 and the whole string comes back;
		// "a/b/c.png" gives "c.png".
		return path.substring(path.lastIndexOf("/")+1);
	}
	
	public void clear() {
		list.clear();
	};

	public void addGiftsBean(EfunGiftMessageBean bean) {
		list.add(bean);
	}

	public EfunGiftMessageBean getGiftsBean(int location) {
		// An index at or past the end returns null instead of throwing, so callers can loop until
		// null or bound the loop by size().
		if (list.size() > location) {
			return list.get(location);
		}
		return null;

	}

	public int size() {
		return list.size();
	}

	/**
	 * 判断线程是否已经开启，如果已经开启，那么 返回true
	 */
	public synchronized boolean setThreadIsStart() {
		// Test-and-set under the instance lock returns the previous value, so after each
		// setThreadStop only the first caller sees false. For example, two racing constructors get
		// false and then true.
		boolean threadStart = threadIsStart;
		if (!threadIsStart) {
			threadIsStart = true;
		}
		return threadStart;
	}

	/**
	 * 设置进程已经结束
	 */
	public synchronized void setThreadStop() {
		// Must run when a request run ends, which the request thread does in its finally block, or
		// every later run is skipped.
		threadIsStart = false;
	}



	public void setCallbackToMap(String key, Object callback) {
		map.put(key, callback);
	}

	public Object getCallbackFromMap(String key) {
		// A missing key and a key stored with a null value both give null.
		if (map != null && map.containsKey(key)) {
			return map.get(key);
		}
		return null;
	}
	/**
	 * 记录上一个进入的用户Id
	 */
	public void saveUserId(Context context, String userId) {
		try {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("giftUserId", userId);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("efun", e.getMessage());
		}
	}

	public String getUserId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
		String str = sharedPreferences.getString("giftUserId", null);
		// An empty stored string is turned into null, so callers only need to test for null.
		if (str == null || "".equals(str)) {
			str = null;
		}
		return str;
	}

	public String getGiftJson(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
		String str = sharedPreferences.getString("giftJson", null);
		if (str == null || "".equals(str)) {
			str = null;
		}
		return str;
	}

	/**
	 * Passing null stores null, which getGiftJson then returns as null; the request thread uses
	 * this to drop a cache that failed to parse.
	 */
	public void saveGiftJson(Context context, String str) {
		try {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("giftJson", str);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("efun", e.getMessage());
		}

	}
}
