/*
 * Downloads an image from a URL on an AsyncTask and hands it back as a BitmapDrawable through
 * resultBitmap on the main thread. loadUrlToBitmap builds the decode options and starts the task.
 * The task opens the connection, decodes the stream and wraps the bitmap with the stored context's
 * resources.
 */
package com.talnora.krui.Fragment.login.base.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 根据url获取bitmap
 * 
 */
public abstract class JifenGetBitmapByUrl {

	private Context context;
	public JifenGetBitmapByUrl(Context context){
		this.context=context;
	}
	
	/**
	 * 
	 * @param url 图片地址
	 */
	public void loadUrlToBitmap(String url){
		// With a null context nothing is started and resultBitmap is never called.
		if (context!=null){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, so a 100x100 image decodes to
			// about 20 KB rather than 40 KB, at the cost of the alpha channel.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			
			try {
				new GetIconUrlBitmapAsyncTask(context, url,opt).execute("");
			} catch (Exception e) {
				Log.i("txf", "---------------------TXF_ICON_EXCEPTION---------------------");
				e.printStackTrace();
			}
		}
	}
	
	private class GetIconUrlBitmapAsyncTask extends
		AsyncTask<String, String, BitmapDrawable> {
		BitmapFactory.Options options;
		String url_icon = null;
		Context ctx;

		public GetIconUrlBitmapAsyncTask(Context context, String url,
				BitmapFactory.Options opt) {
			super();
			this.url_icon = url;
			this.ctx = context;
			options = opt;
		}

		@Override
		protected BitmapDrawable doInBackground(String... params) {
			BitmapDrawable bitmapDw = null;
			try {
				URL imageUrl = new URL(url_icon);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				InputStream is_icon = conn.getInputStream();
				Bitmap bm = BitmapFactory.decodeStream(is_icon, null,options);
				is_icon.close();
				conn.disconnect();
				bitmapDw = new BitmapDrawable(ctx.getResources(), bm);
			} catch (IOException e) {
				Log.i("txf",
						"------------Icon BitmapDrawable doInBackground() Exception---------------");
				e.printStackTrace();
			}
			return bitmapDw;
		}

		@Override
		protected void onPostExecute(BitmapDrawable result) {
			super.onPostExecute(result);
			
			resultBitmap(result);
		}
	}
	
	/**
	 * 根据url获取到图片的bitmap的Drawable对象
	 * @param bitmapDrawable
	 */
	public abstract void resultBitmap(BitmapDrawable bitmapDrawable);
}
