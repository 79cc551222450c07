/*
 * Holds repeated-sales and new A/B amounts as BigDecimal, with the fee and begin times as Date.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

public class FWNachtBean {

	public BigDecimal mnyRepeatedSales;
	public BigDecimal mnyNew_A;
	public BigDecimal mnyNew_B;
	public BigDecimal mnyNew_RepeatedSales_A;
	public BigDecimal mnyNew_RepeatedSales_B;
	public Date dtmFees_Time;
	public Date dtmBegin_Time;
	}
