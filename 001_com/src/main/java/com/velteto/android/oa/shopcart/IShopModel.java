/*
 * Marker type for shop models; productNo is implicitly a static final constant.
 */
package com.velteto.android.oa.shopcart;

public interface IShopModel {
    String productNo = null;
}
