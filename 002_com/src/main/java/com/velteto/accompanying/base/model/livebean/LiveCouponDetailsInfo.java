package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class LiveCouponDetailsInfo implements Serializable {
    public String name;//名称
    public String startTime;//开始时间
    public String endTime;//结束时间
    public int num;//最大领取量
    public int type;
    // 0=已过期 1=未开始 2=已领取 3=剩余2张 4=已领完
    public String describes;//描述
    public String appointInfo;//详细说明
    public double limitPrice;//满多少
    public double couponPrice;//减多少//优惠券价格
    public int appointType;//指定商品 0=不适用 1=全部 2=适用
    public int effectiveType;//有效时间制度 1=按日期 2=按天
    public int effectiveDay;//有限天数
    public String cTime;
    public int lcscId;//真实id
    public int lcsId;//传入id
}
