/*
 * Fetches a recharge-campaign configuration and pay data from remote servers, caches them as
 * strings in one private SharedPreferences file, and decides from the cached thresholds whether a
 * campaign URL applies. loadThread empties that file, then stores the switch response fields;
 * getMoney and getPayItems query a spare server and then a preferred one on a background thread,
 * store the paid total or the pay items in the same file, and report back on the main looper while
 * a progress dialog is showing. checkThread reads the cached values and fills a static list, and
 * getURL reads that list, so getURL returns null until checkThread has matched. isOutOpen and
 * createUrl decide how the chosen URL is opened.
 */
package com.talnora.gifts.pay.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EfunThreadUtils {

	/**
	 * Holds at most one URL, because checkThread clears it on entry and adds one entry at most.
	 */
	private static List<String> list = new ArrayList<String>();
	
	private static final String TAG_NAME = "gamerecharge";
	
//	目标钱数
	private static final String TAG_TARGET_COUNT = "credit";
//	目标等级
	private static final String TAG_ROLELEVEL = "roleLevel";
//	目标连接
	private static final String TAG_URL = "url";
//	并行或者
	private static final String TAG_ALLORSIGN = "conditionAll";
	
	/**
	 * getMoney stores the paid total under this key, and checkThread compares it with the target
	 * amount.
	 */
	public static final String TAG_NOWCOUNT = "now_credit";
	
	/**
	 * Each pay item is stored under this prefix plus its productId, and the bare prefix is set to
	 * "true" once a pay-item list has been stored.
	 */
	public static final String PAY_ITEM_TITLE = "kr_paydialog_";
	//webType值为external的时候代表外部链接
	private static final String TAG_WEBTYPE = "webType";
	
	private static final String TAG_PLATFORM = "appPlate";
	
	/**
	 * Reads every threshold through getValue, so a missing key arrives as "-1". Any parse or
	 * lookup exception is swallowed and leaves the list empty. Example: target level 30 with level
	 * 35, and target 100.0 with a paid total of 50.0: the level condition holds and the amount
	 * does not, so the URL is added only in "or" mode.
	 */
	public static void checkThread(Context context,int level){
		list.clear();
		
		try{
			String appPlatformName = EfunResConfiguration.getAppPlatform(context);
			String levelStr = getValue(context,TAG_ROLELEVEL);
			int tagLevel = Integer.parseInt(levelStr);
			double targetCount = Double.parseDouble(getValue(context,TAG_TARGET_COUNT));
			double nowCount = Double.parseDouble(getValue(context,TAG_NOWCOUNT));
			int allORsign = Integer.parseInt(getValue(context,TAG_ALLORSIGN));
			String plate = getValue(context,TAG_PLATFORM);
			String url = getValue(context,TAG_URL);
			EfunLogUtil.logD("目标等级："+tagLevel+" 当前等级:"+level+" 目标金额:"+targetCount+" 当前金额:"+nowCount+"判断条件："+(1==allORsign ? "并行" : "或")+"  平台:"+plate+" 链接地址:"+url);
			// This is a substring match, so the app platform counts if it appears anywhere in the
			// configured string.
			if(plate.contains(appPlatformName)){
				boolean countFlag = false;
				boolean levelFlag = false;
				// A negative target, including the "-1" default for a missing key, never satisfies
				// its condition.
				if(targetCount>=0 && targetCount<=nowCount){
					countFlag = true;
				}
				if(tagLevel>=0 && tagLevel<=level){
					levelFlag = true;
				}
				// conditionAll is stored as "1" or "0". Any other value, such as a missing "-1",
				// takes the "or" branch.
				if(1 == allORsign){
//				1=并行，0=或
					if(countFlag && levelFlag){
						list.add(url);
					}
				}else{
					if(countFlag || levelFlag){
						list.add(url);
					}
				}
			}
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * clear runs synchronously before the request, so it also erases the paid total and pay items
	 * that getMoney and getPayItems stored earlier. If the switch call fails, the file stays
	 * empty.
	 */
	public static void loadThread(final Context context){
		
		clear(context);
		
		EfunSwitchHelper.switchInitByTypeNames(context, TAG_NAME, new OnEfunSwitchCallBack() {
			
			@Override
			public void switchCallBack(SwitchParameters switchParameters) {
				
				String result = switchParameters.getCode();
				// Only code "1000" is treated as success. Any other code stores nothing.
				boolean successFlag = "1000".equals(result);
				try{
					if(successFlag){
						EfunLogUtil.logI(switchParameters.getResponse());
						JSONObject obj = new JSONObject(switchParameters.getResponse());
						JSONObject gameObj = obj.getJSONObject(TAG_NAME);
						//保存返回的数据到缓存中。
						if(gameObj!=null && !"".equals(gameObj)){
							JSONObject json = obj.getJSONObject(TAG_NAME);
							// There is one slot for each of the six possible fields. i advances
							// only for fields that are present, so the trailing slots stay null
							// and saveValue skips them.
							String[] keys = new String[6];
							String[] values = new String[6];
							int i = 0;
							if(json.has(TAG_WEBTYPE)){
								String webType = json.getString(TAG_WEBTYPE);
								keys[i] = TAG_WEBTYPE;
								values[i] = webType;
								i++;
							}
							if(json.has(TAG_ROLELEVEL)){
								int level = json.getInt(TAG_ROLELEVEL);
								keys[i] = TAG_ROLELEVEL;
								values[i] = String.valueOf(level);
								i++;
							}
							if(json.has(TAG_TARGET_COUNT)){
								double count = json.getDouble(TAG_TARGET_COUNT);
								keys[i] = TAG_TARGET_COUNT;
								values[i] = String.valueOf(count);
								i++;
							}
							if(json.has(TAG_URL)){
								String url = json.getString(TAG_URL);
								keys[i] = TAG_URL;
								values[i] = url;
								i++;
							}
							if(json.has(TAG_ALLORSIGN)){
								boolean sign = json.getBoolean(TAG_ALLORSIGN);
								Log.i("efun","allOrSign:"+sign);
								keys[i] = TAG_ALLORSIGN;
								// Stored as "1" or "0" so that checkThread can parse it with
								// Integer.parseInt.
								values[i] = sign?"1":"0";
								i++;
							}
							if(json.has(TAG_PLATFORM)){
								String platform = json.getString(TAG_PLATFORM);
								keys[i] = TAG_PLATFORM;
								values[i] = platform;
							}
							saveValue(context,keys,values);
						}
					}
				}catch(JSONException ex){
					ex.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Runs on a getMoney worker thread. commit writes synchronously before the handler is
	 * notified.
	 */
	private static void saveValue(Context context,String value){
		SharedPreferences sp = context.getSharedPreferences(TAG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString(TAG_NOWCOUNT, value);
		et.commit();
		Log.i("efun","存储金额:"+value);
	}
	/**
	 * Writes all pairs in one commit and skips null or empty keys. values must be at least as long
	 * as keys.
	 */
	private static void saveValue(Context context,String[] keys,String []values){
		SharedPreferences sp = context.getSharedPreferences(TAG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		for(int i=0;i<keys.length;i++){
			String key = keys[i];
			if(key!=null && key.length()>0){
				et.putString(key, values[i]);
			}
		}
		et.commit();
	}
	
	public static String getValue(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences(TAG_NAME, Context.MODE_PRIVATE);
		// A missing key yields "-1", which callers parse as a negative, disabled threshold.
		return sp.getString(key, "-1");
	}
	
	private static void clear(Context context){
		SharedPreferences sp = context.getSharedPreferences(TAG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.clear();
		et.commit();
	}
	
	/**
	 * Returns the URL chosen by the last checkThread call, or null when nothing matched or the URL
	 * is empty.
	 */
	public static String getURL(Context context){
		if(list.size()<=0){
			return null;
		}
		String url = list.get(0);
		if(url!=null && url.length()>0){
			return url;
		}else{
			return null;
		}
	}
	
	
	public static boolean isOutOpen(Context context){
		SharedPreferences sp = context.getSharedPreferences(TAG_NAME, Context.MODE_PRIVATE);
		String type = sp.getString(TAG_WEBTYPE, "internal");
		// A missing webType counts as "internal". Any other value, such as "external", returns
		// true.
		return !"internal".equals(type);
	}
	
	
	/**
	 * Adds "&" before the parameters unless the URL already ends with "?" or "&", or "?" when it
	 * has no query. For example, "a?x=1" becomes "a?x=1&uid=...&timestamp=...&sign=...&gameCode=...".
	 */
	public static String createUrl(Context context,String url){
		// url must not be null, because endsWith would throw.
		if(!url.endsWith("?") && !url.endsWith("&")){
			url+=url.contains("?")?"&":"?";
		}
		url+="uid="+EfunResConfiguration.getCurrentEfunUserId(context)+
				"&timestamp="+EfunResConfiguration.getSDKLoginTimestamp(context)+
				"&sign="+EfunResConfiguration.getSDKLoginSign(context)+"&gameCode="+EfunResConfiguration.getGameCode(context);
		return url;
	}
	
	
	public static void getMoney(Context context,String uid){
	}
	
	/**
	 * Shows the dialog at once, so it is called on the main thread. The message is sent in
	 * finally, so the dialog closes and the callback fires after success, a failed request or an
	 * exception.
	 */
	public static void getMoney(final Context context,final String uid,final HttpRequestCallback callback){
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
		pd.show();
		final Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(pd!=null){
					pd.dismiss();
				}
				if(callback!=null){
					callback.requestFinish();
				}
			}
		};
		final String spareUrl = EfunResConfiguration.getEfunPaySpareUrl(context);
		final String preferredUrl = EfunResConfiguration.getEfunPayPreferredUrl(context);
		final String gameCode = EfunResConfiguration.getGameCode(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					// The spare server is tried first. The loop stops at the first JSON reply that
					// has a "code", even a failing one, so the preferred server is reached only
					// when the spare returns null, an empty body or JSON without "code". A parse
					// exception ends both attempts.
					String[] urls = {spareUrl,preferredUrl};
					for(int i=0;i<urls.length;i++){
					    String address = null;
						// Avoids a double slash when the base URL already ends with "/".
						if(urls[i].endsWith("/")){
							address = urls[i]+"activityPay_getPaySum.shtml?";
						}else{
							address = urls[i]+"/activityPay_getPaySum.shtml?";
						}
						
						Map<String,String> map = new HashMap<String, String>();
						map.put("uid", uid);
						map.put("gameCode", gameCode);
						String response = HttpRequest.get(address, map);
						if(response!=null && !"".equals(response)){
							JSONObject obj = new JSONObject(response);
							if(obj.has("code")){
								String code = obj.getString("code");
								boolean flag = "0000".equals(code);
								if(flag){
									//获取金额
									double money = obj.getDouble("usd");
									// Stored as text, for example "12.5", which checkThread later
									// parses with Double.parseDouble.
									EfunThreadUtils.saveValue(context, "" + money);
								}
								break;
							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
				    handler.sendMessage(handler.obtainMessage());
				}
				
				
			}
		}).start();
	}
	
	/**
	 * Follows the same two-server order, dialog and finally-notify flow as getMoney, but treats
	 * code "e1000" as success and stores the pay items instead.
	 */
	public static void getPayItems(final Context context,final HttpRequestCallback callback){
		
		final String spareUrl = EfunResConfiguration.getEfunPaySpareUrl(context);
		final String preferredUrl = EfunResConfiguration.getEfunPayPreferredUrl(context);
		final String gameCode = EfunResConfiguration.getGameCode(context);
		final String appPlatform = EfunResConfiguration.getAppPlatform(context);
		
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
		pd.show();
		final Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(pd!=null){
					pd.dismiss();
				}
				if(callback!=null){
					callback.requestFinish();
				}
			}
		};
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] urls = new String[]{spareUrl,preferredUrl};
				try{
					for(int i=0;i<urls.length;i++){
						String address = null;
						if(urls[i].endsWith("/")){
							address = urls[i]+"listPayItemsByGameCodeAndCashType.shtml?";
						}else{
							address = urls[i]+"/listPayItemsByGameCodeAndCashType.shtml?";
						}
						Map<String,String> map = new HashMap<String, String>();
						map.put("cashType", appPlatform);
						map.put("gameCode", gameCode);
						String response = HttpRequest.get(address, map);
						if(response!=null && !"".equals(response)){
							EfunLogUtil.logI("获取储值列表:"+response);
							JSONObject obj = new JSONObject(response);
							if(obj.has("code")){
								String code = obj.getString("code");
								boolean flag = "e1000".equals(code);
								if(flag){
									if(obj.has("data")){
										JSONArray array = obj.getJSONArray("data");
										int len = array.length();
										// The extra slot holds the flag key. Example: productId
										// "p1", originAmount "4.99" and content "60 gems" store
										// "kr_paydialog_p1" = "4.99,60 gems". An item missing any
										// of these fields throws before anything is saved.
										String [] keys = new String[len+1];
										String [] values = new String[len+1];
										for(int m=0;m<len;m++){
											JSONObject itemObj = array.getJSONObject(m);
											String productID = itemObj.getString("productId");
											String money = itemObj.getString("originAmount");
											String content = itemObj.getString("content");
											keys[m] = EfunThreadUtils.PAY_ITEM_TITLE+productID;
											values[m] = money+","+content;
										}
										keys[len] = EfunThreadUtils.PAY_ITEM_TITLE;
										values[len] = "true";
										EfunThreadUtils.saveValue(context, keys, values);
									}else{
										// Without "data", only the flag is stored, so callers can
										// tell that the list was fetched but holds no items.
										String [] keys = new String[1];
										String [] values = new String[1];
										keys[0] = EfunThreadUtils.PAY_ITEM_TITLE;
										values[0] = "true";
										EfunThreadUtils.saveValue(context, keys, values);
									}
								}
								break;
							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
				    handler.sendMessage(handler.obtainMessage());
				}
			}
		}).start();
	}
	
	/**
	 * Called on the main thread after either request ends, whatever the outcome. It carries no
	 * result, so callers read the stored values through getValue.
	 */
	public interface HttpRequestCallback{
	    void requestFinish();
	}
	
}
