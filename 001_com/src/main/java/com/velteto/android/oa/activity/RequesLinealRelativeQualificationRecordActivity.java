/*
 * Record screen that reports type code "5" through the getType hook.
 */
package com.velteto.android.oa.activity;

public class RequesLinealRelativeQualificationRecordActivity extends ReqBaseRecordActivity {

	@Override
	protected String getType() {
		return "5";
	}

}
