/*
 * Holds the user's base info and several count and level values, all as strings. The private bind
 * flag is read only through isBind().
 */
package com.velteto.android.emalltone.model;

public class BaseInfo {
	private String isBind;
	public String isStart;
	public String unionId;
	public String nickName;
	public String headImg;
	public String baseMoney;
	public String num;
	public String totalSecond;
	public String first;/*一重*/
	public String second;/*二重*/
	public String three;/*三重*/
	public String four;/*第四重*/
	public String five;/*第五重*/

	/**
	 * True only for the exact text "True"; null, "true" or "False" all give false.
	 */
	public boolean isBind() {
		return isBind != null && isBind.equals("True");
	}

}
