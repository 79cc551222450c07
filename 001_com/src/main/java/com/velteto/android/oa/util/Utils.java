package com.velteto.android.oa.util;

/**
 * 杂项工具。
 */
public final class Utils {

	/** 由当前时间得到的随机数（毫秒的低位） */
	public static int getTimeRandom() {
		return (int) (System.currentTimeMillis() % 1000000);
	}
}
