package com.velteto.paysdk.model;

public class CardInfo {
    public String bank_id;//银行id
    public String bank_name;//银行名称
    public String card_no;//银行卡号
    public String user_card_id;
    public String id_card;//身份证
    public String card_user_name;//用户姓名
    public String card_phone;//手机号
    public String account_name;//银行卡别名
    public String exp_date;//年月 有效期
    public String cvn2;//后三位
    public int card_type;
    public boolean isSelect;
    public String save_mobile;//手机号末四位
    public String show_info;//银行卡末四位
    public int is_need_active;

    public String sms;//短信验证码
    public String tr_id;//短信验证码主键

    public int ch_id;// channel_id;
    public int source;
    public String consumerIp;
}
