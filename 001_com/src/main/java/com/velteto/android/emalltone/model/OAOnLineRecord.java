package com.velteto.android.emalltone.model;

import java.util.Date;

public class OAOnLineRecord {

	/*varApplyCode 申请人邮件(同原code)
	varApplyName 申请人姓名
	varApplyIdentity 申请人身份证--申请人邮件
	varNewName 新邮件名
	varNewIdentity 新邮件身份证
	varMobile 手机号
	varBankCode 银行卡号
	varOLCode 线上转线下邀请人（同原code）
	dtmApplyTime 申请时间
	dtmAuditTime审核时间
	chrStatus是否审核不过（0或空是未审核，1是审核通过，2是审核不过）
	ApplyStatus 审核状态
	UploadFlag是否上传图片
	*/
	public String varApplyCode;
	public String varApplyName;
	public String varApplyIdentity;
	public String varNewName;
	public String varNewIdentity;
	public String varMobile;
	public String varBankCode;
	public String varOLCode;
	public String UploadFlag;
	public String ApplyStatus;
	public String chrStatus;
	public Date dtmApplyTime;
	public Date dtmAuditTime;
	
}
