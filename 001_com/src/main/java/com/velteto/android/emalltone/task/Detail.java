/*
 * Holds one order's fields and its product list, with a success flag and message; TaskD delivers a
 * Detail to its callback.
 */
package com.velteto.android.emalltone.task;

import com.velteto.android.emalltone.model.Product;

import java.util.List;

public class Detail {
	private String varCity;
	private String varProvince;
	private String varCounty;
	public boolean bSuccess;
	public String strMsg;
	public String varShopUserID;
	public String varOrderNO;
	public String varOrderNoFromPZ;
	public String varZipCode;
	public String varPhone;
	public String varSparePhone;
	public String varMemo;
	public String sysStatus;
	public String chrOrderType;
	public String varReceiveMan;
	public String chrShopType;
	public String shopID;
	public List<Product> DetailList;
	public String varReceiveAddress;
	public String chrWalletType;
	public String dtmCreateTime;
	public String varSpareContacts;
	public int intSpecialType;
	public static final Detail DEFAULT_RESULT = new Detail(false, "操作失败");
	public Detail(){}
	public Detail(boolean success, String msg) {
        bSuccess = success;
        strMsg = msg;
    }
	/**
	 * Joins the private province, city and county fields and the receive address, in that order,
	 * with no separator.
	 */
	public String getAddress() {
		return varProvince + varCity + varCounty + varReceiveAddress;
	}
	
	public String getOrderType(String chrShopType){
		// Reads the parameter, not the field of the same name; a value that is not a decimal
		// integer makes parseInt throw NumberFormatException. "2" yields the flagship label, "1"
		// the franchise label, any other number the dealer label.
		int shopType=Integer.parseInt(chrShopType);
		String type="";
		switch(shopType){
		default:
			type="经销商订货单";
			break;
		case 1:
			type="加盟店订货单";
			break;
		case 2:
			type="旗舰店订货单";
			break;
		}
		return type;		
	}
	
}
