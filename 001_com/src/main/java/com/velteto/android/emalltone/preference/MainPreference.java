/*
 * Stores the last user id and last login user in the private shared-preferences file "main",
 * committing each write synchronously; both getters return null when nothing is stored.
 */
package com.velteto.android.emalltone.preference;

import android.content.Context;

public class MainPreference extends PreferenceHelper{

	public MainPreference(Context context) {
		super(context, "main");
	}
	
	public void setLastVarUID(String userId) {
		mSp.edit().putString("last_varUID", userId).commit();
	}
	
	public String getLastVarUID() {
		return mSp.getString("last_varUID", null);
	}
	
	public void setLastLoginUser(String userId) {
		mSp.edit().putString("last_user", userId).commit();
	}
	
	public String getLastLoginUser() {
		return mSp.getString("last_user", null);
	}
}
