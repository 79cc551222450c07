/*
 * Serializable config of top, bottom and background strings. It must stay Serializable, since
 * LiveDetail holds it as a field.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;

public class LiveCompanyConfig implements Serializable {

    public int lc_id;
    public int live_id;
    public String top;
    public String bottom;
    public String background;
}
