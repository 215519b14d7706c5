/*
 * Marker callback type for logout, adding nothing to EfunCallBack.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.core.callback.EfunCallBack;

public interface EfunLogoutListener extends EfunCallBack {
}
