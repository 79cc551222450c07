/*
 * Carries one shop's record in public fields with no methods. Location is split into three int
 * codes that default to 0, while dtmAddTime and dtmLastEditTime are Dates that stay null until
 * assigned.
 */
package com.velteto.android.emalltone.model;

import java.util.Date;

public class ShopModel {
	public	String varUID;  //购物店 编号
	public	String varBranch;
	public	String chrlsLock;
	public	String chrlsAgent;
	public	String varShopEmail;
	public	String varShopFax;
	public	String varShopTel;
	public	String varShopAddress;
	public	int intShopProvince;
	public	String chrShopType;
	public	String varShopName;
	public	int intShopCounty;
	public	int intShopCity;
	public	String nvrLinkMan;
	public	String varStoCode;
	public	String varShopPost;
	public	Date dtmAddTime;
	public	String varShopReID;
	public	Date dtmLastEditTime;
	public	String varShopReName;
	public	String varLastEditMan;
	public	String varMemo;
}
