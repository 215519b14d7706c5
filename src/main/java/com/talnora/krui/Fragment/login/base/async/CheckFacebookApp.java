/*
 * Checks on a worker thread whether the Facebook share dialog can be shown natively, and reports
 * the answer on the main thread through the two abstract callbacks. checkFacebookIsInstall first
 * shows a progress dialog. The worker then maps success, failure or a missing SDK class or method
 * to one of three codes and passes it to sendCheckValue. That method posts one message to the
 * main-looper handler, which dismisses the dialog before calling back. The hasResult flag is set
 * once and never cleared, so each instance delivers at most one result.
 */
package com.talnora.krui.Fragment.login.base.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.facebook.internal.DialogPresenter;
import com.facebook.share.internal.ShareDialogFeature;

public abstract class CheckFacebookApp {
	private boolean hasResult=false;
	private final int INSTALL=1;
	private final int UNINSTALL=0;
	private final int NOCLASSORMETHOD=2;
	private ProgressDialog pd;
	/**
	 * Bound to the main looper, so the callbacks and the dialog dismissal run on the UI thread
	 * even though the messages come from the worker.
	 */
	Handler handler=new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
			case UNINSTALL:
				checkFacebookInstall(false);
				break;
			case INSTALL:
				checkFacebookInstall(true);
				break;
			case NOCLASSORMETHOD:
				classOrMethodNoFound();
				// 继续按未安装处理
			default:
				checkFacebookInstall(false);
				break;
			}
		};
	};
	/**
	 * 返回确定是否安装facebook
	 * @param hasInstall true 表示安装 false 表示未安装facebook
	 */
	public abstract void checkFacebookInstall(boolean hasInstall);
	
	/**
	 * 缺少sdk中的方法或者是类或者是接口，致使调用失败
	 */
	public abstract void classOrMethodNoFound();
	
	/**
	 * 确定facebook是否安装（在子线程中检测，结果在主线程返回）
	 */
	public void checkFacebookIsInstall(Activity context){
		createProgress(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					boolean result=DialogPresenter.canPresentNativeDialogWithFeature(ShareDialogFeature.SHARE_DIALOG);
					sendCheckValue(result?INSTALL:UNINSTALL);
					Log.e("efun", "获取结果："+(result?1:0));
				}catch (Exception e) {
					Log.e("efun", "异常:"+e.getMessage());
					String exceptionMessage=e.getMessage();
					if (exceptionMessage!=null&&!"".equals(exceptionMessage)) {
						// The SDK failure is recognised only by these names appearing in the
						// message text; any other message, or a null or empty one, counts as not
						// installed.
						if (exceptionMessage.contains("ClassNotFoundException")||
								exceptionMessage.contains("NoSuchMethodException")) {
							sendCheckValue(NOCLASSORMETHOD);
						}else {
							sendCheckValue(UNINSTALL);
						}
					}else {
						sendCheckValue(UNINSTALL);
					}
				}catch (NoSuchMethodError error) {
					Log.e("efun", "异常:"+error.getMessage());
					sendCheckValue(NOCLASSORMETHOD);
				}catch (NoClassDefFoundError error) {
					Log.e("efun", "异常:"+error.getMessage());
					sendCheckValue(NOCLASSORMETHOD);
				}catch (Error error) {
					Log.e("efun", "异常:"+error.getMessage());
					sendCheckValue(UNINSTALL);
				}
			}
		}).start();
		
	}
	
	private synchronized void sendCheckValue(int result){
		if (!hasResult) {
			hasResult=true;
			Message msg=handler.obtainMessage();
			msg.what=result;
			handler.sendMessage(msg);
		}
		
	}
	
	private void createProgress(Activity activity){
		if (activity!=null) {
			dismissProgress();
			try {
				pd=new ProgressDialog(activity);
				pd.setMessage("잠시만 기다려 주세요.");
				pd.show();
			} catch (Exception e) {
			}catch (Error error) {
			}
		}
	}
	
	private void dismissProgress(){
		if (pd!=null&&pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (Exception e) {
			}catch (Error error) {
			}
		}
	}
}
