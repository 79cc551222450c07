/*
 * Carries one order record in public fields and adds two read helpers: getWalletType returns
 * chrWalletType as is, and getChrStatus wraps the status text in colored HTML.
 */
package com.velteto.android.emalltone.model;

import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.Date;

public class ShopOrder {
	public String varSellNO; //单据编号
	public Date dtmSaleTime;   //单据日期
	public String varUserID; //购物店代码
	public String varUID;  //购物店 编号
	public String OrderUser;   //购物店 名称
	public String shopUserID; // 顾客ID 自购为：FREE
	public BigDecimal mnySaleMoney;  //  应支付金额
	public BigDecimal mnySalePV;   // 实算PV
	public	String charSaleType; // 报单类型
	public	String chrStatus;    // 状态
	public	String chrWalletType;    //  交易货币
	public	String varMemo;    //备注
	public	String varBranch;
	
	public String getWalletType(){
		return chrWalletType;
	}
	
	public Spanned getChrStatus(){
		Spanned status;
		// Only the exact text 正常 is grey (#666666), and any other status, even an empty string, is
		// red (#ff0000). A null status throws NullPointerException.
		if(chrStatus.equals("正常")){
			status = Html.fromHtml("<font color=#666666>"+chrStatus+"</font>");
		}else{
			status = Html.fromHtml("<font color=#ff0000>"+chrStatus+"</font>");
		}
		return status;
	}
}
