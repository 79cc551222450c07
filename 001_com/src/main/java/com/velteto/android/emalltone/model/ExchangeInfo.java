/*
 * Holds an exchange voucher code, its BigDecimal value and the exchange time as text.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;

public class ExchangeInfo {
	
	/*exchangeCode：兑换券编号
	exchangeValue：兑换券数字现金
	exchangeTime：兑换时间*/
	
	public String exchangeCode;
	public BigDecimal exchangeValue;
	public String exchangeTime;
	
}
