/*
 * Holds login state in the private shared-preferences file "account": a user id and password pair,
 * a remember-password flag and a restart flag, each read with a default of an empty string or
 * false.
 */
package com.velteto.android.emalltone.preference;

import android.content.Context;

public class LoginPreference extends PreferenceHelper {
    private static final String USER_ID = "user_id";
    private static final String PWD = "pwd";
    private static final String REMENBER_PWD = "remenber_pwd";
    private static final String IS_RESTART = "IS_RESTART";

    public LoginPreference(Context context) {
        super(context, "account");
    }

    public String getUserId(){
        return mSp.getString(USER_ID, "");
    }
    
    public boolean isRemenberPwd() {
        return mSp.getBoolean(REMENBER_PWD, false);
    }
    public void setRemenberPwd(boolean isRemember) {
    	mSp.edit().putBoolean(REMENBER_PWD, isRemember).commit();
    }
    public boolean getIsRestart(){
        return mSp.getBoolean(IS_RESTART, false);
    }
    public void setIsRestart(boolean isRestart) {
    	mSp.edit().putBoolean(IS_RESTART, isRestart).commit();
    }
    
    /**
     * Writes the id and password in one editor and one commit, so both change together.
     */
    public void setPwd(String userId, String pwd) {
        mSp.edit().putString(USER_ID, userId).putString(PWD, pwd).commit();
    }
    
    /**
     * Removes only the id and password; the remember and restart flags keep their values.
     */
    public void clear(){
    	mSp.edit().remove(USER_ID).remove(PWD).commit();
    }
    
    public String getPwd() {
        return mSp.getString(PWD, "");
    }
}
