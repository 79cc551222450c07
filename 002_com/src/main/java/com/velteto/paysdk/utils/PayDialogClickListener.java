package com.velteto.paysdk.utils;

import com.velteto.paysdk.model.CardInfo;

public interface PayDialogClickListener {
    /**
     * position : 点击btn一般指支付或取消的index
     * pwd      : 输入的支付密码
     * cardInfo : 绑定的银行卡信息
     */
    void toDialogClick(int position, String pwd, CardInfo cardInfo);
}
