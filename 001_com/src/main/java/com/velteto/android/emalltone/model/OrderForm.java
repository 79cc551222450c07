/*
 * Holds the fields of one order submission as a mutable bean: callers fill it through the setters
 * and read it back through the getters. No method checks, trims or converts any value. Province,
 * city and county are the only int fields, so they start at 0, while every String starts as null
 * until set.
 */
package com.velteto.android.emalltone.model;

public class OrderForm {
	private String varBranch;
	private String varShopID;
	private String varShopUserID;
	private String chrOrderType;
	private String chrShopType;
	private String varWarehouseID;
	private String varReceiveMan;
	/**
	 * Public field, so the getter and setter below are not the only way to read or change it.
	 */
	public String spareContact;
	/**
	 * Starts at 0 until setIntProvince runs, and no range is checked, so any int is stored; the
	 * same holds for intCity and intCounty.
	 */
	private int intProvince;
	private int intCity;
	private int intCounty;
	private String varReceiveAddress;
	private String varPhone;
	/**
	 * Public like spareContact, so code can bypass getSparePhone and setSparePhone.
	 */
	public String sparePhone;
	private String varZipCode;
	private String varMemo;
	/**
	 * Kept as one String, and nothing here checks that it lines up with intQTYs or intQTYPs.
	 */
	private String varProductNOs;
	/**
	 * Despite the int prefix this is a String, and setIntQTYs stores it as given without parsing,
	 * so its format is whatever the caller passes.
	 */
	private String intQTYs;
	/**
	 * Stored and returned exactly as set; the class applies no transformation to it.
	 */
	private String varOperatPWD;
	/**
	 * Also a String despite the int prefix, stored unparsed like intQTYs.
	 */
	private String intQTYPs;
	
	public String getSpareContact() {
		return spareContact;
	}
	public void setSpareContact(String spareContact) {
		this.spareContact = spareContact;
	}
	public String getSparePhone() {
		return sparePhone;
	}
	public void setSparePhone(String sparePhone) {
		this.sparePhone = sparePhone;
	}
	public String getVarBranch() {
		return varBranch;
	}
	public void setVarBranch(String varBranch) {
		this.varBranch = varBranch;
	}
	public String getVarShopID() {
		return varShopID;
	}
	public void setVarShopID(String varShopID) {
		this.varShopID = varShopID;
	}
	public String getVarShopUserID() {
		return varShopUserID;
	}
	public void setVarShopUserID(String varShopUserID) {
		this.varShopUserID = varShopUserID;
	}
	public String getChrOrderType() {
		return chrOrderType;
	}
	public void setChrOrderType(String chrOrderType) {
		this.chrOrderType = chrOrderType;
	}
	public String getChrShopType() {
		return chrShopType;
	}
	public void setChrShopType(String chrShopType) {
		this.chrShopType = chrShopType;
	}
	public String getVarWarehouseID() {
		return varWarehouseID;
	}
	public void setVarWarehouseID(String varWarehouseID) {
		this.varWarehouseID = varWarehouseID;
	}
	public String getVarReceiveMan() {
		return varReceiveMan;
	}
	public void setVarReceiveMan(String varReceiveMan) {
		this.varReceiveMan = varReceiveMan;
	}
	public int getIntProvince() {
		return intProvince;
	}
	public void setIntProvince(int intProvince) {
		this.intProvince = intProvince;
	}
	public int getIntCity() {
		return intCity;
	}
	public void setIntCity(int intCity) {
		this.intCity = intCity;
	}
	public int getIntCounty() {
		return intCounty;
	}
	public void setIntCounty(int intCounty) {
		this.intCounty = intCounty;
	}
	public String getVarReceiveAddress() {
		return varReceiveAddress;
	}
	public void setVarReceiveAddress(String varReceiveAddress) {
		this.varReceiveAddress = varReceiveAddress;
	}
	public String getVarPhone() {
		return varPhone;
	}
	public void setVarPhone(String varPhone) {
		this.varPhone = varPhone;
	}
	public String getVarZipCode() {
		return varZipCode;
	}
	public void setVarZipCode(String varZipCode) {
		this.varZipCode = varZipCode;
	}
	public String getVarMemo() {
		return varMemo;
	}
	public void setVarMemo(String varMemo) {
		this.varMemo = varMemo;
	}
	public String getVarProductNOs() {
		return varProductNOs;
	}
	public void setVarProductNOs(String varProductNOs) {
		this.varProductNOs = varProductNOs;
	}
	public String getIntQTYs() {
		return intQTYs;
	}
	public void setIntQTYs(String intQTYs) {
		this.intQTYs = intQTYs;
	}
	public String getVarOperatPWD() {
		return varOperatPWD;
	}
	public void setVarOperatPWD(String varOperatPWD) {
		this.varOperatPWD = varOperatPWD;
	}
	public String getIntQTYPs() {
		return intQTYPs;
	}
	public void setIntQTYPs(String intQTYPs) {
		this.intQTYPs = intQTYPs;
	}

}
