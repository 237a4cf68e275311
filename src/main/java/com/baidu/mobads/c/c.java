package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import java.util.Observable;
import java.util.Observer;

class c implements Observer {

	final String a_4;

	final a c;
	
	final ImageView b;

	c(a c, String url,ImageView imageView) {
		this.c = c;
		this.a_4 = url;
		this.b = imageView;
	}

	@Override
	public void update(Observable observable, Object data) {

		// 下载完成后解码图片，在主线程显示并放入内存缓存
		if (((IOAdDownloader) observable).getState() == IOAdDownloader.DownloadStatus.COMPLETED) {
			final Bitmap bitmap = this.c.a(a.b(this.a_4),this.b,false);
			if(bitmap!=null){
				a.b.post(new Runnable(){
					public void run(){
						b.setImageBitmap(bitmap);	
					}
				});
				this.c.a(this.a_4, bitmap);
			}
		}
	}
}
