package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Public-field record of one order; its BigDecimal and Date fields stay null until assigned.
 */
public class UnSignedOrder {
	public BigDecimal mnyOGoPV;
	public String varDsOGoCode;
	public BigDecimal mnyOGoFreight;
	public Date dtmCreDate;
	public BigDecimal mnyOGoMoney;
	public String chrOrderType;


}
