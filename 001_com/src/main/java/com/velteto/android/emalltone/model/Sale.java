/*
 * Holds one member's sales figures as a mutable bean with a getter and setter for each field, most
 * money values coming in paired A and B fields. Every amount is a double stored as given, with no
 * summing or rounding across the surplus, new, history, sales and total pairs. chrIsPay is public
 * and has no accessor; all other fields are package-private.
 */
package com.velteto.android.emalltone.model;

public class Sale {
	/**
	 * varUID and varUserId are separate fields with separate accessors, and nothing here keeps
	 * them equal.
	 */
	String varUID, userName, varFatherID, varReId, varFatherName, varUserId;
	/**
	 * chrUser_Grade is an int here, unlike the String field of the same name in RecommendUserInfo,
	 * so values move between the two only through explicit conversion.
	 */
	int intReLevel, intRank, intTreePlace, chrUser_Grade;
	/**
	 * Nothing ties these fields together: setting mnyNew_A leaves mnyTotalA unchanged, so callers
	 * must set every field they need, and an unset field reads as 0.0.
	 */
	double mnySurplus_A, mnySurplus_B,
			mnyNew_A, mnyNew_B, mnyHistory_A, mnyHistory_B, mnySalesA,
			mnySalesB, mnyTotalA, mnyTotalB;
	/**
	 * Read and written directly, since it has no getter or setter.
	 */
	public String chrIsPay;

	public String getVarUID() {
		return varUID;
	}

	public void setVarUID(String varUID) {
		this.varUID = varUID;
	}

	public String getVarUserId() {
		return varUserId;
	}

	public void setVarUserId(String varUserId) {
		this.varUserId = varUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVarFatherID() {
		return varFatherID;
	}

	public void setVarFatherID(String varFatherID) {
		this.varFatherID = varFatherID;
	}

	public String getVarFatherName() {
		return varFatherName;
	}

	public void setVarFatherName(String varFatherName) {
		this.varFatherName = varFatherName;
	}

	public String getVarReId() {
		return varReId;
	}

	public void setVarReId(String varReId) {
		this.varReId = varReId;
	}

	public int getIntReLevel() {
		return intReLevel;
	}

	public void setIntReLevel(int intReLevel) {
		this.intReLevel = intReLevel;
	}

	public int getIntRank() {
		return intRank;
	}

	public void setIntRank(int intRank) {
		this.intRank = intRank;
	}

	public int getIntTreePlace() {
		return intTreePlace;
	}

	public void setIntTreePlace(int intTreePlace) {
		this.intTreePlace = intTreePlace;
	}

	public int getChrUser_Grade() {
		return chrUser_Grade;
	}

	public void setChrUser_Grade(int chrUser_Grade) {
		this.chrUser_Grade = chrUser_Grade;
	}

	

	public double getMnySurplus_A() {
		return mnySurplus_A;
	}

	public void setMnySurplus_A(double mnySurplus_A) {
		this.mnySurplus_A = mnySurplus_A;
	}

	public double getMnySurplus_B() {
		return mnySurplus_B;
	}

	public void setMnySurplus_B(double mnySurplus_B) {
		this.mnySurplus_B = mnySurplus_B;
	}

	public double getMnyNew_A() {
		return mnyNew_A;
	}

	public void setMnyNew_A(double mnyNew_A) {
		this.mnyNew_A = mnyNew_A;
	}

	public double getMnyNew_B() {
		return mnyNew_B;
	}

	public void setMnyNew_B(double mnyNew_B) {
		this.mnyNew_B = mnyNew_B;
	}

	public double getMnyHistory_A() {
		return mnyHistory_A;
	}

	public void setMnyHistory_A(double mnyHistory_A) {
		this.mnyHistory_A = mnyHistory_A;
	}

	public double getMnyHistory_B() {
		return mnyHistory_B;
	}

	public void setMnyHistory_B(double mnyHistory_B) {
		this.mnyHistory_B = mnyHistory_B;
	}

	public double getMnySalesA() {
		return mnySalesA;
	}

	public void setMnySalesA(double mnySalesA) {
		this.mnySalesA = mnySalesA;
	}

	public double getMnySalesB() {
		return mnySalesB;
	}

	public void setMnySalesB(double mnySalesB) {
		this.mnySalesB = mnySalesB;
	}

	public double getMnyTotalA() {
		return mnyTotalA;
	}

	public void setMnyTotalA(double mnyTotalA) {
		this.mnyTotalA = mnyTotalA;
	}

	public double getMnyTotalB() {
		return mnyTotalB;
	}

	public void setMnyTotalB(double mnyTotalB) {
		this.mnyTotalB = mnyTotalB;
	}
}
