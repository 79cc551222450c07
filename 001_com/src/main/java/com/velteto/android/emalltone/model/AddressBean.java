/*
 * Holds a province, a city and a county, each as a numeric id and a name.
 */
package com.velteto.android.emalltone.model;

public class AddressBean {
	public int intProvinceID;
	public String varProvince;
	public int intCityID;
	public String varCity;
	public int intCountyID;
	public String varCounty;
}
