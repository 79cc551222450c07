/*
 * Holds a bank account's code, account name, bank name and bank mobile number.
 */
package com.velteto.android.emalltone.model;

public class BankBean {
	public String varAccountCode;
	public String varAccountName;
	public String varBankName;
	public String varBankMobi;
}
