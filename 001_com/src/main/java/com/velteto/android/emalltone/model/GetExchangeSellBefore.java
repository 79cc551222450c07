/*
 * Same fields as GetExchangeSell, but every field except sellNO is a BigDecimal.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;

public class GetExchangeSellBefore {
	/*扫码兑换--兑换PV
	sellNO：兑换券编号
	sellValue：兑换券面额
	surplusValue：交易前PV积分
	consumeValue：消费
	balanceValue：余额
	*/
	public String sellNO;
	public BigDecimal sellValue;
	public BigDecimal surplusValue;
	public BigDecimal consumeValue;
	public BigDecimal balanceValue;
	
}
