package com.dramenia.UnionPayLib;

import android.text.TextUtils;

import com.dramenia.UnionPayLib.basestructer.CupmobileDataPackage;
import com.dramenia.UnionPayLib.basestructer.PaymentActivationData;
import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.util.Security;
import com.dramenia.UnionPayLib.util.StringEncode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds one cardless-payment session: RSA public key, session ID and the random symmetric session
 * key. Every request builder reads this shared state.
 */
public class UPPCardlessTransaction {
	
	private static final String NULL_STRING = "null";
	private static UPPCardlessTransaction mUPPCardlessTransaction;
	
	/**
	 * 会话ID，由平台回馈
	 */
	private String mSessionID;
	/**
	 * 动态生成的Session Key
	 */
	private byte[] mSessionKey;
	private static int SESSIONKEY_LEN = 16;
	private static int SESSIONID_LEN = 32;


	/**
	 * 公钥
	 */
	private String mPublicKeyModulus;
	private String mPublicKeyExmod;


	/**
	 * 交易类型
	 */
	private String mTransactionType;


	private UPPCardlessTransaction() {
	}
	
	/**
	 * Lazy singleton without synchronisation: concurrent first calls may create separate
	 * instances, and all callers share one session state.
	 */
	public static UPPCardlessTransaction getInstance() {
		if (mUPPCardlessTransaction == null) {
			mUPPCardlessTransaction = new UPPCardlessTransaction();
		}

		return mUPPCardlessTransaction;
	}

	/**
	 * Encrypts the raw session key with the configured RSA public key and hex-encodes the result
	 * so it can be placed in the XML package. Throws code 5 when no public key is set.
	 */
	private String sessionkeyEncrpyt(byte[] key)
			throws NumberFormatException, UnsupportedEncodingException,
			UnionPayPaymentException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, IllegalBlockSizeException,
			BadPaddingException {
		if (mPublicKeyExmod == null || mPublicKeyModulus == null) {
			throw new UnionPayPaymentException(5);
		}
		byte[] ret = Security.rsaEncrypt(key, mPublicKeyModulus,
				mPublicKeyExmod);
		return StringEncode.hexEncode(ret);
	}


	/**
	 * 设置sessionID。在获取到平台回馈的sessionID后，将其保存在本系统中
	 * 
	 * @param sessionIDStr
	 * @return
	 */
	public boolean setSessionID(String sessionIDStr) {
		// A session ID is accepted only if it is non-null and exactly SESSIONID_LEN (32)
		// characters long; otherwise the previous ID is kept and false is returned.
		if (sessionIDStr == null || SESSIONID_LEN != sessionIDStr.length()) {
			return false;
		} else {
			mSessionID = sessionIDStr;
			return true;
		}
	}


	/**
	 * 设置公钥
	 * 
	 * @param modeulus
	 *            模
	 * @param exmod
	 *            指数
	 * @return
	 */
	public boolean setPublicKey(String modeulus, String exmod) {
		// Both parts must be non-null; on failure neither stored part is changed.
		if (modeulus == null || exmod == null) {
			return false;
		} else {
			mPublicKeyModulus = modeulus;
			mPublicKeyExmod = exmod;
			return true;
		}
	}


	/**
	 * 解密段数据
	 * 
	 * @param sectionStr
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 * @throws UnionPayPaymentException
	 */
	public String decryptSection(String sectionStr)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException, UnionPayPaymentException {
		if (sectionStr == null) {
			throw new UnionPayPaymentException(2);
		}

		// mSessionKey is null until an initialisation call has run.
		return Security.decryptSection(mSessionKey, sectionStr);
	}


