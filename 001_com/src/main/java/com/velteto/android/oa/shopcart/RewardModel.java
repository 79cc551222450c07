/*
 * Shop model carrying two package-private string fields, intQTYP and intQTY.
 */
package com.velteto.android.oa.shopcart;

public class RewardModel implements IShopModel {
    String intQTYP;
    String intQTY;
}
