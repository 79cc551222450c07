/*
 * Builds the XML request messages for a mobile payment service from string fields that callers
 * fill through setters. buildXML(byte[]) encrypts six sensitive fields with a session key and
 * wraps the message in a cupMobiles root. buildXML(SmartCardReader, boolean) instead fills and
 * encrypts fields through a card reader, sets a MAC, and returns a single cupMobile element. Both
 * first stamp application, version and the APReq direction, then change the fields in place before
 * buildBaseXML serializes them, so after a build the object holds the encrypted values. The reader
 * path either swaps a tagged byte stream with an audio reader or talks to an SD/IC reader.
 */
package com.dramenia.UnionPayLib.basestructer;

import android.util.Xml;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.smartcard.SmartCardReader;
import com.dramenia.UnionPayLib.util.Security;
import com.dramenia.UnionPayLib.util.StringEncode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlSerializer;

public class CupmobileDataPackage {
	
	/**
	 * Markers looked for around mServiceInfo; a value that starts and ends with them is written as
	 * a CDATA section instead of escaped text.
	 */
	private static final String CDATA_PREFIX = "<![CDATA[";
	private static final String CDATA_SUFFIX = "]]>";
	
	/**
	 * Selected bank card slot on the reader; -1 means no card chosen. When set, the audio path
	 * sends card fields even when they are empty, and the SD path reads card number, tracks and
	 * dynamic key from the reader.
	 */
	private int mBankCardIndex = -1;
	
	public void setBankCardIndex(int index)
	{
		mBankCardIndex = index;
	}
	
	/**
	 * Fallback IC number that the PBOC branch of doSDWork uses when PBOCContext has no IC number
	 * tag.
	 */
	private static final String DEFULT_ICNUMBER = "001";
	/**
	 * Application and version pairs written as cupMobile attributes; fillDefaultData picks the
	 * card or cardless pair on every build, replacing whatever the setters stored.
	 */
	public static final String CUPMBILE_CARDLESS_APPLICATION = "UPNoCards";
	public static final String CUPMBILE_CARDLESS_VERSION = "1.01";
	
	public static final String CUPMBILE_CARD_APPLICATION = "UPCards";
	public static final String CUPMBILE_CARD_VERSION = "1.01";
	
	/**
	 * Transaction type names that buildBaseXML joins with the direction into the type attribute;
	 * LoadReversal, CashloadReversal and TransferloadReversal also change which fields getMAC
	 * includes.
	 */
	public static final String TRANSACTION_TYPE_CARDINFOENQUIRY = "CardInfoEnquiry";
	public static final String TRANSACTION_TYPE_CARDINFORETRIEVAL = "CardInfoRetrieval";
	public static final String TRANSACTION_TYPE_PAYINIT = "PayInit";
	public static final String TRANSACTION_TYPE_PAY = "Pay";
	public static final String TRANSACTION_TYPE_REFUND = "Refund";
	public static final String TRANSACTION_TYPE_VOID = "Void";
	public static final String TRANSACTION_TYPE_BILLPAYINIT = "BillPayInit";
	public static final String TRANSACTION_TYPE_BILLENQUIRY = "BillEnquiry";
	public static final String TRANSACTION_TYPE_BANKSUPPORTENQUIRY = "BankSupportEnquiry";
	public static final String TRANSACTION_TYPE_BALANCEENQUIRY = "BalanceEnquiry";
	public static final String TRANSACTION_TYPE_REPAYMENTINIT = "RepaymentInit";
	public static final String TRANSACTION_TYPE_PURCHASEINIT = "PurchaseInit";
	public static final String TRANSACTION_TYPE_PURCHASEADVICEINIT = "PurchaseAdviceInit";
	public static final String TRANSACTION_TYPE_PURCHASEADVICE = "PurchaseAdvice";
	public static final String TRANSACTION_TYPE_PURCHASE = "Purchase";
	public static final String TRANSACTION_TYPE_REVERSAL = "Reversal";
	public static final String TRANSACTION_TYPE_SMSVERIFICATION = "SMSVerification";
	public static final String TRANSACTION_TYPE_CASHLOADREVERSAL = "CashloadReversal";
	public static final String TRANSACTION_TYPE_TRANSFERLOADREVERSAL = "TransferloadReversal";
	public static final String TRANSACTION_TYPE_LOADREVERSAL = "LoadReversal";
	public static final String TRANSACTION_TYPE_CASHLOAD = "Cashload";
	public static final String TRANSACTION_TYPE_TRANSFERLOAD = "Transferload";
	public static final String TRANSACTION_TYPE_LOAD = "Load";
	public static final String TRANSACTION_TYPE_SMSGENERATE = "SMSGenerate";
	public static final String TRANSACTION_TYPE_AUTHENTICATE = "Authenticate";
	public static final String TRANSACTION_TYPE_TRANSACTION = "Transaction";
	public static final String TRANSACTION_TYPE_CARDTRANSINFOENQUIRY = "CardTransInfoEnquiry";
	public static final String TRANSACTION_TYPE_ACCOUNTVERIFY = "AccountVerify";
	public static final String TRANSACTION_TYPE_RESULTADVICE = "ResultAdvice";
	public static final String TRANSACTION_TYPE_SCSTATUSMNG = "ScStatusMng";
	
	public static final String TRANSACTION_DIRECTION_APREQ = "APReq";
	
	/**
	 * Used both as the serializer's output encoding and to decode the finished bytes back into a
	 * String, so the two always agree.
	 */
	public static final String ENCODING_TYPE = "UTF-8";
	
	/**
	 * Candidate values for mSecurityChipTp, written unchanged into the securityChipTp element.
	 */
	public static final String SECURITYCHIPTP_SD = "01";
	public static final String SECURITYCHIPTP_VIPOS = "06";
	public static final String SECURITYCHIPTP_UNIONDEV = "53";
	public static final String SECURITYCHIPTP_VIPOSPERSONAL = "51";
	public static final String SECURITYCHIPTP_VIPOSBUSSINESS = "52";	
	
	/**
	 * Tag strings used as keys into PBOCContext; doSDWork reads the PAN, track 2, expiry date and
	 * IC number tags through them on the PBOC path.
	 */
	public static final String TAG_APPLICATIONCRYPTOGRAM = "9F26";
	public static final int TAG_APPLICATIONCRYPTOGRAMTOTALLEN = 22;
	public static final String TAG_RUNSCRIPTRESULT = "DF31";
	public static final int TAG_RUNSCRIPTRESULTLENGTH = 5;
	public static final String TAG_PAN = "5A";
	public static final String TAG_TRACK2 = "57";
	public static final String TAG_EXPIREDATE = "5F24";
	public static final String TAG_ICNUMBER = "5F34";	
	public static final String TAG_SCRIPT = "86";
	public static final String TAG_AUTHDATA = "91";
	
