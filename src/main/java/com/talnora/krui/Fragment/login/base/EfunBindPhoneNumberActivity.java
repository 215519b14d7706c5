/*
 * Hosts a full-screen WebView inside a title bar that has close, menu, history, reload,
 * open-externally, copy-link and share buttons, and loads a page chosen from the launching
 * Intent's extras. loadURL runs from onCreate and again from onNewIntent. It picks an explicit
 * otherURL first, then a url expanded by buildQuestionUrl with device, app version, session and
 * role fields, then a bindPhoneNumberUrl extended with the stored user's uid, sign and timestamp,
 * plus any onlyUrl. The WebViewClient keeps all navigation inside wv except kakaolink links, which
 * go to an external app or a store prompt. It also cancels loads with certificate errors and
 * updates the progress bar and back/forward icons on each page. The wv, pb and dialog fields
 * belong to the base class; onDestroy destroys wv and sets it to null.
 */
package com.talnora.krui.Fragment.login.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.util.EfunKRUITools;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunWebViewTitleAndButtom;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.QuestionParams;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

/**
 * The base class supplies the bridge object from openForJava and the webChromeClient that onCreate
 * installs on wv.
 */
public class EfunBindPhoneNumberActivity extends EfunBaseJsInterface {
	public ValueCallback<Uri> mUploadMessage;
	public final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Root view of the activity, holding the buttons and the container for pb and wv; built in
	 * onCreate and used again by setBackAndForwardChange and onStop.
	 */
	private EfunWebViewTitleAndButtom title;
	
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The title bar is sized from the screen's shorter side, so a 1920x1080 landscape display
		// gives width 1080, the same as in portrait.
		if (width > height) {
			width = height;// 确保宽度始终为短边长度
		}
		
