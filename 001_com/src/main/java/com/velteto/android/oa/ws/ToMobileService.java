package com.velteto.android.oa.ws;

/**
 * 业务服务 ToMobileService.asmx（地址为登录时取得的 RequestIP）。headers 参数不发送。
 * 参数按调用顺序发送，sign 之前的参数参与签名；返回加密的 JSON 文本。
 */
public class ToMobileService extends SoapService {

	public String GetNewsByID(String data, String sign, String appCode) {
		return call("GetNewsByID", new String[] {"data", "sign", "appCode"}, data, sign, appCode);
	}

	public String TransferApply(String varBranch, String tranInVarUserID, String tranOutVarUID, String tranOutVarUserID, String strMoney, String varDescription, String varOperatPWD, String sign, String typeString, String token, String appCode) {
		return call("TransferApply", new String[] {"varBranch", "tranInVarUserID", "tranOutVarUID", "tranOutVarUserID", "strMoney", "varDescription", "varOperatPWD", "sign", "typeString", "token", "appCode"}, varBranch, tranInVarUserID, tranOutVarUID, tranOutVarUserID, strMoney, varDescription, varOperatPWD, sign, typeString, token, appCode);
	}

	public String UpdateUserInfo(String varUID, String varNicName, String varZipCode, String varEmail, String varMobile, String varTelephone, String intProvince, String intCity, String intCounty, String varUserAddress, String dtmBirthday, String chrSex, String varBankName, String varBankNo, String intBankProvince, String intBankCity, String intBankCounty, String varBankAddress, String opPWD, String sign, String token, String appCode) {
		return call("UpdateUserInfo", new String[] {"varUID", "varNicName", "varZipCode", "varEmail", "varMobile", "varTelephone", "intProvince", "intCity", "intCounty", "varUserAddress", "dtmBirthday", "chrSex", "varBankName", "varBankNo", "intBankProvince", "intBankCity", "intBankCounty", "varBankAddress", "opPWD", "sign", "token", "appCode"}, varUID, varNicName, varZipCode, varEmail, varMobile, varTelephone, intProvince, intCity, intCounty, varUserAddress, dtmBirthday, chrSex, varBankName, varBankNo, intBankProvince, intBankCity, intBankCounty, varBankAddress, opPWD, sign, token, appCode);
	}

	public String GetCarryInfo(String varOrderNO, String sign, String token, String varUID, String appCode) {
		return call("GetCarryInfo", new String[] {"varOrderNO", "sign", "token", "varUID", "appCode"}, varOrderNO, sign, token, varUID, appCode);
	}

	public String TurnMoneyToMobile(String fromUserID, String dMoney, String finEnvelopeNo, String opterPWD, String remarks, String sign, String token, String appCode) {
		return call("TurnMoneyToMobile", new String[] {"fromUserID", "dMoney", "finEnvelopeNo", "opterPWD", "remarks", "sign", "token", "appCode"}, fromUserID, dMoney, finEnvelopeNo, opterPWD, remarks, sign, token, appCode);
	}

	public String SearchShopOrdersToMobile(String varUserId, String search, String pageSize, String pageIndex, String sign, String token, String appCode) {
		return call("SearchShopOrdersToMobile", new String[] {"varUserId", "search", "pageSize", "pageIndex", "sign", "token", "appCode"}, varUserId, search, pageSize, pageIndex, sign, token, appCode);
	}

	public String OrderCompanyDetail(String varOrderNo, String sign, String token, String varUID, String appCode) {
		return call("OrderCompanyDetail", new String[] {"varOrderNo", "sign", "token", "varUID", "appCode"}, varOrderNo, sign, token, varUID, appCode);
	}

	public String SearchOrderComToMobile(String varUserId, String search, String orderType, String status, String pageSize, String pageIndex, String sign, String token, String appCode) {
		return call("SearchOrderComToMobile", new String[] {"varUserId", "search", "orderType", "status", "pageSize", "pageIndex", "sign", "token", "appCode"}, varUserId, search, orderType, status, pageSize, pageIndex, sign, token, appCode);
	}

