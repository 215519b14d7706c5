/*
 * Process-wide static registry holding the game's callbacks (user center, login result, bind,
 * social), a fallback Context, a platform id and the current login user. Each callback sits in a
 * list that is cleared before every add, so it holds at most one entry and the latest setter wins;
 * the getters return null while nothing is set. The user is kept both in memory and in the private
 * SharedPreferences file "Efun.db" (user id, sign, timestamp), and getUser prefers memory,
 * rebuilding from the file otherwise. Methods taking a Context fall back to the one from
 * setContext when given null, so setContext must have run first in that case.
 */
package com.talnora.krui.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.platform.login.comm.bean.LoginParameters;

import java.util.ArrayList;
import java.util.List;

public class EfunRestarGameCallback {
	private static final List<EfunUsercenterListener> list = new ArrayList<EfunUsercenterListener>();
	private static final List<LoginParameters> userMessage = new ArrayList<LoginParameters>();
	private static Context context;
	/**
	 * Created eagerly, so getInstands always returns this one instance, whose instance methods
	 * still work on the shared static lists.
	 */
	private static EfunRestarGameCallback callback = new EfunRestarGameCallback();
	private static String platFormId;

	private EfunRestarGameCallback() {
	}

	/**
	 * 获取对象实例
	 */
	public static EfunRestarGameCallback getInstands() {
		return callback;
	}

	/**
	 * 设置重启接口
	 */
	public void setRestarGame(EfunUsercenterListener impl) {
		list.clear();
		list.add(impl);
	}

	/**
	 * 获取重启接口对象
	 */
	public EfunUsercenterListener getRestarGame() {
		try {
			// An empty list makes get(0) throw, which is caught so null is returned.
			return list.get(0);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 设置备用上下文
	 */
	public static void setContext(Context context2) {
		EfunRestarGameCallback.context = context2;
	}

	/**
	 * 获取上下文
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 设置用户
	 */
	public static void setUser(Context context2, LoginParameters user) {
		userMessage.clear();
		userMessage.add(user);
		// With a null user the first getter throws inside the try, so nothing is written, the
		// memory slot holds null (making getUser read the file instead) and the platform id is
		// cleared below; commit writes synchronously.
		try {
			SharedPreferences mySharedPreferences;
			if (context2 != null) {
				mySharedPreferences = context2.getSharedPreferences("Efun.db",
						Context.MODE_PRIVATE);
			} else {
				mySharedPreferences = context.getSharedPreferences("Efun.db",
						Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putLong("efunUserId", user.getUserId());
			editor.putString("efunSign", user.getSign());
			editor.putLong("efuntime", user.getTimestamp());
			editor.commit();
		} catch (Exception e) {
		}
		if (user == null) {
			setPlatformId(null);
		}
	}

	/**
	 * 清除本地缓存
	 */
	public static void cleanUserStom(Context context2) {
		userMessage.clear();
		SharedPreferences mySharedPreferences;
		if (context2 != null) {
			mySharedPreferences = context2.getSharedPreferences("Efun.db",
					Context.MODE_PRIVATE);
		} else {
			mySharedPreferences = context.getSharedPreferences("Efun.db",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Clears every key in "Efun.db", not just the three user keys, after emptying the
		// in-memory user.
		editor.clear();
		editor.commit();
	}

	/**
	 * 返回用户
	 */
	public static LoginParameters getUser(Context mcontext) {
		LoginParameters user = null;
		// 判断是否设置过
		if (userMessage.size() == 0 || userMessage.get(0) == null) {
			SharedPreferences mySharedPreferences;
			if (mcontext != null) {
				mySharedPreferences = mcontext.getSharedPreferences("Efun.db",
						Context.MODE_PRIVATE);
			} else {
				mySharedPreferences = context.getSharedPreferences("Efun.db",
						Context.MODE_PRIVATE);
			}
			// A missing key reads as 0, and any id of 0 or less counts as no user, so null is
			// returned; e.g. efunUserId 0 yields null, while 42 yields a user with the stored
			// timestamp and sign (empty if absent).
			long efunUserId = mySharedPreferences.getLong("efunUserId", 0);
			if (efunUserId > 0) {
				user = new LoginParameters();
				user.setUserId(efunUserId);
				user.setTimestamp(mySharedPreferences.getLong("efuntime", 0));
				user.setSign(mySharedPreferences.getString("efunSign", ""));
			}
		} else {
			user = userMessage.get(0);
		}
		return user;
	}

	/**
	 * 设置平台号
	 */
	public static void setPlatformId(String platformId) {
		platFormId = platformId;
	}

	/**
	 * 获取平台号
	 */
	public static String getPlatformId() {
		return platFormId;
	}

	private static final List<EfunLoginResultImpl> loginResults = new ArrayList<EfunLoginResultImpl>();

	public static EfunLoginResultImpl getLoginResult() {
		// Returns the single registered login-result callback, or null before setLoginResults has
		// been called.
		return loginResults != null && loginResults.size() > 0 ? loginResults
				.get(0) : null;
	}

	public static void setLoginResults(EfunLoginResultImpl impl) {
		loginResults.clear();

		loginResults.add(impl);
	}

	private static final List<EfunBindCallback> bindCallbacks = new ArrayList<EfunBindCallback>();

	/**
	 * 设置绑定回调
	 */
	public static void setBindCallbacks(EfunBindCallback callback) {
		bindCallbacks.clear();
		bindCallbacks.add(callback);
	}

	/**
	 * 获取绑定回调
	 */
	public static EfunBindCallback getBindCallback() {
		if (bindCallbacks.size() <= 0) {
			return null;
		} else {
			return bindCallbacks.get(0);
		}
	}

	private static final List<EfunSocialCallback> sociallBack = new ArrayList<EfunSocialCallback>();

	public static void setSociallBack(EfunSocialCallback callback) {
		sociallBack.clear();
		sociallBack.add(callback);
	}

	public static EfunSocialCallback getSocialCallback() {
		if (sociallBack.size() <= 0) {
			return null;
		} else {
			return sociallBack.get(0);
		}
	}

}
