/*
 * Serializable machine service record covering product, address, location, status, dates,
 * installation, repair and expense details. Every data field holds plain text, so ids, counts,
 * money and dates are not parsed here. isShow is the one field that is not a string.
 */
package com.velteto.android.emalltone.model;

import java.io.Serializable;

public class MachineData implements Serializable{
	public String nvrProName;
	public String nvrAddress;
	public String varRepCode;

	/**
	 * Each level of location, from county to city to province, carries both a name and an id, both
	 * as strings.
	 */
	public String varCounty;
	public String varCountyID;
	public String varCity;
	public String varCityID;
	public String varProvince;
	public String varProvinceID;
	public String nvrStatus;
	public String varStatus;
	public String nvrComment;
	public String dtmConfrimDate;
	public String dtmAddDate;
	public String dtmCreDate;
	public String varCreUser;
	public String intStarNum;
	public String intStatus;
	public String rowId;
	public String serviceCode;
	public String nvrRemarks;
	public String varShopCode;
	public String varDsOCode;
	public String varLinkPhone;
	public String intInstallNum;
	public String intInsProductID;
	public String nvrInsAddress;
	public String nvrLinkMan;
	public String dtmInstallDate;
	public String varDuty;
	public String varParts;
	public String mnyRepairExpenses;
	public String mnyOtherExpenses;
	public String mnyTotalExpenses;
	public String varCSvCode;
	public String dtmSOuDate;
	public String varBatchCode;
	public String varSOuCode;
	public String mnyInstallExpenses;
	public String nvarDicDesc;
	public String varDicValue;
	public String varExpenses;
	public String varProCode;
	public String mnyInstallExpensesA;
	public String mnyInstallExpensesB;
	public String varDsOGoCode;
	public String mnyYCExpenses;
	public String intID;
	/**
	 * Starts false for every new instance. As a non-transient field it is written out with the
	 * rest of the data when the object is serialized.
	 */
	public boolean isShow = false;
}