	private String mApplication; 
	private String mVersion; 
	private String mTransactionTypeName; 
	private String mTransactionTypeDirection; 
	private String mTransactionSubmitTime; 
	private String mTransactionOrderId; 
	private String mTransactionOrder; 
	private String mTransactionAmount; 
	private String mTransactionAmountCurrency;
	private String mTerminalId; 
	private String mMerchantCountry; 
	private String mMerchantId; 
	private String mMerchantName; 
	private String mContentProvide; 
	private String mServiceInfo; 
	private String mSenderSignature;
	private String mMobileTerminalType;
	private String mMobileTerminalOs; 
	private String mMobileTerminalImei; 
	private String mSysProvide;
	private String mSessionID; 
	private String mAccountUniqueID; 
	private String mAccountNumber1; 
	private String mTransactionPin; 
	private String mBandCardExpireDate; 
	private String mBankCardCVN2; 
	private String mTransactionPhoneNum; 
	private String mTransactionSessionKey; 
	private String mTransactionMsgAuthCode; 
	private String mTransactionSerialNumber; 
	private String mTransactionResponseCode; 
	private String mTransactionTime; 
	private String mTransactionLimitedAmout; 
	private String mCreditBankList; 
	private String mDebitBankList; 
	private String mPrepayBankList; 
	private String mBandCardType; 
	private String mBankCardIssuerName; 
	private String mBankCardIssuerLOGO; 
	private String mMerchantLimitedAmount; 
	private String mMerchantRemainingAmount; 
	private String mPreviousTransTime; 
	private String mPreviousTransAmount; 
	private String mPreviousTransAmountCurrency; 
	private String mBillAmount; 
	private String mBillAmountCurrency; 
	private String mBillAmountConvertRate; 
	private String mAccountBalance; 
	private String mAccountBalanceCurrency;
	private String mTransactionSettleDate;
	private String mMsgResponseCode;
	private String mOrigSubmitTime;
	private String mTrack2Data;
	private String mTrack3Data;
	private String mCardholderIdInfo;
	private String mCardSerialNumber;
	private String mCmspReserved;
	private String mUpCashData;
	private String mAccountNumber2;
	private String mDynamicKeyData;
	private String mSecurityChipTp;
	private String mSpId;
	private String mICNumber;
	private String mOrgTransSerNo;
	private String mCreditAcctBal;
	private String mCreditAcctBalCurrency;
	private String mDCData;
	/**
	 * Value written to the responseCode element and fed into the MAC; it is assigned only through
	 * setTransactionResponseCode, which keeps it equal to mTransactionResponseCode.
	 */
	private String mResponseCode;
	
	private String mDigest;
	private String mSignature;
	private String mMAC;
	/**
	 * When non-null, buildBaseXML writes the sessionKey element by hand and adds a keyIndex
	 * attribute if the value is non-empty.
	 */
	private String mKeyIndex;
	private String mUserProvide;
	/**
	 * When non-null, buildBaseXML writes the order element by hand instead of through
	 * addXmlElement.
	 */
	private String mTransactionOrderGenerateTime;

	public String getApplication() {
		return mApplication;
	}

