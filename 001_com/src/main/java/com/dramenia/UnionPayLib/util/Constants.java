/*
 * Static settings shared across the library: a path key, an application context and the smart
 * device type.
 */
package com.dramenia.UnionPayLib.util;

import android.content.Context;

import com.dramenia.UnionPayLib.smartcard.SmartCardType;

public class Constants {
	public static final String PATH = "LIB_PATH";

	public static Context context;

	// 智能设备类型
	public static SmartCardType SMARTDEVICE_TYPE = SmartCardType.TSM;

}
