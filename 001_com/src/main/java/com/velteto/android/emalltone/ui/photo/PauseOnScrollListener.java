package com.velteto.android.emalltone.ui.photo;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * 照片列表滑动时暂停加载图片，停下后恢复
 */
public abstract class PauseOnScrollListener implements AbsListView.OnScrollListener {
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private Activity activity;

	public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			resume();
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll) {
			pause();
		} else if (scrollState == SCROLL_STATE_FLING && pauseOnFling) {
			pause();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public abstract void resume();

	public abstract void pause();
}
