/*
 * Holds one order: number, creation time, status, memo, receiver, type and phone. Its total money,
 * PV, integral, cost, payment and wage amounts are all BigDecimal.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

public class Order {

	public String varOrderNO;
	public BigDecimal mnyTotalMoney;
	public Date dtmCreateTime;
	public String chrStatus;
	public String varMemo;
	public String varReceiveMan;
	public String chrOrderType;
	public String varPhone;
	public BigDecimal mnyTotalPV;
	public BigDecimal mnyIntegral;
	public BigDecimal mnyCost;
	public BigDecimal mnyPayment;
	public BigDecimal mnyWage;
	public BigDecimal mnyIntegralPV;
	public BigDecimal mnyPaymentPV;
	public BigDecimal mnyWagePV;
}
