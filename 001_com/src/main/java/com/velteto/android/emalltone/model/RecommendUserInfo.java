/*
 * Holds the result of checking a recommended user, plus three methods that turn stored codes into
 * display labels. getUserGrade and getWelfareRank parse their String codes with Integer.parseInt,
 * so a null or non-numeric code throws NumberFormatException, and a number with no matching case
 * returns null.
 */
package com.velteto.android.emalltone.model;

public class RecommendUserInfo {
	public boolean bSuccess; // 验证是否成功
	public String strMsg; // 错误消息
	public String varUserID; // 电子账户
	public String intRank; // 福利级别
	public String varUserName; // 姓名
	public String intTreePlace; // 接点区域 1:一区 2：二区
	public String dtmAddTime;
	public String chrUser_Grade; // 会员级别
	public String varFatherName; // 服务公司名称
	public String varReName; // 接点人名字

	public String getUserGrade() {
		String user_grade = null;
		// Case order does not matter here: code 3 maps to 白金卡代理 even though it is listed after 4,
		// 5 and 6.
		switch (Integer.parseInt(chrUser_Grade)) {
		case 0:
			user_grade = "VIP";
			break;
		case 2:
			user_grade = "金卡代理";
			break;
		case 6:
			user_grade = "金钻卡代理";
			break;
		case 5:
			user_grade = "皇冠卡代理";
			break;
		case 4:
			user_grade = "钻石卡代理";
			break;
		case 3:
			user_grade = "白金卡代理";
			break;
		case 1:
			user_grade = "银卡代理";
			break;
		}
		return user_grade;
	}

	public String getTreePlace() {
		// Only the exact string "1" gives 一区. Any other value, including "2" or "", gives 二区, and
		// a null field throws NullPointerException.
		boolean istrue = intTreePlace.equals("1");
		String treePlace = istrue ? "一区" : "二区";
		return treePlace;
	}

	public String getWelfareRank() {
		int intQue = Integer.parseInt(intRank);
		String welfare_rank = null;
		// Ranks step by 10 apart from 35, which sits between 30 and 40; a value such as 15 matches
		// no case and returns null.
		switch (intQue) {
		case 0:
			welfare_rank = "普通会员";
			break;
		case 10:
			welfare_rank = "经理";
			break;
		case 20:
			welfare_rank = "高级经理";
			break;
		case 30:
			welfare_rank = "总监";
			break;
		case 35:
			welfare_rank = "高级总监";
			break;
		case 40:
			welfare_rank = "董事";
			break;
		case 50:
			welfare_rank = "银董";
			break;
		case 60:
			welfare_rank = "金董";
			break;
		case 70:
			welfare_rank = "皇冠";
			break;
		case 80:
			welfare_rank = "双皇冠";
			break;
		case 90:
			welfare_rank = "三皇冠";
			break;
		case 100:
			welfare_rank = "四皇冠";
			break;
		case 110:
			welfare_rank = "五皇冠";
			break;
		case 120:
			welfare_rank = "六皇冠";
			break;
		}
		return welfare_rank;
	}

}
