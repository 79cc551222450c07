/*
 * Serializable gift entry holding an image, a name, an id, an integer price and a mutable
 * selection flag.
 */
package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class GiftBean implements Serializable {
    public String img_url;//礼物图
    public String gift_name;//礼物名称
    public int gift_id;//礼物id
    public int cost;//礼物价格
    public boolean isSelected;//是否选中
}
