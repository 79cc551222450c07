/*
 * Holds one sale record: ids, sale type codes, order id, sale time, BigDecimal money and PV
 * amounts, description, memo, status and branch.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

public class CustomBean {

	public int intID;
	public String varSellNO;
	public String varShopID;
	public String charSaleType;
	public String varOrderID;
	public Date dtmSaleTime;
	public BigDecimal mnySaleMoney;
	public String varUID;
	public BigDecimal mnySalePV;
	public String intSaleType;
	public String varDes;
	public String varMemo;
	public String chrStatus;
	public String varBranch;
}
