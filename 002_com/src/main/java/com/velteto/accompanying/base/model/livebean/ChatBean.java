package com.velteto.accompanying.base.model.livebean;

import android.text.SpannableString;

public class ChatBean {
    public SpannableString message;//消息
    public String giftImage;//发进来的礼物图片
    public String name;//昵称
    public String header_image;//头像
    public String lc_id;//用户Id
    /*type为3时是直播观众进入或退出直播间之类的消息，这时消息显示红色字体，type为4，status为1的时候，
     * 是PK中显示的加分消息，显示为蓝色字，type为4，status为2的时候，为PK中挑战失败的消息，显示为黑色，
     * type为4，status为3时，为PK中现金的奖励池，显示为金色大字，type为4，status为4时，表示PK中的双方现金
     * 已平局，都显示为蓝色字*/
    public String type;//PK状态
}