		title = new EfunWebViewTitleAndButtom(this, width);
		// The listeners below are positional arguments; in order they handle close, menu popup,
		// back, forward, reload, open externally, copy link and share.
		title.init(true, true);
		// 页面辅助按钮
		title.setClickListener(new View.OnClickListener() {// 返回按钮鼠标点击事件

			public void onClick(View v) {
				finish();
			}
		}, new View.OnClickListener() {// 菜单按钮鼠标点击事件

			public void onClick(View v) {
				// 以下拉方式显示popwindow
				title.initPopWondow().show(title.getTextViewPoint(),
						title.getPointX(), 0);
			}
		}, new View.OnClickListener() {// 后退 鼠标点击事件

			@Override
			public void onClick(View v) {
				// The canGoBack and canGoForward checks make these buttons do nothing at either
				// end of the history.
				if (wv.canGoBack()) {
					wv.goBack();// 后退
				}
			}
		}, new View.OnClickListener() {// 前进 鼠标点击事件

			@Override
			public void onClick(View v) {
				if (wv.canGoForward()) {
					wv.goForward();// 前进
				}
			}
		}, new View.OnClickListener() {// 刷新 鼠标点击事件

			@Override
			public void onClick(View v) {
				wv.reload();
			}
		}, new View.OnClickListener() {// 浏览器中打开事件

			@Override
			public void onClick(View v) {
				// Hands the current page's URL to whichever app handles ACTION_VIEW for it,
				// outside this WebView.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(wv.getUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		}, new View.OnClickListener() {// 复制链接事件

			@Override
			public void onClick(View v) {
				// Any failure while copying is printed and swallowed, so no toast appears in that
				// case.
				try {

					ClipboardManager myClipboard;
					myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

					ClipData myClip = ClipData.newPlainText("text",
							wv.getUrl());
					myClipboard.setPrimaryClip(myClip);// 设置剪贴板文本
					Toast.makeText(EfunBindPhoneNumberActivity.this, "복사성공",
							Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new View.OnClickListener() {// kakao链接分享事件

			@Override
			public void onClick(View v) {
				efunKakaoShareWidthDownload(EfunBindPhoneNumberActivity.this,
						wv.getUrl(), null, null);
			}
		});

		wv = new WebView(this);
		wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The window resizes for the soft keyboard so page fields stay visible, and the keyboard
		// starts hidden.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		wv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(this,
				EfunResourceUtil.findDrawableIdByName(this, "efun_kr_bg")));

		// Horizontal bar with a 0 to 100 range; initWebView places it together with wv inside the
		// title layout.
		pb = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		pb.setMax(100);

		this.title.initWebView(pb).addView(wv);

		// 设置WebView属性，能够执行Javascript脚本
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		// 1024 * 1024 * 4 = 4,194,304 bytes of app cache, kept under the app's cache directory set
		// below.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 4);// 缓存大小
		String cashPath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		// From API 21 on, insecure HTTP subresources inside HTTPS pages are blocked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings
					.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webSettings.setAppCachePath(cashPath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

		wv.setWebChromeClient(webChromeClient);

		// Page scripts reach the base class's bridge object under the global name ESDK.
		wv.addJavascriptInterface(openForJava(), "ESDK");

		wv.setWebViewClient(new WebViewClient() {

			// Scans every installed package for the chat app's id and returns false when it is
			// absent.
			public boolean checkHasKakao() {
				List<PackageInfo> packages = getPackageManager()
						.getInstalledPackages(PackageManager.GET_PERMISSIONS);
				for (PackageInfo packageInfo : packages) {
					if (packageInfo.packageName.equals("com.kakao.talk")) {
						return true;
					}
				}
				return false;
			}

			// Every branch returns true, so the WebView never navigates by itself; each URL is
			// either sent to another app or loaded again explicitly.
			public boolean shouldOverrideUrlLoading(WebView webview,
					String url) {
				Log.i("efun", "重加载url:" + url);
				if (url.contains("kakaolink://")) {
					final String tmp = "intent:";
					if (url.startsWith(tmp)) {
						url = url.substring(tmp.length());
					}
					try {
						if (checkHasKakao()) {
							Intent intent = new Intent(
									"android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							startActivity(intent);
						} else {// 未安装KAKAOTALK
							// Without the app, a dialog offers cancel or a store page; the builder
							// tries the device default dialog theme and falls back to the plain
							// builder if that throws.
							AlertDialog.Builder dialog;
							try {
								dialog = new AlertDialog.Builder(
										EfunBindPhoneNumberActivity.this,
										android.R.style.Theme_DeviceDefault_Dialog);
							} catch (Exception | Error e) {
								dialog = new AlertDialog.Builder(
										EfunBindPhoneNumberActivity.this);
							}
							dialog.setMessage("카카오톡 앱을 다운받으신 후 다시 진행하세요.");
							dialog.setNegativeButton("Cancle",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							dialog.setNeutralButton("Go to",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The market: scheme is tried first; if no store app
											// handles it, the ActivityNotFoundException opens the
											// store's web page instead.
											try {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("market://details?id=com.kakao.talk")));
											} catch (ActivityNotFoundException anfe) {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("https://play.google.com/store/apps/details?id=com.kakao.talk")));
											}
										}
									});
							dialog.show();
						}
						return true;
					} catch (Exception e) {
						webview.loadUrl(url);
						return true;
					}
				}
				// Ordinary URLs load in this same WebView; returning true without this call would
				// leave the current page in place.
				webview.loadUrl(url);// 不要忽略这步
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so that page is never shown.
				handler.cancel(); // 证书错误时取消加载
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				try{
					// Each new page resets the bar to 0 and shows it; exceptions here are ignored.
					if (pb != null) {
						pb.setProgress(0);
						pb.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// The bar is filled, held 100 ms, then hidden, and the back/forward icons are
				// refreshed because the history has changed.
				if (pb != null) {
					pb.setProgress(100);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pb.setVisibility(View.INVISIBLE);
				}
				setBackAndForwardChange();
			}
		});

		// The title view with wv becomes the content before loadURL runs; with no extras, loadURL
		// only logs.
		setContentView(title);
		// 加载指定的网页
		loadURL(getIntent().getExtras());
	}

	/**
	 * 设置 后退键 ，前进键 的背景状态
	 */
	private void setBackAndForwardChange() {
		// Runs after each finished page so the icons match wv's current history.
		if (wv.canGoBack()) {
			title.setBackBackgroundDrawable_cangoback();

		} else {
			title.setBackBackgroundDrawable_cannotback();
		}

		if (wv.canGoForward()) {
			title.setBackBackgroundDrawable_cangoforward();
		} else {
			title.setBackBackgroundDrawable_cannotgoforward();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An Intent delivered to the running activity reuses the same WebView, replacing the shown
		// page with the one its extras select.
		loadURL(intent.getExtras());
	}

	// Kakao 分享，当前为空实现
	private void efunKakaoShareWidthDownload(Context context, String message,
			String imgURL, String downloadText) {
	}

	/**
	 * 加载地址
	 */
	public synchronized void loadURL(Bundle bundle) {
		// Precedence: a non-empty otherURL is used as is; otherwise a non-empty url is expanded by
		// buildQuestionUrl; only if both are empty are bindPhoneNumberUrl and onlyUrl tried.
		if (bundle == null) {
			Log.i("efun", "加载地址失败,bundle为空,请确认后台是否有设置该地址");
		} else {
			String loadUrl = bundle.getString("otherURL");// 跳转到其他界面的地址
			if (loadUrl == null || loadUrl.equals("")) {
				loadUrl = bundle.getString("url");

				if (loadUrl != null && !loadUrl.equals("")) {
					QuestionParams params = new QuestionParams();
					params.setGameCode(bundle.getString("gameCode"));
					params.setGameType(bundle.getString("gameType"));
					params.setLanguage(bundle.getString("language"));
					params.setQuestionUrl(loadUrl);
					params.setRemark(bundle.getString("remark"));
					params.setRoleId(bundle.getString("roleId"));
					params.setRoleName(bundle.getString("roleName"));
					params.setServerCode(bundle.getString("serverCode"));
					params.setServerName(bundle.getString("serverName"));
					params.setUserId(bundle.getString("userId"));
					params.setViplvl(bundle.getString("vipLel"));

					loadUrl = buildQuestionUrl(params);
				}
			}
			// trim() here makes a URL of only spaces count as missing.
			if (loadUrl == null || loadUrl.trim().equals("")) {
				Log.i("efun", "EfunWebView界面获取到的url为空");

				if (bundle.containsKey("bindPhoneNumberUrl")) {
					String url = bundle.getString("bindPhoneNumberUrl");

					String serverCode = bundle.getString("serverCode");
					String roleId = bundle.getString("roleId");
					if (url != null && !url.trim().equals("")) {
						String uid = "";
						String sign = "";
						String timestamp = "";
						// The session fields stay empty strings when the stored user cannot be
						// read; any Exception or Error is printed and the URL is still built.
						try {
							uid = EfunRestarGameCallback
									.getUser(this).getUserId().toString();
							timestamp = EfunRestarGameCallback
									.getUser(this).getTimestamp() + "";
							sign = EfunRestarGameCallback
									.getUser(this).getSign();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}

						if (!url.endsWith("&")) {
							url += "&";
						}

						// serverCode and roleId are concatenated as read, so an absent extra
						// appears as the text null; gameCode comes from the efunGameCode string
						// resource, not the extras.
						url += "platform=kr&fromType=sdk&uid=" + uid + "&sign="
								+ sign + "&timestamp=" + timestamp + "&gameCode="
								+ EfunResourceUtil.findStringByName(this, "efunGameCode") + "&serverCode="
								+ serverCode + "&roleId=" + roleId;
						Log.i("efun", "綁定手機號碼的url:" + url);
						wv.loadUrl(url);
						EfunKRUITools.copyRequestUrlForTest(this, uid, url);
					}
				}

				// onlyUrl loads whenever the key is present, even after a bind URL was loaded
				// above, so it then replaces that page.
				if (bundle.containsKey("onlyUrl")) {
					String str = bundle.getString("onlyUrl");
					Log.i("efun", "其他链接url:" + str);
					wv.loadUrl(str);
				}
			} else {
				Log.i("efun", "EfunWebView界面加载url:" + loadUrl);
				wv.loadUrl(loadUrl);
			}
		}
	}

	/**
	 * Ends the activity directly through the superclass finish.
	 */
	public void onBackPress() {
		super.finish();
	}

	
	/**
	 * Appends session, role and device fields to the question URL; returns null when that URL is
	 * empty.
	 */
	public String buildQuestionUrl(QuestionParams questionParams){
		String deviceinfo;
		String platform = "kr";
		String manufacturer = Build.MANUFACTURER;
		String modle = Build.MODEL;
		String osVersion = EfunLocalUtil.getOsVersion();
		// Joins platform, maker, model and OS version with underscores, e.g.
		// android_Maker_Model_10.
		deviceinfo = "android" + "_" + manufacturer + "_"
				+ modle + "_" + osVersion;
		// versionCode stays 0 if the package lookup throws.
		int versionCode = 0;
		 try{
			 PackageInfo packageInfo = getPackageManager().getPackageInfo(
			   getPackageName(), 0);
			 versionCode = packageInfo.versionCode;
		  
		  }
		  catch(Exception e){
			  e.printStackTrace();
		  }
		StringBuilder builder = new StringBuilder();
		if (EfunStringUtil.isEmpty(questionParams.getQuestionUrl())) {
			return null;// 客服地址为空
		} else {
			if (questionParams.getQuestionUrl().contains("?")) {
				builder.append(questionParams.getQuestionUrl());// 不需要加上"?"
			} else {
				builder.append(questionParams.getQuestionUrl()).append("?");// 需要在地址后面加上"?"
			}

			EfunRestarGameCallback.getInstands();
			// sign and timestamp come from the stored user, while uid, game, server and role
			// values come from questionParams.
			LoginParameters params = EfunRestarGameCallback
					.getUser(this);

			String loginType =EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(this, "Efun.db", "LOGIN_TYPE"));
			// Only roleName is URL-encoded; every other value is appended as it is.
			builder.append("fromType=app").append("&uid=")
					.append(questionParams.getUserId()).append("&sign=")
					.append(params.getSign()).append("&timestamp=")
					.append(params.getTimestamp()).append("&gameCode=")
					.append(questionParams.getGameCode()).append("&serverCode=")
					.append(questionParams.getServerCode()).append("&roleid=")
					.append(questionParams.getRoleId()).append("&roleName=")
					.append(URLEncoder.encode(questionParams.getRoleName()))
					.append("&viplvl=").append(questionParams.getViplvl())
					.append("&deviceinfo=").append(deviceinfo)
					.append("&language=").append(questionParams.getLanguage())
					.append("&platform=").append(platform)
					.append("&packageVersion=" + versionCode);
			
			// The decrypted stored login type is added in lower case, e.g. GOOGLE gives
			// &loginType=google; a null or empty type is only logged and the parameter is left
			// out.
			if(loginType==null||(loginType!=null&&loginType.equals(""))){
				Log.i("efun","客服接口获取登录类型失败");
			}else{
				builder.append("&loginType="+loginType.toLowerCase());
			}
			
			Log.i("efun",  builder.toString());
			return  builder.toString();
		}
		
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The base class's dialog is closed first; any failure is ignored.
		try{
			if (dialog != null) {
				dialog.dismiss();
			}
		 }catch(Exception e){}

		// Zoom controls are hidden before teardown, by setting from API 11 on and otherwise
		// through the reflective helper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlHide(wv);
		}
		// wv is hidden, cleared and destroyed, then set to null; nothing may use wv after
		// onDestroy.
		wv.setVisibility(View.GONE);
		wv.clearView();
		wv.destroyDrawingCache();
		wv.destroy();
		wv = null;
	}

	/**
	 * Looks up getZoomButtonsController by reflection on the view's class and invokes it; any
	 * failure, such as the method being absent, is printed.
	 */
	public void setZoomControlHide(WebView wv) {
		try {

			Class<WebView> webview = (Class<WebView>) wv.getClass();
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController c2 = (ZoomButtonsController) method.invoke(
					wv, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("efun","onStop!!!!!!!!!");
		// The title's popup menu is dismissed if it is still showing when the activity stops.
		if(title.initPopWondow()!=null&&title.initPopWondow().isShowing()){
			title.initPopWondow().dismiss();
		}
	}
	
}