	public void setApplication(String application) {
		this.mApplication = application;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public String getTransactionTypeName() {
		return mTransactionTypeName;
	}

	public void setTransactionTypeName(String transactionTypeName) {
		this.mTransactionTypeName = transactionTypeName;
	}

	public String getTransactionTypeDirection() {
		return mTransactionTypeDirection;
	}

	public void setTransactionTypeDirection(String transactionTypeDirection) {
		this.mTransactionTypeDirection = transactionTypeDirection;
	}

	public String getTransactionSubmitTime() {
		return mTransactionSubmitTime;
	}

	public void setTransactionSubmitTime(String transactionSubmitTime) {
		this.mTransactionSubmitTime = transactionSubmitTime;
	}

	public String getTransactionOrderId() {
		return mTransactionOrderId;
	}

	public void setTransactionOrderId(String transactionOrderId) {
		this.mTransactionOrderId = transactionOrderId;
	}

	public String getTransactionOrder() {
		return mTransactionOrder;
	}

	public void setTransactionOrder(String transactionOrder) {
		this.mTransactionOrder = transactionOrder;
	}

	public String getTransactionAmount() {
		return mTransactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.mTransactionAmount = transactionAmount;
	}

	public String getTransactionAmountCurrency() {
		return mTransactionAmountCurrency;
	}

	public void setTransactionAmountCurrency(String transactionAmountCurrency) {
		this.mTransactionAmountCurrency = transactionAmountCurrency;
	}

	public String getTerminalId() {
		return mTerminalId;
	}

	public void setTerminalId(String terminalId) {
		this.mTerminalId = terminalId;
	}

	public String getMerchantCountry() {
		return mMerchantCountry;
	}

	public void setMerchantCountry(String merchantCountry) {
		this.mMerchantCountry = merchantCountry;
	}

	public String getMerchantId() {
		return mMerchantId;
	}

	public void setMerchantId(String merchantId) {
		this.mMerchantId = merchantId;
	}

	public String getMerchantName() {
		return mMerchantName;
	}

	public void setMerchantName(String merchantName) {
		this.mMerchantName = merchantName;
	}

	public String getContentProvide() {
		return mContentProvide;
	}

	public void setContentProvide(String contentProvide) {
		this.mContentProvide = contentProvide;
	}

	public String getServiceInfo() {
		return mServiceInfo;
	}

	public void setServiceInfo(String serviceInfo) {
		this.mServiceInfo = serviceInfo;
	}

	public String getSenderSignature() {
		return mSenderSignature;
	}

	public void setSenderSignature(String senderSignature) {
		this.mSenderSignature = senderSignature;
	}

	public String getMobileTerminalType() {
		return mMobileTerminalType;
	}

	public void setMobileTerminalType(String mobileTerminalType) {
		this.mMobileTerminalType = mobileTerminalType;
	}

	public String getMobileTerminalOs() {
		return mMobileTerminalOs;
	}

	public void setMobileTerminalOs(String mobileTerminalOs) {
		this.mMobileTerminalOs = mobileTerminalOs;
	}

	public String getMobileTerminalImei() {
		return mMobileTerminalImei;
	}

	public void setMobileTerminalImei(String mobileTerminalImei) {
		this.mMobileTerminalImei = mobileTerminalImei;
	}

	public String getSysProvide() {
		return mSysProvide;
	}

	public void setSysProvide(String sysProvide) {
		this.mSysProvide = sysProvide;
	}

	public String getSessionID() {
		return mSessionID;
	}

	public void setSessionID(String sessionID) {
		this.mSessionID = sessionID;
	}

	public String getAccountUniqueID() {
		return mAccountUniqueID;
	}

	public void setAccountUniqueID(String accountUniqueID) {
		this.mAccountUniqueID = accountUniqueID;
	}

	public String getAccountNumber1() {
		return mAccountNumber1;
	}

	public void setAccountNumber1(String accountNumber1) {
		this.mAccountNumber1 = accountNumber1;
	}

	public String getTransactionPin() {
		return mTransactionPin;
	}

	public void setTransactionPin(String pin) {
		this.mTransactionPin = pin;
	}

	public String getBandCardExpireDate() {
		return mBandCardExpireDate;
	}

	public void setBandCardExpireDate(String bandCardExpireDate) {
		this.mBandCardExpireDate = bandCardExpireDate;
	}

	public String getBankCardCVN2() {
		return mBankCardCVN2;
	}

	public void setBankCardCVN2(String bankCardCVN2) {
		this.mBankCardCVN2 = bankCardCVN2;
	}

	public String getTransactionPhoneNum() {
		return mTransactionPhoneNum;
	}

	public void setTransactionPhoneNum(String transactionPhoneNum) {
		this.mTransactionPhoneNum = transactionPhoneNum;
	}

	public String getTransactionSessionKey() {
		return mTransactionSessionKey;
	}

	public void setTransactionSessionKey(String transactionSessionKey) {
		this.mTransactionSessionKey = transactionSessionKey;
	}

	public String getTransactionMsgAuthCode() {
		return mTransactionMsgAuthCode;
	}

	public void setTransactionMsgAuthCode(String transactionMsgAuthCode) {
		this.mTransactionMsgAuthCode = transactionMsgAuthCode;
	}

	public String getTransactionSerialNumber() {
		return mTransactionSerialNumber;
	}

	public void setTransactionSerialNumber(String transactionSerialNumber) {
		this.mTransactionSerialNumber = transactionSerialNumber;
	}

	public String getTransactionResponseCode() {
		return mTransactionResponseCode;
	}

	/**
	 * Sets both response code fields together, because only mResponseCode is serialized and
	 * included in the MAC.
	 */
	public void setTransactionResponseCode(String transactionResponseCode) {
		this.mTransactionResponseCode = transactionResponseCode;
		this.mResponseCode = transactionResponseCode;
	}

	public String getTransactionTime() {
		return mTransactionTime;
	}

	public void setTransactionTime(String transactionTime) {
		this.mTransactionTime = transactionTime;
	}

	public String getTransactionLimitedAmout() {
		return mTransactionLimitedAmout;
	}

	public void setTransactionLimitedAmout(String transactionLimitedAmout) {
		this.mTransactionLimitedAmout = transactionLimitedAmout;
	}

	public String getCreditBankList() {
		return mCreditBankList;
	}

	public void setCreditBankList(String creditBankList) {
		this.mCreditBankList = creditBankList;
	}

	public String getDebitBankList() {
		return mDebitBankList;
	}

	public void setDebitBankList(String debitBankList) {
		this.mDebitBankList = debitBankList;
	}

	public String getPrepayBankList() {
		return mPrepayBankList;
	}

	public void setPrepayBankList(String prepayBankList) {
		this.mPrepayBankList = prepayBankList;
	}

	public String getBandCardType() {
		return mBandCardType;
	}

	public void setBandCardType(String bandCardType) {
		this.mBandCardType = bandCardType;
	}

	public String getBankCardIssuerName() {
		return mBankCardIssuerName;
	}

	public void setBankCardIssuerName(String bankCardIssuerName) {
		this.mBankCardIssuerName = bankCardIssuerName;
	}

	public String getBankCardIssuerLOGO() {
		return mBankCardIssuerLOGO;
	}

	public void setBankCardIssuerLOGO(String bankCardIssuerLOGO) {
		this.mBankCardIssuerLOGO = bankCardIssuerLOGO;
	}

	public String getMerchantLimitedAmount() {
		return mMerchantLimitedAmount;
	}

	public void setMerchantLimitedAmount(String merchantLimitedAmount) {
		this.mMerchantLimitedAmount = merchantLimitedAmount;
	}

	public String getMerchantRemainingAmount() {
		return mMerchantRemainingAmount;
	}

	public void setMerchantRemainingAmount(String merchantRemainingAmount) {
		this.mMerchantRemainingAmount = merchantRemainingAmount;
	}

	public String getPreviousTransTime() {
		return mPreviousTransTime;
	}

	public void setPreviousTransTime(String previousTransTime) {
		this.mPreviousTransTime = previousTransTime;
	}

	public String getPreviousTransAmount() {
		return mPreviousTransAmount;
	}

	public void setPreviousTransAmount(String previousTransAmount) {
		this.mPreviousTransAmount = previousTransAmount;
	}

	public String getPreviousTransAmountCurrency() {
		return mPreviousTransAmountCurrency;
	}

	public void setPreviousTransAmountCurrency(String previousTransAmountCurrency) {
		this.mPreviousTransAmountCurrency = previousTransAmountCurrency;
	}

	public String getBillAmount() {
		return mBillAmount;
	}

	public void setBillAmount(String billAmount) {
		this.mBillAmount = billAmount;
	}

	public String getBillAmountCurrency() {
		return mBillAmountCurrency;
	}

	public void setBillAmountCurrency(String billAmountCurrency) {
		this.mBillAmountCurrency = billAmountCurrency;
	}

	public String getBillAmountConvertRate() {
		return mBillAmountConvertRate;
	}

	public void setBillAmountConvertRate(String billAmountConvertRate) {
		this.mBillAmountConvertRate = billAmountConvertRate;
	}

	public String getAccountBalance() {
		return mAccountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.mAccountBalance = accountBalance;
	}

	public String getAccountBalanceCurrency() {
		return mAccountBalanceCurrency;
	}

	public void setAccountBalanceCurrency(String accountBalanceCurrency) {
		this.mAccountBalanceCurrency = accountBalanceCurrency;
	}

	public String getTransactionSettleDate() {
		return mTransactionSettleDate;
	}

	public void setTransactionSettleDate(String transactionSettleDate) {
		this.mTransactionSettleDate = transactionSettleDate;
	}

	public String getMsgResponseCode() {
		return mMsgResponseCode;
	}

	public void setMsgResponseCode(String msgResponseCode) {
		this.mMsgResponseCode = msgResponseCode;
	}

	public String getOrigSubmitTime() {
		return mOrigSubmitTime;
	}

	public void setOrigSubmitTime(String origSubmitTime) {
		this.mOrigSubmitTime = origSubmitTime;
	}

	public String getTrack2Data() {
		return mTrack2Data;
	}

	public void setTrack2Data(String track2Data) {
		this.mTrack2Data = track2Data;
	}

	public String getTrack3Data() {
		return mTrack3Data;
	}

	public void setmTrack3Data(String track3Data) {
		this.mTrack3Data = track3Data;
	}

	public String getCardholderIdInfo() {
		return mCardholderIdInfo;
	}

	public void setCardholderIdInfo(String cardholderIdInfo) {
		this.mCardholderIdInfo = cardholderIdInfo;
	}

	public String getCardSerialNumber() {
		return mCardSerialNumber;
	}

	public void setCardSerialNumber(String cardSerialNumber) {
		this.mCardSerialNumber = cardSerialNumber;
	}

	public String getCmspReserved() {
		return mCmspReserved;
	}

	public void setCmspReserved(String cmspReserved) {
		this.mCmspReserved = cmspReserved;
	}

	public String getUpCashData() {
		return mUpCashData;
	}

	public void setUpCashData(String upCashData) {
		this.mUpCashData = upCashData;
	}

	public String getAccountNumber2() {
		return mAccountNumber2;
	}

	public void setAccountNumber2(String accountNumber2) {
		this.mAccountNumber2 = accountNumber2;
	}
	

	public String getDynamicKeyData() {
		return mDynamicKeyData;
	}

	public void setDynamicKeyData(String dynamicKeyData) {
		this.mDynamicKeyData = dynamicKeyData;
	}

	public String getSecurityChipTp() {
		return mSecurityChipTp;
	}

	public void setSecurityChipTp(String securityChipTp) {
		this.mSecurityChipTp = securityChipTp;
	}
	
	public String getSpId() {
		return mSpId;
	}

	public void setSpId(String spId) {
		this.mSpId = spId;
	}
	
	public String getICNumber() {
		return mICNumber;
	}

	public void setICNumber(String num) {
		this.mICNumber = num;
	}	

	public String getOrgTransSerNo() {
		return mOrgTransSerNo;
	}

	public void setOrgTransSerNo(String orgTransSerNo) {
		this.mOrgTransSerNo = orgTransSerNo;
	}
	
	public String getCreditAcctBal() {
		return mCreditAcctBal;
	}

	public void setCreditAcctBal(String creditAcctBal) {
		this.mCreditAcctBal = creditAcctBal;
	}

	public String getCreditAcctBalCurrency() {
		return mCreditAcctBalCurrency;
	}

	public void setCreditAcctBalCurrency(String creditAcctBalCurrency) {
		this.mCreditAcctBalCurrency = creditAcctBalCurrency;
	}
	
	public String getDCData() {
		return mDCData;
	}

	public void setDCData(String data) {
		this.mDCData = data;
	}

	public String getDigest() {
		return mDigest;
	}

	public void setDigest(String digest) {
		this.mDigest = digest;
	}

	public String getSignature() {
		return mSignature;
	}

	public void setSignature(String signature) {
		this.mSignature = signature;
	}

	public String getMAC() {
		return mMAC;
	}

	public void setMAC(String mac) {
		this.mMAC = mac;
	}

	/**
	 * Cardless build. encryptData runs before serialization, so the XML carries ciphertext for the
	 * six sensitive fields, and the fields keep that ciphertext after the call. The document is
	 * written to an in-memory stream and decoded with the same UTF-8 encoding, so the returned
	 * String matches the serializer's bytes.
	 */
	public String buildXML(byte[] sessionKey) throws IllegalArgumentException, IllegalStateException, IOException, 
				InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, 
				IllegalBlockSizeException, BadPaddingException {
		
			// Overwrites application and version with the cardless constants and forces the APReq
			// direction.
			fillDefaultData(false);
			
			encryptData(sessionKey);
			
			XmlSerializer serializer = Xml.newSerializer();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			serializer.setOutput(bout, ENCODING_TYPE);
			
			serializer.startDocument(ENCODING_TYPE, null);
			
			// An empty namespace prefix, so every tag is written without a namespace.
			String prefix = "";
			serializer.startTag(prefix,"cupMobiles");
			
			buildBaseXML(serializer);
			
			serializer.endTag(prefix,"cupMobiles");
			
	        serializer.endDocument();
	        
	        return new String(bout.toByteArray(), ENCODING_TYPE);
		}
	
	/**
	 * Writes one cupMobile element with its children in a fixed order. Most children go through
	 * addXmlElement, which skips null or empty values, so unset fields produce no element at all.
	 * Merchant, mobile terminal, serviceInfo, order and sessionKey are handled inline because they
	 * carry several attributes or special content.
	 */
	private void buildBaseXML(XmlSerializer serializer) throws IOException
	{
		String prefix = "";
		serializer.startTag(prefix,"cupMobile");
		serializer.attribute(prefix,"version", mVersion);
		serializer.attribute(prefix,"application", mApplication);

		serializer.startTag(prefix,"transaction");
		// Name and direction are joined with a dot, for example Pay and APReq give "Pay.APReq"; if
		// either is empty the transaction element has no type attribute.
		if(isValid(mTransactionTypeName) && isValid(mTransactionTypeDirection))
		{
			serializer.attribute(prefix,"type", mTransactionTypeName + "." + mTransactionTypeDirection);
		}
		addXmlElement(serializer, "submitTime", mTransactionSubmitTime);
		addXmlElement(serializer, "accountUniqueID", mAccountUniqueID);
		addXmlElement(serializer, "accountNumber1", mAccountNumber1);
		addXmlElement(serializer, "sessionID", mSessionID);
		addXmlElement(serializer, "phoneNum", mTransactionPhoneNum);
		addXmlElement(serializer, "msgAuthCode", mTransactionMsgAuthCode);
		addXmlElement(serializer, "expireDate", mBandCardExpireDate);
		addXmlElement(serializer, "CVN2", mBankCardCVN2);
		addXmlElement(serializer, "pin", mTransactionPin);
		addXmlElement(serializer, "responseCode", mResponseCode);
		addXmlElement(serializer, "origSubmitTime", mOrigSubmitTime);
		addXmlElement(serializer, "transSerialNumber", mTransactionSerialNumber);
		addXmlElement(serializer, "track2Data", mTrack2Data);
		addXmlElement(serializer, "track3Data", mTrack3Data);
		addXmlElement(serializer, "cardholderIdInfo", mCardholderIdInfo);
		addXmlElement(serializer, "cardSerialNumber", mCardSerialNumber);
		addXmlElement(serializer, "cmspReserved", mCmspReserved);
		addXmlElement(serializer, "accountBalance", mAccountBalance, "currency", mAccountBalanceCurrency);
		addXmlElement(serializer, "upCashData", mUpCashData);
		addXmlElement(serializer, "accountNumber2", mAccountNumber2);
		// With no generate time, order appears only if its text or id is non-empty. Otherwise the
		// element is always written, with the id attribute and the text passed as they stand.
		if(mTransactionOrderGenerateTime == null )
		{
			addXmlElement(serializer, "order", mTransactionOrder, "id",mTransactionOrderId);
		}
		else
		{
			serializer.startTag(prefix,"order");
			if(isValid(mTransactionOrderGenerateTime))
			{
				serializer.attribute(prefix, "generateTime", mTransactionOrderGenerateTime);
			}
			serializer.attribute(prefix, "id", mTransactionOrderId);
			serializer.text(mTransactionOrder);
			serializer.endTag(prefix, "order");
		}
		addXmlElement(serializer, "settleDate", mTransactionSettleDate);
		addXmlElement(serializer, "transAmount", mTransactionAmount, "currency", mTransactionAmountCurrency);
		// Empty text means the terminal element appears only when mTerminalId is non-empty, and
		// then as a bare id attribute.
		addXmlElement(serializer, "terminal", "", "id", mTerminalId);
		// The three merchant values become attributes of one element, which is written only when
		// at least one of them is non-empty.
		if(isValid(mMerchantCountry)||isValid(mMerchantId)||isValid(mMerchantName))
		{
			serializer.startTag(prefix,"merchant");
			if(isValid(mMerchantCountry))
			{
				serializer.attribute(prefix,"country", mMerchantCountry);
			}
			if(isValid(mMerchantName))
			{
				serializer.attribute(prefix,"name", mMerchantName);
			}
			if(isValid(mMerchantId))
			{
				serializer.attribute(prefix,"id", mMerchantId);
			}
			serializer.endTag(prefix,"merchant");
		}
		if(isValid(mServiceInfo))
		{
			serializer.startTag(prefix,"serviceInfo");
			// A wrapped value is unwrapped and written as a CDATA section, for example
			// "<![CDATA[a<b]]>" becomes cdsect("a<b"). Any other value is written as text, which
			// the serializer escapes.
			if(mServiceInfo.startsWith(CDATA_PREFIX) && mServiceInfo.endsWith(CDATA_SUFFIX))
			{
				String data = mServiceInfo. substring(CDATA_PREFIX.length(), mServiceInfo.length() - CDATA_SUFFIX.length());
				serializer.cdsect(data);
			}
			else
			{
				serializer.text(mServiceInfo);
			}
			serializer.endTag(prefix,"serviceInfo");
		}		
		addXmlElement(serializer, "dynamicKeyData", mDynamicKeyData);
		addXmlElement(serializer, "SpId", mSpId);
		if(isValid(mMobileTerminalOs)||isValid(mMobileTerminalType)||isValid(mMobileTerminalImei))
		{
			serializer.startTag(prefix,"mobileTerminal");
			if(isValid(mMobileTerminalOs))
			{
				serializer.attribute(prefix,"os", mMobileTerminalOs);
			}
			if(isValid(mMobileTerminalType))
			{
				serializer.attribute(prefix,"type", mMobileTerminalType);
			}
			if(isValid(mMobileTerminalImei))
			{
				serializer.attribute(prefix,"imei", mMobileTerminalImei);
			}
			serializer.endTag(prefix,"mobileTerminal");
		}
		addXmlElement(serializer, "contentProvide", mContentProvide);
		addXmlElement(serializer, "sysProvide", mSysProvide);
		addXmlElement(serializer, "ICNumber", mICNumber);
		addXmlElement(serializer, "DCData", mDCData);
		// Same pattern as order: a null key index uses the plain helper, while a non-null one
		// always writes sessionKey and adds keyIndex only when it is non-empty.
		if(mKeyIndex == null )
		{
			addXmlElement(serializer, "sessionKey", mTransactionSessionKey);
		}
		else
		{
			serializer.startTag(prefix,"sessionKey");
			if(isValid(mKeyIndex))
			{
				serializer.attribute(prefix, "keyIndex", mKeyIndex);
			}
			serializer.text(mTransactionSessionKey);
			serializer.endTag(prefix, "sessionKey");
		}		
		serializer.endTag(prefix,"transaction");
		
		// The wrapper is written only if the digest or the signature is present, and each child is
		// still skipped on its own when empty.
		if(isValid(mDigest)||isValid(mSignature))
		{
			serializer.startTag(prefix,"merchantAuthentication");
			addXmlElement(serializer, "digest", mDigest);
			addXmlElement(serializer, "signature", mSignature);
			serializer.endTag(prefix,"merchantAuthentication");
		}	
		
		// These three elements come after transaction closes, directly under cupMobile.
		addXmlElement(serializer, "securityChipTp", mSecurityChipTp);
		addXmlElement(serializer, "senderSignature", mSenderSignature);
		addXmlElement(serializer, "mac", mMAC);
		
		serializer.endTag(prefix,"cupMobile");
	}

	/**
	 * Emits the element when either the text or the attribute is non-empty. For example, amount
	 * "100" with an empty currency gives <transAmount>100</transAmount>. The attribute is written
	 * before the text because XmlSerializer accepts attributes only before any content.
	 */
	private void addXmlElement(XmlSerializer serializer, String tag, String tagValue, String attributeName, String attributdValue) throws IllegalArgumentException, IllegalStateException, IOException {
		String prefix = "";
		if(isValid(tagValue)|| isValid(attributdValue))
		{
			serializer.startTag(prefix,tag);
			if(isValid(attributdValue))
			{
				serializer.attribute(prefix, attributeName, attributdValue);
			}
			if(isValid(tagValue))
			{
				serializer.text(tagValue);
			}
			serializer.endTag(prefix, tag);
		}
	}
	
	/**
	 * Emits the element only for non-empty text, so null and "" are treated alike.
	 */
	private void addXmlElement(XmlSerializer serializer, String tag, String tagValue) throws IllegalArgumentException, IllegalStateException, IOException {
		String prefix = "";
		if(isValid(tagValue))
		{
			serializer.startTag(prefix,tag);
			serializer.text(tagValue);
			serializer.endTag(prefix, tag);
		}
	}

	/**
	 * Card build. The application becomes UPCards, the reader path fills and encrypts fields and
	 * sets the MAC, and the result is a single cupMobile element with no cupMobiles root, unlike
	 * the cardless build. Reader errors surface as UnionPayPaymentException before any XML is
	 * produced.
	 */
	public String buildXML(SmartCardReader smartCardReader, boolean isPBOC) throws IOException, UnionPayPaymentException
	{
		fillDefaultData(true);
		
		this.operateSmartCard(smartCardReader, isPBOC);
		
		XmlSerializer serializer = Xml.newSerializer();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		serializer.setOutput(bout, ENCODING_TYPE);
		
		serializer.startDocument(ENCODING_TYPE, null);
		
		this.buildBaseXML(serializer);
		
        serializer.endDocument();
        
        return new String(bout.toByteArray(), ENCODING_TYPE);		
	}
	
	/**
	 * Chooses the path from the reader's device type bits. The audio bit is tested first, so a
	 * type with both bits, such as 0x09, takes the audio path.
	 */
	private void operateSmartCard(SmartCardReader smartCardReader, boolean isPBOC) throws IOException, UnionPayPaymentException 
	{
		byte devtype = smartCardReader.getDevType();
		// bit 0x08: audio reader, bit 0x01: SD/IC reader
		if((devtype&8) == 8)
		{			
			doAudioWork( smartCardReader);	
		}
		else if((devtype&1) == 1 )
		{
			doSDWork(smartCardReader, isPBOC);
		}
		else
		{
			// Neither bit is set, so the build fails with the library's payment exception and no
			// XML is written.
			throw new UnionPayPaymentException(26);
		}
	}
	
	/**
	 * Encodes transaction fields as a tagged byte stream, sends it to the reader in one
	 * Transcation call, and then overwrites fields from the tagged reply. Fields flagged as
	 * encrypted or mandatory carry those flags in their tag byte.
	 */
	private void doAudioWork(SmartCardReader smartCardReader) throws UnionPayPaymentException, IOException 
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean isneed = true;
		// With no bank card chosen, card-specific fields are sent only when they hold a value.
		// With a card chosen they are always sent, and empty ones go out with a zero length.
		if(mBankCardIndex == -1)
			isneed = false;		
		getTransTagData((byte) 3,false,false,mTransactionTypeName,out, false);
		getTransTagData((byte) 4,true,false,mTransactionSubmitTime,out, false);
		getTransTagData((byte) 5,true,true,mMerchantId,out, false);
		getTransTagData((byte) 8,true,true,mTerminalId,out, false);
		getTransTagData((byte) 9,true,true,mTransactionOrderId,out, false);
		getTransTagData((byte) 10,true,true,mTransactionAmount,out, false);
		getTransTagData((byte) 11,true,true,mTransactionAmountCurrency,out, false);
		getTransTagData((byte) 12,true,true,mAccountNumber1,out, isneed);
		getTransTagData((byte) 13,false,true,mTransactionPin,out, isneed);
		getTransTagData((byte) 14,true,false,mOrigSubmitTime,out, false);
		getTransTagData((byte) 16,true,true,mTrack2Data,out, isneed);
		getTransTagData((byte) 17,true,true,mTrack3Data,out, isneed);
		// Card serial number and MAC are always sent, even when empty.
		getTransTagData((byte) 18,true,false,mCardSerialNumber,out, true);	
		getTransTagData((byte) 19,true,true,mAccountNumber2,out, false);
		getTransTagData((byte) 22,false,false,mDynamicKeyData,out, isneed);
		getTransTagData((byte) 28,true,false,mDigest,out, false);	
		getTransTagData((byte) 31,false,false,mMAC,out, true);
		// The reply is parsed with isHex true, so every returned field becomes a hex string of the
		// reader's bytes.
		byte[] response = smartCardReader.Transcation((byte) 0, out.toByteArray(),false);
		setTransTagData( response, true);	
		
	}	
	
