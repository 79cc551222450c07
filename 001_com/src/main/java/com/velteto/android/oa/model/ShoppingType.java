/*
 * String codes naming each kind of order; ShoppingCart compares its type to these with equals to
 * choose how many fields a stored entry has.
 */
package com.velteto.android.oa.model;

public class ShoppingType {
	
	public static final String upgrade = "2";
	public static final String reConsume = "3";
	public static final String exchange = "ex";
	public static final String budan = "4";
	public static final String newFriend = "1";
	public static final String bubao = "sa";
	public static final String rewardProcuct = "11";
	public static final String reward10Procuct = "12";
	public static final String doubleSaleDingDan = "8";
	
	public static final String orderAll = "9";
}
