/*
 * Collects the fields of one recharge request as a mutable bean with a getter and setter for each
 * field. The fields are package-private, so classes in this package can also set them directly.
 * toString joins every field with no separator, so its output cannot be split back into fields.
 */
package com.velteto.android.emalltone.model;

public class RechargeForm {
	int rechargeType;
	/**
	 * A double, so amounts carry binary floating-point rounding; in toString, 100.5 prints as
	 * 100.5 and 100 prints as 100.0.
	 */
	double mnyRechargeMoney;
	int intBankID;
	/**
	 * All of these start as null, and the dtm fields hold times as text that is never parsed here.
	 */
	String varBankName, varBankNO, varMemo, varBranch, varUID, chrRemitWay,
			bankMobi, nvrRemitMan, varLinkPhone, varOutBankName, varOutBankNO,
			dtmRemitTime, dtmRechargeTime;

	@Override
	public String toString() {

		// Concatenation prints unset Strings as null and unset numbers as 0 or 0.0. For example,
		// with varBranch "A", varUID "B", rechargeType 1 and everything else unset, the result
		// begins "AB1nullnull" and ends "0.0null0".
		return varBranch + varUID + rechargeType + chrRemitWay + bankMobi
				+ varBankName + varBankNO + nvrRemitMan + varLinkPhone
				+ varOutBankName + varOutBankNO + dtmRemitTime
				+ mnyRechargeMoney + dtmRechargeTime + varMemo + intBankID;
	}

	public String getVarBranch() {
		return varBranch;
	}

	public int getIntBankID() {
		return intBankID;
	}

	public void setIntBankID(int intBankID) {
		this.intBankID = intBankID;
	}

	public void setVarBranch(String varBranch) {
		this.varBranch = varBranch;
	}

	public String getVarUID() {
		return varUID;
	}

	public void setVarUID(String varUID) {
		this.varUID = varUID;
	}

	public int getRechargeType() {
		return rechargeType;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public String getChrRemitWay() {
		return chrRemitWay;
	}

	public void setChrRemitWay(String chrRemitWay) {
		this.chrRemitWay = chrRemitWay;
	}

	public String getBankMobi() {
		return bankMobi;
	}

	public void setBankMobi(String bankMobi) {
		this.bankMobi = bankMobi;
	}

	public String getVarBankName() {
		return varBankName;
	}

	public void setVarBankName(String varBankName) {
		this.varBankName = varBankName;
	}

	public String getVarBankNO() {
		return varBankNO;
	}

	public void setVarBankNO(String varBankNO) {
		this.varBankNO = varBankNO;
	}

	public String getNvrRemitMan() {
		return nvrRemitMan;
	}

	public void setNvrRemitMan(String nvrRemitMan) {
		this.nvrRemitMan = nvrRemitMan;
	}

	public String getVarLinkPhone() {
		return varLinkPhone;
	}

	public void setVarLinkPhone(String varLinkPhone) {
		this.varLinkPhone = varLinkPhone;
	}

	public String getVarOutBankName() {
		return varOutBankName;
	}

	public void setVarOutBankName(String varOutBankName) {
		this.varOutBankName = varOutBankName;
	}

	public String getVarOutBankNO() {
		return varOutBankNO;
	}

	public void setVarOutBankNO(String varOutBankNO) {
		this.varOutBankNO = varOutBankNO;
	}

	public String getDtmRemitTime() {
		return dtmRemitTime;
	}

	public void setDtmRemitTime(String dtmRemitTime) {
		this.dtmRemitTime = dtmRemitTime;
	}

	public double getMnyRechargeMoney() {
		return mnyRechargeMoney;
	}

	public void setMnyRechargeMoney(double mnyRechargeMoney) {
		this.mnyRechargeMoney = mnyRechargeMoney;
	}

	public String getDtmRechargeTime() {
		return dtmRechargeTime;
	}

	public void setDtmRechargeTime(String dtmRechargeTime) {
		this.dtmRechargeTime = dtmRechargeTime;
	}

	public String getVarMemo() {
		return varMemo;
	}

	public void setVarMemo(String varMemo) {
		this.varMemo = varMemo;
	}
}