	// Tag byte: low 6 bits are the index, 0x80 marks MAC-protected, 0x40 marks encrypted
	private void getTransTagData(byte index,boolean isMust,boolean isEnc,String value,ByteArrayOutputStream out,boolean isNeed)  throws IOException
	{
		// Optional fields without a value are skipped entirely. When isNeed is true, an empty
		// value is still written as the tag byte followed by a zero length byte.
		if(isNeed == false && !isValid(value))
			return;
		
		// Worked example: index 9 with isMust and isEnc gives 0x09 | 0x80 | 0x40 = 0xC9, and value
		// "123" is written as C9 03 followed by its three bytes. Indices above 63 lose their high
		// bits here.
		byte a = (byte) (index&0x3f);
		if(isMust)
			a |= 0x80;
		if(isEnc)
			a |= 0x40;		
			
        out.write(a);
        if(!isValid(value))
        {
        	out.write(0);
        }
        else
        {
	        // The length byte is the character count masked to 8 bits, so a 300-character value
	        // records 44 (300 & 0xff). The payload is getBytes() in the platform default charset.
	        out.write(value.length()&0xff);
	        out.write(value.getBytes());
        }
	}
	
	/**
	 * Parses the reader's reply as repeated records of tag byte, length byte and payload. Only the
	 * low 6 bits of the tag are kept, so the MAC and encryption flag bits are ignored. Each
	 * recognised index overwrites its field, and indices not listed, such as 3 or 4, are skipped.
	 * Each record's length is expected to fit in the bytes that remain.
	 */
	private void setTransTagData(byte[] data,boolean isHex) 
	{
		int i = 0;
		while(i<data.length)
		{
			byte index = (byte) (data[i++]&0x3f);
			// The length is read unsigned, so 0xFF means 255 bytes, not -1.
			int len = data[i++]&0xff;
			byte[] temp = new byte[len];
			System.arraycopy(data, i, temp, 0, len);
			i += len;
			// The indices match those doAudioWork sends, for example 8 is the terminal id and 31
			// the MAC. Indices 6, 7, 15, 20, 25 and 27 only arrive in replies.
			switch(index)
			{
			case 8:
				if(isHex)
					mTerminalId = StringEncode.hexEncode(temp);
				else
					mTerminalId = temp.toString();
				break;
			case 5:
				if(isHex)
					mMerchantId = StringEncode.hexEncode(temp);
				else
					mMerchantId = temp.toString();
				break;
			case 7:
				if(isHex)
					mMerchantCountry = StringEncode.hexEncode(temp);
				else
					mMerchantCountry = temp.toString();
				break;
			case 6:
				if(isHex)
					mMerchantName = StringEncode.hexEncode(temp);
				else
					mMerchantName = temp.toString();
				break;
			case 11:
				if(isHex)
					mTransactionAmountCurrency = StringEncode.hexEncode(temp);
				else
					mTransactionAmountCurrency = temp.toString();
				break;
			case 9:
				if(isHex)
					mTransactionOrderId = StringEncode.hexEncode(temp);
				else
					mTransactionOrderId = temp.toString();
				break;
			case 12:
				if(isHex)
					mAccountNumber1 = StringEncode.hexEncode(temp);
				else
					mAccountNumber1 = temp.toString();
				break;
			case 13:
				if(isHex)
					mTransactionPin = StringEncode.hexEncode(temp);
				else
					mTransactionPin = temp.toString();
				break;
			case 14:
				if(isHex)
					mOrigSubmitTime = StringEncode.hexEncode(temp);
				else
					mOrigSubmitTime = temp.toString();
				break;
			case 15:
				if(isHex)
					mTransactionSerialNumber = StringEncode.hexEncode(temp);
				else
					mTransactionSerialNumber = temp.toString();
				break;
			case 16:
				if(isHex)
					mTrack2Data = StringEncode.hexEncode(temp);
				else
					mTrack2Data = temp.toString();
				break;
			case 17:
				if(isHex)
					mTrack3Data = StringEncode.hexEncode(temp);
				else
					mTrack3Data = temp.toString();
				break;
			case 10:
				if(isHex)
					mTransactionAmount = StringEncode.hexEncode(temp);
				else
					mTransactionAmount = temp.toString();
				break;
			case 19:
				if(isHex)
					mAccountNumber2 = StringEncode.hexEncode(temp);
				else
					mAccountNumber2 = temp.toString();
				break;
			case 18:
				if(isHex)
					mCardSerialNumber = StringEncode.hexEncode(temp);
				else
					mCardSerialNumber = temp.toString();
				break;
			case 20:
				if(isHex)
					mBandCardExpireDate = StringEncode.hexEncode(temp);
				else
					mBandCardExpireDate = temp.toString();
				break;
			case 22:
				if(isHex)
					mDynamicKeyData = StringEncode.hexEncode(temp);
				else
					mDynamicKeyData = temp.toString();
				break;
			case 28:
				if(isHex)
					mDigest = StringEncode.hexEncode(temp);
				else
					mDigest = temp.toString();
				break;				
			case 25:
				if(isHex)
					mICNumber = StringEncode.hexEncode(temp);
				else
					mICNumber = temp.toString();
				break;
			case 27:
				if(isHex)
					mDCData = StringEncode.hexEncode(temp);
				else
					mDCData = temp.toString();
				break;
			case 31:
				if(isHex)
					mMAC = StringEncode.hexEncode(temp);
				else
					mMAC = temp.toString();
				break;
			}
		}
	}
	
