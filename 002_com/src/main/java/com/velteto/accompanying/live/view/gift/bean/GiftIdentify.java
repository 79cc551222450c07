/*
 * Defines a get/set contract for a gift event's identity, counts, queue position and timing
 * values; because it extends Comparable, implementers must also define how two events order.
 */
package com.velteto.accompanying.live.view.gift.bean;

public interface GiftIdentify extends Comparable<GiftIdentify> {
    /**
     * 连击的礼物ID(添加特效动画的礼物ID)
     */
    public int getTheGiftId();

    public void setTheGiftId(int id);


    /**
     * 数量
     */
    public int getTheGiftCount();

    public void setTheGiftCount(int count);


    /**
     * 送礼的用户ID
     */
    public String getTheUserId();

    public void setTheUserId(String id);

    /**
     * 用户当前礼物队列索引
     */
    public int getTheCurrentIndex();

    public void setTheCurrentIndex(int current);


    /**
     * No unit or meaning for the stay value is fixed by this interface; implementers decide it.
     */
    public long getTheGiftStay();

    public void setTheGiftStay(long stay);

    /**
     * 上次刷新数量的时间
     */
    public long getTheLatestRefreshTime();

    public void setTheLatestRefreshTime(long time);


    /**
     * 送礼物的总数量
     */
    public int getTheSendGiftSize();

    public void setTheSendGiftSize(int count);


}
