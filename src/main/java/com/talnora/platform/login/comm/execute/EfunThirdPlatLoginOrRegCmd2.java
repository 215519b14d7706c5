package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Logs in with a third-party identity (thirdPlate "mac", "google", "fb"...), registering it on
 * its first use.
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunBaseCmd {

	public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName,
			String partnerName, String platForm, String thirdPlate, String businessIds) {
		// On success the answer is kept as the current login, so a first-use registration also
		// becomes the kept login.
		super(context, "user_thirdPlatLogin.shtml", true);
		params.put("thirdPlateId", thirdPlateId);
		params.put("thirdPlate", thirdPlate);
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
		params.put("platForm", platForm);
		params.put("businessIds", businessIds);
	}
}
