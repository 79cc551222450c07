package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

public class MyLotteryRecordList {
	/*FZ03:参与次数
	FZ02:抽奖人UnionID，用于找注册账号
	FZCount:已抽奖次数
	FZMoney:余额
	FZ08：所获的数字现金金额
	FZ07：抽奖时间
	FZ06：所获的微信金额
	FZ05：所获的优惠券面额
	FZ04：所获的兑换券数量*/
	public String FZ02;
	public BigDecimal FZ06;
	public BigDecimal FZMoney;
	public String FZCount;
	public String FZ03;
	public BigDecimal FZ08;
	public String FZ05;
	public String FZ04;
	public Date FZ07;
}
