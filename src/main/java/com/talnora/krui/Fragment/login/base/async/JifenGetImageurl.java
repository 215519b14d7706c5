/*
 * Fetches the signed-in user's member info from a server and passes its "icon" value to
 * getUserImageurl. The constructor reads the game code and the request address from string
 * resources. startRequst builds the signed parameter map and runs EfunLoadSorce, which logs and
 * posts the request in the background and parses the reply on the main thread.
 */
package com.talnora.krui.Fragment.login.base.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JifenGetImageurl {

	public Context context;
	String address;
	private String gameCode;
	
	public JifenGetImageurl(Context context){
		this.context=context;
		if (context!=null) {
			gameCode=EfunResourceUtil.findStringByName(context
					, "efunGameCode");
			// The page name is appended directly, so the resource value needs its own trailing
			// slash.
			address=EfunResourceUtil.findStringByName(context
					, "efunJifenURL") + "member_getMemberInfo.shtml";
		}
	}
	public void startRequst(){
		if (context!=null) {
			Map<String, String> map = new HashMap<String, String>();
			LoginParameters userMessage=EfunRestarGameCallback.getUser(context);
			// Without a stored user no request is sent and the callback never runs.
			if (userMessage!=null){
				map.put("uid", ""+userMessage.getUserId());
				map.put("platform", "kr");
				map.put("sign", userMessage.getSign());
				map.put("timestamp", ""+userMessage.getTimestamp());
				map.put("gameCode", gameCode);
				map.put("fromType", "app");
				new EfunLoadSorce(map).execute("");
			}
		}
	}
	
	/*
	 * 获取到用户图像的地址
	 */
	public abstract void getUserImageurl(String imageurl);
	
	class EfunLoadSorce extends AsyncTask<String, String, String>{
		Map<String, String> map;
		public EfunLoadSorce(Map<String, String> map){
			this.map=map;
		}

		private void pingUrl(String uri, Map<String, String> map) {
			try {
				String str = "";
				Iterator<String> its = map.keySet().iterator();
				if (uri.endsWith("?"))
					str += uri + "1=1";
				else
					str += uri + "?1=1";
				while (its.hasNext()) {
					String key = its.next();
					// 签名不写入日志
					str += "&" + key + "=" + ("sign".equals(key) ? "***" : map.get(key));
				}
				Log.i("efun", "获取积分现有值" + str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			pingUrl(address, map);
			try {
				result = HttpRequest.post(address, map);
			} catch (Exception e) {
				Log.i("efun",
						"个人中心界面,请求" + address+"出错4");
			}
			return result;
		}

		@Override
		public void onPostExecute(final String result) {
			super.onPostExecute(result);
			try {
				// A null reply from a failed post, a non-JSON reply or a missing "icon" key throws
				// here, and the error is swallowed without calling getUserImageurl.
				JSONObject jb = new JSONObject(result);
				Log.i("efun", result);
				getUserImageurl(jb.getString("icon"));
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
			}

		}
	}
	
}
