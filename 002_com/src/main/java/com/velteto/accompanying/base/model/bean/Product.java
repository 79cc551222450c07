/*
 * Serializable commodity record with price, stock and several int status values. Its promotion and
 * skill lists hold Serializable element types, so the whole object graph serializes.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {

    public int c_id;
    public String c_no;
    public String name;
    public String img_url;
    public String promotion_tips;
    public float price;
    public int gift_status;
    public int skill_status;
    public int lc_id;
    public String hotWord;
    public ArrayList<ProductPromotion> promotion_info;

    public ArrayList<ProductSkill> skill_info;

    public int stock_num;

    public int is_stock;

    public int status;
    public int show_status;
    public int explain_status;
    public int is_gd;
    public int min_num;

    public int sort;

    public int live_id;

    /**
     * This is the only field with an initializer, so it starts false on every new instance.
     */
    public boolean isHot = false;
}
