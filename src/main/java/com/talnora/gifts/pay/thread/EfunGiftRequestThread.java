/*
 * Loads the gift configuration, using the cached JSON in persistence before an HTTP GET, and
 * reports through the request bean's callback: efunBeforeRequest first, then efunAfterRequest or
 * efunRequestError. The constructor claims the shared run flag; if another run already holds it,
 * this instance stays unset and run does nothing. Parsing refills the shared gift list, keeping
 * entries whose str1 is empty or contains the bracketed filter. For each image it either records
 * it as present or starts a download thread. Unneeded images in the directory are pruned here or
 * after the last download finishes.
 */
package com.talnora.gifts.pay.thread;

import android.content.Context;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.gifts.pay.bean.EfunGiftMessageBean;
import com.talnora.gifts.pay.bean.EfuntGiftRequesBean;
import com.talnora.gifts.pay.persistence.EfunPersistence;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class EfunGiftRequestThread implements Runnable {
	private final String TYPE_CODE = "code";
	private final String TYPE_DATA = "data";
	private final String TYPE_PRODUCT1 = "productId1";
	private final String TYPE_PRODUCT2 = "productId2";
	private final String TYPE_PRODUCT3 = "productId3";
	private final String TYPE_INDUCEIMAGE = "induceImage";
	private final String TYPE_INDUCELEVEL = "induceLevel";
	private final String TYPE_INTERVALTIME = "showTime";
	private final String TYPE_SHOWSCREEN = "showType";
	private final String TYPE_STR = "str1";

	private Context context;

	EfuntGiftRequesBean bean;
	private String requestUrl;
	private String saveFile;
	/**
	 * True when another run already held the shared flag at construction; the other fields then
	 * stay null and run is a no-op.
	 */
	boolean threadIsStart = false;
	private String filterStr;

	public EfunGiftRequestThread(Context context, EfuntGiftRequesBean bean,
			String filterStr) {
		threadIsStart = EfunPersistence.getInstances().setThreadIsStart();
		if (!threadIsStart) {
			// Resets the download registry and the needed-image list, so pruning later knows only
			// this run's images.
			EfunThreadLocal.getThreadLocal().clearThread();
			requestUrl = bean.requestUrl();
			this.bean = bean;
			this.filterStr = filterStr;
			this.context = context;
			saveFile = EfunPersistence.getInstances().getImageFileDir(context);
		}
	}

	@Override
	public void run() {
		if (!threadIsStart) {
			try {
				bean.getCallback().efunBeforeRequest();
				// Only server responses with code "0000" are ever saved, so a cached string is
				// parsed directly and no network request is made.
				String result = EfunPersistence.getInstances().getGiftJson(
						context);
				if (result != null && !"".equals(result)) {
					Log.i("efun", "诱导储值接口从缓存中数据:" + result);
					readJsonData(result);
					return;
				}
				result = HttpRequest.get(requestUrl);
				if (result != null && !result.equals("")) {
					Log.i("efun", "诱导储值接口返回数据:" + result);
					JSONObject jobject = new JSONObject(result);
					if (jobject.has(TYPE_CODE)) {
						String code = jobject.getString(TYPE_CODE);

						// Only code "0000" is cached and parsed; any other code reports an error
						// and stores nothing.
						if (code != null && code.equals("0000")) {
							Log.i("efun", "诱导储值接口从服务端读取数据:" + result);
							EfunPersistence.getInstances().saveGiftJson(context,
									result);
							readJsonData(result);
						} else {
							Log.i("efun", "code返回值不为0000,活动暂未开启" + code);
							bean.getCallback().efunRequestError(
									"There is no preferential treatment");
						}
					} else {
						Log.i("efun", "服务端返回值错误，json数据未找到code值");
						bean.getCallback()
								.efunRequestError(
										"Json data format error, did not find 'code'");
					}
				} else {
					Log.i("efun", "网络有问题，没有从服务端获取到数据");
					bean.getCallback().efunRequestError(
							"Network request failed,");

				}
			} catch (Exception e) {
				// Any exception, including a JSON parse failure, reaches the callback with its
				// message, which may be null.
				bean.getCallback().efunRequestError(e.getMessage());
				try {
					e.printStackTrace();
				} catch (Exception e1) {

				}
			} finally {
				// Runs on every path, including the early return after using the cache, so a later
				// thread can claim the flag.
				EfunPersistence.getInstances().setThreadStop();
			}
		}
	}

	private void readJsonData(String result) {
		try {
			JSONObject jobject = new JSONObject(result);
			if (jobject.has(TYPE_CODE)) {
				String code = jobject.getString(TYPE_CODE);
				if (code != null && code.equals("0000")) {
					// getJSONArray throws when "data" is absent or is not an array, which ends in
					// the catch below.
					JSONArray jarray = jobject.getJSONArray(TYPE_DATA);
					if (jarray == null || jarray.length() <= 0) {
						Log.i("efun",
								"没配置任何诱导项,活动暂未开启" + (jarray != null ? jarray
										.toString() : null));
						bean.getCallback().efunRequestError(
								"No preferential found");
					} else {
						boolean isOk = true;
						// Cleared before the loop so the list holds only this response's entries.
						EfunPersistence.getInstances().clear();
						for (int i = 0; i < jarray.length(); i++) {
							// The loop keeps going after a false, so every entry is parsed and
							// every missing image gets a download.
							if (!readDataNoDownLoad(jarray.getJSONObject(i))) {
								isOk = false;
							}
						}
						// isOk stays true when every image is already saved; clearPicByName then
						// prunes at once. Otherwise the last finished download prunes.
						if (isOk) {
							Log.i("efun", "经检测手机端已经有了所有需要的图片");
							EfunThreadLocal.getThreadLocal().clearPicByName(
									saveFile);
						}
						// Called as soon as parsing ends, without waiting for any downloads
						// started above.
						bean.getCallback().efunAfterRequest();
					}
				} else {
					Log.i("efun", "code返回值不为0000,活动暂未开启" + code);
					bean.getCallback().efunRequestError(
							"There is no preferential treatment");
				}
			} else {
				Log.i("efun", "服务端返回值错误，json数据未找到code值");
				bean.getCallback().efunRequestError(
						"Json data format error, did not find 'code'");
			}
		} catch (Exception e) {
			bean.getCallback().efunRequestError(e.getMessage());
			try {
				e.printStackTrace();
				// A stored JSON that fails to parse is wiped so the next run fetches from the
				// network.
				EfunPersistence.getInstances().saveGiftJson(context, null);
			} catch (Exception e1) {

			}
		}
	}

	private boolean readDataNoDownLoad(JSONObject jobject) throws Exception {
		// productId1, induceImage, induceLevel, showTime, showType and str1 are required, and any
		// missing one throws and aborts the whole parse; productId2 and productId3 are optional.
		String product1 = jobject.getString(TYPE_PRODUCT1);
		String product2 = null;
		String product3 = null;
		if (jobject.has(TYPE_PRODUCT2)) {
			product2 = jobject.getString(TYPE_PRODUCT2);
		}
		if (jobject.has(TYPE_PRODUCT3)) {
			product3 = jobject.getString(TYPE_PRODUCT3);
		}
		String image = jobject.getString(TYPE_INDUCEIMAGE);
		int showLevel = jobject.getInt(TYPE_INDUCELEVEL);
		long intervalTime = jobject.getLong(TYPE_INTERVALTIME);
		int showScreen=jobject.getInt(TYPE_SHOWSCREEN);
		String str1 = jobject.getString(TYPE_STR);
		EfunGiftMessageBean bean = new EfunGiftMessageBean(product1, product2,
				product3, image, intervalTime,showScreen,showLevel,str1);
		// An entry is kept when str1 is empty or contains the filter in brackets. With filterStr
		// "vip", "[vip][new]" is kept and "[new]" is dropped. Images are still checked and
		// downloaded for dropped entries.
		if (str1 == null || "".equals(str1)) {
			EfunPersistence.getInstances().addGiftsBean(bean);
		} else if (bean.getStr1() != null && bean.getStr1().contains("["+filterStr+"]")){
			EfunPersistence.getInstances().addGiftsBean(bean);
		}
		File file = new File(EfunPersistence.getInstances().getImageFileDir(
				context)
				+ "/"
				+ EfunPersistence.getInstances().getImageName(image));
		File filebat = new File(EfunPersistence.getInstances().getImageFileDir(
				context)
				+ "/"
				+ EfunPersistence.getInstances().getImageName(image) + ".bat");

		// A ".bat" file beside an image marks an unfinished download, so the partial image and the
		// marker are deleted and the image is downloaded again below.
		if(filebat.exists()){
			Log.i("efun", "存在"+filebat.getName()+"表明对应图片没有没有下载完全");
			if(file.exists()){
				Log.i("efun","图片没下载完全，并且有找到图片文件，删除图片和图片.bat文件");
				file.delete();
				filebat.delete();
			}else{
				Log.i("efun","图片没有下载完全，没有找到图片文件，仅删除图片.bat文件");
				filebat.delete();
			}
		}
		
		boolean isOk = true;
		if (file.exists()) {
			Log.i("efun", "图片" + file.getPath() + "已存在，不启动下载图片线程");
			String picName = EfunPersistence.getInstances().getImageName(
					bean.getPicFile());
			// An image already present is recorded as needed so pruning keeps it; a downloaded
			// image is recorded when its thread is removed.
			EfunThreadLocal.getThreadLocal().addThreadName(picName);
			isOk = true;
		} else {
			Log.i("efun", "图片" + file.getPath() + "不存在，启动下载图片线程");
			// The constructor registers and starts the thread itself; a name already registered is
			// not started again.
			new EfunImageDownloadSDThread(saveFile, bean.getPicFile());
			isOk = false;
		}
		return isOk;
	}

	private boolean notEmpt(String str) {
		return str != null && !str.equals("");
	}
}
