/*
 * Keeps per-device settings in the private shared-preferences file "announcement". Every setter
 * commits one key synchronously, and every getter falls back to a fixed default (false, null, 0,
 * or hours 8 and 22) when the key is absent.
 */
package com.velteto.android.emalltone.preference;

import android.content.Context;

public class AnnouncementPreference extends PreferenceHelper{

	public AnnouncementPreference(Context context) {
		super(context, "announcement");
	}
	/**
	 * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
	 * unboxed for putBoolean.
	 */
	public void setIsTreaty(Boolean is){
		mSp.edit().putBoolean("is_treaty", is).commit();
	}
	
	public boolean getIsTreaty(){
		return mSp.getBoolean("is_treaty", false);
	}
	
	/**
	 * Uses the same key as MainPreference, but in another file, so the two stored values are
	 * independent.
	 */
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
	
	public void setLastNewsId(int lastNewsId) {
		mSp.edit().putInt("last_news", lastNewsId).commit();
	}
	
	public int getLastNewsId() {
		return mSp.getInt("last_news", 0);
	}
	public void setStartHour(int hour){
		mSp.edit().putInt("start_hour", hour).commit();
	}
	
	public int getStartHour(){
		return mSp.getInt("start_hour", 8);
	}
	public void setEndHour(int hour){
		mSp.edit().putInt("end_hour", hour).commit();
	}
	
	public int getEndHour(){
		return mSp.getInt("end_hour", 22);
	}
	
	public void setLastUpdateTime(long time){
		mSp.edit().putLong("lastUpdateTime", time).commit();
	}
	
	public long getLastUpdateTime(){
		return mSp.getLong("lastUpdateTime", 0);
	}
}
