package com.velteto.android.emalltone.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信观察者：收到新短信时取收件箱中最新一条未读短信里的数字验证码，填入输入框
 */
public class SmsContent extends ContentObserver {
	private static final Pattern CODE = Pattern.compile("\\d{4,8}");

	private final Activity activity;
	private final EditText editText;

	public SmsContent(Activity activity, Handler handler, EditText editText) {
		super(handler);
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, "read=?", new String[] { "0" }, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				Matcher matcher = CODE.matcher(cursor.getString(cursor.getColumnIndex("body")));
				if (matcher.find()) {
					editText.setText(matcher.group());
				}
			}
		} finally {
			cursor.close();
		}
	}
}
