/*
 * Record list screen that returns the same type string as the request form.
 */
package com.velteto.android.oa.activity;

public class RequesModifyIDRecordActivity extends ReqBaseRecordActivity {

    @Override
    protected String getType() {
        return "3";
    }
}
