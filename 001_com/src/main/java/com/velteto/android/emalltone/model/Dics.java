/*
 * Dictionary entry with DicBean's fields plus a creation date string, but without constructors or
 * toString.
 */
package com.velteto.android.emalltone.model;

public class Dics {

	public int intDicID;

	public String varDicDesc;

	public String varDicDescE;

	public String varItemE;

	public String varDicValue;

	public String varDicRemarks;

	public String dtmDicCreDate;
}
