package com.velteto.android.emalltone.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class ServiceBean implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after field changes that keep compatibility.
	 */
	private static final long serialVersionUID = 250959391862104921L;
	

	public  String varUID;// 会员编号
	public  String varUserID;  //电子账户
	public  int intRank;   //福利级别
	public  String varUserName;  //会员姓名
	public  BigDecimal mnyB1;    //服务公司身份消费B1市场
	public  BigDecimal mnyRetail;   //本人零售 
	public  BigDecimal mnyTeamRetail;   // 零售统计(B2)
	/**
	 * Only "Y" has a meaning; empty or other values are ignored.
	 */
	public String IsAgree; // 是否确认为服务公司  Y-同意禁止成为服务公司 空或其它 不做处理
	public String varReName; // 接点人名称
}
