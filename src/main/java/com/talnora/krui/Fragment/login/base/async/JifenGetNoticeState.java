/*
 * Fetches unread-notice counts for the signed-in user on a worker thread and reports them on the
 * main thread through noticeState. startGetNoticeState builds the signed parameter map, including
 * the app's version code. The worker then sends a GET, parses the reply into the three fields and,
 * in a finally block, posts the callback. Because of that finally, noticeState runs once per call
 * whatever happens, using the fields' current values.
 */
package com.talnora.krui.Fragment.login.base.async;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取消息未读数量,是否提示小红点  true 不提示 false提示
 */
public abstract class JifenGetNoticeState {

	private Context context;
	/**
	 * These three fields are written on the worker thread and read on the main thread, and they
	 * keep their values between calls; they start as false, 0 and 0.
	 */
	boolean isBindPhone=false;
	int customerNum=0;
	int cafeNum=0;
	public JifenGetNoticeState(Context context){
		this.context=context;
	}
	
	/*
	 * 获取结果  因为多处用到需封装，所以该方法的错误信息等不推送，只是不显示红点
	 * 
	 */
	public void startGetNoticeState(){
		final Handler handler=new Handler(Looper.getMainLooper());
		final String uri=EfunResourceUtil.findStringByName(context
					, "efunJifenURL");
		final Map<String, String> map = new HashMap<String, String>();
		LoginParameters userMessage=EfunRestarGameCallback.getUser(context);
		// Without a stored user the map stays empty, but the request is still sent.
		if (userMessage!=null) {
			map.put("uid", ""+userMessage.getUserId());
			map.put("platform", "kr");
			map.put("sign", userMessage.getSign());
			map.put("gameCode", EfunResConfiguration.getGameCode(context));
            map.put("timestamp", ""+userMessage.getTimestamp());
			map.put("language", "ko_KR");
			//还要传packageVersion内部版本号
			int version=0;
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				// If the package lookup fails the version stays 0 and is still sent.
				version = packageInfo.versionCode;
			} catch (Exception e) {
			}
			map.put("packageVersion", version+"");
		}
		
		new Thread(new Runnable() {
			public void run() {
				String address = "v3/redPoint/getRedPointBean.shtml";
				if (!uri.endsWith("/")) {
					address = uri + "/" + address;
				} else {
					address = uri + address;
				}
				String result=HttpRequest.get(address,map);
				
				try {
					if (result != null && !result.equals("")) {
						JSONObject job = new JSONObject(result);
						if (job.has("code")) {
							// Only the code "e1000" counts as success; any other code is just
							// logged and leaves the fields as they were.
							if (!"e1000".equals(job.getString("code"))) {
								Log.e("efun", "获取消息数量返回code:"+job.getString("code")+",错误原因"+(job.has("message")?job.get("message"):"未知错误"));
							}else {
								if (job.has("data")) {
									job=job.getJSONObject("data");
									if (job.has("getBindPhoneGift")) {
										isBindPhone=job.getBoolean("getBindPhoneGift");
									}
									if (job.has("countCSNewReply")) {
										customerNum=job.getInt("countCSNewReply");
									}
									if (job.has("countUnreadMessage")) {
										cafeNum=job.getInt("countUnreadMessage");
									}
								}else {
									Log.e("efun", "获取通知消息数据失败，未找到为data的key键");
								}
							}
						}else {
							Log.e("efun", "获取通知消息数据失败,未找到为code的key键");
						}
					}else {
						Log.e("efun", "获取通知消息数据失败,不会显示通知数据");
					}
				} catch (Exception e) {
					Log.e("efun", "出现异常："+e.getMessage());
				}finally{
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// The flag is inverted: a true getBindPhoneGift makes
							// isShowBindMessage false.
							noticeState(!isBindPhone, customerNum, cafeNum);
						}
					});
				}
				
			}
		}).start();
	}
	
	/**
	 * 获取未读消息数量
	 * @param isShowBindMessage true 表示显示绑定手机号通知，false 表示不显示绑定手机号通知
	 * @param customerMessageNum 客服未读消息条数（0表示不显示数量）
	 * @param cafeMessageNum cafe未读数量（0表示不显示数量）
	 */
	public abstract void noticeState(boolean isShowBindMessage,int customerMessageNum,int cafeMessageNum);
	
}
