/*
 * Record list screen that reuses the base record screen with application type "6", the same type
 * the change-phone request screen uses.
 */
package com.velteto.android.oa.activity;

public class RequesModifyPhoneRecordActivity extends ReqBaseRecordActivity{
    @Override
    protected String getType() {
        return "6";
    }
}
