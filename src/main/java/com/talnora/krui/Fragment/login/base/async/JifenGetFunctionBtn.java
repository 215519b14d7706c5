/*
 * Asks EfunSwitchHelper for the switch settings of four features and turns them into a JifenBean
 * that tells the UI which function buttons to show and where each one points. startRequest
 * registers a callback that forwards the SwitchParameters to a main-looper handler. The handler
 * fills the bean and a four-slot visibility array, then calls resultFunctionBtn. Every slot starts
 * as GONE and becomes VISIBLE only when its feature is on, so a missing or failed setting always
 * leaves its button hidden.
 */
package com.talnora.krui.Fragment.login.base.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talnora.krui.Fragment.login.base.bean.JifenBean;
import com.talnora.platform.login.comm.bean.SwitchApplicationBean;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import org.json.JSONObject;

/**
 * 根据EfunSwitchHelper进行设置，并且设置界面按钮  
 * 
 */
public abstract class JifenGetFunctionBtn {

	private Context context;
	
	public JifenGetFunctionBtn(Context context){
		this.context=context;
	}
	/**
	 * Runs on the main thread; msg.what is ignored, and msg.obj must carry the SwitchParameters
	 * sent by startRequest.
	 */
	private Handler showViewHandler=new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			if (context!=null) {
				JifenBean jifenbean=new JifenBean();
				int[] visibilitys={View.GONE,View.GONE,View.GONE,View.GONE};
				SwitchParameters switchParameters=(SwitchParameters) msg.obj;
				/*
				 * 第一个是社交，第二个是cafe，第三个是绑定手机，第四个是客服
				 */

		        //cafe 
	            SwitchKRplatformBean cafeBean = switchParameters.getSwitchCafeBean();
	            if (cafeBean != null) {
		            Log.i("efun", "cafe [ url:" + cafeBean.getUrl() + "  code:" + cafeBean.getCode() + "  artificial:" + cafeBean.getArtificial() + "  audited:" + cafeBean.getAudited() + "  rawdata" + cafeBean.getRawdata() + "]");
		            String code=cafeBean.getCode();
		            // Only a code of exactly "1000" enables the entry; any other code, or null,
		            // leaves slot 1 hidden and the bean's cafe fields unset.
		            if (code!=null&&code.equals("1000")) {
						visibilitys[1]=View.VISIBLE;
						jifenbean.setAddressCafe(cafeBean.getUrl());
						// Boolean.valueOf is true only for the text "true" in any letter case, so
						// a null or any other artificial value stores false.
						jifenbean.setAudited_cafe(Boolean.valueOf(cafeBean.getArtificial()));
						jifenbean.setCafeVisiable(true);
					}else {
						visibilitys[1]=View.GONE;
					}
	            }else {
					Log.e("efun", "cafe [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化 或者该选型关闭]");
					visibilitys[1]=View.GONE;
				}
	            
		        //社交
	            SwitchKRplatformBean socialBean = switchParameters.getSwitchSocialBean();
	            if (socialBean != null) {
		            Log.i("efun", "social [ url:" + socialBean.getUrl() + "  code:" + socialBean.getCode() + "  artificial:" + socialBean.getArtificial() + "  audited:" + socialBean.getAudited() + "  rawdata" + socialBean.getRawdata() + "]");
		            String code=socialBean.getCode();
		            // Same rule as the cafe entry, written to slot 0 and the bean's platform
		            // fields.
		            if (code!=null&&code.equals("1000")) {
		                visibilitys[0]=View.VISIBLE;
		                jifenbean.setAddressPingtai(socialBean.getUrl());
						jifenbean.setAudited_pingtai(Boolean.valueOf(socialBean.getArtificial()));
						jifenbean.setPingtaiVisiable(true);
					}else {
						visibilitys[0]=View.GONE;
					}
	            }else {
	            	Log.e("efun", "social [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化 或者该选型关闭 ]");
	            	visibilitys[0]=View.GONE;
				}
	            
	            //客服
	            SwitchKRplatformBean serviceBean = switchParameters.getSwitchServiceBean();
	            if (serviceBean != null) {
		            Log.i("efun", "service [ url:" + serviceBean.getUrl() + "  code:" + serviceBean.getCode() + "  artificial:" + serviceBean.getArtificial() + "  audited:" + serviceBean.getAudited() + "  rawdata" + serviceBean.getRawdata() + "]");
		            String code=serviceBean.getCode();
		            // Same rule again, for slot 3 and the customer service fields.
		            if (code!=null&&code.equals("1000")) {
		                visibilitys[3]=View.VISIBLE;
		                jifenbean.setAddressKefu(serviceBean.getUrl());
						jifenbean.setAudited_service(Boolean.valueOf(serviceBean.getArtificial()));
						jifenbean.setKefuVisiable(true);
					}else {
						visibilitys[3]=View.GONE;
					}
	                
	            }else {
	            	Log.e("efun", "service [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化  或者该选型关闭]");
	            	visibilitys[3]=View.GONE;
				}
	        // 应用中心  
	        SwitchApplicationBean bean = switchParameters.getSwitchApplicationBean();  
	        if (bean!=null) {
		        // The bind-phone entry comes from JSON text instead of a code: it is shown only if
		        // the text holds a "phone" object with a non-empty "url".
		        String applications = bean.getApplication();  
		        //key是jsonString，如果后台没有对应号码的后台则是为空
		        try {
					JSONObject jsonObject=new JSONObject(applications);
					if (jsonObject.getJSONObject("phone")!=null&&(!"".equals(jsonObject.getJSONObject("phone")))) {
						JSONObject phoneJson=jsonObject.getJSONObject("phone");
						if (phoneJson.getString("url")!=null&&!"".equals(phoneJson.getString("url"))) {
							jifenbean.setAddressBindPhone(phoneJson.getString("url"));
							visibilitys[2]=View.VISIBLE;
							jifenbean.setBindPhoneVisiable(true);
						}else {
							visibilitys[2]=View.GONE;
						}
					}else {
						visibilitys[2]=View.GONE;
					}
				} catch (Exception e) {
					e.printStackTrace();
					visibilitys[2]=View.GONE;
				}
	        }else {
				visibilitys[2]=View.GONE;
			}
			// The bean is delivered whatever the outcome, so the caller always gets a result once
			// the switch callback fires.
			jifenbean.setVisibilitys(visibilitys);
			resultFunctionBtn(jifenbean);
		}
	}};
	/*
	 * 请求各功能的开关状态
	 */
	public void startRequest(){
		if (context!=null) {
			// The comma-separated type names select the four settings read in the handler; with a
			// null context no request is made and resultFunctionBtn never runs.
			EfunSwitchHelper.switchInitByTypeNames(context,"service,cafe,social,application", new OnEfunSwitchCallBack() {
				
				@Override
				public void switchCallBack(SwitchParameters switchParameters) {
					// Sending through the handler moves the handling onto the main thread,
					// whichever thread the callback arrives on.
					showViewHandler.sendMessage(showViewHandler.obtainMessage(1, switchParameters));
				}
			});
		}
	}
	/**
	 * 结果返回
	 */
	public abstract void resultFunctionBtn(JifenBean jifenbean);
}
