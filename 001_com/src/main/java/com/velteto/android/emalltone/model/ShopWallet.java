/*
 * Picks four balances out of a list of Wallet entries by their intType code and keeps them for
 * reading.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.List;

public class ShopWallet {
	/*购物点电子货币*/
	private BigDecimal jljfzh;	//可经理积分转换
	private BigDecimal dzfzh;	//可电子		转换
	private BigDecimal kc;		//可库存 商舍|集装箱
	private BigDecimal no_exchange;//可非转换


	

	/**
	 * Each entry of type 2, 3, 10 or 14 overwrites its field, so when a type repeats the last
	 * entry wins. Other types are skipped, a type that never appears leaves its field null, and a
	 * null list throws NullPointerException.
	 */
	public ShopWallet(List<Wallet> wallet){
		for(Wallet w:wallet){
			switch(w.intType){
			case 2:dzfzh = w.mnyWage;break; //可电子币转换
			case 3:kc = w.mnyWage;break; //可库存转换
			case 10:jljfzh = w.mnyWage;break; //可经理积分转换
			case 14:no_exchange = w.mnyWage;break; //可非转换
			}
		}
	}
	

	public BigDecimal getNo_exchange() {
		return no_exchange;
	}
	
	

	

	public BigDecimal getDzfzh() {
		return dzfzh;
	}


	public void setDzfzh(BigDecimal dzfzh) {
		this.dzfzh = dzfzh;
	}


	public BigDecimal getKc() {
		return kc;
	}


	public void setKc(BigDecimal kc) {
		this.kc = kc;
	}


	public BigDecimal getJljfzh() {
		return jljfzh;
	}


	public void setJljfzh(BigDecimal jljfzh) {
		this.jljfzh = jljfzh;
	}
	
	
	
}
