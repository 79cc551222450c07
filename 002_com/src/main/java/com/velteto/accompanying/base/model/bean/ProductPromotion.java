/*
 * A Serializable promotion entry linked by lc_id, with total and gift counts. Product stores a
 * list of these.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;

public class ProductPromotion implements Serializable {

    public String name;
    public String img_url;
    public int lc_id;
    public int gift_cid;
    public int lcp_id;
    public int status;
    public int total_count;
    public int gift_count;
}
