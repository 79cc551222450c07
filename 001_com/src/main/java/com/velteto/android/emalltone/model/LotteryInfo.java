/*
 * Holds a lottery award text and its draw time, both as strings.
 */
package com.velteto.android.emalltone.model;

public class LotteryInfo {
	/*lotteryAwards：中奖信息（现金红包，微信红包，优惠券，兑换券）
	lotteryTime：抽奖时间*/
	public String lotteryAwards;
	public String lotteryTime;
}
