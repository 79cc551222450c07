package com.velteto.accompanying.live.view.gift.bean;

/**
 * 直播间送礼消息(礼物连击队列中的一条)
 */
public class SendGiftBean implements GiftIdentify, Cloneable {

    private String userId;
    private int giftId;
    private String userName;
    private String avatar;
    private String giftName;
    private String giftImg;
    private long giftStay;
    private int giftCount;
    private int currentIndex;
    private long latestRefreshTime;
    private int sendGiftSize = 1;

    public SendGiftBean(String userId, int giftId, String userName, String avatar, String giftName, String giftImg, long stayMs) {
        this.userId = userId;
        this.giftId = giftId;
        this.userName = userName;
        this.avatar = avatar;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.giftStay = stayMs;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    //昵称过长时截断
    public String getShortUserName() {
        return userName != null && userName.length() > 6 ? userName.substring(0, 6) + "..." : userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    @Override
    public int getTheGiftId() {
        return giftId;
    }

    @Override
    public void setTheGiftId(int id) {
        giftId = id;
    }

    @Override
    public int getTheGiftCount() {
        return giftCount;
    }

    @Override
    public void setTheGiftCount(int count) {
        giftCount = count;
    }

    @Override
    public String getTheUserId() {
        return userId;
    }

    @Override
    public void setTheUserId(String id) {
        userId = id;
    }

    @Override
    public int getTheCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setTheCurrentIndex(int current) {
        currentIndex = current;
    }

    @Override
    public long getTheGiftStay() {
        return giftStay;
    }

    @Override
    public void setTheGiftStay(long stay) {
        giftStay = stay;
    }

    @Override
    public long getTheLatestRefreshTime() {
        return latestRefreshTime;
    }

    @Override
    public void setTheLatestRefreshTime(long time) {
        latestRefreshTime = time;
    }

    @Override
    public int getTheSendGiftSize() {
        return sendGiftSize;
    }

    @Override
    public void setTheSendGiftSize(int count) {
        sendGiftSize = count;
    }

    @Override
    public int compareTo(GiftIdentify o) {
        return Long.compare(latestRefreshTime, o.getTheLatestRefreshTime());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
