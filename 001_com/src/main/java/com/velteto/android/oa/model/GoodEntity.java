/*
 * Holds one order line for ShoppingHelper: the product, its id, two quantities and a shopping
 * type.
 */
package com.velteto.android.oa.model;

import com.velteto.android.emalltone.model.Product;

import java.io.Serializable;

public class GoodEntity implements Serializable {
    public Product product;
    public String productId;
    //代替数量
    public int productCount;
    //基数数量
    public int productCountPV;
    public ShoppingType type;
}