	/**
	 * 支付初始化
	 * 
	 * @param paaStr
	 *            支付激活请求数据包字符串
	 * @param sysProvide
	 *            终端设备标识码
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws XmlPullParserException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public String purchaseInit(String paaStr, String sysProvide,
			String mobileType, String mobileOS, String mobileIMEI)
			throws UnionPayPaymentException, XmlPullParserException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException,
			IllegalBlockSizeException, BadPaddingException,
			IllegalArgumentException, IllegalStateException, IOException {

		// sysProvide and paaStr reject null, empty and "null"; the mobile fields reject only null,
		// so empty strings pass.
		if (!isValid(paaStr) || !isValid(sysProvide) || mobileType == null
				|| mobileOS == null || mobileIMEI == null) {
			throw new UnionPayPaymentException(2);
		}

		// The public key is checked up front so that no PAA parsing or key generation happens
		// without it.
		if (mPublicKeyModulus == null || mPublicKeyExmod == null) {
			throw new UnionPayPaymentException(5);
		}

		// 解析Paa包
		PaymentActivationData p = CupmobileXmlAnalysis
				.getPaymentActivationData(paaStr);

		// The payment type must not be null here, or indexOf throws NullPointerException before
		// any check of mTransactionType.
		String temp = p.getPaymentType();
		// Only a '.' after the first character splits the type: "Purchase.X" yields "Purchase";
		// ".X" (index 0) or no dot (index -1) keeps the whole string.
		int index = temp.indexOf('.');
		if (index < 1) {
			mTransactionType = temp;
		} else {
			mTransactionType = temp.substring(0, index);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("PayInit");
		cupPack.setTransactionSubmitTime(p.getSubmitTime());
		cupPack.setTransactionOrderId(p.getOrderId());
		cupPack.setTransactionOrder(p.getOrderInfo());
		cupPack.setTransactionAmount(p.getTransAmount());
		cupPack.setTransactionAmountCurrency(p.getTransCurrency());
		cupPack.setTerminalId(p.getTerminalId());
		cupPack.setMerchantCountry(p.getMerchantCountry());
		cupPack.setMerchantId(p.getMerchantId());
		cupPack.setMerchantName(p.getMerchantName());
		cupPack.setServiceInfo(p.getServiceInfo());
		cupPack.setSenderSignature(p.getSignature());
		cupPack.setMobileTerminalType(mobileType);
		cupPack.setMobileTerminalOs(mobileOS);
		cupPack.setMobileTerminalImei(mobileIMEI);

		cupPack.setSysProvide(sysProvide);

		// 生成session key
		mSessionKey = Security.generateSessionKey(SESSIONKEY_LEN);
		// The session key is stored before it is encrypted, so a failure in sessionkeyEncrpyt
		// leaves the new key in mSessionKey while the request is never built.
		cupPack.setTransactionSessionKey(sessionkeyEncrpyt(mSessionKey));

		// 生成XML并返回
		return cupPack.buildXML(null);
	}


	/**
	 * 取可用银行卡列表
	 * 
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String getSupportBankList() throws UnionPayPaymentException,
			InvalidKeyException, IllegalArgumentException,
			IllegalStateException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, IOException {

		// Every session request needs the ID returned by the platform after initialisation; if it
		// was never set, error code 3 is thrown.
		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}
		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("BankSupportEnquiry");
		cupPack.setSessionID(mSessionID);

		return cupPack.buildXML(mSessionKey);
	}


	/**
	 * 查询银行卡种
	 * 
	 * @param bankCardNumber
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String queryBankCardInfo(String bankCardNumber)
			throws UnionPayPaymentException, InvalidKeyException,
			IllegalArgumentException, IllegalStateException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, IOException {

		if (!isValid(bankCardNumber)) {
			throw new UnionPayPaymentException(2);
		}

		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("CardInfoEnquiry");
		cupPack.setSessionID(mSessionID);
		cupPack.setAccountNumber1(bankCardNumber);

		return cupPack.buildXML(mSessionKey);
	}


	/**
	 * 查询交易记录
	 * 
	 * @param bankCardNumber
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String queryTransInfo(String bankCardNumber, String uniqueID)
			throws UnionPayPaymentException, InvalidKeyException,
			IllegalArgumentException, IllegalStateException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, IOException {

		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("CardTransInfoEnquiry");
		cupPack.setSessionID(mSessionID);

		// A unique ID takes priority; the card number is used only when no valid unique ID is
		// given.
		if (isValid(uniqueID)) {
			cupPack.setAccountUniqueID(uniqueID);
		} else if (isValid(bankCardNumber)) {
			cupPack.setAccountNumber1(bankCardNumber);
		} else {
			throw new UnionPayPaymentException(2);
		}

		return cupPack.buildXML(mSessionKey);
	}


	/**
	 * 获取短信验证码
	 * 
	 * @param phoneNum
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String getSMSIdentifyingCode(String phoneNum)
			throws UnionPayPaymentException, InvalidKeyException,
			IllegalArgumentException, IllegalStateException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, IOException {

		if (!isValid(phoneNum)) {
			throw new UnionPayPaymentException(2);
		}

		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("SMSGenerate");
		cupPack.setSessionID(mSessionID);
		cupPack.setTransactionPhoneNum(phoneNum);

		return cupPack.buildXML(mSessionKey);
	}


	/**
	 * 验证短信验证码
	 * 
	 * @param phoneNum
	 * @param identifyingCode
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String verifySMSIdentifyingCode(String phoneNum,
			String identifyingCode) throws UnionPayPaymentException,
			InvalidKeyException, IllegalArgumentException,
			IllegalStateException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, IOException {

		if (!isValid(phoneNum) || !isValid(identifyingCode)) {
			throw new UnionPayPaymentException(2);
		}

		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("SMSVerification");
		cupPack.setSessionID(mSessionID);
		cupPack.setTransactionPhoneNum(phoneNum);
		cupPack.setTransactionMsgAuthCode(identifyingCode);

		return cupPack.buildXML(mSessionKey);
	}


	/**
	 * 支付
	 * 
	 * @param bankCardNum
	 * @param uniqueID
	 * @param phoneNum
	 * @param password
	 * @param CVN2
	 * @param expireDate
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String purchase(String bankCardNum, String uniqueID,
			String phoneNum, String password, String CVN2, String expireDate)
			throws UnionPayPaymentException, InvalidKeyException,
			IllegalArgumentException, IllegalStateException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, IOException {

		// At least one of card number or unique ID is required; both are sent when both are valid.
		if (!isValid(bankCardNum) && !isValid(uniqueID)) {
			throw new UnionPayPaymentException(2);
		}

		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}

		// 获取交易类型
		if (mTransactionType == null) {
			throw new UnionPayPaymentException(10);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();

		// mTransactionType is set by the most recent purchaseInit, initPurchase or initpay call.
		// Only an exact "Purchase" selects the Purchase request; any other value yields
		// PurchaseAdvice.
		if (mTransactionType.equals("Purchase")) {

			cupPack.setTransactionTypeName("Purchase");
		} else {

			cupPack.setTransactionTypeName("PurchaseAdvice");
		}

		cupPack.setSessionID(mSessionID);

		if (isValid(uniqueID)) {
			cupPack.setAccountUniqueID(uniqueID);
		}

		if (isValid(bankCardNum)) {
			cupPack.setAccountNumber1(bankCardNum);
		}

		if (isValid(password)) {
			cupPack.setTransactionPin(password);
		}

		// Expiry date and CVN2 are sent only together; if either is missing, neither is included.
		if (isValid(CVN2) && isValid(expireDate)) {
			cupPack.setBandCardExpireDate(expireDate);
			cupPack.setBankCardCVN2(CVN2);
		}

		if (isValid(phoneNum)) {
			cupPack.setTransactionPhoneNum(phoneNum);
		}
		return cupPack.buildXML(mSessionKey);
	}


	/**
	 * 签到接口
	 */
	public String loginInit(String laaStr, String sysProvide)
			throws UnionPayPaymentException, XmlPullParserException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException,
			IllegalBlockSizeException, BadPaddingException,
			IllegalArgumentException, IllegalStateException, IOException {

		// Login uses the light activation parser, which yields content provider data but no amount
		// or merchant fields.
		if (!isValid(laaStr) || !isValid(sysProvide)) {
			throw new UnionPayPaymentException(2);
		}
		if (mPublicKeyModulus == null || mPublicKeyExmod == null) {
			throw new UnionPayPaymentException(5);
		}

		PaymentActivationData p = CupmobileXmlAnalysis
				.getLightPaymentActivationData(laaStr);

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("Authenticate");
		cupPack.setTransactionSubmitTime(p.getSubmitTime());
		cupPack.setTransactionOrderId(p.getOrderId());
		cupPack.setTransactionOrder(p.getOrderInfo());
		cupPack.setContentProvide(p.getContentProvide());
		cupPack.setSenderSignature(p.getSignature());
		cupPack.setSysProvide(sysProvide);

		// 生成session key
		mSessionKey = Security.generateSessionKey(SESSIONKEY_LEN);
		cupPack.setTransactionSessionKey(sessionkeyEncrpyt(mSessionKey));

		// 生成XML并返回
		return cupPack.buildXML(mSessionKey);
	}

