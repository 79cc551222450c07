/*
 * Dictionary entry whose toString returns varDicDesc, so anything that displays it by toString
 * shows the description. The one-argument constructor leaves varDicValue null.
 */
package com.velteto.android.emalltone.model;

public class DicBean {
	public int intDicID;

	public String varDicDesc;

	public String varDicDescE;

	public String varItemE;

	public String varDicValue;

	public String varDicRemarks;

	@Override
	public String toString() {
		return varDicDesc;
	}

	public DicBean(String str) {
		this.varDicDesc = str;
	}

	public DicBean(String name, String value) {
		this.varDicDesc = name;
		this.varDicValue = value;
	}

}
