package com.velteto.android.emalltone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相册里显示照片的 ImageView
 */
public class GFImageView extends ImageView {

	public GFImageView(Context context) {
		super(context);
	}

	public GFImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
