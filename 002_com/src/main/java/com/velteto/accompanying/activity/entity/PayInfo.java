/*
 * Payment details: dealer number, payer identity fields and three integer amounts.
 */
package com.velteto.accompanying.activity.entity;

/**
 * 充值数据对象
 */
public class PayInfo {
    public String dealer_no;
    public String realname;
    public String id_card_no;
    public int foundage_fee;//佣金
    public int real_fee;//用户购买币值内容
    public int transfer_amount;//人民币转账金额
}
