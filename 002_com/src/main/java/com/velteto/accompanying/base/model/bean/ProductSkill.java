/*
 * A Serializable entry stored in Product.skill_info, holding a float price with int ids, counts
 * and status.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;

public class ProductSkill implements Serializable {



    public float price;
    public int lcs_id;
    public int lc_id;
    public int num;
    public int status;
    public int times;
}
