/*
 * Loads and caches images by URL, keeping decoded bitmaps in an in-memory LRU and files under the
 * SDK storage path named by the URL's MD5 plus ".temp". A lookup tries memory first, then the
 * cached file, and only then starts a download. When a download finishes, its observer (c) decodes
 * the file, posts the bitmap to the view through mainHandler and stores it in memory. The single
 * shared instance comes from a(), and the ImageView entry point must be called on the main thread.
 */
package com.baidu.mobads.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observer;

/**
 * 图片缓存：内存中使用LRU缓存，文件缓存在存储目录中；未命中时异步下载。
 */
public class a {

	/**
	 * volatile is what makes the double-checked locking in a() safe: without it, another thread
	 * could see a partly built instance.
	 */
	private static volatile a instance;

	private LruCache<String, Bitmap> memoryCache;

	public static a a() {
		if (instance == null) {
			synchronized (a.class) {
				if (instance == null) {
					instance = new a();
				}
			}
		}
		return instance;
	}

	private a() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The cache limit is in bytes because sizeOf returns getByteCount; for example, a 256 MiB
		// heap gives an 8 MiB cache.
		int cacheSize = maxMemory / 32;
		this.memoryCache = new LruCache<String, Bitmap>(cacheSize) {

			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}

		};
	}


	public void a(ImageView imageview, String uriString) {
		// Throws rather than returning, because the memory and file paths set the view's bitmap
		// directly.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalThreadStateException("please invoke in main thread!");
		}
		if(null==imageview||null==uriString){
			return;
		}
		Bitmap localBitmap = this.memoryCache.get(uriString);
		if (null != localBitmap) {
			imageview.setImageBitmap(localBitmap);
		} else {
			String cachePath = b(uriString);
			// Passing true also sets the view's bitmap, which is null when no cached file exists;
			// a decoded file is promoted into memory.
			localBitmap = a(cachePath, imageview, true);
			if (null != localBitmap) {
				a(uriString, localBitmap);
			} else {
				c downloadObserver = new c(this,uriString,imageview);
				download(uriString, downloadObserver);
			}
		}
	}

	public void a(final String uriString, Observer observerInstance) {
		if (null == uriString || null == observerInstance) {
			return;
		}
		try {
			this.download(uriString, observerInstance);
		} catch (Throwable t) {}
	}

	/**
	 * Returns true only when the image is in neither memory nor the file cache, meaning a download
	 * is needed. A null or empty URL returns false, and a file hit is copied into memory.
	 */
	public boolean a(final String uriString) {
		if (!TextUtils.isEmpty(uriString)) {
			Bitmap localBitmap = this.memoryCache.get(uriString);
			if (null == localBitmap) {
				String storagePath = b(uriString);
				localBitmap = this.decodeFile(storagePath);
				if (null == localBitmap) {
					return true;
				} else {
					a(uriString, localBitmap);
					return false;
				}
			}
		}
		return false;
	}

	void a(String uriString, Bitmap localBitmap) {
		// The first bitmap stored for a key is kept; null keys or bitmaps are ignored.
		if (null == this.memoryCache.get(uriString) && null != uriString&& null != localBitmap) {
			this.memoryCache.put(uriString, localBitmap);
		}
	}

	private void download(String uriString, Observer downloadObserver) {
		final Context mContext = XAdSDKFoundationFacade.getInstance().getApplicationContext();
		try {
			URL localURL = new URL(uriString);

			// The folder plus MD5 plus ".temp" is the same path b() builds, so later decodes find
			// the downloaded file.
			com.baidu.mobads.openad.a.b downloader = new com.baidu.mobads.openad.a.b(mContext, localURL, storageFolder(uriString),
					fileName(uriString) + ".temp", true);
			downloader.addObserver(downloadObserver);
			downloader.start();
		} catch (MalformedURLException localUrlMalformedURLException) {}
	}

	
	/**
	 * 从文件解析为图片，isDisplay为true时显示在控件上
	 */
	final Bitmap a(String filePath, ImageView imageView,
			boolean isDisplay) {
		// The first pass reads only the dimensions, so inSampleSize can be chosen before the
		// pixels are allocated.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath,options);
		options.inSampleSize = sampleSize(options, imageView);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath,options);
		if(isDisplay){
			imageView.setImageBitmap(bitmap);
		}
		return bitmap;
	}

	/**
	 * Decodes at full size with no sampling; a(String) uses it because it has no view to size
	 * against.
	 */
	private Bitmap decodeFile(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath,options);
	}

	private static int sampleSize(BitmapFactory.Options options,
			ImageView view) {
		ImageSize requestSize = targetSize(view);
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;
		// Scales by the larger ratio so both sides fit. For example, a 1000x800 image with a
		// 300x200 target gives round(3.33)=3 and 4, so the result is 4.
		if (width > requestSize.width || height > requestSize.height) {
			final int widthRatio = Math.round((float) width
					/ requestSize.width);
			final int heightRatio = Math.round((float) height
					/ requestSize.height);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return inSampleSize;
	}

	private static ImageSize targetSize(ImageView imageView) {
		ImageSize size = new ImageSize();
		final DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
		// 最佳情况是imageview已经绘制完成，可得到宽；
		// 其次是根据layoutParams中宽得到一个大概值；
		// 最差则是返回屏幕尺寸；
		final ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Get actual image width
		int width = imageView.getWidth();
		// Each dimension falls back in turn, from measured size to layout params, then max size,
		// then the screen size, stopping at the first positive value.
		if (width <= 0 && params != null) {
			width = params.width;
		}
		if (width <= 0) {
			// Get maxWidth
			width = imageView.getMaxWidth();
		}
		if (width <= 0) {
			width = displayMetrics.widthPixels;
		}
		// Get actual image height
		int height = imageView.getHeight();
		if (height <= 0 && params != null) {
			height = params.height;
		}
		if (height <= 0) {
			// Get maxHeight
			height = imageView.getMaxHeight();
		}
		if (height <= 0) {
			height = displayMetrics.heightPixels;
		}
		size.width = width;
		size.height = height;
		return size;
	}

	
	/**
	 * Gives the same string as storageFolder plus fileName plus ".temp", which download() writes
	 * to.
	 */
	public static String b(final String uriString) {
		return XAdSDKFoundationFacade
				.getInstance()
				.getIoUtils()
				.getStoreagePath(
						XAdSDKFoundationFacade.getInstance().getApplicationContext())
				+ XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(uriString)
				+ ".temp";
	}

	private static String storageFolder(String uriString) {
		return XAdSDKFoundationFacade
				.getInstance()
				.getIoUtils()
				.getStoreagePath(
						XAdSDKFoundationFacade.getInstance().getApplicationContext());
	}



	private static String fileName(String uriString) {
		return XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(uriString);
	}

	/**
	 * 目标显示尺寸
	 */
	private static class ImageSize {
		int width;
		int height;
	}

	/**
	 * Lets c set the bitmap on the main thread from the download callback.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	
	
}
