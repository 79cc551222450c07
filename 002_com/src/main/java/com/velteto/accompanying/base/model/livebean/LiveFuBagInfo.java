package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

/**
 * Description:福袋信息
 */
public class LiveFuBagInfo implements Serializable {
    public int lfb_id;
    public int num;//红包数量
    public String name;//红包名字
    public double price;//红包价格
    public String condition;//参与条件 1=关注mc 2=支付指定商品
    public int type;//福袋类型
    public String image_url;//福袋参与条件地址//0=已过期 1=未开始 2=可以领取 3=已领取
    public int countdown;//距离开始还有多少时间 单位毫秒(如果倒计时数值小于0需切換至点击状态)
    public int c_id;//参与条件ID
    public int join_count;//参与人数（后期可能要改地址此接口是用来滚动的，计算规律是开始参与人数是真实数字的2倍，以后递增）
    public int count;//已领取数
    public int my_join_status;//参与状态(0：未开始 2：分享链接 3：领取（红包/优惠券） 5：已领完 6：未中奖 7：充值)
    public int live_id;//直播信息ID
    public int my_join_result;//我的参与结果 参考约定
}
