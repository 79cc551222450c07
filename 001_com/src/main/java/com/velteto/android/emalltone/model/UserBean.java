/*
 * Holds one user's profile and bank details as public fields, plus a success flag and message for
 * the request that produced it. Helper getters turn stored codes into Chinese display labels for
 * sex, zone, branch, certificate type and member grade. For member grade, a monthly sales total of
 * 39800 or more overrides the stored grade code.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;

public class UserBean {
	
	/**
	 * One instance is shared by every caller, and its fields are public and mutable, so writing to
	 * it changes what every holder sees.
	 */
	public static final UserBean DEFAULT_USERBEAN = new UserBean(false, "网络连接异常");
	
	public String		varUserID;	//用户编号
	public String		varReName;	//推荐人编号
	public String		intTreePlace; //区号，一区为1   二区为2  
	public String		varUserName;	//用户名
	public String		varNicName;	//昵称
	public String		varRealName;	//真实姓名
	public String		chrSex;			//性别
	public String		dtmBirthday;	//用户生日
	public String		chrCodeType;	//证件类型  1 身份证  2 军官证  3 护照
	public String		varUserCode;	//证件编号
	public String		varFatherName;	// 父亲姓名
	public String		varBranch;	//所在部门
	public int 		intProvince;   //客户所在省
	public int 		intCity;  		//客户所在市
	public int 		intCounty; 	//客户所在县/区
	public String		varUserAddress;		//用户地址
	public String		varZipCode;	//邮政编号
	public String		varTelephone; //固定电话
	public String		varMobile;	//手机号码
	public String		varEmail;	//Email
	public String		varRank;  //用户级别
	public String		chrUser_Grade;		//会员等级
	public int 		intBankProvince;	//开户行所在省
	public int 		intBankCity;  		//开户行所在市
	public int 		intBankCounty; 	//开户行所在县/区
	public String	varBankNO;			//银行卡号
	public String 	varBankAddrees;  	//银行开户地址
	public String		varBankName;		//开户银行
	public String		dtmAddTime;		// 注册时间	
	public String		sysStatus;		//账户状态
	
	public BigDecimal mnySales;		//月销售额
	
	public boolean bSuccess;
	public String strMsg;
	
	public UserBean () {
		
	}
	
	public UserBean (boolean bSuccess, String strMsg) {
		this.bSuccess = bSuccess;
		this.strMsg = strMsg;
	}	
	
	
	public boolean isSuccess () {
		return bSuccess;
	}
	
	public String getMessage () {
		return strMsg;
	}
	
	
	//获取性别
	public String getSex () {
		String sex = "";
		// chrSex must be non-null. Only "1" maps to 男, and every other value, including "", maps
		// to 女.
		sex = this.chrSex.equals("1") ? "男" : "女";
		return sex;
	}
	//获取区号
	public String getTreePlace() {
		String treePlce = "";
		// intTreePlace must be non-null. Only "1" gives 一区, and anything else gives 二区.
		treePlce = this.intTreePlace.equals("1") ? "一区" : "二区";
		return treePlce;
	}
	
	public String  getBranch() {
		String branch = "";
		// varBranch must be non-null. Codes not listed here, such as "F03", fall through to 未知.
		if (varBranch.equals("F01")) {
			branch = "一部";
		} else if (varBranch.equals("F02")) {
			branch = "二部";
		} else if (varBranch.equals("F04")) {
			branch = "美业部";
		} else {
			branch = "未知";
		}
		return branch;
		
	}
	//证件类型
	public String getCodeType () {
		String str = null;
		// parseInt throws NumberFormatException on empty or non-numeric text. Numbers outside 1 to
		// 3 leave str null.
		switch (Integer.parseInt(chrCodeType)) {
		case 1: str = "身份证"; break;
		case 2: str = "军官照"; break;
		case 3: str = "护照"; break;
		}
		return str;
	}
	
	// 会员等级
	public String getUserGrade () {
		String str = null;
		
		// The sales check runs first, and compareTo ignores scale, so 39800.00 yields the crown
		// label whatever the grade code is. A value of 39799 reaches the switch, where grade 5 or
		// any unlisted number returns null.
		if (mnySales != null && mnySales.compareTo(BigDecimal.valueOf(39800)) >= 0) {
			str = "皇冠卡代理";
		}else {
			switch (Integer.parseInt(chrUser_Grade)) {
				case 0: str = "VIP"; break;
				case 1: str = "银卡代理"; break;
				case 2: str = "金卡代理"; break;
				case 3: str = "白金卡代理"; break;
				case 4: str = "钻石卡代理"; break;
				case 6: str = "金钻卡代理"; break;
			}
		}
		
		return str;
	}
	
	//开户地址
	public String getOpenAddress () {
		// Joins the text fields varProvince, varCity and varCounty, not the numeric intBank codes,
		// with no separator. For example, "A"+"B"+"C"+"D" gives "ABCD".
		return varProvince + varCity + varCounty + varBankAddrees;
	}
	
	public String		varProvince;    //开户省
	public String		varCity;  		//开户市
	public String		varCounty; 		//开户县/区
	public String		varContact_Name;	//联系人姓名
}
