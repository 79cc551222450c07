/*
 * Measures elapsed wall-clock time from creation and logs it.
 */
package com.dramenia.UnionPayLib.util;

import android.util.Log;

import java.util.Calendar;

/** 
 * 计时器
 */
public class TimeRecorder {

	private Calendar mStart;

	private TimeRecorder() {
		mStart = Calendar.getInstance();
	}

	public static TimeRecorder getTimeRecorder() {
		return new TimeRecorder();
	}

	public void endRecorder(String tag,String msg) {
		Calendar end = Calendar.getInstance();
		// Logs the milliseconds between construction and this call; a start at 1000 and an end at
		// 1250 give "msg use:250ms".
		Log.i(tag, msg + " use:" + (end.getTimeInMillis() - mStart.getTimeInMillis()) + "ms");
	}

}
