/*
 * Runs one HTTP request off the main thread and hands the outcome to a callback on the main
 * thread. Builder collects the URL parts, method, body format, headers, parameters and flags, and
 * build() copies them into this task's final fields. doInBackground tries the preferred domain and
 * falls back to the spare one when no bytes come back. doHttpRequest chooses between GET,
 * raw-bytes POST, JSON POST and form POST. onPostExecute then delivers raw bytes, the result
 * string or a Gson-parsed object, and sends listed business codes to onFailed.
 */
package com.talnora.core.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.constant.HttpConstants;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.jnibridge.JCC;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EfunHttpRequest extends AsyncTask<String, String, HttpResponse> {

	/**
	 * Collects request settings, and each setter returns the builder so calls can chain. The
	 * defaults are POST with a JSON body, encryption on, serial execution and no signature.
	 */
	public static class Builder {
		Context context = null;

		String preferredDomain;
		
		String spareDomain;

		String interfaceAddr;
		
		RequestType requestType = RequestType.post;

		boolean isPostJson = true;
		
		private String contentType="application/json;charset=utf-8";

		byte[] bodyInBytes;

		boolean isEncrypt = true;

		final Map<String, String> headers = new HashMap<>();

		final Map<String, String> params = new HashMap<>();

		boolean isPararrelRequest = false;

		boolean isDigitalSign = false;

		Type resultClassType;

		EfunHttpRequestCallback callback;

		/**
		 * The final URL is a domain followed directly by interfaceAddr, so interfaceAddr must
		 * carry any separator. The task returns no response unless interfaceAddr and at least one
		 * domain are non-empty.
		 */
		public Builder url(String preferredDomain ,String spareDomain ,String interfaceAddr) {
			this.preferredDomain = preferredDomain;
			this.spareDomain = spareDomain;
			this.interfaceAddr = interfaceAddr;
			return this;
		}
		 		
		public Builder requestType(RequestType type) {
			this.requestType = type;
			return this;
		}
		
		/**
		 * This also resets contentType, so a contentType(...) call made before postJson(...) is
		 * lost. Call contentType(...) afterwards to override it.
		 */
		public Builder postJson(boolean isPostJson) {
			this.isPostJson = isPostJson;
			if(isPostJson){
				contentType="application/json;charset=utf-8";	
			}else{
				contentType="application/x-www-form-urlencoded;charset=UTF-8";			
			}
			return this;
		}
		
		public Builder contentType(String contentType ) {
			this.contentType=contentType;
			return this;
		}

		/**
		 * For POST, a non-empty body takes priority over params, which are then not sent in the
		 * body.
		 */
		public Builder postBody(byte[] data) {
			bodyInBytes = data;
			return this;
		}

		public Builder encrypt(boolean isEncrypt) {
			this.isEncrypt = isEncrypt;
			return this;
		}

		public Builder headers(Map<String, String> headerMap) {
			if (headerMap != null) {
				this.headers.putAll(headerMap);
			}
			return this;
		}

		/**
		 * Null keys are dropped silently, and a repeated key replaces the earlier value;
		 * param(...) follows the same rules.
		 */
		public Builder header(String key, String value) {
			if (key != null) {
				this.headers.put(key, value);
			}
			return this;
		}

		public Builder params(Map<String, String> paramMap) {
			if (paramMap != null) {
				this.params.putAll(paramMap);
			}
			return this;
		}

		public Builder param(String key, String value) {
			if (key != null) {
				this.params.put(key, value);
			}
			return this;
		}

		/**
		 * Chooses the executor used in execute(). True runs on the shared thread pool, and false
		 * queues on the serial executor.
		 */
		public Builder pararrelReuqest(boolean isPararrelRequest) {
			this.isPararrelRequest = isPararrelRequest;
			return this;
		}

		public Builder digitalSignature(boolean isDigitalSign) {
			this.isDigitalSign = isDigitalSign;
			return this;
		}

		public Builder context(Context context) {
			this.context = context;
			return this;
		}
		
		/**
		 * resultClassType decides how onPostExecute delivers the result: String.class passes the
		 * raw string, and other classes go through Gson.
		 */
		public <T> Builder callback(Class<T> resultClassType, EfunHttpRequestCallback<T> callback) {
			this.resultClassType = resultClassType;
			this.callback = callback;
			return this;
		}

		/**
		 * Use this for generic result types, such as a TypeToken's type, that a Class object
		 * cannot express.
		 */
		public <T> Builder callbackByType(Type resultClassType, EfunHttpRequestCallback<T> callback) {
			this.resultClassType = resultClassType;
			this.callback = callback;
			return this;
		}
		
		public EfunHttpRequest build() {
			return new EfunHttpRequest(this);
		}

	}

	public enum RequestType {
		post, get
	}

	private static final String TAG = EfunHttpRequest.class.getSimpleName();
	private final Context context;
	private final String preferredDomain;
	private final String spareDomain;
	private final String interfaceAddr;
	private final RequestType requestType;
	private final boolean isPostJson;
	private final String contentType;
	private final byte[] bodyInBytes;
	private final boolean isEncrypt;
	private final Map<String, String> headers;
	private final Map<String, String> params;
	private final boolean isPararrelRequest;
	private final boolean isDigitalSign;
	private final Type resultClassType;
	private final EfunHttpRequestCallback callback;


	/**
	 * The headers and params maps are the builder's own instances, not copies, so changing the
	 * builder after build() changes this request too.
	 */
	public EfunHttpRequest(Builder builder) {
		this.context = builder.context;
		this.preferredDomain = builder.preferredDomain;
		this.spareDomain = builder.spareDomain;
		this.interfaceAddr = builder.interfaceAddr;
		this.requestType = builder.requestType;
		this.isPostJson = builder.isPostJson;
		this.contentType=builder.contentType;
		this.bodyInBytes = builder.bodyInBytes;
		this.isEncrypt = builder.isEncrypt;
		this.headers = builder.headers;
		this.params = builder.params;
		this.isPararrelRequest = builder.isPararrelRequest;
		this.isDigitalSign = builder.isDigitalSign;
		this.resultClassType = builder.resultClassType;
		this.callback = builder.callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Example: with preferredDomain "A", spareDomain "B" and interfaceAddr "/p", "A/p" is tried
	 * first. "B/p" is tried only if the first result is null or has zero raw bytes, and the second
	 * result is returned whatever it is. With an empty preferredDomain only the spare is tried.
	 */
	@Override
	protected HttpResponse doInBackground(String... params) {
		HttpResponse response = null;
		if ( TextUtils.isEmpty(interfaceAddr) || ( TextUtils.isEmpty(preferredDomain) && TextUtils.isEmpty(spareDomain))) {
			return response;
		}	
		if(!TextUtils.isEmpty(preferredDomain)){
			response  =  doHttpRequest(preferredDomain+interfaceAddr);
		}
	
		if(response==null||response.getRawData()==null||response.getRawData().length==0){
			if(!TextUtils.isEmpty(spareDomain)){
				response  =  doHttpRequest(spareDomain + interfaceAddr);
			}
		}
		return response;
	}
	
    private HttpResponse doHttpRequest(String url){
    	HttpResponse response =null;
		// A new HttpRequestCore is made for each attempt, carrying the same content type, headers
		// and encryption flag.
		HttpRequestCore httpRequestCore = new HttpRequestCore(isEncrypt);
		httpRequestCore.setContentType(contentType);
		httpRequestCore.setRequestUrl(url);
		httpRequestCore.setHeader(headers);
		// When signing, the token comes from JCC.genToken over the current params and is stored
		// under "signature" in the same map. This happens before the method branch, so both the
		// GET query and POST bodies built from params carry it.
		if (isDigitalSign) {
			String token = JCC.genToken(context, params);
			params.put("signature", token);
		}

		if (requestType == RequestType.get) {
			response = httpRequestCore.excuteGetRequest(url, params);
		} else {
			// POST body order: a non-empty bodyInBytes wins. Otherwise params are sent as a Gson
			// JSON object when isPostJson is set, or form-encoded by HttpRequestCore.encode.
			if (bodyInBytes != null && bodyInBytes.length > 0) {
				httpRequestCore.setBodyInBytes(bodyInBytes);
				response = httpRequestCore.doPost();
			} else if (isPostJson) {
				Gson gson = new Gson();
				String sendData = gson.toJson(params);
				httpRequestCore.setSendData(sendData);
				response = httpRequestCore.doPost();
			} else {
				httpRequestCore.setSendData(HttpRequestCore.encode(params));
				response = httpRequestCore.doPost();
			}
		}
		return response;
    }

	/**
	 * Runs on the main thread after doInBackground. A null response or empty raw data is reported
	 * as onFailed(""), and every branch skips the callback when it is null.
	 */
	@Override
	protected void onPostExecute(HttpResponse response) {
		if (response == null
				|| response.getRawData() == null
				|| response.getRawData().length == 0) {
			if (callback != null) {
				callback.onFailed("");
			}
		} else if (new TypeToken<byte[]>() {}.getType().equals(resultClassType)) {
			if (callback != null) {
				callback.onSuccess(response.getRawData());
			}
		} else if (resultClassType == String.class) {
			if (callback != null) {
				callback.onSuccess(response.getResult());
			}
		} else {
			parseResponse(response.getResult());
		}
	}
	
	/**
	 * AsyncTask allows one execution per instance, so each request needs a new build(). The empty
	 * String array is passed only because doInBackground ignores its arguments.
	 */
	public void execute() {
		if (isPararrelRequest) {
			super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			super.execute(new String[0]);
		}
	}

	/**
	 * An empty string fails with that empty string as the message, and a "code" value found in
	 * HttpConstants.response.BUSSINESS_INDEPENDENCE_CODE fails with the "message" field. Anything
	 * else is parsed by Gson into resultClassType and passed to onSuccess. Any exception on the
	 * way, such as invalid JSON or a missing "code" key, ends in onFailed("").
	 */
	private void parseResponse(String jsonResult) {
		try {
			Gson gson = new Gson();
			if (jsonResult.length() == 0) {
				if (callback != null) {
					EfunLogUtil.logE(TAG, "网络请求获取到空串。。。");
					callback.onFailed(jsonResult);
				}
			} else {
				JSONObject jsonObject = new JSONObject(jsonResult);
				if (HttpConstants.response.BUSSINESS_INDEPENDENCE_CODE.contains(jsonObject.get("code"))) {
					if (callback != null) {
						callback.onFailed((String) jsonObject.get("message"));
					}
				} else {
					Object responseClass = gson.fromJson(jsonResult,resultClassType);
					if (callback != null) {
						callback.onSuccess(responseClass);
					}
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				EfunLogUtil.logE(TAG, "网络请求解析出错。。。", e);
				callback.onFailed("");
			}
		}
	}

}
