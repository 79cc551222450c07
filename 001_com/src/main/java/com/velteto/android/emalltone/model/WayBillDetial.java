/*
 * Holds one waybill detail entry as two strings, a description and its date, each with a get/set
 * pair. The date stays unparsed text.
 */
package com.velteto.android.emalltone.model;

/**
 * 运单号明细实体类
 * @parm varContent：明细描述
 * @parm dtmOldDate：日期
 */

public class WayBillDetial {
	
	private String varContent;
	private String dtmOldDate;
	public String getDtmOldDate() {
		return dtmOldDate;
	}
	public void setDtmOldDate(String dtmOldDate) {
		this.dtmOldDate = dtmOldDate;
	}
	public String getVarContent() {
		return varContent;
	}
	public void setVarContent(String varContent) {
		this.varContent = varContent;
	}

}
