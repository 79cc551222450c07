/*
 * Serializable pair of a room id and the number of coupons held.
 */
package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class LiveCouponInfo implements Serializable {
    public int lcsId;//直播间id
    public int count;//拥有优惠券的数量
}
