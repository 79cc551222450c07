package com.velteto.android.emalltone.commen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：先显示默认图，后台下载后显示并缓存；列表复用时只显示最后请求的图片。
 */
public class BitmapManager {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final Bitmap defaultBmp;

	public BitmapManager(Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		Bitmap cached = url == null ? null : cache.get(url);
		imageView.setTag(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(defaultBmp);
		if (url == null) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					cache.put(url, bitmap);
					if (url.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}.execute();
	}
}
