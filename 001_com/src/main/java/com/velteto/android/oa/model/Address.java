package com.velteto.android.oa.model;

/**
 * 省市县地址：编号与名称。
 */
public class Address {
	private int provinceId;
	private int cityId;
	private int countyId;
	private String province;
	private String city;
	private String county;

	public Address() {
	}

	public Address(int provinceId, int cityId, int countyId, String province, String city, String county) {
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.countyId = countyId;
		this.province = province;
		this.city = city;
		this.county = county;
	}

	/** 未选县（编号为 0）即为空 */
	public boolean isEmpty() {
		return countyId == 0;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCountyId() {
		return countyId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
