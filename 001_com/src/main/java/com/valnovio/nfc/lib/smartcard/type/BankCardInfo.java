/*
 * Serializable holder of one bank card's details: number, type, issuing bank, limits, balance and
 * related strings, all exposed as public fields.
 */
package com.valnovio.nfc.lib.smartcard.type;

import com.wmf.signaturecertificate.IType;

import java.io.Serializable;

/**
 * 银行卡信息包括：卡号，卡名称，发卡行ID。发卡行手机号
 */
public class BankCardInfo implements IType, Serializable {

	public static final long serialVersionUID = -1706201591256525225L;

	public String mCardNum;   /// 卡号
	
	public String mCardType; /// 卡类型 02 信用卡 01借记卡

	public String mBankId;  /// 银行ID

	public String mBankNam; /// 银行名字 

	public String mBankPhone;  /// 银行电话

	public boolean mIsSupport = true; /// 是否支持

	public boolean mIsGetedBankInfo = false; /// 是否获取了的银行信息

	public String mDcData;  /// 一个银行记忆的银行卡列表里的一项的序号
	/**
	 * 发卡行logo地址
	 */
	public String mBankLogoUrl;

	/**
	 * 最小交易金额，默认为1元
	 */
	public int mMinAmount = 100;

	/**
	 * 扣费上限单位是分最大一千元
	 */
	public int mMaxAmount = 100000;

	public String mJsonStr;

	/**
	 * 卡片的账户余额
	 */
	public String mCashBalance;

	public String mAtc;
}
