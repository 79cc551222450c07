package com.velteto.android.oa.util;

import com.bumptech.glide.Glide;
import com.velteto.android.emalltone.ui.photo.PauseOnScrollListener;

/**
 * 相册列表滑动时暂停 Glide 的加载
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

	public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		super(pauseOnScroll, pauseOnFling);
	}

	@Override
	public void resume() {
		if (getActivity() != null) {
			Glide.with(getActivity()).resumeRequests();
		}
	}

	@Override
	public void pause() {
		if (getActivity() != null) {
			Glide.with(getActivity()).pauseRequests();
		}
	}
}
