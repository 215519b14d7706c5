/*
 * Keeps a registry of running image downloads keyed by image file name, and a list of the image
 * names the current gift set needs. Both are static and guarded by the singleton's lock. A
 * download starts only when its name is not registered. Removing one deregisters it, records its
 * name as needed, and once none remain deletes every file in the directory whose name is not in
 * the list. clearPicByName prunes when nothing was downloaded, and clearThread resets both at the
 * start of a request run.
 */
package com.talnora.gifts.pay.thread;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EfunThreadLocal {
	private static EfunThreadLocal threadLocal = new EfunThreadLocal();
	private static Map<String, Thread> map = new HashMap<String, Thread>();
	private static List<String> picName = new ArrayList<String>();

	private EfunThreadLocal() {
	}

	public static EfunThreadLocal getThreadLocal() {
		return threadLocal;
	}

	public void startThread(EfunImageDownloadSDThread runnable) {
		synchronized (this) {
			runnable.local = this;
			Thread thread = new Thread(runnable);
			if (map == null) {
				map = new HashMap<String, Thread>();
			}
			// For a duplicate name the new Thread is created but never started, and the registered
			// download carries on.
			if (map.containsKey(runnable.threadName)) {

			} else {
				map.put(runnable.threadName, thread);
				thread.start();
			}
		}
	}

	public void removeThread(final EfunImageDownloadSDThread runnable) {
		synchronized (this) {
			removeThreadByName(runnable.threadName, runnable.savePath);
		}
	}

	public synchronized void clearThread() {
		if (picName != null) {
			picName.clear();
		} else {
			picName = new ArrayList<String>();
		}
		if (map != null) {
			map.clear();
		} else {
			map = new HashMap<String, Thread>();
		}
	}

	public synchronized void addThreadName(String name) {
		if (picName != null) {
			picName.add(name);
		}
	}

	public synchronized void clearPicByName(String filePath) {
		// Prunes only when no download is registered; otherwise the last removal prunes.
		if (map.size() <= 0) {
			Log.i("efun", "开始检索并且删除多余图片");
			File file = new File(filePath);
			File[] picFile = file.listFiles();
			if (picFile != null) {
				int len = picFile.length;
				Log.i("efun", "需要的图片为" + picName.size() + "张，缓存中现有" + len + "张");
				for (int i = 0; i < len; i++) {
					File sFile = picFile[i];
					String fileName = sFile.getName();
					Log.i("efun", "正在检测图片" + fileName + "是否需要删除");
					// Matching is by exact file name, so ".bat" markers are deleted too. With
					// needed [a.png] and files {a.png, b.png, a.png.bat}, b.png and a.png.bat are
					// deleted.
					if (!picName.contains(fileName)) {
						sFile.delete();
						Log.i("efun", "图片" + fileName + "是非必须图片，因此删除");
					} else {
						Log.i("efun", "图片" + fileName + "是必须图片，因此不删除");
					}
				}
			}
		}
	}

	public void removeThreadByName(String threadName, String filePath) {
		synchronized (this) {
			map.remove(threadName);
			// The name is recorded as needed whether or not its download succeeded.
			picName.add(threadName);
			if (map.size() <= 0) {
				Log.i("efun", "开始检索并且删除多余图片");
				File file = new File(filePath);
				File[] picFile = file.listFiles();
				if (picFile != null) {
					int len = picFile.length;
					Log.i("efun", "需要的图片为" + picName.size() + "张，缓存中现有"
							+ len + "张");
					for (int i = 0; i < len; i++) {
						File sFile = picFile[i];
						String fileName = sFile.getName();
						Log.i("efun", "正在检测图片" + fileName + "是否需要删除");
						if (!picName.contains(fileName)) {
							sFile.delete();
							Log.i("efun", "图片" + fileName + "是非必须图片，因此删除");
						} else {
							Log.i("efun", "图片" + fileName + "是必须图片，因此不删除");
						}
					}
				}
			}

		}

	}

	public boolean hasThread(String name) {
		synchronized (this) {
			return map.containsKey(name);
		}

	}

}
