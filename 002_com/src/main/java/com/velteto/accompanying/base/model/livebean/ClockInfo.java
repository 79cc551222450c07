package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class ClockInfo implements Serializable {
    public String imageUrl;//图片地址
    public String startTime;//开课时间
    public String endTime;//结课时间
    public int alreadyClock;//是否已打卡 0=未打卡 1=已打卡
}