	/**
	 * 取余额
	 * 
	 * @param bankCardNum
	 * @param phoneNum
	 * @param password
	 * @param CVN2
	 * @param expireDate
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String balance(String bankCardNum, String phoneNum, String password,
			String CVN2, String expireDate) throws UnionPayPaymentException,
			InvalidKeyException, IllegalArgumentException,
			IllegalStateException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, IOException {

		if (!isValid(bankCardNum)) {
			throw new UnionPayPaymentException(2);
		}

		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("BalanceEnquiry");
		cupPack.setSessionID(mSessionID);

		cupPack.setAccountNumber1(bankCardNum);

		if (isValid(password)) {
			cupPack.setTransactionPin(password);
		}

		if (isValid(CVN2) && isValid(expireDate)) {
			cupPack.setBandCardExpireDate(expireDate);
			cupPack.setBankCardCVN2(CVN2);
		}

		if (isValid(phoneNum)) {
			cupPack.setTransactionPhoneNum(phoneNum);
		}

		return cupPack.buildXML(mSessionKey);
	}

	/**
	 * 支付初始化
	 * 
	 * @param paaStr
	 * @param sysProvide
	 * @param userProvide
	 * @param mobileType
	 * @param mobileOS
	 * @param mobileIMEI
	 * @param keyIndex
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws XmlPullParserException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public String purchaseInit(String paaStr, String sysProvide,
			String userProvide, String mobileType, String mobileOS,
			String mobileIMEI, String keyIndex)
			throws UnionPayPaymentException, XmlPullParserException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException,
			IllegalBlockSizeException, BadPaddingException,
			IllegalArgumentException, IllegalStateException, IOException {
		return initPurchase("PurchaseInit", paaStr, sysProvide, userProvide,
				mobileType, mobileOS, mobileIMEI, keyIndex);
	}

	/**
	 * 支付初始化
	 * @param transactionTypeName <br>PurchaseInit:获取支付信息 <br> PurchaseAdviceInit:发送消费确认
	 * @param paaStr 支付激活请求数据包字符串
	 * @param sysProvide 终端设备标识码
	 * @param mobileType 移动设备类型(iPhone,Android P,Symbian,Windows Phone)
	 * @param mobileOS 移动设备OS
	 * @param mobileIMEI 移动设备IMEI
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws XmlPullParserException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException 
	 */
	private String initPurchase(String transactionTypeName,String paaStr, String sysProvide,
			String userProvide, String mobileType, String mobileOS,
			String mobileIMEI, String keyIndex)
			throws UnionPayPaymentException, XmlPullParserException,
			UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, IllegalBlockSizeException,
			BadPaddingException, IOException {
		// Here sysProvide may be absent, because the value from the PAA data or the absence of
		// both is acceptable.
		if (!isValid(paaStr) 
				|| mobileType == null || mobileOS == null || mobileIMEI == null || keyIndex == null) {
			throw new UnionPayPaymentException(2);
		}

		if (mPublicKeyModulus == null || mPublicKeyExmod == null) {
			throw new UnionPayPaymentException(5);
		}

		// 解析Paa包
		PaymentActivationData p = CupmobileXmlAnalysis
				.getPaymentActivationData(paaStr);
		String temp = p.getPaymentType();
		int index = temp.indexOf('.');
		if (index < 1) {
			mTransactionType = temp;
		} else {
			mTransactionType = temp.substring(0, index);
		}
		
		// mTransactionType was just set from temp, so this check only fires if the parsed payment
		// type is itself null, which would have failed at indexOf first.
		if(mTransactionType == null){
			throw new UnionPayPaymentException(10);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		// The request is named by the parsed transaction type, not by transactionTypeName.
		// "PurchaseInit" and "PurchaseAdviceInit" therefore both produce the same request for the
		// same PAA data.
		cupPack.setTransactionTypeName(mTransactionType);
		cupPack.setTransactionSubmitTime(p.getSubmitTime());
		cupPack.setTransactionOrderGenerateTime(p.getOrderGenerateTime());
		cupPack.setTransactionOrderId(p.getOrderId());
		String orderInfo = p.getOrderInfo();
		// Optional PAA fields are added only if non-empty and not "null"; required ones are passed
		// through as parsed.
		if(isValid(orderInfo)){
			cupPack.setTransactionOrder(orderInfo);
		}
		cupPack.setTransactionAmount(p.getTransAmount());

		String currency = p.getTransCurrency();
		if(isValid(currency)){
			cupPack.setTransactionAmountCurrency(currency);
		}
		
		cupPack.setTerminalId(p.getTerminalId());
		
		String merchantCountry = p.getMerchantCountry();
		if(isValid(merchantCountry)){
			cupPack.setMerchantCountry(merchantCountry);
		}
		
		cupPack.setMerchantId(p.getMerchantId());
		cupPack.setMerchantName(p.getMerchantName());
		
		String serviceInfo = p.getServiceInfo();
		if(isValid(serviceInfo)){
			cupPack.setServiceInfo(serviceInfo);
		}

		cupPack.setSenderSignature(p.getSignature());
		cupPack.setMobileTerminalType(mobileType);
		cupPack.setMobileTerminalOs(mobileOS);
		cupPack.setMobileTerminalImei(mobileIMEI);
		
		// A sysProvide value inside the PAA data takes precedence over the caller's argument; the
		// argument is used only when that value is null or empty.
		String s = p.getSysProvide();
		if (TextUtils.isEmpty(s)) {
			if(isValid(sysProvide)){
				cupPack.setSysProvide(sysProvide);
			}
		} else {
			cupPack.setSysProvide(s);
		}
		
		
		// userProvide is optional; "null" or empty leaves it out.
		if(isValid(userProvide)){
			cupPack.setUserProvide(userProvide);
		}
		
		cupPack.setKeyIndex(keyIndex);

		// 生成session key
		mSessionKey = Security.generateSessionKey(SESSIONKEY_LEN);
		cupPack.setTransactionSessionKey(sessionkeyEncrpyt(mSessionKey));

		// 生成XML并返回
		return cupPack.buildXML(mSessionKey);
	}

	/**
	 * 发送消费确认
	 * 
	 * @param paaStr
	 * @param sysProvide
	 * @param userProvide
	 * @param mobileType
	 * @param mobileOS
	 * @param mobileIMEI
	 * @param keyIndex
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws XmlPullParserException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public String purchaseAdviceInit(String paaStr, String sysProvide,
			String userProvide, String mobileType, String mobileOS,
			String mobileIMEI, String keyIndex)
			throws UnionPayPaymentException, XmlPullParserException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException,
			IllegalBlockSizeException, BadPaddingException,
			IllegalArgumentException, IllegalStateException, IOException {
		
		return initPurchase("PurchaseAdviceInit", paaStr, sysProvide, userProvide,
				mobileType, mobileOS, mobileIMEI, keyIndex);
	}
	
	/**
	 * 还款初始化
	 * 
	 * @param paaStr
	 * @param bankCardNumber2
	 * @param sysProvide
	 * @param mobileType
	 * @param userProvide
	 * @param mobileOS
	 * @param mobileIMEI
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws XmlPullParserException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public String repaymentInit(String paaStr,
			String bankCardNumber2, String sysProvide,
			String mobileType, String userProvide, String mobileOS,
			String mobileIMEI, String keyIndex) throws UnionPayPaymentException,
			XmlPullParserException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, IllegalBlockSizeException,
			BadPaddingException, IllegalArgumentException,
			IllegalStateException, IOException {
		return initpay("RepaymentInit",paaStr,bankCardNumber2,sysProvide,mobileType,
				userProvide,mobileOS,mobileIMEI,keyIndex);
	}
	
	/**
	 * 还款&&缴费公用初始化函数
	 * @param transactionTypeName
	 * @param paaStr
	 * @param bankCardNumber2
	 * @param sysProvide
	 * @param mobileType
	 * @param userProvide
	 * @param mobileOS
	 * @param mobileIMEI
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws XmlPullParserException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	private String initpay(String transactionTypeName,String paaStr,String bankCardNumber2,String sysProvide,
			String mobileType, String userProvide, String mobileOS,
			String mobileIMEI, String keyIndex) throws UnionPayPaymentException,
			XmlPullParserException, UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException,
			IllegalBlockSizeException, BadPaddingException, IOException {
		if (!isValid(paaStr) 
				|| bankCardNumber2 == null || mobileType == null
				|| mobileOS == null || mobileIMEI == null || keyIndex == null) {
			throw new UnionPayPaymentException(2);
		}
		
		if (mPublicKeyModulus == null || mPublicKeyExmod == null) {
			throw new UnionPayPaymentException(5);
		}

		// 解析Paa包
		PaymentActivationData p = CupmobileXmlAnalysis
				.getPaymentActivationData(paaStr);
		
		// Repayment and bill payment both need service info and content provider in the PAA data,
		// so their absence counts as a parameter error (code 2).
		if (p.getServiceInfo() == null || p.getContentProvide() == null){
			throw new UnionPayPaymentException(2);
		}

		String temp = p.getPaymentType();
		int index = temp.indexOf('.');
		if (index < 1) {
			mTransactionType = temp;
		} else {
			mTransactionType = temp.substring(0, index);
		}
		
		if(mTransactionType == null){
			throw new UnionPayPaymentException(10);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		// Unlike initPurchase, the caller's transactionTypeName names the request;
		// mTransactionType is still updated for later purchase calls.
		cupPack.setTransactionTypeName(transactionTypeName);
		cupPack.setTransactionSubmitTime(p.getSubmitTime());
		cupPack.setTransactionOrderGenerateTime(p.getOrderGenerateTime());
		cupPack.setTransactionOrderId(p.getOrderId());
		String orderInfo = p.getOrderInfo();
		if(isValid(orderInfo)){
			cupPack.setTransactionOrder(orderInfo);
		}
		cupPack.setTransactionAmount(p.getTransAmount());

		String currency = p.getTransCurrency();
		if(isValid(currency)){
			cupPack.setTransactionAmountCurrency(currency);
		}
		
		// bankCardNumber2 is only null-checked, so an empty string or "null" is still sent as the
		// second account number.
		cupPack.setAccountNumber2(bankCardNumber2);
		cupPack.setServiceInfo(p.getServiceInfo());
		cupPack.setContentProvide(p.getContentProvide());

		cupPack.setSenderSignature(p.getSignature());
		cupPack.setMobileTerminalType(mobileType);
		cupPack.setMobileTerminalOs(mobileOS);
		cupPack.setMobileTerminalImei(mobileIMEI);
		
		// As in initPurchase, a non-empty sysProvide from the parsed data overrides the argument.
		String s = p.getSysProvide();
		if (TextUtils.isEmpty(s)) {
			if(isValid(sysProvide)){
				cupPack.setSysProvide(sysProvide);
			}
		} else {
			cupPack.setSysProvide(s);
		}

		if(isValid(userProvide)){
			cupPack.setUserProvide(userProvide);
		}
		
		cupPack.setKeyIndex(keyIndex);

		// 生成session key
		mSessionKey = Security.generateSessionKey(SESSIONKEY_LEN);
		cupPack.setTransactionSessionKey(sessionkeyEncrpyt(mSessionKey));

		// 生成XML并返回
		return cupPack.buildXML(mSessionKey);
	}
	
	/**
	 * 缴费初始化
	 * 
	 * @param paaStr
	 * @param bankCardNumber2
	 * @param sysProvide
	 * @param mobileType
	 * @param userProvide
	 * @param mobileOS
	 * @param mobileIMEI
	 * @param keyIndex
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws XmlPullParserException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public String billPayInit(String paaStr, String bankCardNumber2,
			String sysProvide, String mobileType, String userProvide,
			String mobileOS, String mobileIMEI, String keyIndex)
			throws UnionPayPaymentException, XmlPullParserException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException,
			IllegalBlockSizeException, BadPaddingException,
			IllegalArgumentException, IllegalStateException, IOException {
		return initpay("BillPayInit",paaStr,bankCardNumber2,sysProvide,mobileType,
				userProvide,mobileOS,mobileIMEI,keyIndex);
	}
	
	/**
	 * 支付数据上传
	 * 
	 * @param uniqueID
	 * @param bankcardNum
	 * @param password
	 * @param expireDate
	 * @param CVN2
	 * @param phoneNum
	 * @return
	 * @throws UnionPayPaymentException
	 * @throws InvalidKeyException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public String pay(String uniqueID, String bankcardNum, String password,
			String expireDate, String CVN2, String phoneNum)
			throws UnionPayPaymentException, InvalidKeyException,
			IllegalArgumentException, IllegalStateException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, IOException {

		if (!isValid(bankcardNum) && !isValid(uniqueID)) {
			throw new UnionPayPaymentException(2);
		}

		if (mSessionID == null) {
			throw new UnionPayPaymentException(3);
		}

		CupmobileDataPackage cupPack = new CupmobileDataPackage();
		cupPack.setTransactionTypeName("Pay");
		cupPack.setSessionID(mSessionID);

		if (isValid(uniqueID)) {
			cupPack.setAccountUniqueID(uniqueID);
		}

		if (isValid(bankcardNum)) {
			cupPack.setAccountNumber1(bankcardNum);
		}

		if (isValid(password)) {
			cupPack.setTransactionPin(password);
		}

		if (isValid(CVN2) && isValid(expireDate)) {
			cupPack.setBandCardExpireDate(expireDate);
			cupPack.setBankCardCVN2(CVN2);
		}

		if (isValid(phoneNum)) {
			cupPack.setTransactionPhoneNum(phoneNum);
		}

		return cupPack.buildXML(mSessionKey);
	}
	
	/**
	 * Treats null, the empty string and the literal text "null" as absent, so a value serialised
	 * as "null" counts as missing.
	 */
	private boolean isValid(String element) {
		return element != null && !"".equals(element) 
				&& !NULL_STRING.equals(element);
	}
}
