/*
 * Holds one withdrawal: user id and real name, bank account details, total cash as a string, a
 * status code, a remark and three dates.
 */
package com.velteto.android.oa.model;

import java.util.Date;

public class WithdrawRecord {
	public String varUserID;
	public String varRealName;
	public String varType;
	public String varBankName;
	public String varBankNO;
	public String varBankProvince;
	public String varBankCity;
	public String mnyTotalCash;
	public Date varDrawDate;
	public int chrStatus;
	public String varRemark;
	public Date dtmSendTime;
	public Date dtmConfirmDate;
}
