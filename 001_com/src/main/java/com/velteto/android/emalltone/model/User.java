package com.velteto.android.emalltone.model;

/**
 * 登录用户（UserLoginService 返回的 LoginData）。
 */
public class User {
	private String varUID;
	private String varUserID;
	private String varRealName;
	private String varBranch;
	/** 1 为店铺用户 */
	private String chrIsShop;
	private String chrShopType;
	private String varStoCode;
	private String varTeamNo;
	private String varOperatPWD;
	private String varMobile;
	private int intRank;
	private String varZipCode;
	private String varContact_Name;
	public boolean chrIsSellFreez;
	public boolean isNotShowResults;

	public String getVarUID() {
		return varUID;
	}

	public String getVarUserID() {
		return varUserID;
	}

	public String getVarRealName() {
		return varRealName;
	}

	public String getVarBranch() {
		return varBranch;
	}

	public boolean isChrIsShop() {
		return "1".equals(chrIsShop);
	}

	public String getChrShopType() {
		return chrShopType;
	}

	public String getVarStoCode() {
		return varStoCode;
	}

	public String getVarTeamNo() {
		return varTeamNo;
	}

	public String getVarOperatPWD() {
		return varOperatPWD;
	}

	public String getVarMobile() {
		return varMobile;
	}

	public int getIntRank() {
		return intRank;
	}

	public String getVarZipCode() {
		return varZipCode;
	}

	public String getVarContact_Name() {
		return varContact_Name;
	}
}
