/*
 * Posts and cancels a single app notification under id 0, so a new setupNotify replaces the
 * previous one and closeNotify removes it.
 */
package com.velteto.android.oa.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velteto.android.emalltone.R;

public class NotificationUtil {

	public static void closeNotify(Context context) {
		getManager(context).cancel(0);
	}

	/**
	 * 通知
	 */
	@SuppressWarnings("deprecation")
	public static void setupNotify(Context context, int number, Class goAct) {
		// 为点击通知设定处理Intent
		Intent clickIntent = new Intent(context, goAct);
		// Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
		PendingIntent pClickIntent = PendingIntent.getActivity(context, 0,
				clickIntent, PendingIntent.FLAG_ONE_SHOT);
		// Notification builder是 NotificationCompat.Builder 的一个兼容(V4包支持)
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Auto-cancel removes the notification when the user taps it.
		builder.setContentIntent(pClickIntent).setAutoCancel(true);
		// 设置通知的文字内容
		builder.setContentTitle("确认签收");
		String messap = "您有%d个未签收的承运信息,请收到货后在[订单签收]页面确认签收";
		messap = String.format(messap, number);
		// The formatted count text goes to both the content info and the ticker; for example,
		// number 2 is put into the %d slot.
		builder.setContentInfo(messap);
		builder.setTicker(messap);
		// 设置通知小图标
		builder.setSmallIcon(R.drawable.ic_launcher);
		getManager(context).notify(0, builder.build());
	}

	/**
	 * 通知管理
	 */
	public static NotificationManager getManager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
