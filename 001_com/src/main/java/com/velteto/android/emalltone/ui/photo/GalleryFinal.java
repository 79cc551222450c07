package com.velteto.android.emalltone.ui.photo;

import android.content.Intent;

import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;

import java.util.List;

/**
 * 相册入口：初始化配置，打开多选相册，选完后回调
 */
public class GalleryFinal {
	private static CoreConfig mCoreConfig;
	private static FunctionConfig mCurrentFunctionConfig;
	private static int mRequestCode;
	private static OnHanlderResultCallback mCallback;

	public static void init(CoreConfig coreConfig) {
		mCoreConfig = coreConfig;
		mCurrentFunctionConfig = coreConfig.getFunctionConfig();
	}

	public static CoreConfig getCoreConfig() {
		return mCoreConfig;
	}

	public static FunctionConfig getFunctionConfig() {
		return mCurrentFunctionConfig;
	}

	public static int getRequestCode() {
		return mRequestCode;
	}

	public static OnHanlderResultCallback getCallback() {
		return mCallback;
	}

	/**
	 * 打开多选相册
	 */
	public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		if (mCoreConfig == null || mCoreConfig.getImageLoader() == null) {
			if (callback != null) {
				callback.onHanlderFailure(requestCode, "请先初始化相册");
			}
			return;
		}
		if (config == null || config.getMaxSize() <= 0) {
			if (callback != null) {
				callback.onHanlderFailure(requestCode, "可选照片数量必须大于0");
			}
			return;
		}
		mRequestCode = requestCode;
		mCallback = callback;
		mCurrentFunctionConfig = config;
		Intent intent = new Intent(mCoreConfig.getContext(), PhotoSelectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCoreConfig.getContext().startActivity(intent);
	}

	public interface OnHanlderResultCallback {
		void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

		void onHanlderFailure(int requestCode, String errorMsg);
	}
}
