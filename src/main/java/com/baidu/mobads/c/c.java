/*
 * Watches one image download and acts only when the downloader reports COMPLETED. It then decodes
 * the stored file at the view's size, posts the bitmap to the view on the main thread and caches
 * it in memory.
 */
package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import java.util.Observable;
import java.util.Observer;

class c implements Observer {

	final String url;

	final a cache;
	
	final ImageView imageView;

	c(a cache, String url,ImageView imageView) {
		this.cache = cache;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public void update(Observable observable, Object data) {

		// 下载完成后解码图片，在主线程显示并放入内存缓存
		if (((IOAdDownloader) observable).getState() == IOAdDownloader.DownloadStatus.COMPLETED) {
			// Passing false skips display here, because this callback is not guaranteed to run on
			// the main thread.
			final Bitmap bitmap = this.cache.a(a.b(this.url),this.imageView,false);
			if(bitmap!=null){
				a.mainHandler.post(new Runnable(){
					public void run(){
						imageView.setImageBitmap(bitmap);	
					}
				});
				this.cache.a(this.url, bitmap);
			}
		}
	}
}