	public String SearchFileToMobile(String pageSize, String pageIndex, String sign, String token, String varUID, String appCode) {
		return call("SearchFileToMobile", new String[] {"pageSize", "pageIndex", "sign", "token", "varUID", "appCode"}, pageSize, pageIndex, sign, token, varUID, appCode);
	}

	public String SearchRecomendListToMobile(String varUserId, String search, String pageSize, String pageIndex, String sign, String token, String varUID, String appCode) {
		return call("SearchRecomendListToMobile", new String[] {"varUserId", "search", "pageSize", "pageIndex", "sign", "token", "varUID", "appCode"}, varUserId, search, pageSize, pageIndex, sign, token, varUID, appCode);
	}

	public String SearchNewsInfoToMobile(String userID, String newsID, String sign, String token, String appCode) {
		return call("SearchNewsInfoToMobile", new String[] {"userID", "newsID", "sign", "token", "appCode"}, userID, newsID, sign, token, appCode);
	}

	public String SearchMyOrdersToMobile(String varUserId, String search, String pageSize, String pageIndex, String sign, String token, String appCode) {
		return call("SearchMyOrdersToMobile", new String[] {"varUserId", "search", "pageSize", "pageIndex", "sign", "token", "appCode"}, varUserId, search, pageSize, pageIndex, sign, token, appCode);
	}

