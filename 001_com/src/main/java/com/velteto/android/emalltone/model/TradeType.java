package com.velteto.android.emalltone.model;

import java.util.Date;

public class TradeType {
	/**
	 * Dictionary entry whose description is what list widgets show through toString.
	 */
	public int intDicID;    //id 下拉列表 C 显 D 存
	public String varItemE;
	public String varDicDesc;   //tt名
	public String varDicDescE;
	public String varDicValue;   //  td  下拉列表
	public String varDicRemarks;
	public Date dtmDicCreDate;

	@Override
	public String toString() {
		return varDicDesc;
	};
}
