/*
 * Keeps one code with its user id and timestamp in a private shared-preferences file whose name
 * the caller chooses.
 */
package com.velteto.android.emalltone.preference;

import android.content.Context;

public class RandomCodePreference extends PreferenceHelper {
	public RandomCodePreference(Context context, String dir) {
		super(context, dir);
	}

	public void setRandomCode(String code, String userId, long timestamp) {
		// Clears the whole file before writing, so only these three keys remain after each save.
		mSp.edit().clear().putString("random_code", code).putString("user_id", userId).putLong("timestamp", timestamp).commit();
	}

	public String getRandomCode(String defalutValue) {
		return mSp.getString("random_code", defalutValue);
	}

	public String getUserId() {
		return mSp.getString("user_id", null);
	}
	
	public long getTimestamp() {
		return mSp.getLong("timestamp", 0);
	}

	public void clear() {
		mSp.edit().clear().commit();
	}
}