	/**
	 * For PBOC cards, the card fields come from PBOCContext and the reader's power state is left
	 * alone. Otherwise the reader is powered down and up, set to channel 0, and powered down again
	 * in the finally block even if a step throws.
	 */
	private void doSDWork(SmartCardReader smartCardReader, boolean isPBOC)  throws UnionPayPaymentException, IOException
	{
		
		if(isPBOC)
		{
			smartCardReader.setChannel(1);
			// getPBOCTagValue strips a trailing F pad, so the PAN and track 2 come out as plain
			// hex digits; a missing tag leaves the field null.
			mAccountNumber1 = getPBOCTagValue(CupmobileDataPackage.TAG_PAN);
			mTrack2Data = getPBOCTagValue(CupmobileDataPackage.TAG_TRACK2);
			mBandCardExpireDate = getPBOCTagValue(CupmobileDataPackage.TAG_EXPIREDATE);
			// Only the first four characters of a longer expiry value are kept; a six-digit value
			// keeps its first four digits.
			if(mBandCardExpireDate != null && mBandCardExpireDate.length()>4)
				mBandCardExpireDate = mBandCardExpireDate.substring(0, 4);
			
			// Read straight from PBOCContext rather than through getPBOCTagValue, because only the
			// first byte is used, as a number.
			byte[] value = PBOCContext.get(CupmobileDataPackage.TAG_ICNUMBER);
			if(value != null)
			{
				// Pads the first byte of the IC number to three digits, for example 5 becomes
				// "005" and 42 becomes "042". The byte is read unsigned, and a three-digit result
				// is used as it is. Without the tag the default "001" is used.
				String temp = Integer.toString(value[0] & 0xff);
				if(temp.length() ==1)
					mICNumber = "00"+temp;
				else if(temp.length()==2)
					mICNumber = "0"+temp;
				else
					mICNumber = temp;
			}
			else
			{
				mICNumber = DEFULT_ICNUMBER;
			}
		}
		else
		{
			// Power is cycled before channel 0 is selected; the finally block below powers the
			// reader down again.
			smartCardReader.powerDown();
			smartCardReader.powerUp();
			smartCardReader.setChannel(0);
		}
		
		try
		{
			// The application is selected first, and the serial number and bank card info are read
			// after it.
			smartCardReader.selectCupmobile();
			mCardSerialNumber = smartCardReader.getCardSerialNumber();
			// PBOC cards already filled the card fields above. Bank card info is read from the
			// reader only for non-PBOC builds with a chosen card index.
			if(!isPBOC && -1 != mBankCardIndex)
			{
				BankCardInfo bankInfor = smartCardReader.getBankCardInfo(mBankCardIndex, mTransactionSubmitTime);
				mAccountNumber1 = bankInfor.getCardNumber();
				mTrack2Data = bankInfor.getTrack2();
				mTrack3Data = bankInfor.getTrack3();
				mDynamicKeyData = bankInfor.getDynamicKey();
			}
			// The context is saved before encryptData rewrites the fields, so it receives this
			// object while they still hold plaintext.
			CupmobileContex.saveCupmobileContex(this);
			encryptData(smartCardReader, isPBOC);
		}
		finally
		{
			// Only the non-PBOC path powered the reader up in this method, so only that path
			// powers it down.
			if(!isPBOC)
			{
				smartCardReader.powerDown();	
			}
		}		
	}
	
