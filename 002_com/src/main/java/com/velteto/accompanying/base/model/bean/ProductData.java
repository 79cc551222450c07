/*
 * Holds a live word, one explained commodity and two Product lists, one live and one global.
 */
package com.velteto.accompanying.base.model.bean;

import java.util.ArrayList;

public class ProductData {


    public String liveWord;
    public Product explainCommodity;
    public ArrayList<Product> liveCommodities;
    public ArrayList<Product> globalCommodities;
}
