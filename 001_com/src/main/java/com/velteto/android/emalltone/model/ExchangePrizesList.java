/*
 * Order-like record for prize exchanges. Unlike Order, most of its amounts are strings and only
 * the total money is BigDecimal; it also adds an apply flag.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

public class ExchangePrizesList {
	public String varOrderNO;
	public String chrOrderType;
	public String varReceiveMan;
	public String varPhone;
	public String mnyTotalPV;
	public String mnyIntegral;
	public String mnyCost;
	public String mnyPayment;
	public String mnyWage;
	public String mnyIntegralPV;
	public String mnyPaymentPV;
	public String mnyWagePV;
	public String varMemo;
	public BigDecimal mnyTotalMoney;
	public Date dtmCreateTime;
	public String chrStatus;
	public String chrIsApply;
	
	}
