package com.velteto.android.oa.activity;

/**
 * Uses the base record screen unchanged except for the type string "4", which
 * RequesUnRegistActivity also returns.
 */
public class RequesUnRegistRecordActivity extends ReqBaseRecordActivity {
	protected String getType() {
		return "4";
	}
}
