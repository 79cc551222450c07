package com.valnovio.nfc.lib.smartcard.type;

// 快速支付卡
/**
 * 该类用于银联闪付消费，解析双界面IC卡的必要字段
 */
public class ExpressPayCard {
	public String mCardApplicationInfoData;     // 9F6E外部卡应用信息数据

	public String mTranDate; // 9A 交易日期 	

	public String mTranType; //9C 交易类型	

	public String mTranMoney; //9F02 授权金额			

	public String mOtherMoney; //9F03 其他金额			

	public String mApplicationInfoData; //9F56 发卡行应用数据 	

	public String mCountryCode; //9F1A 终端国家代码 

	public String mtranCurrencyCode; //5F2A 交易货币代码	

	public String mAip; //82 应用交互特征				

	public String mUnknownData; //9F36 应用交易计数器(或未知域名数据)		

	public String mApplitaionCryptoGram; //9F26 应用密文

	public String mBankAuthData;  //9f10 发卡行自定义数据 	

	public String mVerificationResult; //95 终端认证结果

	public String mTerminalPerformance; //9F33 终端能力 	

	public String mTranAtc; //9F36   交易对应的ATC 

    public String mBankScript1; //包括tag为71、72的脚本，脚本之间用去"，"分隔

    public String mBankScript2; //只包括tag为86的脚本，脚本之间用去"，"分隔
}
