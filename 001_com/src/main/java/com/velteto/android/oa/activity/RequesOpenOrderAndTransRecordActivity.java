/*
 * Reuses ReqBaseRecordActivity with type "7", the value RequesOpenOrderAndTransActivity.getType
 * also returns.
 */
package com.velteto.android.oa.activity;

public class RequesOpenOrderAndTransRecordActivity extends ReqBaseRecordActivity {
	@Override
	protected String getType() {
		return "7";
	}
}
