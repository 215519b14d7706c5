/*
 * Opens the SDK's login, social, user-center, customer-service and phone-binding screens for the
 * game. init stores a context in a static field and reflectively creates the EfunBaseCommon named
 * in resources; most launch methods then use that static context to start EfunMainActivity with a
 * "type" extra (login, social, bind) or EfunBindPhoneNumberActivity with URL extras. Game
 * callbacks are registered in EfunRestarGameCallback or CallBackServer before each launch. init
 * must run before any method relying on the static context, and link lookups go through
 * EfunSwitchHelper, whose callback delivers a code, response and URL.
 */
package com.talnora.krui.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.callback.EfunSocialCallback;
import com.talnora.krui.callback.EfunUsercenterListener;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunManager {
	private static Context ctx;
	private static EfunManager manager;
	private static EfunBaseCommon common;

	private EfunManager() {
	}

	/**
	 * Updates the static ctx on every call, but builds the common object and manager only while
	 * either is still null; later calls return the existing manager.
	 */
	public static EfunManager init(Context context) {
		ctx = context;
		if (manager == null || common == null) {
			try {
				String clas = EfunResourceUtil.findStringByName(context,
						"efunCommonClass");
				// The class named by the string resource efunCommonClass must extend
				// EfunBaseCommon and have an accessible no-argument constructor; any failure is
				// logged, and on first use manager stays unset so null is returned.
				common = (EfunBaseCommon) Class.forName(clas).newInstance();
				manager = new EfunManager();
			} catch (Exception e) {
				Log.e("efun",
						"没有找到EfunBaseCommon的实例,请在efunGameConfig.xml中设置efunCommonClass的值");
			}
		}
		return manager;
	}

	public void onCreate(final Activity activity, Intent intent) {
		// Resets cocial_items to empty before the asynchronous fetch, so an older value does not
		// survive a failed request.
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "cocial_items", "");
		EfunSwitchHelper.switchInitByTypeNames(activity,
				"personal",
				new OnEfunSwitchCallBack() {
					@Override
					public void switchCallBack(SwitchParameters parameters) {
						// Only code "1000" stores the response; any other code leaves the entry
						// empty.
						if ("1000".equals(parameters.getCode())) {
							String response = parameters.getResponse();
							EfunDatabase.saveSimpleInfo(activity, "Efun.db",
									"cocial_items", response);
						}
					}
				});
	}

	public EfunBaseCommon getCommon() {
		return common;
	}

	public boolean efunHasUser(Context context) {
		Log.i("efun", "判断玩家是否登陆过 当前Looper："
				+ Looper.myLooper() + " 主线程:" + Looper.getMainLooper());
		String loginstate = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context,
				"Efun.db", "LOGIN_TYPE"));
		// True only when the decrypted LOGIN_TYPE value is non-null and non-empty.
		return loginstate == null || loginstate.equals("") ? false : true;
	}

	public void efunBaseLogin(
			final OnEfunLoginListener onEfunLoginListener,
			boolean isFastLoginParam) {
		Log.i("efun","3.5.2.Google登录不进入ChangeLogin，添加独立客服入口");
		Log.i("efun", "判断登录接口 当前Looper："
				+ Looper.myLooper() + " 主线程:" + Looper.getMainLooper());

		boolean isFastLogin = isFastLoginParam;

		// The isFastLogin string resource overrides the argument only when exactly "YES" or "NO"
		// (case-sensitive); e.g. argument true with resource "NO" gives false, while "yes" or a
		// missing value keeps true.
		String configsFastLogin = EfunResourceUtil.findStringByName(ctx, "isFastLogin");

		if (configsFastLogin != null && !"".equals(configsFastLogin)){
			if ("NO".equals(configsFastLogin)) {
				isFastLogin = false;
				Log.i("efun","找到isFastLogin配置，当前值为'NO'不快速登陆");
			} else if ("YES".equals(configsFastLogin)) {
				isFastLogin = true;
				Log.i("efun","找到isFastLogin配置，当前值为'YES'快速登陆");
			} else{
				Log.i("efun","找到isFastLogin配置，当前值为"+configsFastLogin+"，无法识别，使用接口传入的是否快速登陆参数");
			}
		} else {
			Log.i("efun","未找到isFastLogin配置，使用接口传入的是否快速登陆参数");
		}

		UserMessageCheck.setAllowQuickly(isFastLogin);

		// Registers the game's listener before the login screen launches, replacing it on the
		// instance obtained from the static ctx.
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(
				onEfunLoginListener);
		Intent intent = new Intent(ctx, EfunMainActivity.class);
		// SINGLE_TOP reuses an EfunMainActivity already on top of the stack instead of stacking
		// another, delivering the new extras to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		// Marks this launch as login; the other entry points send "social" or "bind" under the
		// same key.
		bundle.putString("type", "login");
		intent.putExtras(bundle);
		ctx.startActivity(intent);

	}

	public void efunLoginOut(Context context, EfunLogoutListener listener) {
	}

	public void efunOpenSocial(Context context, String roleId, String roleName,
			String serverCode, String vipLel, EfunSocialCallback callback) {
		// Stores the social callback before launching; the context argument goes unused and the
		// static ctx starts the activity.
		EfunRestarGameCallback.setSociallBack(callback);
		Intent intent = new Intent(ctx, EfunMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("type", "social");
		bundle.putString("roleId", roleId);
		bundle.putString("roleName", roleName);
		bundle.putString("serverCode", serverCode);
		bundle.putString("vipLel", vipLel);
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}

	/**
	 * 跳转到个人中心
	 */
	public void efunUserCenter(Context context,
			final EfunUsercenterListener impl, String roleId, String roleName,
			String serverCode, String vipLel) {

		Log.i("efun", "判断个人中心接口 当前Looper："
				+ Looper.myLooper() + " 主线程:" + Looper.getMainLooper());

		Log.i("efun", "韩国UI->调用了个人中心接口");
		// Skips everything when serverCode is null, but an empty string still proceeds, unlike
		// efunCustomer.
		if (serverCode != null)
			try {
				// Replaces any earlier user-center listener.
				EfunRestarGameCallback.getInstands().setRestarGame(impl);
				Intent intent = new Intent(ctx, EfunMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				// The user center is launched under type "bind", with the game code and language
				// read from string resources.
				bundle.putString("type", "bind");
				bundle.putString("gameCode", EfunResourceUtil.findStringByName(
						context, "efunGameCode"));
				bundle.putString("language", EfunResourceUtil.findStringByName(
						context, "efunLanguage"));
				bundle.putString("roleId", roleId);
				bundle.putString("roleName", roleName);
				bundle.putString("serverCode", serverCode);
				// Needs a stored user: if getUser returns null this line throws, the catch
				// swallows it and no activity starts.
				bundle.putString("userId", ""
						+ EfunRestarGameCallback.getUser(context).getUserId());
				bundle.putString("vipLel", vipLel);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			} catch (Exception e) {
			}
	}

	/**
	 * 独立客服接口
	 */
	public void efunCustomer(Activity activity, String roleId, String roleName,
			String serverCode, String vipLel) {
		// Passes a fresh Bundle, which EfunUserCustomer fills and launches once its asynchronous
		// request answers.
		EfunUserCustomer.startCustomer(activity, new Bundle(), roleId,
				roleName, serverCode, vipLel);
	}

	/**
	 * 发送不带下载地址的Kakao信息（空实现）
	 */
	public void efunKakaoShareNoDownload(Context context,
			String templateId, String title, String message) {

	}

	/**
	 * 发送带下载地址的Kakao信息（空实现）
	 */
	public void efunKakaoShareWidthDownload(Context context,
			String message, String imgURL, String downloadText) {
	}

	/**
	 * 打开绑定手机号码页面
	 */
	public void efunOpenWebViewWithUrl(Context ctx, String serverCode,
			String roleId, String bindPhoneNumberUrl) {

		// The ctx parameter shadows the static field, so the caller's context starts the activity;
		// the link travels as bindPhoneNumberUrl, whereas efunOpenWebViewWithOtherUrl sends
		// otherURL to the same activity.
		Intent intent = new Intent(ctx, EfunBindPhoneNumberActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("bindPhoneNumberUrl", bindPhoneNumberUrl);
		bundle.putString("serverCode", serverCode);
		bundle.putString("roleId", roleId);
		intent.putExtras(bundle);

		ctx.startActivity(intent);

	}

	/**
	 * 用WebView打开其他网页
	 */
	public void efunOpenWebViewWithOtherUrl(Context ctx, String serverCode,
			String roleId, String otherURL) {

		Intent intent = new Intent(ctx, EfunBindPhoneNumberActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("otherURL", otherURL);
		bundle.putString("serverCode", serverCode);
		bundle.putString("roleId", roleId);
		intent.putExtras(bundle);

		ctx.startActivity(intent);

	}

	/**
	 * 根据 field 获取相关链接
	 */
	public void efunGetUrlWidthTypeName(final Activity activity,
			final String field, final OnEfunSwitchCallBack callBack) {

		// Thin pass-through: field names the link group to request, and callBack receives the
		// result.
		EfunSwitchHelper.switchInitByTypeNames(activity, field, callBack);
	}

	/**
	 * UI获取绑定手机页面
	 */
	public void efunStartBindPhoneNumberActivityWebView(
			final Activity activity, final String serverCode, final String roleId) {

		// Asks the switch service for the "application" links and opens the phone-binding page
		// found at application.phone.url.
		efunGetUrlWidthTypeName(activity, "application",
				new OnEfunSwitchCallBack() {

					@Override
					public void switchCallBack(SwitchParameters switchParameters) {

						Log.e(
								"efun",
								"绑定手机:" + switchParameters.getCode() + "@"
										+ switchParameters.getRequestCompleteUrl()
										+ "@" + switchParameters.getResponse());

						// Code "1001" is only logged; parsing happens only for "1000".
						if ("1001".equals(switchParameters
								.getCode())) {

							Log.e("efun", "绑定手机功能后台没配置或者没开启");

						}

						if ("1000"
								.equals(switchParameters.getCode())) {

							JSONObject json;
							try {
								// Expected shape is {"application":{"phone":{"url":...}}};
								// getJSONObject and getString throw JSONException on a missing key
								// rather than return null, so any absent level ends in the catch
								// and no page opens.
								json = new JSONObject(
										switchParameters.getResponse());

								if (json
										.getJSONObject("application") != null) {
									if (!"".equals(json
											.getJSONObject("application"))) {

										JSONObject app = json
												.getJSONObject("application");

										if (app.getJSONObject("phone") != null) {

											if (!"".equals(app
													.getJSONObject("phone"))) {

												JSONObject phone = app
														.getJSONObject("phone");

												if (phone.getString("url") != null) {

													if (!"".equals(phone
															.getString("url"))) {
														// Launches with the activity passed in, not the
														// static ctx.
														efunOpenWebViewWithUrl(
																activity,
																serverCode,
																roleId,
																phone.getString("url"));
													}

												}

											}

										}

									}

								}

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}

					}

				});

	}

	/**
	 * UI 获取绑定手机页面简易接口
	 */
	public void efunStartBindPhoneNumberActivityWebView(String serverCode,
			String roleId) {

		// Uses the static ctx and a fixed binding link instead of querying the switch service.
		Intent intent = new Intent(ctx, EfunBindPhoneNumberActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("bindPhoneNumberUrl",
				"http://www.portal.example/redirect_login.html?redirectUrl=http%3A%2F%2Fwww.portal.example%2Fphone-bind-game.html&");
		bundle.putString("serverCode", serverCode);
		bundle.putString("roleId", roleId);
		intent.putExtras(bundle);

		ctx.startActivity(intent);

	}

}
