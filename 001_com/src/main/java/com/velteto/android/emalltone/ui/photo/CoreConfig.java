package com.velteto.android.emalltone.ui.photo;

import android.content.Context;

/**
 * 相册核心配置：上下文、图片加载器、功能配置、滑动暂停加载、是否关闭动画
 */
public class CoreConfig {
	private final Context context;
	private final ImageLoader imageLoader;
	private final FunctionConfig functionConfig;
	private final PauseOnScrollListener pauseOnScrollListener;
	private final boolean noAnimcation;

	private CoreConfig(Builder builder) {
		context = builder.context;
		imageLoader = builder.imageLoader;
		functionConfig = builder.functionConfig;
		pauseOnScrollListener = builder.pauseOnScrollListener;
		noAnimcation = builder.noAnimcation;
	}

	public Context getContext() {
		return context;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public FunctionConfig getFunctionConfig() {
		return functionConfig;
	}

	public PauseOnScrollListener getPauseOnScrollListener() {
		return pauseOnScrollListener;
	}

	public boolean isNoAnimcation() {
		return noAnimcation;
	}

	public static class Builder {
		private final Context context;
		private final ImageLoader imageLoader;
		private FunctionConfig functionConfig;
		private PauseOnScrollListener pauseOnScrollListener;
		private boolean noAnimcation;

		public Builder(Context context, ImageLoader imageLoader) {
			this.context = context;
			this.imageLoader = imageLoader;
		}

		public Builder setFunctionConfig(FunctionConfig functionConfig) {
			this.functionConfig = functionConfig;
			return this;
		}

		public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
			this.pauseOnScrollListener = pauseOnScrollListener;
			return this;
		}

		public Builder setNoAnimcation(boolean noAnimcation) {
			this.noAnimcation = noAnimcation;
			return this;
		}

		public CoreConfig build() {
			return new CoreConfig(this);
		}
	}
}
