/*
 * Turns a numeric payment state into the label shown for it. States 2 and 4 are rendered in red,
 * and any code outside 0 to 4 falls back to a generic label.
 */
package com.velteto.android.oa.util;

import android.content.Context;

public class StatusHelper {

	/**
	 * Plain labels are returned as String. States 2 and 4 go through TextUtil.redString, so the
	 * result type is CharSequence.
	 */
	public static CharSequence getStatus(Context context,int payState) {
		CharSequence tips;
		switch (payState) {
		case 0:
			tips = "申请中";
			break;
		case 1:
			tips = "发放中";
			break;
		case 2:
			tips = TextUtil.redString(context, "取消");
			break;
		case 3:
			tips = "发放成功";
			break;
		case 4:
			tips = TextUtil.redString(context, "发放失败");
			break;
		default:
			tips = "未知";
			break;
		}
		return tips;
	}
	
}
