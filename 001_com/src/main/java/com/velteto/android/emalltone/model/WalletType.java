/*
 * Pairs a dictionary value with its display text. toString returns only varDicDesc, so printing
 * the object shows the description (null if unset). The constructor sets just these two fields.
 */
package com.velteto.android.emalltone.model;

import java.util.Date;

/**电子钱包类型
 */

public class WalletType { 
	/**
	 * 显示名称
	 */
	    public String varDicDesc;
	/**
	 * 值
	 */
	public String varDicValue;

	@Override
	public String toString() {
		return this.varDicDesc;
	}

	public  WalletType (String varDicValue, String varDicDesc) {
		this.varDicDesc = varDicDesc;
		this.varDicValue = varDicValue;
		
	
	}
	
	/**
	 * 数据字典编号 
	 */
	public int intDicID;
	
	/**
	 * 业务标识
	 */
	public String varItemE;
	
	/**
	 * 英文名称
	 */
	public String varDicDescE;
	
	/**
	 * 备注
	 */
	public String varDicRemarks;
	
	/**数据字典录入时间
	 */
	public Date dtmDicCreDate;
}
