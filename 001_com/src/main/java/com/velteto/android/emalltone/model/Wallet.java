package com.velteto.android.emalltone.model;

import java.math.BigDecimal;

/**电子钱包流水明细
 */

public class Wallet {
	/**
	 * Both an int and a String type are kept for the same entry, and nothing here keeps them
	 * consistent.
	 */
	public BigDecimal mnyWage;//流水金额
	public int        intType;//流水类型
	public String    vartype;//流水类型
	public String	varRemark;//备注
}