	/**
	 * Hex-encodes a PBOC tag value and drops at most one trailing F, for example "12345F" becomes
	 * "12345" and "1234" is unchanged. Returns null when the tag is absent.
	 */
	private String getPBOCTagValue(String tag)
	{
		byte[] value = PBOCContext.get(tag);
		String temp = null;
		if(value != null)
		{
			temp = StringEncode.hexEncode(value);
			if(temp.endsWith("F"))
				temp = temp.substring(0, temp.length()-1);		
		}
		return temp;
	}
	
	/**
	 * Sets application and version for the card or cardless build and always sets the direction to
	 * APReq, so the type attribute reads as the name plus ".APReq".
	 */
	private void fillDefaultData(boolean isUPcard) {
		if(isUPcard)
		{
			mApplication = CUPMBILE_CARD_APPLICATION;
			mVersion = CUPMBILE_CARD_VERSION;
		}
		else
		{
			mApplication = CUPMBILE_CARDLESS_APPLICATION;
			mVersion = CUPMBILE_CARDLESS_VERSION;
		}
		
		mTransactionTypeDirection = TRANSACTION_DIRECTION_APREQ;	
	}

	/**
	 * Treats null and the empty string alike; whitespace such as " " still counts as valid.
	 */
	private boolean isValid(String data)
	{
		return data != null && !"".equals(data);
	}
	
