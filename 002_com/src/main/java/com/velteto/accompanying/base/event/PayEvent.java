package com.velteto.accompanying.base.event;

/**
 * {"action":"toPay",//跳充值不能修改
 * "flag":1,//1app内 2wap
 * "sysid":"122", //固定不能修改
 * "userId":"122", //固定不能修改
 * "user_oa":"122", //固定不能修改
 * "pay_source":0,//支付来源（固定值）
 * "pay_amount":1,//支付金额
 * "back_url":""//支付成功后返回页面（可以为空，为空返回初始页面，不为空返回指定页面）
 * "wxAppId":""//大象微信支付专用物理app_id，大象其他渠道专用app_id
 * "shallow_color":""//浅色
 * "deep_color":""//深色
 * "order_no":""//订单号
 * "extra_flag":""// 扩展
 * "ch_way":"",//大象精选来源(值为1代收) 大象集市来源(值为2畅享活动)
 * }
 */

public class PayEvent {
    public int flag;
    public String sysid;
    public String userId;
    public String user_oa;
    public String source;//支付弹框来源（0：默认值, 1：打赏弹框，2：语音弹框，3：开播弹框，4：充值礼包弹框，5：充值定向弹框，6：开播定向弹框，7：加速弹框，8：点券充值定向弹框，9：优惠券弹框， 10：秒杀弹框）
    public String pay_source;//支付来源（固定值）
    public Float pay_amount;
    public String back_url;
    public String wxAppId;
    public String shallow_color;
    public String deep_color;
    public String order_no;
    public String extra_flag;
    public String ch_way;
}
