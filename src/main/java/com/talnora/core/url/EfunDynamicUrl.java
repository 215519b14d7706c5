package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * Addresses that may be changed at run time: one kept in the "Efun.dynamic.url" preferences under
 * its key wins over the default that the caller gives.
 */
public class EfunDynamicUrl {

	public static String getDynamicUrl(Context context, String key, String defaultUrl) {
		String url = EfunDatabase.getSimpleString(context, "Efun.dynamic.url", key);
		// An empty stored value counts as none, so saving "" brings the default back.
		return url.length() > 0 ? url : defaultUrl;
	}

	/**
	 * When the resource is missing too, that address is "".
	 */
	public static UrlBean getUrlBean(Context context) {
		return new UrlBean(
				getDynamicUrl(context, "efunLoginPreferredUrl",
						EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl")),
				getDynamicUrl(context, "efunLoginSpareUrl",
						EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl")));
	}
}
