package com.velteto.android.oa.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velteto.android.emalltone.ui.photo.ImageLoader;
import com.velteto.android.emalltone.widget.GFImageView;

/**
 * 相册用 Glide 加载照片：本地路径按文件加载，http 地址按网络加载
 */
public class GlideImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
		String url = path.startsWith("http://") || path.startsWith("https://") ? path : "file://" + path;
		Glide.with(activity)
				.load(url)
				.placeholder(defaultDrawable)
				.error(defaultDrawable)
				.override(width, height)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(imageView);
	}

	@Override
	public void clearMemoryCache() {
	}
}
