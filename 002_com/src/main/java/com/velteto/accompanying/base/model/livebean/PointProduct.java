/*
 * Serializable recharge product holding ids, an RMB price, a point cost, bonus mailang, psort and
 * a selection flag that starts false.
 */
package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class PointProduct implements Serializable {
    public int point_id;//充值商品表Id
    public boolean isSelected = false;
    public String ctime;
    public int mailang;//附送麦浪
    public float price;//RMB价格
    public int psort;
    public int points;//所需积分数
    public int mailang_id;
}
