/*
 * Static input checks for the login and password screens. Each check returns true when the input
 * passes. When it fails, most checks show a short Toast with the reason and return false. The
 * message text is looked up by resource name through EfunResourceUtil, except in the old/new
 * password check, which uses a fixed Korean string. The class also holds one static flag that any
 * caller can set and read.
 */
package com.talnora.krui.Fragment.login.base.check;

import android.content.Context;
import android.widget.Toast;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

public class UserMessageCheck {

	/**
	 * Static, so one value is shared by every caller in the process. It starts false, and nothing
	 * in this class reads it to change any check.
	 */
	private static boolean allowQuickly=false;

	/**
	 * 检查网络是否连接
	 * 如果没有连接，提示，并返回false
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkCheck(Context context)
	{
		boolean f=true;
		// Whether the network is available is decided entirely by EfunLocalUtil. This method only
		// adds the "wifi_error" toast.
		if(!EfunLocalUtil.isNetworkAvaiable(context))
		{
			f=false;
			Toast.makeText(context, EfunResourceUtil.findStringByName(context, "wifi_error"), Toast.LENGTH_SHORT).show();
		}
		return f;
	}
	/**
	 * 登陆界面验证用户名信息
	 * 这里主要验证用户名信息，不验证密码信息
	 * @param context
	 * @param userName
	 * @return
	 */
	public static boolean isUserNameByLoginCheck(Context context,String userName)
	{
		boolean f=true;
		// What counts as empty is decided by EfunStringUtil.isEmpty. Only emptiness is checked,
		// with no length or character rules.
		if(EfunStringUtil.isEmpty(userName))
		{
			Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_account"), Toast.LENGTH_SHORT).show();
			f=false;
		}
		return f;
	}
	/**
	 * 登陆界面验证密码
	 * @param context
	 * @param passowrd
	 * @return
	 */
	public static boolean isPasswordByLoginCheck(Context context,String passowrd)
	{
		boolean f=true;
		if(EfunStringUtil.isEmpty(passowrd))
		{
			f=false;
			Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_password"), Toast.LENGTH_SHORT).show();
		}
		return f;
	}
	/**
	 * 验证密码和重复密码是否相等
	 * @param context
	 * @param password1
	 * @param password2
	 * @return
	 */
	public static boolean isConfirmPwdCheck(Context context,String password1,String password2)
	{
		boolean f = true;
		if(password2 != null)
		{
			// equals is called on password2, so a null password1 with a non-null password2 counts
			// as a mismatch.
			if(!password2.equals(password1))
			{
				f = false;
				Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_passwrod_different"), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_passwrod_different"), Toast.LENGTH_SHORT).show();
		}
		return f;
	}

	public static boolean isNewAndOldPwdDifferent(Context context,String oldPwd,String newPwd)
	{
		boolean f = true;
		// A null oldPwd returns false with no toast. Example: ("abc","abc") toasts and returns
		// false, while ("abc",null) returns true because equals(null) is false.
		if(oldPwd != null)
		{
			if(oldPwd.equals(newPwd)){
				f = false;
				Toast.makeText(context, "기존 비밀번호와 동일한 비밀번호입니다.", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			f=false;
		}
		return f;
	}
	/**
	 * 检查邮箱信息
	 * @param context
	 * @param email
	 * @return
	 */
	public static boolean isEmailCheck(Context context,String email)
	{
		boolean f = true;
		// The email format rule lives in EfunStringUtil.email. This method only maps its result to
		// a toast and a boolean.
		if(!EfunStringUtil.email(email))
		{
			f = false;
			Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_email"), Toast.LENGTH_SHORT).show();
		}
		return f;
	}
	/**
	 * 可以直接userName加PassWord登陆
	 * @param allow
	 */
	public static void setAllowQuickly(boolean allow)
	{
		allowQuickly=allow;
	}
	/** 用户是否可以直接输入用户名和密码 */
	public static boolean getAllowQuickly()
	{
		return allowQuickly;
	}
}
