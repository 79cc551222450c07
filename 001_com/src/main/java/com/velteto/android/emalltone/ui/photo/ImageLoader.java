/*
 * Defines how album images are drawn into a GFImageView at a given size, plus a hook to drop
 * cached images. Implementations must also be Serializable.
 */
package com.velteto.android.emalltone.ui.photo;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.velteto.android.emalltone.widget.GFImageView;

import java.io.Serializable;

/**
 * 自定义接口显示相册
 */
public interface ImageLoader extends Serializable {

	public abstract void displayImage(Activity activity, String path,GFImageView imageView, Drawable defaultDrawable, int width,int height);
	public abstract void clearMemoryCache();
	
}
