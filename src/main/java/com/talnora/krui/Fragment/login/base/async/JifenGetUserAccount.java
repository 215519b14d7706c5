/*
 * Asks the member-info endpoint for the signed-in user's account and reports it through
 * getUserAccount, either as a type and name or as two nulls. startRequst sends the signed POST on
 * a worker thread and hands the raw reply to a main-looper handler. The handler parses the reply
 * and calls back once for each message it receives.
 */
package com.talnora.krui.Fragment.login.base.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户账号（用户账号类型）
 * 
 */
public abstract class JifenGetUserAccount {

	private Context context;
	
	private String jifenURL = "";
	private String gameCode = "";
	
	private Handler handlerLoadUser=new Handler(Looper.getMainLooper()){
		public void handleMessage(Message message) {
			Object ob = message.obj;
			// An empty message object means the post failed or returned nothing.
			if (ob!=null&&!ob.toString().equals("")){
				String result=ob.toString();
				try{
					JSONObject job=new JSONObject(result);
					String loginTypeNew=job.getString("loginType");
					// Only a loginType of "efun" in any letter case, with a non-empty accountName,
					// gives a result, reported with the fixed type "EFUN"; every other reply,
					// including missing keys that make getString throw, yields (null, null).
					if (loginTypeNew!=null&&!loginTypeNew.equals("")&&loginTypeNew.toLowerCase().equals("efun")){
						String accoutName=job.getString("accountName");
						if (accoutName!=null&&!accoutName.equals("")){
							getUserAccount("EFUN", accoutName);
						}else{
							getUserAccount(null,null);
						}
						
					}else{
						getUserAccount(null,null);
					}
				}catch(Exception e){
					getUserAccount(null,null);
				}
			}else{
				getUserAccount(null,null);
			}
		}
	};
	
	public abstract void getUserAccount(String userAccountType,String userAccount);
	
	public JifenGetUserAccount(Context context){
		this.context=context;
		if (context!=null){
			gameCode=EfunResourceUtil.findStringByName(context
					, "efunGameCode");
			jifenURL=EfunResourceUtil.findStringByName(context
					, "efunJifenURL");
		}
	}
	public void startRequst(){
		if (context!=null){
			final Map<String, String> map = new HashMap<String, String>();
			LoginParameters userMessage=EfunRestarGameCallback.getUser(context);
			// Without a stored user nothing is sent and getUserAccount never runs.
			if (userMessage!=null) {
				map.put("uid", ""+userMessage.getUserId());
				map.put("platform", "kr");
				map.put("sign", userMessage.getSign());
				map.put("timestamp", ""+userMessage.getTimestamp());
				map.put("gameCode", gameCode);
				map.put("fromType", "app");
				new Thread(new Runnable() {
					@Override
					public void run() {
						String address = jifenURL;
						if (!address.endsWith("/"))
							address += "/";
						address += "member_getMemberInfo.shtml";
						String result=null;

						try {
							result = HttpRequest.post(address, map);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("efun",
									"个人中心界面请求:"+address+"出错1");
						}
						if (context != null) {
							Message msg = new Message();
							// On failure msg.obj stays null, which the handler reports as (null,
							// null).
							if (result != null && !result.equals("")) {
								msg.obj = result;
							}
							handlerLoadUser.sendMessage(msg);
						}
					}
				}).start();
			}
		}
	}
	
}
