package com.velteto.accompanying.base.listener;

import com.velteto.accompanying.base.model.livebean.ChooseVipInfo;

/**
 * 美颜VIP支付回调：type 1 取消，2 去支付
 */
public interface ToPayBeautyVipListener {
    void ToPayBeautyVip(ChooseVipInfo chooseVipInfo, int type);
}
