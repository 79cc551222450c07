package com.velteto.android.oa.activity;

/**
 * 旗舰店申请 记录
 */
public class ApplyProShopRecordActivity extends ReqBaseRecordActivity {

	@Override
	protected String getType() {
		return getUser_2().getChrShopType().equals("1") ? "9" : "8";
	}
}
