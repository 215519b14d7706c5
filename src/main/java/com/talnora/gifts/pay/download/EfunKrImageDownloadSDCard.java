/*
 * Downloads an image from a URL into a directory, naming the file with
 * EfunPersistence.getImageName(url), and skips the download when a file of that name already
 * exists. A sibling marker file, the image name with ".bat" added, is created before writing. The
 * marker is deleted once the copy finishes or fails, and on failure the partial image is deleted
 * too. Every exit, normal or exceptional, calls removeThread() on a non-null runnable, so the
 * caller's thread bookkeeping is released.
 */
package com.talnora.gifts.pay.download;

import android.util.Log;

import com.talnora.gifts.pay.persistence.EfunPersistence;
import com.talnora.gifts.pay.thread.EfunImageDownloadSDThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片的类 ,将图片下载到手机sd卡中
 *
 */
public class EfunKrImageDownloadSDCard
{

	public void downloadImage( String filePath, String url ,EfunImageDownloadSDThread runnable )
	{
		String fileName = EfunPersistence.getInstances().getImageName(url);
		File file = new File(filePath);
		if( !file.exists() )
		{
			// When the directory cannot be created, nothing is fetched and the method returns
			// early.
			boolean created = file.mkdirs();// 创建文件夹
			if( !created )
			{
				Log.i("efun","创建文件夹失败"+file.getPath());
				if( runnable != null ) runnable.removeThread();
				return;
			}
		}
		Log.i("efun","图片存储目录"+file.getPath());
		try
		{
			URL urlObj = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlObj
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10 * 1000);
			conn.connect();

			Log.i("efun", "http responseCode:" + conn.getResponseCode());
			File imageFile = new File(filePath+"/"+fileName);// 图片文件
			if( imageFile.exists() )
			{
				Log.i("efun","图片已经存在"+imageFile.getPath());
				if( runnable != null ) runnable.removeThread();
				return;
			}
			/**
			 * 如果出现图片下载完成一半的情况导致图片出现问题,因此判断如果.bat文件存在的情况则删除当前存储的图片文件
			 * 如果.bat文件被删除,则说明图片下载成功
			 */
			File filebat = new File(filePath+"/"+fileName+".bat");
			if( !filebat.exists())
			{
				Log.i("efun","创建文件成功"+filePath+"/"+fileName+".bat表示准备开始下载图片");
				filebat.createNewFile();
			}
			// Returns false if the file appeared after the exists check; that branch deletes both
			// files and gives up.
			boolean created = imageFile.createNewFile();
			if( created )
			{
				Log.i("efun","创建图片文件成功"+imageFile.getPath());
				try
				{
					//逻辑执行正常后,删除对应的flag 
					httpConnection(conn, imageFile);
					Log.i("efun", "图片下载完成");
					filebat.delete();
					Log.i("efun","删除文件成功"+filePath+"/"+fileName+".bat表示图片下载完成");
				}
				catch( Exception e )
				{
					Log.i("efun", "读取图片io流数据失败,开始删除图片");
					filebat.delete() ; 
					// Removing the partial image frees its name, since a later call would
					// otherwise see the file and skip it.
					if( imageFile.exists())imageFile.delete() ; 
					e.printStackTrace();
					return;
				}
				finally
				{
					// Runs after both success and the failure return, so removeThread is called
					// once for this branch.
					if( runnable != null ) runnable.removeThread();
				}
			}
			else
			{
				try{
					filebat.delete(); 
					imageFile.delete() ; 
				}catch(Exception e){
					Log.e("efun","删除文件出错");
					e.printStackTrace();
				}
				Log.i("efun","创建图片失败"+imageFile.getPath());
				if( runnable != null ) runnable.removeThread();
				return;
			}
		}
		catch( Exception e )
		{
			if( runnable != null ) runnable.removeThread();
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Copies the response body into the file in 1024-byte chunks until read returns -1, and throws
	 * if either stream is null so the caller's cleanup runs.
	 */
	private void httpConnection(HttpURLConnection conn,File file) throws Exception
	{
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		if( is != null && fos != null )
		{
			byte[] buffer = new byte[1024];
			int len;
			while( (len = is.read(buffer)) != -1 )
			{
				fos.write(buffer, 0, len);
			}
			is.close();
			fos.close();
		}
		else
		{
			if( is != null ) is.close();
			if( fos != null ) fos.close();
			Log.i("efun","EfunKrImageDownload.java InputStream or FileOutputStream is null");
			throw new Exception("InputStream or FileOutputStream is null");
		}
	}
}