	/**
	 * Replaces each of six fields with Security.encryptSection of its own value under the session
	 * key; null or empty fields are left untouched.
	 */
	private void encryptData(byte[] sessionKey) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		
		if(isValid(mAccountUniqueID))
			mAccountUniqueID = Security.encryptSection(sessionKey, mAccountUniqueID);
		
		if(isValid(mAccountNumber1))
			mAccountNumber1 = Security.encryptSection(sessionKey, mAccountNumber1);		
		
		if(isValid(mTransactionPhoneNum))
			mTransactionPhoneNum = Security.encryptSection(sessionKey, mTransactionPhoneNum);		
		
		if(isValid(mBandCardExpireDate))
			mBandCardExpireDate = Security.encryptSection(sessionKey, mBandCardExpireDate);		
		
		if(isValid(mBankCardCVN2))
			mBankCardCVN2 = Security.encryptSection(sessionKey, mBankCardCVN2);		
		
		if(isValid(mTransactionPin))
			mTransactionPin = Security.encryptSection(sessionKey, mTransactionPin);		
		
	}
	
	/**
	 * Encrypts fields through the reader, each tied to the submit time, and then computes the MAC.
	 * Because the MAC is taken last, it covers the encrypted values of the fields changed here.
	 */
	private void encryptData(SmartCardReader smartCardReader, boolean isPBOC) throws IOException, UnionPayPaymentException {
		
		// Track 2 is encrypted here only for PBOC; on the non-PBOC path the track 2 from
		// getBankCardInfo is kept as read.
		if(isPBOC && isValid(mTrack2Data))
			mTrack2Data = smartCardReader.encryptMessage(mTrack2Data, mTransactionSubmitTime);
		
		if(isValid(mMerchantId))
			mMerchantId = smartCardReader.encryptMessage(mMerchantId, mTransactionSubmitTime);
		
		if(isValid(mTerminalId))
			mTerminalId = smartCardReader.encryptMessage(mTerminalId, mTransactionSubmitTime);
		
		if(isValid(mTransactionOrderId))
			mTransactionOrderId = smartCardReader.encryptMessage(mTransactionOrderId, mTransactionSubmitTime);
		
		if(isValid(mTransactionAmount))
			mTransactionAmount = smartCardReader.encryptMessage(mTransactionAmount, mTransactionSubmitTime);
		
		if(isValid(mTransactionAmountCurrency))
			mTransactionAmountCurrency = smartCardReader.encryptMessage(mTransactionAmountCurrency, mTransactionSubmitTime);
		
		if(isValid(mAccountNumber1))
			mAccountNumber1 = smartCardReader.encryptMessage(mAccountNumber1, mTransactionSubmitTime);	
		
		if(isValid(mCardholderIdInfo))
			mCardholderIdInfo = smartCardReader.encryptMessage(mCardholderIdInfo, mTransactionSubmitTime);	
		
		if(isValid(mAccountNumber2))
			mAccountNumber2 = smartCardReader.encryptMessage(mAccountNumber2, mTransactionSubmitTime);	
		
		if(isValid(mBandCardExpireDate))
			mBandCardExpireDate = smartCardReader.encryptMessage(mBandCardExpireDate, mTransactionSubmitTime);	
		
		// The PIN goes through encryptPIN, not encryptMessage.
		if(isValid(mTransactionPin))
			mTransactionPin = smartCardReader.encryptPIN(mTransactionPin, mTransactionSubmitTime);	
		
		mMAC = getMAC(smartCardReader, mTransactionSubmitTime);		
	}
	
	/**
	 * Joins the non-empty MAC fields with single spaces in a fixed order and passes the string and
	 * the submit time to calcMAC. mTransactionTypeName must be non-null. Example: submit time "T",
	 * merchant "M" and amount "1", with everything else empty, give "T M 1 ", which is trimmed to
	 * "T M 1".
	 */
	private String getMAC(SmartCardReader smartCardReader, String dateAndTime) throws IOException, UnionPayPaymentException
	{
		boolean isLoadReversal = false;
		// All three load reversal types, matched ignoring case, leave the settle date and the
		// serial number out of the MAC.
		if(mTransactionTypeName.equalsIgnoreCase(TRANSACTION_TYPE_LOADREVERSAL) 
				|| mTransactionTypeName.equalsIgnoreCase(TRANSACTION_TYPE_CASHLOADREVERSAL) 
				|| mTransactionTypeName.equalsIgnoreCase(TRANSACTION_TYPE_TRANSFERLOADREVERSAL)
				)
		{
			isLoadReversal = true;
		}  
		StringBuffer stringBuffer = new StringBuffer();		
		addElement(stringBuffer,mTransactionSubmitTime);
		addElement(stringBuffer,mMerchantId);
		addElement(stringBuffer,mTerminalId);
		addElement(stringBuffer,mTransactionOrderId);
		if(!isLoadReversal)
			addElement(stringBuffer,mTransactionSettleDate);
		addElement(stringBuffer,mTransactionAmount);
		addElement(stringBuffer,mTransactionAmountCurrency);
		addElement(stringBuffer,mBillAmount);
		addElement(stringBuffer,mBillAmountCurrency);
		addElement(stringBuffer,mBillAmountConvertRate);
		addElement(stringBuffer,mAccountNumber1);
		addElement(stringBuffer,mResponseCode);
		addElement(stringBuffer,mOrigSubmitTime);
		if(!isLoadReversal)
			addElement(stringBuffer,mTransactionSerialNumber);
		addElement(stringBuffer,mTrack2Data);
		addElement(stringBuffer,mTrack3Data);
		addElement(stringBuffer,mCardSerialNumber);
		addElement(stringBuffer,mAccountNumber2);
		addElement(stringBuffer,mBandCardExpireDate);
		addElement(stringBuffer,mICNumber);
		addElement(stringBuffer,mDCData);
		addElement(stringBuffer,mDigest);
		
		String buf = stringBuffer.toString();
		// Drops the trailing space added by the last addElement. If no field was appended, the
		// buffer is empty and substring throws StringIndexOutOfBoundsException.
		buf = buf.substring(0, buf.length()-1);
		return smartCardReader.calcMAC(buf, dateAndTime);
	}

	/**
	 * Appends the value followed by a space, or nothing for an empty value, so absent fields leave
	 * no double spaces.
	 */
	private void addElement(StringBuffer stringBuffer, String element) {
		if(isValid(element))
		{
			stringBuffer.append(element + " ");
		}
	}

	public String getUserProvide() {
		return mUserProvide;
	}

	public void setUserProvide(String mUserProvide) {
		this.mUserProvide = mUserProvide;
	}

	public String getKeyIndex() {
		return mKeyIndex;
	}

	public void setKeyIndex(String mKeyIndex) {
		this.mKeyIndex = mKeyIndex;
	}

	public String getTransactionOrderGenerateTime() {
		return mTransactionOrderGenerateTime;
	}

	public void setTransactionOrderGenerateTime(
			String mTransactionOrderGenerateTime) {
		this.mTransactionOrderGenerateTime = mTransactionOrderGenerateTime;
	}
}
