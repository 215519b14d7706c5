/*
 * Generic callback for a request's typed result or its failure message.
 */
package com.talnora.core.callback;

public interface EfunHttpRequestCallback<T> extends EfunCallBack {

	void onSuccess(T result);

	void onFailed(String message);
}
