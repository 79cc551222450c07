package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 请求公司基础服务资料
 */
public class RSFW
{
    /**
     * Field meanings follow the trailing notes only; the names carry none.
     */
    public String FV01;   // 公司代码
    public Date FV02;     // 建档时间
    public String FV03;   // 公司名称
    public String FV04;   // 地址
    public String FV05;   // 邮政编码
    public String FV06;   // 电话
    public String FV07;   // 传真
    public String FV08;   // EMAIL
    public String FV09;   // 网址
    public String FW01;   // 细类
    public String FW02;   // 公司中文名称
    public String FW03;   // 公司简称
    public String FW04;   // 公司英文名称
    /**
     * Money and share amounts use BigDecimal to keep exact decimals.
     */
    public BigDecimal FW05;  // 注册资金
    public BigDecimal FW06;  // 董事长股份
    public BigDecimal FW07;  // 配偶股份
    public BigDecimal FW08;  // 公司资产值
    public String FW09;   // 名誉董事长序列号
    public String FW10;   // 董事会会员
    public String FW11;  // 法律顾问
    
    
    
}
