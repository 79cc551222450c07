package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Carries one transaction record in public fields with no methods. The before, after and trade
 * amounts are BigDecimals that nothing here checks against one another.
 */
public class Trans {
	public String varTranNo; // 交易电子流水号
	public String varUID; // 账户代号
	public Date dtmCreateTime; // 交易时间
	public String varCreateMan; // 操作者名称
	public String TadeType; // 交易方式
	public String chrTadeType;
	public BigDecimal mnyTradBefore; // 金钱未交易之前
	public BigDecimal mnyTradAfter; // 金钱交易后剩余
	public BigDecimal mnyTradMoney; // 交易金钱
	public String varDescription; // 交易描述
	public String varRemarks; // 备注
	public String varBranch;
	public String WalletName;
	public String smlAccountType;
}
