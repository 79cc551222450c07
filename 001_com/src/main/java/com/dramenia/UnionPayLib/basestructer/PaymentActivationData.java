/*
 * Holds the fields of one payment request as plain strings, filled through setters and read back
 * through getters, with no checks on the values. Most getters turn an unset or null field into an
 * empty string, so callers can join the values without null tests. The service provider id, system
 * provider and second account number getters return the raw value, which may be null. The order
 * generation time falls back to the submit time, so the submit time should be set before the
 * generation time.
 */
package com.dramenia.UnionPayLib.basestructer;

/**
 * 支付数据实体类 PaymentActivationData
 */
public class PaymentActivationData {
	/**
	 * Unlike the fields below, these three are returned as stored by their getters, so a caller
	 * can get null back.
	 */
	private String mSpId = null;
	private String mSysProvide = null;
	private String mAccountNumber2 = null;
	
	// 版本号
	private String mVersion;
	// 应用名称
	private String mApplication;
	//内容提供商
	private String mContentProvide;
	// 商户代码
	private String mMerchantId;
	// 商户名称
	private String mMerchantName;
	// 商户国家
	private String mMerchantCountry;
	// 终端编号
	private String mTerminalId;
	// 支付类型
	private String mPaymentType;
	// 提交时间
	private String mSubmitTime;
	// 订单号
	private String mOrderId;
	// 订单信息
	private String mOrderInfo;
	// 交易金额
	private String mTransAmount;
	// 交易货币
	private String mTransCurrency;
	// 结果URL
	private String mResultURL;
	// 服务信息
	private String mServiceInfo;
	// 数字签名
	private String mSignature;
	//数据摘要
	private String mDigest;
	
	// 签名数据
	private String mScdata;
	
	/**
	 * Filled by setGenerateTime rather than a setter named after the field; when unset, the getter
	 * uses the submit time instead.
	 */
	private String mOrderGenerateTime;

	
	public String getContentProvide() {
		// Same null-to-empty mapping as the other getters: an unset content provider reads as "",
		// and an empty string passed in also reads as "", so the two cases cannot be told apart.
		return mContentProvide == null?"":mContentProvide;
	}

	public void setContentProvide(String contentProvide) {
		this.mContentProvide = contentProvide;
	}
	
	/**
	 * 判断支付数据是否有误，目前不做检查
	 * @return 始终返回true
	 */
	public boolean checkPaymentActivationData() {
		boolean result = true;
		return result;
	}
	
	/**
	 * 判断小额支付参数是否正确，目前不做检查
	 * @return 始终返回true
	 */
	public boolean checkLightPaymentActivationData(){
		
		return true;
	}

	public String getApplication() {
		return mApplication == null?"":mApplication;
	}
	
	public void setApplication(String application) {
		this.mApplication = application;
	}
	
	public String getVersion() {
		return mVersion == null?"":mVersion;
	}
	
	public void setVersion(String version) {
		this.mVersion = version;
	}
	
	public String getPaymentType() {
		return mPaymentType == null?"":mPaymentType;
	}
	
	public void setPaymentType(String paymentType) {
		this.mPaymentType = paymentType;
	}
	
	public String getSubmitTime() {
		return mSubmitTime == null?"":mSubmitTime;
	}
	
	public void setSubmitTime(String submitTime) {
		this.mSubmitTime = submitTime;
	}
	
	public String getMerchantId() {
		return mMerchantId == null?"":mMerchantId;
	}
	
	public void setMerchantId(String merchantId) {
		this.mMerchantId = merchantId;
	}
	
	public String getMerchantName() {
		return mMerchantName == null?"":mMerchantName;
	}
	
	public void setMerchantName(String merchantName) {
		this.mMerchantName = merchantName;
	}
	
	public String getMerchantCountry() {
		return mMerchantCountry == null?"":mMerchantCountry;
	}

	public void setMerchantCountry(String merchantCountry) {
		this.mMerchantCountry = merchantCountry;
	}

	public String getTerminalId() {
		return mTerminalId == null?"":mTerminalId;
	}
	
	public void setTerminalId(String terminalId) {
		this.mTerminalId = terminalId;
	}
	
	public String getOrderId() {
		return mOrderId == null?"":mOrderId;
	}
	
	public void setOrderId(String orderId) {
		this.mOrderId = orderId;
	}
	
	public String getOrderInfo() {
		return mOrderInfo == null?"":mOrderInfo;
	}
	
	public void setOrderInfo(String orderInfo) {
		this.mOrderInfo = orderInfo;
	}
	
	public String getTransAmount() {
		return mTransAmount == null?"":mTransAmount;
	}
	
	public void setTransAmount(String transAmount) {
		this.mTransAmount = transAmount;
	}
	
	public String getTransCurrency() {
		return mTransCurrency == null?"":mTransCurrency;
	}
	
	public void setTransCurrency(String transCurrency) {
		this.mTransCurrency = transCurrency;
	}
	
	public String getServiceInfo() {
		return mServiceInfo == null?"":mServiceInfo;
	}
	
	public void setServiceInfo(String serviceInfo) {
		this.mServiceInfo = serviceInfo;
	}
	
	public String getResultURL() {
		return mResultURL == null?"":mResultURL;
	}
	
	public void setResultURL(String ResultURL) {
		this.mResultURL = ResultURL;
	}

	public String getSignature() {
		return mSignature == null?"":mSignature;
	}

	public void setSignature(String signature) {
		this.mSignature = signature;
	}

	public String getScdata() {
		return mScdata == null?"":mScdata;
	}

	public void setScdata(String scdata) {
		this.mScdata = scdata;
	}
	
	public String getDigest() {
		return mDigest == null?"":mDigest;
	}

	public void setDigest(String digest) {
		this.mDigest = digest;
	}

	public String getOrderGenerateTime() {
		// The fallback reads mSubmitTime directly rather than through getSubmitTime, so when
		// neither time is set this returns null, not "".
		return mOrderGenerateTime == null?mSubmitTime:mOrderGenerateTime;
	}

	/**
	 * Passing null copies the current submit time at call time. For example, setSubmitTime("T1"),
	 * then setGenerateTime(null), then setSubmitTime("T2") leaves the generation time at "T1".
	 */
	public void setGenerateTime(String generateTime) {
		if(generateTime == null){
			this.mOrderGenerateTime = mSubmitTime;
		}else{
			this.mOrderGenerateTime = generateTime;
		}
	}

	public String getSpId() {
		// May return null, since it skips the empty-string mapping used by most getters.
		return mSpId;
	}

	public void setSpId(String spId) {
		mSpId = spId;
	}

	public String getSysProvide() {
		return mSysProvide;
	}

	public void setSysProvide(String sysProvide) {
		mSysProvide = sysProvide;
	}

	public String getAccountNumber2() {
		return mAccountNumber2;
	}

	public void setAccountNumber2(String accountNumber2) {
		mAccountNumber2 = accountNumber2;
	}
	
}
