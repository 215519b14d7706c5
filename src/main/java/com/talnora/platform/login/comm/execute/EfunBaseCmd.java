/*
 * Base for the login server's account commands. Each subclass fixes an interface name and fills
 * params, and execute posts them to the preferred domain, then once to the spare domain if the
 * first answer is null or empty. Both domains come from EfunDynamicUrl at construction; the
 * setters can replace them before execute.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * An account request: its parameters are posted to the preferred login server and, when that
 * gives no answer, to the spare one.
 */
public abstract class EfunBaseCmd extends EfunCommand {

	protected final Context context;
	/**
	 * Subclass constructors add their keys after super has put gameCode and language, so a
	 * subclass key with either name would overwrite it.
	 */
	protected final Map<String, String> params = new HashMap<String, String>();
	private final String interfaceName;
	private final boolean keepsLogin;
	private String preferredUrl;
	private String sparedUrl;

	/**
	 * keepsLogin: a successful answer is kept for EfunLoginHelper.fetchLoginReponse.
	 */
	protected EfunBaseCmd(Context context, String interfaceName, boolean keepsLogin) {
		this.context = context;
		this.interfaceName = interfaceName;
		this.keepsLogin = keepsLogin;
		UrlBean bean = EfunDynamicUrl.getUrlBean(context);
		preferredUrl = bean.getEfunLoginPreferredUrl();
		sparedUrl = bean.getEfunLoginSpareUrl();
		params.put("gameCode", EfunResConfiguration.getGameCode(context));
		params.put("language", EfunResourceUtil.findStringByName(context, "efunLanguage"));
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	@Override
	public void execute() {
		response = post(preferredUrl);
		// Only a missing or blank answer moves on to the spare domain; a non-empty error answer
		// from the preferred domain is kept.
		if (response == null || response.length() == 0) {
			response = post(sparedUrl);
		}
		LoginParameters parameters = EfunLoginHelper.StrToLoginParameters(response);
		if (keepsLogin && parameters != null && "1000".equals(parameters.getCode())) {
			EfunLoginHelper.saveLoginResponse(context, response);
		}
	}

	private String post(String domain) {
		if (domain == null || domain.length() == 0) {
			return null;
		}
		// Joins domain and interface with one slash: "d/" and "d" both give "d/user_login.shtml".
		return HttpRequest.post(domain.endsWith("/") ? domain + interfaceName : domain + "/" + interfaceName, params);
	}
}
