/*
 * Serializable holder that pairs a room coupon status code with that room's list of coupon
 * details.
 */
package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponInfo implements Serializable{
    /*0=直播间没有优惠券 1=显示到该直播间有优惠券 2=已领过非当前直播间的优惠券*/
    public int status;//优惠券状态
    public ArrayList<LiveCouponDetailsInfo> couponList;//直播间优惠券数据
}
