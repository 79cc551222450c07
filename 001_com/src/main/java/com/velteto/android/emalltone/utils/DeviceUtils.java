package com.velteto.android.emalltone.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceUtils {

	/**
	 * 屏幕的宽高（像素）
	 */
	public static DisplayMetrics getScreenPix(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
