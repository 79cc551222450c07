/*
 * Groups a PointProduct list with an int mailang and two strings, exchange_wallet and
 * exchange_maili.
 */
package com.velteto.accompanying.base.model.bean;

import com.velteto.accompanying.base.model.livebean.PointProduct;

import java.util.ArrayList;

public class PointMProduct {

    public int mailang;
    public String exchange_wallet;
    public ArrayList<PointProduct> product;
    public String exchange_maili;
}
