/*
 * Password-initialisation approval records: reuses the shared record screen with type "1".
 */
package com.velteto.android.oa.activity;

/**
 * 初始化密码 审批 记录
 */
public class PwdInitRecordActivity extends ReqBaseRecordActivity{

	@Override
	protected String getType() {
		return "1";
	}

	

	
}