	public String GetProStyle(String varUID, String sign, String token, String appCode) {
		return call("GetProStyle", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String GetShopNameByUserID(String userId, String sign, String token, String myID, String appCode) {
		return call("GetShopNameByUserID", new String[] {"userId", "sign", "token", "myID", "appCode"}, userId, sign, token, myID, appCode);
	}

	public String GetProByType(String varProStyle, String flag, String sign, String token, String varUID, String appCode) {
		return call("GetProByType", new String[] {"varProStyle", "flag", "sign", "token", "varUID", "appCode"}, varProStyle, flag, sign, token, varUID, appCode);
	}

	public String FindUserNameToMobile(String userID, String sign, String token, String borrowerID, String appCode) {
		return call("FindUserNameToMobile", new String[] {"userID", "sign", "token", "borrowerID", "appCode"}, userID, sign, token, borrowerID, appCode);
	}

	public String SearchNewsToMobile(String pageSize, String pageIndex, String sign, String token, String varUID, String appCode) {
		return call("SearchNewsToMobile", new String[] {"pageSize", "pageIndex", "sign", "token", "varUID", "appCode"}, pageSize, pageIndex, sign, token, varUID, appCode);
	}

	public String SearchProductToMobile(String pageSize, String pageIndex, String sign, String token, String varUID, String appCode) {
		return call("SearchProductToMobile", new String[] {"pageSize", "pageIndex", "sign", "token", "varUID", "appCode"}, pageSize, pageIndex, sign, token, varUID, appCode);
	}

	public String FetchNavToMobile(String varUID, String sign, String token, String appCode) {
		return call("FetchNavToMobile", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String SearchWalletToMobile(String varUID, String sign, String token, String appCode) {
		return call("SearchWalletToMobile", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String PageSearchShopCenterTransList(String varUId, String strWalletType, String strTradeType, String strStartDate, String strEndDate, String intPageSize, String intPageIndex, String sign, String token, String appCode) {
		return call("PageSearchShopCenterTransList", new String[] {"varUId", "strWalletType", "strTradeType", "strStartDate", "strEndDate", "intPageSize", "intPageIndex", "sign", "token", "appCode"}, varUId, strWalletType, strTradeType, strStartDate, strEndDate, intPageSize, intPageIndex, sign, token, appCode);
	}

	public String ValidateSysStatus(String varUID, String sign, String token, String appCode) {
		return call("ValidateSysStatus", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String InitTransList(String rank, String sign, String token, String id, String appCode) {
		return call("InitTransList", new String[] {"rank", "sign", "token", "id", "appCode"}, rank, sign, token, id, appCode);
	}

	public String InitShopCenterTransList(String downRank, String sign, String token, String uid, String appCode) {
		return call("InitShopCenterTransList", new String[] {"downRank", "sign", "token", "uid", "appCode"}, downRank, sign, token, uid, appCode);
	}

	public String SearchSalesListToMoblieShop(String userId, String borrowerId, String isSearch, String sign, String token, String appCode) {
		return call("SearchSalesListToMoblieShop", new String[] {"userId", "borrowerId", "sign", "token", "isSearch", "appCode"}, userId, borrowerId, sign, token, isSearch, appCode);
	}

	public String SearchSalesListToMobilePlain(String userId, String borrowerId, String isSearch, String sign, String token, String appCode) {
		return call("SearchSalesListToMobilePlain", new String[] {"userId", "borrowerId", "sign", "token", "isSearch", "appCode"}, userId, borrowerId, sign, token, isSearch, appCode);
	}

	public String SearchBottomListToMobile_Plain(String userId, String sign, String token, String varUID, String appCode) {
		return call("SearchBottomListToMobile_Plain", new String[] {"userId", "sign", "token", "varUID", "appCode"}, userId, sign, token, varUID, appCode);
	}

	public String SearchBottomListToMobile_Shop(String userId, String sign, String token, String varUID, String appCode) {
		return call("SearchBottomListToMobile_Shop", new String[] {"userId", "sign", "token", "varUID", "appCode"}, userId, sign, token, varUID, appCode);
	}

	public String UsersAdd(String varBranch, String varUserID, String varUserName, String varNicName, String varRealName, String chrCodeType, String varUserCode, String dtmAddTime, String intProvince, String intCity, String intCounty, String varZipCode, String varUserAddress, String varMobile, String varTelephone, String varFax, String varEmail, String varTeamNO, String varShopUserID, String varFatherName, String intTreePlace, String varReName, String varWarehouseID, String varMnyTotalMoney2, String varMnyTotalPV2, String varProductNOs, String intPaymentQTYS, String intIntegralQTYS, String varBankName, String varBankType, String intBankProvince, String intBankCity, String intBankCounty, String varBankAddrees, String varBankNO, String varOperatPWD, String varShopID, String varEBCode, String chrWalletType, String sign, String token, String appCode) {
		return call("UsersAdd", new String[] {"varBranch", "varUserID", "varUserName", "varNicName", "varRealName", "chrCodeType", "varUserCode", "dtmAddTime", "intProvince", "intCity", "intCounty", "varZipCode", "varUserAddress", "varMobile", "varTelephone", "varFax", "varEmail", "varTeamNO", "varShopUserID", "varFatherName", "intTreePlace", "varReName", "varWarehouseID", "varMnyTotalMoney2", "varMnyTotalPV2", "varProductNOs", "intPaymentQTYS", "intIntegralQTYS", "varBankName", "varBankType", "intBankProvince", "intBankCity", "intBankCounty", "varBankAddrees", "varBankNO", "varOperatPWD", "varShopID", "varEBCode", "chrWalletType", "sign", "token", "appCode"}, varBranch, varUserID, varUserName, varNicName, varRealName, chrCodeType, varUserCode, dtmAddTime, intProvince, intCity, intCounty, varZipCode, varUserAddress, varMobile, varTelephone, varFax, varEmail, varTeamNO, varShopUserID, varFatherName, intTreePlace, varReName, varWarehouseID, varMnyTotalMoney2, varMnyTotalPV2, varProductNOs, intPaymentQTYS, intIntegralQTYS, varBankName, varBankType, intBankProvince, intBankCity, intBankCounty, varBankAddrees, varBankNO, varOperatPWD, varShopID, varEBCode, chrWalletType, sign, token, appCode);
	}

	public String UsersAddByTicket(String varBranch, String varUserID, String varUserName, String varNicName, String varRealName, String chrCodeType, String varUserCode, String dtmAddTime, String intProvince, String intCity, String intCounty, String varZipCode, String varUserAddress, String varMobile, String varTelephone, String varFax, String varEmail, String varTeamNO, String varShopUserID, String varFatherName, String intTreePlace, String varReName, String varWarehouseID, String intSale, String varBankName, String varBankType, String intBankProvince, String intBankCity, String intBankCounty, String varBankAddrees, String varBankNO, String varOperatPWD, String varShopID, String varEBCode, String sign, String token, String appCode, Object headers) {
		return call("UsersAddByTicket", new String[] {"varBranch", "varUserID", "varUserName", "varNicName", "varRealName", "chrCodeType", "varUserCode", "dtmAddTime", "intProvince", "intCity", "intCounty", "varZipCode", "varUserAddress", "varMobile", "varTelephone", "varFax", "varEmail", "varTeamNO", "varShopUserID", "varFatherName", "intTreePlace", "varReName", "varWarehouseID", "intSale", "varBankName", "varBankType", "intBankProvince", "intBankCity", "intBankCounty", "varBankAddrees", "varBankNO", "varOperatPWD", "varShopID", "varEBCode", "sign", "token", "appCode"}, varBranch, varUserID, varUserName, varNicName, varRealName, chrCodeType, varUserCode, dtmAddTime, intProvince, intCity, intCounty, varZipCode, varUserAddress, varMobile, varTelephone, varFax, varEmail, varTeamNO, varShopUserID, varFatherName, intTreePlace, varReName, varWarehouseID, intSale, varBankName, varBankType, intBankProvince, intBankCity, intBankCounty, varBankAddrees, varBankNO, varOperatPWD, varShopID, varEBCode, sign, token, appCode);
	}

	public String GetUserWageByTicket(String varUID, String sign, String token, String appCode) {
		return call("GetUserWageByTicket", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String GetUserWageByTicket(String varUID, String sign, String token, String appCode, Object headers) {
		return call("GetUserWageByTicket", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String GetFatherBottom(String varReName, String varShopID, String sign, String token, String appCode) {
		return call("GetFatherBottom", new String[] {"varReName", "varShopID", "sign", "token", "appCode"}, varReName, varShopID, sign, token, appCode);
	}

	public String GetUserID(String random, String sign, String token, String varUID, String appCode) {
		return call("GetUserID", new String[] {"random", "sign", "token", "varUID", "appCode"}, random, sign, token, varUID, appCode);
	}

	public String OrderAdd(String shopID, String warehouseID, String receiveMan, String varProvince, String varCity, String varCounty, String varAddress, String varContact_Mobile, String vaMobilePhone, String varPhone, String varZipCode, String varMemo, String varProductNOs, String intQTYs, String intQTYPs, String varOperatPWD, String sign, String token, String appCode) {
		return call("OrderAdd", new String[] {"shopID", "warehouseID", "receiveMan", "varProvince", "varCity", "varCounty", "varAddress", "varContact_Mobile", "vaMobilePhone", "varPhone", "varZipCode", "varMemo", "varProductNOs", "intQTYs", "intQTYPs", "varOperatPWD", "sign", "token", "appCode"}, shopID, warehouseID, receiveMan, varProvince, varCity, varCounty, varAddress, varContact_Mobile, vaMobilePhone, varPhone, varZipCode, varMemo, varProductNOs, intQTYs, intQTYPs, varOperatPWD, sign, token, appCode);
	}

	public String UserSale(String varUserID, String varShopID, String varProductNOs, String intPaymentQTYs, String intIntegralQTYs, String varOperatPWD, String sign, String token, String appCode) {
		return call("UserSale", new String[] {"varUserID", "varShopID", "varProductNOs", "intPaymentQTYs", "intIntegralQTYs", "varOperatPWD", "sign", "token", "appCode"}, varUserID, varShopID, varProductNOs, intPaymentQTYs, intIntegralQTYs, varOperatPWD, sign, token, appCode);
	}

	public String UserSaleByTicket(String varUserID, String varShopID, String intSale, String varOperatPWD, String sign, String token, String appCode, Object headers) {
		return call("UserSaleByTicket", new String[] {"varUserID", "varShopID", "intSale", "varOperatPWD", "sign", "token", "appCode"}, varUserID, varShopID, intSale, varOperatPWD, sign, token, appCode);
	}

	public String SearchProInfoToMobile(String proNO, String sign, String token, String varUID, String appCode) {
		return call("SearchProInfoToMobile", new String[] {"proNO", "sign", "token", "varUID", "appCode"}, proNO, sign, token, varUID, appCode);
	}

	public String GetDicByList(String typeList, String sign, String token, String varUID, String appCode) {
		return call("GetDicByList", new String[] {"typeList", "sign", "token", "varUID", "appCode"}, typeList, sign, token, varUID, appCode);
	}

	public String GetRPByUID(String varUId, String sign, String token, String appCode) {
		return call("GetRPByUID", new String[] {"varUId", "sign", "token", "appCode"}, varUId, sign, token, appCode);
	}

	public String GetUserNodeModelReport(String varUID, String sign, String token, String varUID2, String appCode) {
		return call("GetUserNodeModelReport", new String[] {"varUID", "sign", "token", "varUID2", "appCode"}, varUID, sign, token, varUID2, appCode);
	}

	public String SearchQuestionByUserID(String data, String sign, String appCode) {
		return call("SearchQuestionByUserID", new String[] {"data", "sign", "appCode"}, data, sign, appCode);
	}

	public String LoadUserQuestion(String data, String varRandomCode, String sign, String appCode) {
		return call("LoadUserQuestion", new String[] {"data", "varRandomCode", "sign", "appCode"}, data, varRandomCode, sign, appCode);
	}

	public String UserUnLockByQuestion(String data, String question, String answer, String sign, String appCode) {
		return call("UserUnLockByQuestion", new String[] {"data", "question", "answer", "sign", "appCode"}, data, question, answer, sign, appCode);
	}

	public String SendUnLockRandomCode(String data, String sign, String appCode) {
		return call("SendUnLockRandomCode", new String[] {"data", "sign", "appCode"}, data, sign, appCode);
	}

	public String IsPath(String firUserID, String secUserID, String sign, String token, String varUID, String appCode) {
		return call("IsPath", new String[] {"firUserID", "secUserID", "sign", "token", "varUID", "appCode"}, firUserID, secUserID, sign, token, varUID, appCode);
	}

	public String IsUserName(String userName, String sign, String token, String varUID, String appCode) {
		return call("IsUserName", new String[] {"userName", "sign", "token", "varUID", "appCode"}, userName, sign, token, varUID, appCode);
	}

	public String UserUnLockByRandomCode(String data, String sign, String appCode) {
		return call("UserUnLockByRandomCode", new String[] {"data", "sign", "appCode"}, data, sign, appCode);
	}

	public String GetShopInfoByUID(String varUID, String sign, String token, String appCode) {
		return call("GetShopInfoByUID", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String GetUserWage(String varUID, String typeString, String sign, String token, String appCode) {
		return call("GetUserWage", new String[] {"varUID", "typeString", "sign", "token", "appCode"}, varUID, typeString, sign, token, appCode);
	}

	public String TransferEShop(String walletType, String varBorrowerID, String intMoney, String varOperatPWD, String sign, String token, String appCode) {
		return call("TransferEShop", new String[] {"walletType", "varBorrowerID", "intMoney", "varOperatPWD", "sign", "token", "appCode"}, walletType, varBorrowerID, intMoney, varOperatPWD, sign, token, appCode);
	}

	public String TransferEShopByTicket(String varBorrowerID, String intMoney, String varOperatPWD, String sign, String token, String appCode) {
		return call("TransferEShopByTicket", new String[] {"varBorrowerID", "intMoney", "varOperatPWD", "sign", "token", "appCode"}, varBorrowerID, intMoney, varOperatPWD, sign, token, appCode);
	}

	public String TurnToElectricToMobile(String walletType, String varUID, String intMoney, String varOperatPWD, String sign, String token, String appCode) {
		return call("TurnToElectricToMobile", new String[] {"walletType", "varUID", "intMoney", "varOperatPWD", "sign", "token", "appCode"}, walletType, varUID, intMoney, varOperatPWD, sign, token, appCode);
	}

	public String GetDicValueByCE(String varItemE, String varDicDescE, String sign, String token, String varUID, String appCode) {
		return call("GetDicValueByCE", new String[] {"varItemE", "varDicDescE", "sign", "token", "varUID", "appCode"}, varItemE, varDicDescE, sign, token, varUID, appCode);
	}

	public String ValidPhoneRandomCode(String data1, String data2, String sign, String appCode) {
		return call("ValidPhoneRandomCode", new String[] {"data1", "data2", "sign", "appCode"}, data1, data2, sign, appCode);
	}

	public String UserValidCardIDAndBank(String data1, String randomCode, String data2, String data3, String sign, String appCode) {
		return call("UserValidCardIDAndBank", new String[] {"data1", "randomCode", "data2", "data3", "sign", "appCode"}, data1, randomCode, data2, data3, sign, appCode);
	}

	public String UpdateMsgTip(String varUID, String intIsMobSer, String sign, String token, String appCode) {
		return call("UpdateMsgTip", new String[] {"varUID", "intIsMobSer", "sign", "token", "appCode"}, varUID, intIsMobSer, sign, token, appCode);
	}

	public String GetAgreement(String varUserID, String sign, String token, String appCode) {
		return call("GetAgreement", new String[] {"varUserID", "sign", "token", "appCode"}, varUserID, sign, token, appCode);
	}

	public String GetAgreementInfo(String varUserID, String sign, String token, String appCode) {
		return call("GetAgreementInfo", new String[] {"varUserID", "sign", "token", "appCode"}, varUserID, sign, token, appCode);
	}

	public String GetHistoryNewSales(String varUID, String sign, String token, String appCode) {
		return call("GetHistoryNewSales", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String AgreementUpdate(String varUserID, String varMobile, String activateCode, String sign, String token, String appCode) {
		return call("AgreementUpdate", new String[] {"varUserID", "varMobile", "activateCode", "sign", "token", "appCode"}, varUserID, varMobile, activateCode, sign, token, appCode);
	}

	public String PayFee_ToMobile(String varUID, String varOpPwd, String chrPayType, String chrAccountType, String decPayMoney, String varPayUserID, String varRemark, String sign, String token, String appCode) {
		return call("PayFee_ToMobile", new String[] {"varUID", "varOpPwd", "chrPayType", "chrAccountType", "decPayMoney", "varPayUserID", "varRemark", "sign", "token", "appCode"}, varUID, varOpPwd, chrPayType, chrAccountType, decPayMoney, varPayUserID, varRemark, sign, token, appCode);
	}

	public String GetPayFeeList(String varUID, String varPayCode, String chrPayItem, String chrStatus, String chrAccountType, String pageSize, String pageIndex, String sign, String token, String appCode) {
		return call("GetPayFeeList", new String[] {"varUID", "varPayCode", "chrPayItem", "chrStatus", "chrAccountType", "pageSize", "pageIndex", "sign", "token", "appCode"}, varUID, varPayCode, chrPayItem, chrStatus, chrAccountType, pageSize, pageIndex, sign, token, appCode);
	}

	public String VerificationQualificationsCertification(String varUID, String sign, String token, String appCode) {
		return call("VerificationQualificationsCertification", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String QualificationCertificationConfirmation(String varUID, String sign, String token, String appCode) {
		return call("QualificationCertificationConfirmation", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String GetDicRemarksByDescEAndValue(String varItemE, String varDicDescE, String varDicValue, String sign, String token, String varUID, String appCode) {
		return call("GetDicRemarksByDescEAndValue", new String[] {"varItemE", "varDicDescE", "varDicValue", "sign", "token", "varUID", "appCode"}, varItemE, varDicDescE, varDicValue, sign, token, varUID, appCode);
	}

	public String GetQualificationCertificationInfo(String varUserID, String sign, String token, String appCode) {
		return call("GetQualificationCertificationInfo", new String[] {"varUserID", "sign", "token", "appCode"}, varUserID, sign, token, appCode);
	}

	public String GetQualificationsCertification(String varUID, String sign, String token, String appCode) {
		return call("GetQualificationsCertification", new String[] {"varUID", "sign", "token", "appCode"}, varUID, sign, token, appCode);
	}

	public String QualificationCertificationAdd(String varUserID, String varShopUID, String varProductNOs, String opPWD, String sign, String token, String appCode) {
		return call("QualificationCertificationAdd", new String[] {"varUserID", "varShopUID", "varProductNOs", "opPWD", "sign", "token", "appCode"}, varUserID, varShopUID, varProductNOs, opPWD, sign, token, appCode);
	}

	public String UserGradeUpdate(String strWalletType, String orderType, String varBranch, String varUserID, String varShopUID, String varShopUserID, String varReceiveMan, String varProvince, String varCity, String varCounty, String varAddress, String varPhone, String varZip_Code, String varMemo, String varWarehouseID, String balanceMin, String balanceMax, String varProductNOs, String intQTYs, String intQTYsReward, String mnyPrices, String mnyPVs, String varOpterMan, String varOperatPWD, String sign, String token, String appCode) {
		return call("UserGradeUpdate", new String[] {"strWalletType", "orderType", "varBranch", "varUserID", "varShopUID", "varShopUserID", "varReceiveMan", "varProvince", "varCity", "varCounty", "varAddress", "varPhone", "varZip_Code", "varMemo", "varWarehouseID", "balanceMin", "balanceMax", "varProductNOs", "intQTYs", "intQTYsReward", "mnyPrices", "mnyPVs", "varOpterMan", "varOperatPWD", "sign", "token", "appCode"}, strWalletType, orderType, varBranch, varUserID, varShopUID, varShopUserID, varReceiveMan, varProvince, varCity, varCounty, varAddress, varPhone, varZip_Code, varMemo, varWarehouseID, balanceMin, balanceMax, varProductNOs, intQTYs, intQTYsReward, mnyPrices, mnyPVs, varOpterMan, varOperatPWD, sign, token, appCode);
	}

	public String InitPageOrderSaleType(String random, String sign, String token, String varUID, String appCode) {
		return call("InitPageOrderSaleType", new String[] {"random", "sign", "token", "varUID", "appCode"}, random, sign, token, varUID, appCode);
	}

	public String SendRandomCode(String strUserID, String sign, String appCode) {
		return call("SendRandomCode", new String[] {"strUserID", "sign", "appCode"}, strUserID, sign, appCode);
	}

	public String UserValidQuestion(String data1, String data2, String data3, String sign, String appCode) {
		return call("UserValidQuestion", new String[] {"data1", "data2", "data3", "sign", "appCode"}, data1, data2, data3, sign, appCode);
	}

	public String GetWayBillInfo(String orderCode, String nvrExceptionMsg, String varReciveAdr, String sign, String token, String varUID, String appCode, Object headers) {
		return call("GetWayBillInfo", new String[] {"orderCode", "nvrExceptionMsg", "varReciveAdr", "sign", "token", "varUID", "appCode"}, orderCode, nvrExceptionMsg, varReciveAdr, sign, token, varUID, appCode);
	}

	public String TurnLotteryToMobile(String transOutUID, String tranOutTicket, String transTo, String password, String sign, String token, String appCode, Object headers) {
		return call("TurnLotteryToMobile", new String[] {"transOutUID", "tranOutTicket", "transTo", "password", "sign", "token", "appCode"}, transOutUID, tranOutTicket, transTo, password, sign, token, appCode);
	}

	public String TransferApplyByTicket(String varBranch, String transTo, String transOutUID, String tranOutUserID, String tranOutTicket, String varDescription, String password, String sign, String token, String appCode, Object headers) {
		return call("TransferApplyByTicket", new String[] {"varBranch", "transTo", "transOutUID", "tranOutUserID", "tranOutTicket", "varDescription", "password", "sign", "token", "appCode"}, varBranch, transTo, transOutUID, tranOutUserID, tranOutTicket, varDescription, password, sign, token, appCode);
	}
}
