/*
 * Wraps the app's calls to the mobile and login web services behind static methods. Most
 * operations pair a builder with a parser. The builder reads the logged-in User from MainApp,
 * signs the plain values with sign, encrypts each with ParamKeyUtil.encrp and calls a
 * ToMobileService at the session's RequestIP. The parser decrypts the reply, reads it through
 * getGson and replaces null with a default. Async wrappers run that work inside a Task holding the
 * caller's callback. Login-side flows first fetch a Platform through getAuthToken, then use the
 * login cipher with that Platform's AuthToken and RequestIP.
 */
package com.velteto.android.emalltone;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.velteto.android.emalltone.model.OrderForm;
import com.velteto.android.emalltone.model.Platform;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.model.UserBean;
import com.velteto.android.emalltone.model.UsersAddForm;
import com.velteto.android.emalltone.task.Carrier;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.task.Task.TaskCallback;
import com.velteto.android.emalltone.task.TaskD;
import com.velteto.android.emalltone.task.TaskD.TaskDCallback;
import com.velteto.android.emalltone.task.TaskU;
import com.velteto.android.emalltone.task.TaskU.TaskUCallback;
import com.velteto.android.emalltone.utils.MD5Util;
import com.velteto.android.oa.Config;
import com.velteto.android.oa.util.ParamKeyUtil;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.ws.LoginService;
import com.velteto.android.oa.ws.ToMobileService;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Holds only static methods; the one piece of shared state is the DecimalFormat df, used to turn
 * money amounts into text before they are signed and sent.
 */
public class Api {

	/**
	 * Each Async method builds an anonymous Task around the caller's callback, puts the remote
	 * call in doInBackground and starts it with execute(). The method itself returns at once and
	 * yields nothing.
	 */
	public static void SignOrderAsync(final String orderCode, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				// The current user is read when the task body runs, not when SignOrderAsync is
				// called. If MainApp's user changes in between, the ID of the new user is sent.
				return Webservice.SignOrder(MainApp.getInstance().getUser_2().getVarUserID(), orderCode);
			}
		}.execute();
	}

	/**
	 * Counts are asked for by the logged-in user's varUserID, not by varUID. Webservice handles
	 * the encoding and parsing, so this path never touches sign or decrypt here.
	 */
	public static void GetNoSignCount(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return Webservice.GetNoSignCount(MainApp.getInstance().getUser_2().getVarUserID());
			}
		}.execute();
	}

	/**
	 * Takes no arguments of its own; the agreement is recorded for whoever is the logged-in user
	 * when the task body runs.
	 */
	public static void agreementAddAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.AgreementAdd(user.getVarUserID());
			}
		}.execute();
	}
	
	public static void NoticeServiceTime(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				Api.randomNumber();
				// Sends no user data, so this call needs neither a logged-in user nor a session
				// token.
				return Webservice.NoticeServiceTime();
			}
		}.execute();
	}
	
	/**
	 * Follows the login-side flow. A null Platform gives Result.DEFAULT_RESULT, and a Platform
	 * with bSuccess false gives a failed Result carrying its strMsg. Only on success does it
	 * encrypt varUID with the login cipher and sign it. The request goes to getService(), the
	 * session's RequestIP, and not to p.RequestIP as the other login-side methods do.
	 */
	public static Result GetNewsByID(String userId, String varUID) {
		Platform p = getAuthToken(userId);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data = ParamKeyUtil.loginEncrypt(varUID);
		// The signature is MD5(varUID + AuthToken). This is the same text sign(p.AuthToken,
		// varUID) would produce, written out by hand.
		String sign = MD5Util.getMD5String(varUID + p.AuthToken);
		String token = Config.APP_CODE;
		String ret = getService().GetNewsByID(data, sign, token);
		String dr = ParamKeyUtil.loginDecrypt(ret);
		// The reply is read with loginDecrypt, matching the loginEncrypt used on the request, and
		// not with the session-side decrypt.
		result = getGson().fromJson(dr, Result.class);
		result = ensureNotNull(result);
		return result;
	}
	
	/**
	 * Fetches a Platform holding AuthToken, RequestIP, bSuccess and strMsg for a user ID from the
	 * login service at Config.LOGIN_URL. The ID is encrypted with the login cipher and signed with
	 * loginServiceSign. Gson returns null when the decrypted text is null or empty, so every
	 * caller here checks for null before reading bSuccess.
	 */
	public static Platform getAuthToken(String strUserID) {
		Platform platform = null;

		String data = ParamKeyUtil.loginEncrypt(strUserID);
		// Login signatures append Config.LOGIN_SIGN_KEY instead of a session AuthToken, because no
		// AuthToken exists until this call succeeds.
		String sign = loginServiceSign(strUserID);
		String token = Config.APP_CODE;
		String ret = getLoginService().GetAuthToken(data, sign, token);

		String dr = ParamKeyUtil.loginDecrypt(ret);

		platform = getGson().fromJson(dr, Platform.class);

		return platform;
	}
	
	/**
	 * Runs TransferApply in the background. The Result it hands back is already null-safe, because
	 * TransferApply applies ensureNotNull itself.
	 */
	public static void TransferApplyAsync(final String tranInVarUserID, final double mnyMoney, final String varDescription,
                                          final String varOperatPWD, final String typeString, TaskCallback callback) {
		new Task(callback){
			@Override
			protected Result doInBackground(Void... params) {
				Result result = TransferApply(tranInVarUserID, mnyMoney, varDescription, varOperatPWD, typeString);
				return result;
			}
			
		}.execute();
	}

    /**
     * Transfers money from the logged-in user to tranInVarUserID. The sender's branch, varUID and
     * varUserID come from MainApp's user, not from the caller.
     */
    public static Result TransferApply(String tranInVarUserID, 
			double mnyMoney, String varDescription, String varOperatPWD,
			String typeString) {
		User user = MainApp.getInstance().getUser_2();
		String varBranch = user.getVarBranch();
		String tranOutVarUID = user.getVarUID();
		String tranOutVarUserID = user.getVarUserID();
		// The amount is formatted once and the same text is used both in the signature and in the
		// encrypted payload, so the two agree. For example, 100.0 becomes "100" and 12.34567
		// becomes "12.3457".
		String strMoney = formatedDouble(mnyMoney);
		String encrpVarBranch = ParamKeyUtil.encrp(varBranch);
		String encrpTranInVarUserID = ParamKeyUtil.encrp(tranInVarUserID);
		String encrpTranOutVarUID = ParamKeyUtil.encrp(tranOutVarUID);
		String encrpTranOutVarUserID = ParamKeyUtil.encrp(tranOutVarUserID);
		String encrpStrMoney = ParamKeyUtil.encrp(strMoney);
		String encrpVarDescription = ParamKeyUtil.encrp(varDescription);
		String encrpVarOperatPWD = ParamKeyUtil.encrp(varOperatPWD);
		String encrpTypeString = ParamKeyUtil.encrp(typeString);
		// The signature covers branch, receiver, sender UID, sender user ID, amount and password,
		// in that order. The description and typeString are encrypted and sent but are not part of
		// the signed text.
		String sign = sign(varBranch
				+ tranInVarUserID + tranOutVarUID + tranOutVarUserID + strMoney
				+ varOperatPWD);
		String token = Config.APP_CODE;
		String ret = getService().TransferApply(encrpVarBranch,
				encrpTranInVarUserID, encrpTranOutVarUID, encrpTranOutVarUserID,
				encrpStrMoney, encrpVarDescription, encrpVarOperatPWD, sign, encrpTypeString, MainApp.getInstance().getValidCode(), token);
        // The session-side decrypt reverses encrp; a reply that parses to null becomes
        // Result.DEFAULT_RESULT on the next line.
        Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	public static void checkUpdateAsync(TaskCallback taskCallback) {
		new Task(taskCallback) {
			@Override
			protected Result doInBackground(Void... params) {
				// Passes the fixed value 1001 together with this build's VERSION_CODE, so the
				// answer depends on which build of the app is installed.
				return Webservice.checkUpdate(1001, BuildConfig.VERSION_CODE);
			}
		}.execute();
	}
	
	/**
	 * Looks up the given user ID, while the varUID of the logged-in user is sent alongside as the
	 * requester.
	 */
	public static void getUserModelAsync(final String userId, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.GetUserModel(userId, user.getVarUID());
			}
		}.execute();
	}
	
	/**
	 * Overload that looks up the logged-in user's own model, sending both of that user's IDs.
	 */
	public static void getUserModelAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.GetUserModel(user.getVarUserID(), user.getVarUID());
			}
		}.execute();
	}

	/**
	 * Every field is captured as final so the anonymous Task can read it when its body runs.
	 */
	public static void updateUserInfoAsync(final String varNicName, final String varZipCode, final String varEmail,
                                           final String varMobile, final String varTelephone, final int intProvince,
                                           final int intCity, final int intCounty, final String varUserAddress,
                                           final String dtmBirthday, final String chrSex, final String varBankName,
                                           final String varBankNo, final int intBankProvince, final int intBankCity,
                                           final int intBankCounty, final String varBankAddress, final String opPWD,
                                           TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return updateUserInfo(varNicName, varZipCode, varEmail,
						varMobile, varTelephone, intProvince, intCity,
						intCounty, varUserAddress, dtmBirthday, chrSex,
						varBankName, varBankNo, intBankProvince, intBankCity,
						intBankCounty, varBankAddress, opPWD);
			}
		}.execute();
	}

	/**
	 * Updates the logged-in user's profile and bank data, signed with the account's operation
	 * password opPWD. The reply is parsed without ensureNotNull, so this method and its Async
	 * wrapper can yield null when the decrypted text is empty.
	 */
	public static Result updateUserInfo(String varNicName, String varZipCode,
			String varEmail, String varMobile, String varTelephone,
			int intProvince, int intCity, int intCounty,
			String varUserAddress, String dtmBirthday, String chrSex,
			String varBankName, String varBankNo, int intBankProvince,
			int intBankCity, int intBankCounty, String varBankAddress,
			String opPWD) {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		// The signed text joins varUID and every field in the same order they are passed to
		// UpdateUserInfo. Ints are appended as decimal text, and a null String contributes the
		// four letters "null" through Java string concatenation.
		String sign = sign(varUID+varNicName
				+varZipCode
				+varEmail
				+varMobile
				+varTelephone
				+intProvince
				+intCity
				+intCounty
				+varUserAddress
				+dtmBirthday
				+chrSex
				+varBankName
				+varBankNo
				+intBankProvince
				+intBankCity
				+intBankCounty
				+varBankAddress + opPWD);
		// Ints go through String.valueOf before encryption, so the encrypted text is the same
		// decimal form that was signed.
		String ret = getService().UpdateUserInfo(ParamKeyUtil.encrp(varUID),
				ParamKeyUtil.encrp(varNicName), 
				ParamKeyUtil.encrp(varZipCode), 
				ParamKeyUtil.encrp(varEmail), 
				ParamKeyUtil.encrp(varMobile), 
				ParamKeyUtil.encrp(varTelephone), 
				ParamKeyUtil.encrp(String.valueOf(intProvince)), 
				ParamKeyUtil.encrp(String.valueOf(intCity)), 
				ParamKeyUtil.encrp(String.valueOf(intCounty)), 
				ParamKeyUtil.encrp(varUserAddress), 
				ParamKeyUtil.encrp(dtmBirthday), 
				ParamKeyUtil.encrp(chrSex), 
				ParamKeyUtil.encrp(varBankName), 
				ParamKeyUtil.encrp(varBankNo), 
				ParamKeyUtil.encrp(String.valueOf(intBankProvince)), 
				ParamKeyUtil.encrp(String.valueOf(intBankCity)), 
				ParamKeyUtil.encrp(String.valueOf(intBankCounty)), 
				ParamKeyUtil.encrp(varBankAddress), 
				ParamKeyUtil.encrp(opPWD),
				sign, MainApp.getInstance().getValidCode(), Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * Wraps getCarryInfo and applies ensureNotNull here, because getCarryInfo returns the parsed
	 * reply as it is.
	 */
	public static void getCarryInfoAsync(final String varOrderNO, TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = getCarryInfo(varOrderNO);
				return ensureNotNull(result);
			}
			
		}.execute();
		
	}
	
	/**
	 * Signs only the order number. The valid code goes in the third argument position and the
	 * logged-in user's encrypted varUID in the fourth, which is the order
	 * ToMobileService.GetCarryInfo expects.
	 */
	public static Result getCarryInfo(String varOrderNO) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(varOrderNO);
		String token = MainApp.getInstance().getValidCode();
		String ret = getService().GetCarryInfo(ParamKeyUtil.encrp(varOrderNO), 
				sign, token, 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(Api.decrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * Uses TaskU, whose body returns a UserBean straight from Webservice.GetUserInfo; no null
	 * replacement is applied on this path.
	 */
	public static void getUserInfoAsync(final String varUID, TaskUCallback callback) {
		new TaskU(callback) {
			@Override
			protected UserBean doInBackground(Void... params) {
				return Webservice.GetUserInfo(varUID);
			}
		}.execute();
	}
	
	/**
	 * The account is picked by the logged-in user's varUID; the old and new passwords go to
	 * Webservice as passed.
	 */
	public static void changeLoginPwd(final String oldPwd, final String newPwd, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.UpdateLoginPWD(user.getVarUID(), oldPwd, newPwd);
			}
		}.execute();
	}
	
	/**
	 * Same shape as changeLoginPwd, but targets the operation password through UpdateOpeartPWD.
	 */
	public static void changeOperatePwd(final String oldPwd, final String newPwd, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.UpdateOpeartPWD(user.getVarUID(), oldPwd, newPwd);
			}
		}.execute();
	}
	
	/**
	 * Asks about another user, uid, while identifying the requester by the logged-in user's
	 * varUID.
	 */
	public static void getRecomendUserInfoAsync(final String uid, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.GetRecomendUserInfo(uid, user.getVarUID());
			}
		}.execute();
	}

	/**
	 * Runs on the caller's thread with no Task wrapper, so it must not be called where blocking
	 * network I/O is disallowed. The user's rank is sent with the filters and paging values.
	 */
	public static Result getTransList(String strWalletType,
			String strTradeType, String strStartDate, String strEndDate,
			int intPageSize, int intPageIndex) {
		Result result = null;
		User user = MainApp.getInstance().getUser_2();
		String strUID = user.getVarUID();
		int intrank = MainApp.getInstance().getUser_2().getIntRank();
		result = Webservice.PageSearchTransList(strUID, intrank,
				strWalletType, strTradeType, strStartDate, strEndDate,
				intPageSize, intPageIndex);

		return result;
	}

	/**
	 * Loads whatever the cash-withdrawal screen needs for the logged-in user's varUID.
	 */
	public static void initTakeCashAsync( TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.InitTakeCashToMobile(user.getVarUID());
			}
			
		}.execute();
	}

	/**
	 * The operation password is not a parameter; it is read from MainApp when the task body runs,
	 * so it has to be stored there before this is called.
	 */
	public static void takeCashAsync(final double money, TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.TakeCashToMobile(user.getVarUID(), money, MainApp.getInstance().getOperatPwd());
			}
			
		}.execute();
		
	}

	/**
	 * walletType picks which wallet's balance is initialised for the logged-in user.
	 */
	public static void initWalletMoneyAsync(final String walletType, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.InitWalletMoneyToMobile(user.getVarUID(), walletType);
			}
			
		}.execute();
	}

	/**
	 * Looks up the shop-center wallet of the logged-in user by varUID.
	 */
	public static void searchWalletShopCenter(TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.SearchWalletShopCenterByID(user.getVarUID());
			}
			
		}.execute();
	}
	
	/**
	 * Same as searchWalletShopCenter, but asks for every wallet of the user at once.
	 */
	public static void searchAllWalletByID(TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				User user = MainApp.getInstance().getUser_2();
				return Webservice.SearchAllWalletByID(user.getVarUID());
			}
			
		}.execute();
	}

	/**
	 * 
	 * @param type
	 *            1表示省，2表示市，3表示县
	 * @param ID
	 * @param callback
	 */
	public static void searchAreaInfo(final int type, final String ID,
			TaskCallback callback) {
		// The type codes described above, plus 4 to 8 handled in searchAreaInfoSync, are
		// translated there; this wrapper only moves the call into a Task.
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return searchAreaInfoSync(type, ID);
			}
		}.execute();
	}
	
	/**
	 * Maps the numeric type to the key string the service expects. For example, type 6 sends
	 * "cityID" and type 4 sends "store". Any value outside 1 to 8 leaves the key null, and that
	 * null is passed on as it is.
	 */
	public static Result searchAreaInfoSync(final int type, final String ID) {
		String turnKey = null;
		switch (type) {
		case 1:
			turnKey = "province";
			break;
		case 2:
			turnKey = "city";
			break;
		case 3:
			turnKey = "county";
			break;
		case 4:
			turnKey = "store";
			break;
		case 5:
			turnKey = "proID";
			break;
		case 6:
			turnKey = "cityID";
			break;
		case 7:
			turnKey = "countyID";
			break;
		case 8:
			turnKey = "storeByID";
			break;
		default:
			turnKey = null;
			break;
		}
		// The requester's varUID is always sent, whatever the type.
		User user = MainApp.getInstance().getUser_2();
		return Webservice.SearchAreaAndStoreInfo(turnKey, ID, user.getVarUID());
	}

	/**
	 * Applies ensureNotNull here because transferMoney returns the parsed reply without it.
	 */
	public static void transferMoneyAsync(final double money,
			final String userId, final String remarks, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return ensureNotNull(transferMoney(money, userId, remarks));
			}
		}.execute();

	}

	/**
	 * Transfers money from the logged-in user to the target named by userId, which is sent in the
	 * FinEnvelopeNo slot. The operation password comes from MainApp, not from the caller.
	 */
	public static Result transferMoney(double money, String userId,
			String remarks) {
		User user = MainApp.getInstance().getUser_2();
		String FromUserID = user.getVarUID();
		String OpterPWD = MainApp.getInstance().getOperatPwd();
		double dMnyMoney = money;
		String FinEnvelopeNo = userId;
		// Formatted with df, so 50.5 is sent as "50.5" and 200.0 as "200"; the signature and the
		// payload use this same text.
		String dMoney = formatedDouble(dMnyMoney);

		// The signed order is sender UID, amount, target, password, remarks, and it has to match
		// the order the server rebuilds.
		String sign = sign(FromUserID + dMoney + FinEnvelopeNo + OpterPWD
				+ remarks);

		String encrp_FromUserID = ParamKeyUtil.encrp(FromUserID);
		String encrp_dMoney = ParamKeyUtil.encrp(dMoney);
		String encrp_FinEnvelopeNo = ParamKeyUtil.encrp(FinEnvelopeNo);
		String encrp_OpterPWD = ParamKeyUtil.encrp(OpterPWD);
		String encrp_remarks = ParamKeyUtil.encrp(remarks);

		String ret = getService().TurnMoneyToMobile(encrp_FromUserID, encrp_dMoney, encrp_FinEnvelopeNo, encrp_OpterPWD, encrp_remarks, 
				sign, MainApp.getInstance().getValidCode(), Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}

	/**
	 * Pages through shop orders keyed by the logged-in user's varUserID, not by varUID. Paging
	 * ints join the signed text as digits: search "" with pageSize 10 and pageIndex 1 signs id +
	 * "101".
	 */
	public static Result getShopOrders(String search, int pageSize, int pageIndex) {
		User user = MainApp.getInstance().getUser_2();
		String varUserId = user.getVarUserID();
		String sign = sign(varUserId + search + pageSize + pageIndex);
		String ret = getService().SearchShopOrdersToMobile(ParamKeyUtil.encrp(varUserId), 
				ParamKeyUtil.encrp(search),
				ParamKeyUtil.encrp(String.valueOf(pageSize)),
				ParamKeyUtil.encrp(String.valueOf(pageIndex)), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * Returns the parsed Detail or null. The private ensureNotNull(Detail) is applied by the Async
	 * wrapper, not here.
	 */
	public static Detail getOrderCompanyDetail(String varOrderNo) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(varOrderNo);
		String ret = getService().OrderCompanyDetail(ParamKeyUtil.encrp(varOrderNo),
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Detail detail = getGson().fromJson(decrypt(ret), Detail.class);
		return detail;
	}
	
	public static void getOrderCompanyDetailAsync(final String varOrderNo, TaskDCallback callback) {
		new TaskD(callback) {
			@Override
			protected Detail doInBackground(Void... params) {
				Detail result = getOrderCompanyDetail(varOrderNo);
				return ensureNotNull(result);
			}
		}.execute();
	}
	
	public static void getOrderSaleDetailAsync(final String varOrderNo, final String chrOrderType, TaskDCallback callback) {
		new TaskD(callback) {
			@Override
			protected Detail doInBackground(Void... params) {
				Detail detail = getOrderSaleDetail(varOrderNo, chrOrderType);
				return ensureNotNull(detail);
			}
		}.execute();
	}
	
	/**
	 * Unlike the rest of the class, builds the call by parameter name on a Method taken from
	 * Context.current(). It does no sign or encrp, and it passes Detail.DEFAULT_RESULT as the
	 * second argument of invoke.
	 */
	public static Detail getOrderSaleDetail(String varOrderNo, String strOrderType) {
		User user = MainApp.getInstance().getUser_2();
	    java.lang.String soapAction = "OrderSalesDetail";
	    Method method = Context.current().method(soapAction);
	    method.add("varOrderNo", varOrderNo);
		method.add("strOrderType", strOrderType, false, true);
		method.add("varUID", user.getVarUID(), false, true);
	    Detail result = method.invoke(Detail.class, Detail.DEFAULT_RESULT);
	    return result;
	}

	/**
	 * Signs UID, search, orderType, status, pageSize and pageIndex joined in that order. The reply
	 * is returned without ensureNotNull, so null reaches the caller when the decrypted text is
	 * empty.
	 */
	public static Result getOrderComToMobile(String search, String orderType,
			String status, int pageSize, int pageIndex) {
		User user = MainApp.getInstance().getUser_2();
		String varUserId = user.getVarUID();
		String sign = sign(varUserId + search + orderType + status + pageSize
				+ pageIndex);
		String ret = getService().SearchOrderComToMobile(ParamKeyUtil.encrp(varUserId),
				ParamKeyUtil.encrp(search),
				ParamKeyUtil.encrp(orderType),
				ParamKeyUtil.encrp(status),
				ParamKeyUtil.encrp(String.valueOf(pageSize)),
				ParamKeyUtil.encrp(String.valueOf(pageIndex)), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
        Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}

	/**
	 * Pages through files. The user's varUID is sent encrypted but is not part of the signed text.
	 */
	public static Result getFiles(int pageSize, int pageIndex) {
		User user = MainApp.getInstance().getUser_2();

		// The leading "" makes the plus operator join the numbers as strings. pageSize 20 with
		// pageIndex 3 signs "203", not the sum 23.
		String sign = sign("" + pageSize + pageIndex);
		String ret = getService().SearchFileToMobile(encrp(pageSize), 
				encrp(pageIndex), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

    /**
     * Helper that turns an int into its decimal text and encrypts it, so callers sign and send the
     * same digits.
     */
    private static String encrp(int num) {
        return ParamKeyUtil.encrp(String.valueOf(num));
    }

	/**
	 * The listed user varUserId is signed and sent, and the logged-in user's varUID is added as a
	 * separate encrypted argument outside the signature.
	 */
	public static Result searchRecommendListToMobileSync(String varUserId, String search, int pageSize, int pageIndex) {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign(varUserId + search + pageSize + pageIndex);
		String ret = getService().SearchRecomendListToMobile(ParamKeyUtil.encrp(varUserId), 
				ParamKeyUtil.encrp(search), 
				encrp(pageSize), 
                encrp(pageIndex), 
				sign,
				MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * Wraps searchNewsSync; the extra ensureNotNull does nothing, since searchNewsSync already
	 * replaces null.
	 */
	public static void getNewsList(final int pageSize, final int pageIndex, TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = searchNewsSync(pageSize, pageIndex);
				return ensureNotNull(result);
			}

		}.execute();
	}

	/**
	 * Wraps getMyWalletSync in a Task. That method already applies ensureNotNull, so the second
	 * call has no further effect.
	 */
	public static void getMyWallet(TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = getMyWalletSync();
				return ensureNotNull(result);
			}

		}.execute();
	}

	/**
	 * Needed because SearchNewsInfoToMobileSync returns the parsed reply without ensureNotNull.
	 */
	public static void getNewsInfoToMobile(final int newsId, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				Result result = SearchNewsInfoToMobileSync(newsId);
				return ensureNotNull(result);
			}
			
		}.execute();
	}
	
	/**
	 * Signs UID followed by the news ID as decimal text, for example "abc" and 42 give "abc42".
	 */
	public static Result SearchNewsInfoToMobileSync(int newsID) {
		User user = MainApp.getInstance().getUser_2();
		String userID = user.getVarUID();
		String sign = sign(userID + String.valueOf(newsID));
		String ret = getService().SearchNewsInfoToMobile(
				ParamKeyUtil.encrp(userID), 
				encrp(newsID), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		// Logs the response as received, still in its encrypted form, before decrypt runs.
		Log.i("Solmelix", "response="+ret);
        Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}

	/**
	 * Same paging and signing shape as getShopOrders, but keyed by the user's varUID.
	 */
	public static Result searchMyOrdersToMobileSync(String search, int pageSize,
                                                int pageIndex) {
		User user = MainApp.getInstance().getUser_2();
		String varUserId = user.getVarUID();
		String sign = sign(varUserId + search + pageSize + pageIndex);
		String ret = getService().SearchMyOrdersToMobile(ParamKeyUtil.encrp(varUserId),
				ParamKeyUtil.encrp(search), 
				ParamKeyUtil.encrp(String.valueOf(pageSize)), 
				ParamKeyUtil.encrp(String.valueOf(pageIndex)), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * The Task wrapper supplies the ensureNotNull that GetProStyleSync leaves out.
	 */
	public static void GetProStyle(TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = GetProStyleSync();
				return ensureNotNull(result);
			}
			
		}.execute();
		
	}

	/**
	 * Signs only the logged-in user's varUID; the reply is returned as parsed and can be null.
	 */
	public static Result GetProStyleSync() {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID);
		String ret = getService().GetProStyle(ParamKeyUtil.encrp(varUID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * Returns GetShopNameByUserID's result unchanged, which is already null-safe.
	 */
	public static void GetShopNameByUserIDAsync(final String userId, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				Result result = GetShopNameByUserID(userId);
				return result;
			}
			
		}.execute();
	}
	
	/**
	 * The String variant does the network call and this one decrypts and parses, so callers can
	 * take either the raw reply or the Result.
	 */
	public static Result GetShopNameByUserID(String userId) {
		String response = GetShopNameByUserIDString(userId);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The looked-up userId is signed and encrypted, while the requester's own varUID is sent
	 * encrypted but unsigned.
	 */
	public static String GetShopNameByUserIDString(String userId) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(userId);//MD5验证
		String token = MainApp.getInstance().getValidCode();//验证码
		String encrp_UserId = ParamKeyUtil.encrp(userId);
		
		String encrp_myID = ParamKeyUtil.encrp(user.getVarUID());//加密自己ID
		String varCode = Config.APP_CODE;//APPcode
		
		String ret = getService().GetShopNameByUserID(encrp_UserId, sign, token, encrp_myID, varCode);
		return ret;

	}

	/**
	 * Adds ensureNotNull, because GetProByTypeSync can return null.
	 */
	public static void getProByType(final String varProStyle, final String type, TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = GetProByTypeSync(varProStyle, type);
				return ensureNotNull(result);
			}
			
		}.execute();
	}

	/**
	 * The signed text is varProStyle + type. The requester's UID is sent outside the signature.
	 */
	public static Result GetProByTypeSync(String varProStyle, String type) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(varProStyle + type);
		String ret = getService().GetProByType(ParamKeyUtil.encrp(varProStyle), 
				ParamKeyUtil.encrp(type), sign,
				MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * MD5 of the target with Config.LOGIN_SIGN_KEY appended; within this class only getAuthToken
	 * uses it.
	 */
	public static String loginServiceSign(String target) {
		return MD5Util.getMD5String(target + Config.LOGIN_SIGN_KEY);
	}

	/**
	 * Session-side counterpart of ParamKeyUtil.encrp. The login-side flows use loginDecrypt
	 * instead.
	 */
	public static String decrypt(String str) {
		return ParamKeyUtil.decrypt(str);
	}

	/**
	 * Runs findUserName in a Task; its Result is already null-safe.
	 */
	public static void findUsernameAsync(final String strUserID, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return findUserName(strUserID);
			}
			
		}.execute();
		
	}
	
	/**
	 * Resolves a user name from strUserID. The logged-in user's varUID is sent as borrowerID,
	 * encrypted but not signed.
	 */
	public static Result findUserName(final String strUserID) {
		User user = MainApp.getInstance().getUser_2();
		String userID = strUserID;
		String sign = sign(strUserID);
		String token = MainApp.getInstance().getValidCode();
		String borrowerID = user.getVarUID();
		String varCode = Config.APP_CODE;

		String ret = getService().FindUserNameToMobile(ParamKeyUtil.encrp(userID), 
				sign, token, 
				ParamKeyUtil.encrp(borrowerID), 
				varCode);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * The "" prefix joins the paging ints as text; for example, 10 and 2 sign "102".
	 */
	public static Result searchNewsSync(int pageSize, int pageIndex) {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign("" + pageSize + pageIndex);
		String ret = getService().SearchNewsToMobile(encrp(pageSize), 
				encrp(pageIndex),
				sign, 
				MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * Same signing as searchNewsSync, but it encrypts the paging ints inline rather than through
	 * the encrp(int) helper, which gives the same text.
	 */
	public static Result searchProductSync(int pageSize, int pageIndex) {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign("" + pageSize + pageIndex);
		String ret = getService().SearchProductToMobile(
				ParamKeyUtil.encrp(String.valueOf(pageSize)), 
				ParamKeyUtil.encrp(String.valueOf(pageIndex)), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Fetches navigation data for the logged-in user and reshapes it before parsing.
	 */
	public static Result getNavgationSync() {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign(user.getVarUID());
		String ret = getService().FetchNavToMobile(ParamKeyUtil.encrp(user.getVarUID()), 
				sign, MainApp.getInstance().getValidCode(), Config.APP_CODE);

		// Matches objects of the exact form {"intNavigationId":N}, with N made only of digits, and
		// replaces each with N. The text [{"intNavigationId":5},{"intNavigationId":7}] becomes
		// [5,7], so Gson reads plain numbers. An object with any other key or extra spacing is
		// left unchanged.
		String regex = "\\{\"intNavigationId\":([0-9]*)\\}";
		Pattern pattern = Pattern.compile(regex);
		// The regex runs on the decrypted text, so decrypt has to come before the replacement.
		ret = pattern.matcher(decrypt(ret)).replaceAll("$1");
		Result result = getGson().fromJson(ret, Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs only the varUID; the parsed result is null-safe.
	 */
	public static Result getMyWalletSync() {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign(user.getVarUID());
		String ret = getService().SearchWalletToMobile(ParamKeyUtil.encrp(user.getVarUID()), 
				sign, MainApp.getInstance().getValidCode(), Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * The signed text joins UID, wallet type, trade type, the two dates and the paging ints in
	 * call order. The result is returned as parsed and may be null.
	 */
	public static Result getShopCenterTransList(String strWalletType,
			String strTradeType, String strStartDate, String strEndDate,
			int intPageSize, int intPageIndex) {

		User user = MainApp.getInstance().getUser_2();
		String varUId = user.getVarUID();

		String sign = sign(varUId + strWalletType + strTradeType + strStartDate
				+ strEndDate + intPageSize + intPageIndex);
		String ret = getService().PageSearchShopCenterTransList(
				ParamKeyUtil.encrp(varUId), 
				ParamKeyUtil.encrp(strWalletType),
				ParamKeyUtil.encrp(strTradeType), 
				ParamKeyUtil.encrp(strStartDate), 
				ParamKeyUtil.encrp(strEndDate), 
				encrp(intPageSize),
                encrp(intPageIndex), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * Runs validateSysStatus in a Task.
	 */
	public static void validateSysStatusAsync(TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return validateSysStatus();
			}
			
		}.execute();
	}
	
	/**
	 * Splits the request (validateSysStatusString) from decrypting and parsing, so each step can
	 * be called on its own.
	 */
	public static Result validateSysStatus() {
		String response = validateSysStatusString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs the varUID alone; the valid code goes in the token slot.
	 */
	public static String validateSysStatusString() {
		User user = MainApp.getInstance().getUser_2();
		String varUId = user.getVarUID();
		String sign = sign(varUId);
		String encrp_VarUID = ParamKeyUtil.encrp(varUId);
		String token = MainApp.getInstance().getValidCode();
	
		String ret = getService().ValidateSysStatus(encrp_VarUID, sign, token, Config.APP_CODE);
		return ret;
	}

	/**
	 * Both InitTransList and this wrapper apply ensureNotNull; the second has no further effect.
	 */
	public static void initTransListAsync(TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = InitTransList();
				return ensureNotNull(result);
			}

		}.execute();
	}

	/**
	 * The user's rank is both signed and sent. For rank 3 the signed text is "3" and the encrypted
	 * argument is encrp("3").
	 */
	public static Result InitTransList() {
		User user = MainApp.getInstance().getUser_2();
		int rank = user.getIntRank();
		String sign = sign(String.valueOf(rank));
		String encrp_rank = encrp(rank);
		String encrp_id = ParamKeyUtil.encrp(user.getVarUID());

		String ret = getService().InitTransList(encrp_rank, sign,
				MainApp.getInstance().getValidCode(), encrp_id,
				Config.APP_CODE);
        Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * Adds ensureNotNull, because initShopCenterTransList returns the parsed reply as it is.
	 */
	public static void intShopCenterTransListAsync(TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = initShopCenterTransList();
				return ensureNotNull(result);
			}

		}.execute();
	}

	/**
	 * Sends a clock-derived number from randomNumber in the encrp_downRank slot and signs its
	 * decimal text. The value changes with each call, but two calls in the same millisecond share
	 * it.
	 */
	public static Result initShopCenterTransList() {

		User user = MainApp.getInstance().getUser_2();
		int random = randomNumber();

		String sign = sign(String.valueOf(random));
		String encrp_downRank = encrp(random);
		String token = MainApp.getInstance().getValidCode();
		String encrp_uid = ParamKeyUtil.encrp(user.getVarUID());
		String code = Config.APP_CODE;

		String ret = getService().InitShopCenterTransList(encrp_downRank, sign,
				token, encrp_uid, code);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * Shop variant of getSalesList. The signature covers only userId and the requester's UID,
	 * while isSearch is encrypted and sent unsigned.
	 */
	public static Result getShopSalesList(String userId, String isSearch) {
		User user = MainApp.getInstance().getUser_2();
		String borrowerId = user.getVarUID();

		String sign = sign(userId + borrowerId);

		String ret = getService().SearchSalesListToMoblieShop(
				ParamKeyUtil.encrp(userId), 
				ParamKeyUtil.encrp(borrowerId),
				ParamKeyUtil.encrp(isSearch), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * Same request as getShopSalesList but sent to SearchSalesListToMobilePlain.
	 */
	public static Result getSalesList(String userId, String isSearch) {
		User user = MainApp.getInstance().getUser_2();
		String borrowerId = user.getVarUID();

		String sign = sign(userId + borrowerId);
		String ret = getService().SearchSalesListToMobilePlain(
				ParamKeyUtil.encrp(userId), 
				ParamKeyUtil.encrp(borrowerId),
				ParamKeyUtil.encrp(isSearch), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs userId alone; the requester's varUID is added encrypted after the valid code.
	 */
	public static Result getSalesListBottom(String userId) {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign(userId);
		String reString = getService().SearchBottomListToMobile_Plain(
				ParamKeyUtil.encrp(userId), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(reString), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Shop counterpart of getSalesListBottom, calling SearchBottomListToMobile_Shop.
	 */
	public static Result getShopSalesListBottom(String userId) {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign(userId);
		String reString = getService().SearchBottomListToMobile_Shop(
				ParamKeyUtil.encrp(userId), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		Result result = getGson().fromJson(decrypt(reString), Result.class);
		return ensureNotNull(result);
	}

	/**
	 * Runs UsersAdd in a Task; the Result it yields is null-safe.
	 */
	public static void UsersAddAsync(final UsersAddForm u, TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				return UsersAdd(u);
			}
			
		}.execute();
		
	}

	/**
	 * UsersAddString does the request; this method decrypts and parses the reply.
	 */
	public static Result UsersAdd(UsersAddForm u) {
		String response = UsersAddString(u);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Registers a new user from the form. Before signing, it overwrites the form's branch, team,
	 * shop user ID and shop ID with the logged-in user's values, so the caller's form is changed
	 * in place.
	 */
	public static String UsersAddString(UsersAddForm u) {
		User user = MainApp.getInstance().getUser_2();
		u.setVarBranch(user.getVarBranch());
		u.setVarTeamNO(user.getVarTeamNo());
		u.setVarShopUserID(user.getVarUserID());
		u.setVarShopID(user.getVarUID());

		// Totals are formatted once with df so the signed and sent texts agree; 1200.0 becomes
		// "1200".
		String strMnyTotalMoney = formatedDouble(u.getMnyTotalMoney());
		String strMnyTotalPV = formatedDouble(u.getMnyTotalPV());

		// The signed text leaves out nickname, zip code, telephone, fax, email, EB code and wallet
		// type, even though those are encrypted and sent. Adding or reordering a term changes the
		// MD5 the server checks.
		String signSource = u.getVarBranch() + u.getVarUserID() + u.getVarUserName()
				+u.getVarRealName() + u.getChrCodeType() + u.getVarUserCode()+ u.getDtmAddTime() + u.getIntProvince()
				+u.getIntCity()
				+u.getIntCounty()
				+u.getVarUserAddress() + u.getVarMobile()
				+u.getVarTeamNO()
				+u.getVarShopUserID() + u.getVarFatherName() + u.getIntTreePlace()
				+u.getVarReName()
				+u.getVarWarehouseID()
				+strMnyTotalMoney
				+strMnyTotalPV + u.getVarProductNOs()
				+u.intPaymentQTYS
				+u.intIntegralQTYS
				+u.getIntQTYS()
				+u.getVarBankName() + u.getVarBankType() + u.getIntBankProvince()
				+u.getIntBankCity()
				+u.getIntBankCounty()
				+u.getVarBankAddrees() + u.getVarBankNO()
				+u.getVarOperatPWD()
				+u.getVarShopID();

		String sign = sign(signSource);
		String code = Config.APP_CODE;

		String encrp_varBranch = ParamKeyUtil.encrp(u.getVarBranch());
		String encrp_varUserID = ParamKeyUtil.encrp(u.getVarUserID());
		String encrp_varUserName = ParamKeyUtil.encrp(u.getVarUserName());
		String encrp_varNicName = ParamKeyUtil.encrp(u.getVarNicName());
		String encrp_varRealName = ParamKeyUtil.encrp(u.getVarRealName());
		String encrp_chrCodeType = ParamKeyUtil.encrp(u.getChrCodeType());
		String encrp_varUserCode = ParamKeyUtil.encrp(u.getVarUserCode());
		String encrp_dtmAddTime = ParamKeyUtil.encrp(u.getDtmAddTime());
		String encrp_intProvince = encrp(u.getIntProvince());
		String encrp_intCity = encrp(u.getIntCity());
		String encrp_intCounty = encrp(u.getIntCounty());
		String encrp_varZipCode = ParamKeyUtil.encrp(u.getVarZipCode());
		String encrp_varUserAddress = ParamKeyUtil.encrp(u.getVarUserAddress());
		String encrp_varMobile = ParamKeyUtil.encrp(u.getVarMobile());
		String encrp_varTelephone = ParamKeyUtil.encrp(u.getVarTelephone());
		String encrp_varFax = ParamKeyUtil.encrp(u.getVarFax());
		String encrp_varEmail = ParamKeyUtil.encrp(u.getVarEmail());
		String encrp_varTeamNO = ParamKeyUtil.encrp(u.getVarTeamNO());
		String encrp_varShopUserID = ParamKeyUtil.encrp(u.getVarShopUserID());
		String encrp_varFatherName = ParamKeyUtil.encrp(u.getVarFatherName());
		String encrp_intTreePlace = encrp(u.getIntTreePlace());
		String encrp_varReName = ParamKeyUtil.encrp(u.getVarReName());
		String encrp_varWarehouseID = ParamKeyUtil.encrp(u.getVarWarehouseID());
		String encrp_varMnyTotalMoney = ParamKeyUtil.encrp(strMnyTotalMoney);
		String encrp_varMnyTotalPV = ParamKeyUtil.encrp(strMnyTotalPV);

		String encrp_varProductNOs = ParamKeyUtil.encrp(u.getVarProductNOs());

		String encrp_intPaymentQTYS = ParamKeyUtil.encrp(u.intPaymentQTYS);
		String encrp_intIntegralQTYS = ParamKeyUtil.encrp(u.intIntegralQTYS);

		String encrp_varBankName = ParamKeyUtil.encrp(u.getVarBankName());
		String encrp_varBankType = ParamKeyUtil.encrp(u.getVarBankType());
		String encrp_intBankProvince = encrp(u.getIntBankProvince());
		String encrp_intBankCity = encrp(u.getIntBankCity());
		String encrp_intBankCounty = encrp(u.getIntBankCounty());
		String encrp_varBankAddrees = ParamKeyUtil.encrp(u.getVarBankAddrees());
		String encrp_varBankNO = ParamKeyUtil.encrp(u.getVarBankNO());
		String encrp_varOperatPWD = ParamKeyUtil.encrp(u.getVarOperatPWD());
		String encrp_varShopID = ParamKeyUtil.encrp(u.getVarShopID());
		String encrp_varEBCode = ParamKeyUtil.encrp(u.getVarEBCode());
		// Wallet type is sent after the EB code as an extra argument and is not signed.
		String encrp_chrWalletType = ParamKeyUtil.encrp(u.getChrWalletType());//电子钱包类型

		String ret = getService().UsersAdd(encrp_varBranch
				, encrp_varUserID, encrp_varUserName,
				encrp_varNicName, encrp_varRealName, encrp_chrCodeType,
				encrp_varUserCode, encrp_dtmAddTime, encrp_intProvince,
				encrp_intCity, encrp_intCounty, encrp_varZipCode,
				encrp_varUserAddress, encrp_varMobile, encrp_varTelephone,
				encrp_varFax, encrp_varEmail, encrp_varTeamNO,
				encrp_varShopUserID, encrp_varFatherName, encrp_intTreePlace,
				encrp_varReName, encrp_varWarehouseID,
				encrp_varMnyTotalMoney, encrp_varMnyTotalPV,
				encrp_varProductNOs,
				encrp_intPaymentQTYS, encrp_intIntegralQTYS, encrp_varBankName,
				encrp_varBankType, encrp_intBankProvince, encrp_intBankCity,
				encrp_intBankCounty, encrp_varBankAddrees, encrp_varBankNO,
				encrp_varOperatPWD, encrp_varShopID, encrp_varEBCode, encrp_chrWalletType, sign,
				MainApp.getInstance().getValidCode(), code);
		return ret;
	}

	/**
	 * Async overload that shares its name with the String-returning UsersAddByTicket; its body
	 * decodes and parses that String result inline.
	 */
	public static void UsersAddByTicket(final UsersAddForm u, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				String response = UsersAddByTicket(u);
				Result result = getGson().fromJson(decrypt(response), Result.class);
				return ensureNotNull(result);
			}
			
		}.execute();
	}
	
	/**
	 * Ticket-based registration. It fills the same four fields from the logged-in user as
	 * UsersAddString, but signs and sends intSale in place of totals, product numbers and
	 * quantities.
	 */
	public static String UsersAddByTicket(UsersAddForm u) {
		User user = MainApp.getInstance().getUser_2();
		u.setVarBranch(user.getVarBranch());
		u.setVarTeamNO(user.getVarTeamNo());
		u.setVarShopUserID(user.getVarUserID());
		u.setVarShopID(user.getVarUID());

		String signSource = u.getVarBranch() + u.getVarUserID() + u.getVarUserName() + u.getVarRealName()
				+u.getChrCodeType() + u.getVarUserCode()+ u.getDtmAddTime() + u.getIntProvince()
				+u.getIntCity() + u.getIntCounty() + u.getVarUserAddress() + u.getVarMobile()
				+u.getVarTeamNO() + u.getVarShopUserID() + u.getVarFatherName() + u.getIntTreePlace()
				+u.getVarReName() + u.getVarWarehouseID() + u.intSale + u.getVarBankName()
				+u.getVarBankType() + u.getIntBankProvince() + u.getIntBankCity() + u.getIntBankCounty()
				+u.getVarBankAddrees() + u.getVarBankNO() + u.getVarOperatPWD() + u.getVarShopID();

		String sign = sign(signSource);
		String code = Config.APP_CODE;

		String encrp_varBranch = ParamKeyUtil.encrp(u.getVarBranch());
		String encrp_varUserID = ParamKeyUtil.encrp(u.getVarUserID());
		String encrp_varUserName = ParamKeyUtil.encrp(u.getVarUserName());
		String encrp_varNicName = ParamKeyUtil.encrp(u.getVarNicName());
		String encrp_varRealName = ParamKeyUtil.encrp(u.getVarRealName());
		String encrp_chrCodeType = ParamKeyUtil.encrp(u.getChrCodeType());
		String encrp_varUserCode = ParamKeyUtil.encrp(u.getVarUserCode());
		String encrp_dtmAddTime = ParamKeyUtil.encrp(u.getDtmAddTime());
		String encrp_intProvince = encrp(u.getIntProvince());
		String encrp_intCity = encrp(u.getIntCity());
		String encrp_intCounty = encrp(u.getIntCounty());
		String encrp_varZipCode = ParamKeyUtil.encrp(u.getVarZipCode());
		String encrp_varUserAddress = ParamKeyUtil.encrp(u.getVarUserAddress());
		String encrp_varMobile = ParamKeyUtil.encrp(u.getVarMobile());
		String encrp_varTelephone = ParamKeyUtil.encrp(u.getVarTelephone());
		String encrp_varFax = ParamKeyUtil.encrp(u.getVarFax());
		String encrp_varEmail = ParamKeyUtil.encrp(u.getVarEmail());
		String encrp_varTeamNO = ParamKeyUtil.encrp(u.getVarTeamNO());
		String encrp_varShopUserID = ParamKeyUtil.encrp(u.getVarShopUserID());
		String encrp_varFatherName = ParamKeyUtil.encrp(u.getVarFatherName());
		String encrp_intTreePlace = encrp(u.getIntTreePlace());
		String encrp_varReName = ParamKeyUtil.encrp(u.getVarReName());
		String encrp_varWarehouseID = ParamKeyUtil.encrp(u.getVarWarehouseID());
		// intSale goes through encrp(int), so it is sent as its decimal text.
		String encrp_intSale = encrp(u.intSale);

		String encrp_varBankName = ParamKeyUtil.encrp(u.getVarBankName());
		String encrp_varBankType = ParamKeyUtil.encrp(u.getVarBankType());
		String encrp_intBankProvince = encrp(u.getIntBankProvince());
		String encrp_intBankCity = encrp(u.getIntBankCity());
		String encrp_intBankCounty = encrp(u.getIntBankCounty());
		String encrp_varBankAddrees = ParamKeyUtil.encrp(u.getVarBankAddrees());
		String encrp_varBankNO = ParamKeyUtil.encrp(u.getVarBankNO());
		String encrp_varOperatPWD = ParamKeyUtil.encrp(u.getVarOperatPWD());
		String encrp_varShopID = ParamKeyUtil.encrp(u.getVarShopID());
		String encrp_varEBCode = ParamKeyUtil.encrp(u.getVarEBCode());

		String ret = getService().UsersAddByTicket(encrp_varBranch
				, encrp_varUserID, encrp_varUserName,
				encrp_varNicName, encrp_varRealName, encrp_chrCodeType,
				encrp_varUserCode, encrp_dtmAddTime, encrp_intProvince,
				encrp_intCity, encrp_intCounty, encrp_varZipCode,
				encrp_varUserAddress, encrp_varMobile, encrp_varTelephone,
				encrp_varFax, encrp_varEmail, encrp_varTeamNO,
				encrp_varShopUserID, encrp_varFatherName, encrp_intTreePlace,
				encrp_varReName, encrp_varWarehouseID,
				encrp_intSale,
				encrp_varBankName,
				encrp_varBankType, encrp_intBankProvince, encrp_intBankCity,
				encrp_intBankCounty, encrp_varBankAddrees, encrp_varBankNO,
				encrp_varOperatPWD, encrp_varShopID, encrp_varEBCode,
				sign,
				MainApp.getInstance().getValidCode(), code, null);
		return ret;
	}

	/**
	 * Uses the passed User's varUID rather than MainApp's user for both the signature and the
	 * request. A no-argument overload further down reads MainApp's user instead.
	 */
	public static void GetUserWageByTicket(final User user, TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				String sign = sign(user.getVarUID());
				String ret = getService().GetUserWageByTicket(ParamKeyUtil.encrp(user.getVarUID()),
						sign, MainApp.getInstance().getValidCode(),
						Config.APP_CODE, null);
				Result result = getGson().fromJson(decrypt(ret), Result.class);
				return ensureNotNull(result);
			}
			
		}.execute();
	}

    /**
     * Uses String.valueOf, not df, so 100.0 is sent as "100.0" and 12.5 as "12.5". These differ
     * from formatedDouble's "100" and "12.5".
     */
    private static String encrp(double num) {
        return ParamKeyUtil.encrp(String.valueOf(num));
    }

	/**
	 * The task reads varReName when its body runs.
	 */
	public static void GetFatherBottomAsync(String varReName, TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				return GetFatherBottom(varReName);
			}

		}.execute();
	}

	public static Result GetFatherBottom(String varReName) {
		String response = GetFatherBottomString(varReName);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The shop ID is the logged-in user's varUID; the signed text is varReName + that ID.
	 */
	public static String GetFatherBottomString(String varReName) {
		User user = MainApp.getInstance().getUser_2();

		String varShopUID = user.getVarUID();
		String varShopID = varShopUID;

		String sign = sign(varReName + varShopID);
		String ret = getService().GetFatherBottom(ParamKeyUtil.encrp(varReName),
				ParamKeyUtil.encrp(varShopID), sign, MainApp.getInstance().getValidCode(),
                Config.APP_CODE);
		return ret;
	}

	public static void GetUserIDAsync(TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return GetUserID();
			}
			
		}.execute();
	}

	/**
	 * Decrypts and parses GetUserIDString's reply, replacing null with the default.
	 */
	public static Result GetUserID() {
		String response = GetUserIDString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	public static String GetUserIDString() {
		User user = MainApp.getInstance().getUser_2();

		// Math.random() is below 1, so this yields an int from 0 to 99. Its decimal text is what
		// gets signed and encrypted.
		int random = (int) (Math.random() * 100);

		String sign = sign("" + random);

		String ret = getService().GetUserID(encrp(random), 
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		return ret;
	}
	
	/**
	 * Runs OrderAdd in a Task; the Result it yields is null-safe.
	 */
	public static void OrderAddAsync(final OrderForm orderForm, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return OrderAdd(orderForm);
			}
			
		}.execute();
	}

	/**
	 * OrderAddString sends the request; this method turns the reply into a Result.
	 */
	public static Result OrderAdd(OrderForm orderForm) {
		String response = OrderAddString(orderForm);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Places an order. It first copies branch, shop ID, shop user ID and shop type from the
	 * logged-in user into the form, so the caller's form is changed in place.
	 */
	public static String OrderAddString(OrderForm orderForm) {
		User user = MainApp.getInstance().getUser_2();

		orderForm.setVarBranch(user.getVarBranch());
		orderForm.setVarShopID(user.getVarUID());
		orderForm.setVarShopUserID(user.getVarUserID());
		orderForm.setChrShopType(user.getChrShopType());

		// The province, city and county ints join as decimal text, and a null String getter
		// contributes "null".
		String signSource = orderForm.getVarShopID() + orderForm.getVarWarehouseID()
				+ orderForm.getVarReceiveMan() + orderForm.getIntProvince() + orderForm.getIntCity()
				+ orderForm.getIntCounty() + orderForm.getVarReceiveAddress() + orderForm.getVarPhone()
				+ orderForm.getVarZipCode() + orderForm.getVarMemo() + orderForm.getVarProductNOs()
				+ orderForm.getIntQTYs() + orderForm.getIntQTYPs() + orderForm.getSpareContact()
				+ orderForm.getSparePhone() + orderForm.getVarOperatPWD();

		// trim removes whitespace only at the two ends of the joined text, while each field is
		// still encrypted and sent exactly as held.
		String sign = sign(signSource.trim());

		String encrp_ShopID = ParamKeyUtil.encrp(orderForm.getVarShopID());
		String encrp_WarehouseID = ParamKeyUtil.encrp(orderForm.getVarWarehouseID());
		String encrp_ReceiveMan = ParamKeyUtil.encrp(orderForm.getVarReceiveMan());
		String encrp_varProvince = encrp(orderForm.getIntProvince());
		String encrp_varCity = encrp(orderForm.getIntCity());
		String encrp_varCounty = encrp(orderForm.getIntCounty());
		String encrp_varAddress = ParamKeyUtil.encrp(orderForm.getVarReceiveAddress());
		String encrp_varContact_Mobile = ParamKeyUtil.encrp(orderForm.getSpareContact());
		String encrp_vaMobilePhone = ParamKeyUtil.encrp(orderForm.getSparePhone());
		String encrp_varPhone = ParamKeyUtil.encrp(orderForm.getVarPhone());
		String encrp_varZipCode = ParamKeyUtil.encrp(orderForm.getVarZipCode());
		String encrp_varMemo = ParamKeyUtil.encrp(orderForm.getVarMemo());
		String encrp_varProductNOs = ParamKeyUtil.encrp(orderForm.getVarProductNOs());
		String encrp_IntQTYs = ParamKeyUtil.encrp(orderForm.getIntQTYs());
		String encrp_intQTYPs = ParamKeyUtil.encrp(orderForm.getIntQTYPs());
		String encrp_varOperatPWD = ParamKeyUtil.encrp(orderForm.getVarOperatPWD());

		String token = MainApp.getInstance().getValidCode();
		String code = Config.APP_CODE;

		String ret = getService().OrderAdd(encrp_ShopID, encrp_WarehouseID,
				encrp_ReceiveMan, encrp_varProvince, encrp_varCity,
				encrp_varCounty, encrp_varAddress, encrp_varContact_Mobile,
				encrp_vaMobilePhone, encrp_varPhone, encrp_varZipCode,
				encrp_varMemo, encrp_varProductNOs, encrp_IntQTYs,
				encrp_intQTYPs, encrp_varOperatPWD, sign, token, code);
		return ret;
	}
	
	/**
	 * The four order arguments and the password are captured as final for the task body.
	 */
	public static void UserSale(final String varUserID, final String varProductNOs,
                                final String intPaymentQTYs, final String intIntegralQTYs,
                                final String varOperatPWD, TaskCallback callback) {
    	new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return UserSaleSync(varUserID, varProductNOs, intPaymentQTYs, intIntegralQTYs, varOperatPWD);
			}
		}.execute();
		
	}
	
	/**
	 * Parses UserSaleStringSync's reply and replaces null with the default.
	 */
	public static Result UserSaleSync(String varUserID, String varProductNOs,
			String intPaymentQTYs, String intIntegralQTYs, String varOperatPWD) {
		String response = UserSaleStringSync(varUserID, varProductNOs, intPaymentQTYs, intIntegralQTYs, varOperatPWD);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Records a sale to varUserID from the logged-in shop. The shop ID is the user's varUID,
	 * placed second in the signed text.
	 */
	public static String UserSaleStringSync(String varUserID,
			String varProductNOs, String intPaymentQTYs,
			String intIntegralQTYs, String varOperatPWD) {
		User user = MainApp.getInstance().getUser_2();
		String varShopID = user.getVarUID();
		String signSource = varUserID + varShopID + varProductNOs + intPaymentQTYs + intIntegralQTYs + varOperatPWD;
		String sign = sign(signSource);

		String ret = getService().UserSale(ParamKeyUtil.encrp(varUserID),
				ParamKeyUtil.encrp(varShopID), 
				ParamKeyUtil.encrp(varProductNOs),
				ParamKeyUtil.encrp(intPaymentQTYs),
				ParamKeyUtil.encrp(intIntegralQTYs),
				ParamKeyUtil.encrp(varOperatPWD),
				sign, 
				MainApp.getInstance().getValidCode(),
				Config.APP_CODE);
		return ret;
	}
	
	/**
	 * Async overload of UserSaleByTicket; decodes and parses the String result inline.
	 */
	public static void UserSaleByTicket(final String varUserID, final String intSale,
                                final String varOperatPWD, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				String response = UserSaleByTicket(varUserID, intSale, varOperatPWD);
				Result result = getGson().fromJson(decrypt(response), Result.class);
				return ensureNotNull(result);
			}
		}.execute();
	}
	
	/**
	 * Signs varUserID, shop UID, intSale and password in that order, and passes null as the
	 * trailing service argument.
	 */
	public static String UserSaleByTicket(String varUserID, String intSale, String varOperatPWD) {
		User user = MainApp.getInstance().getUser_2();
		String varShopID = user.getVarUID();
		String signSource = varUserID + varShopID + intSale + varOperatPWD;
		String sign = sign(signSource);

		String ret = getService().UserSaleByTicket(ParamKeyUtil.encrp(varUserID),
				ParamKeyUtil.encrp(varShopID),
				ParamKeyUtil.encrp(intSale),
				ParamKeyUtil.encrp(varOperatPWD),
				sign, 
				MainApp.getInstance().getValidCode(),
				Config.APP_CODE, null);
		return ret;
	}

	/**
	 * synchronized here locks Api.class only while the Task is created and started; the request
	 * inside doInBackground runs outside that lock.
	 */
	public synchronized static void SearchProInfoAsync(final String proNO, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return SearchProInfo(proNO);
			}
		}.execute();
	}

	/**
	 * Decrypts and parses SearchProInfoString's reply, replacing null with the default.
	 */
	public static Result SearchProInfo(String proNO) {
		String response = SearchProInfoString(proNO);
        Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs the product number alone; the requester's UID follows the valid code, encrypted.
	 */
	public static String SearchProInfoString(String proNO) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(proNO);
		String response = getService().SearchProInfoToMobile(ParamKeyUtil.encrp(proNO), 
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * Runs getDicByList in a Task.
	 */
	public static void getDicByListAsync(final String typeList, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return getDicByList(typeList);
			}
		}.execute();
	}
	
	/**
	 * Decrypts the reply twice, once for the debug log and once for parsing; both produce the same
	 * text.
	 */
	public static Result getDicByList(String typeList) {
		String response = getDicByListString(typeList);
		Log.d("solmelix", decrypt(response));
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * typeList is signed and encrypted as a single string.
	 */
	public static String getDicByListString(String typeList) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(typeList);
		String response = getService().GetDicByList(ParamKeyUtil.encrp(typeList), 
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * The service URL is read from the session key "RequestIP" on every call, so a URL changed in
	 * the session is picked up by the next request.
	 */
	public static ToMobileService getService() {
		String url = MainApp.getInstance().getSession().get("RequestIP");
		return getService(url);
	}

	/**
	 * Builds a new ToMobileService per call; the login-side flows pass p.RequestIP here instead of
	 * the session value.
	 */
	public static ToMobileService getService(String url) {
		ToMobileService service = new ToMobileService();
		service.setUrl(url);
		return service;
	}

	/**
	 * Always targets Config.LOGIN_URL, independent of the session.
	 */
	private static LoginService getLoginService() {
		LoginService service = new LoginService();
		service.setUrl(Config.LOGIN_URL);
		return service;
	}

	/**
	 * Session signature: MD5 of the target followed by the session's AuthToken. Target "abc" with
	 * token "T" hashes "abcT".
	 */
	public static String sign(String target) {
		String authToken = MainApp.getInstance().getSession().get("AuthToken");
		return sign(authToken, target);
	}
	
	/**
	 * The key is appended after the target, so sign(k, t) and sign(t, k) hash different text.
	 */
	public static String sign(String key, String target) {
		return MD5Util.getMD5String(target + key);
	}

	/**
	 * Builds a new Gson on each call, with the Date deserializer registered so date fields in
	 * replies parse.
	 */
	public static Gson getGson() {
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.registerTypeAdapter(Date.class, new DateDeserializer());
		return gsonb.create();
	}

	/**
	 * Turns the "/Date(ms)/" text format, with an optional positive offset, into a java.util.Date
	 * built from the millisecond count.
	 */
	public static class DateDeserializer implements JsonDeserializer<Date> {
		public Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			// Group 2 captures the text inside the parentheses up to an optional "+..." suffix.
			// "/Date(1500000000000+0800)/" reduces to "1500000000000", and the "+0800" is dropped
			// rather than applied.
			final String JSONDateToMilliseconds = "\\/(Date\\((.*?)(\\+.*)?\\))\\/";
			Pattern pattern = Pattern.compile(JSONDateToMilliseconds);

			// replaceAll keeps only group 2. Text that does not match stays as it is.
			String result = pattern
					.matcher(json.getAsJsonPrimitive().getAsString())
					.replaceAll("$2");
			// Long.valueOf throws NumberFormatException unless the remaining text is a plain
			// integer, for example when the offset begins with "-", which the regex does not
			// capture.
			return new Date(Long.valueOf(result).longValue());
		}
	}

	/**
	 * Returns the shared Result.DEFAULT_RESULT instance for null, so every caller that hits this
	 * case gets the same object.
	 */
	public static Result ensureNotNull(Result result) {
		return result == null ? Result.DEFAULT_RESULT : result;
	}
	
	/**
	 * Detail version of ensureNotNull, applied by the TaskD wrappers.
	 */
	private static Detail ensureNotNull(Detail detail) {
		return detail == null ? Detail.DEFAULT_RESULT : detail;
	}
	
	private static UserBean ensureNotNull(UserBean userBean) {
		return userBean == null ? UserBean.DEFAULT_USERBEAN : userBean;
	}

	/**
	 * Takes the current time in milliseconds and keeps its low 31 bits, so the result is never
	 * negative. The value is clock-derived, not random.
	 */
	private static int randomNumber() {
		return (int) (System.currentTimeMillis() & 0x7fffffff);
	}
	
	/**
	 * "0.####" prints at most four decimal places with no grouping and no trailing zeros.
	 * Locale.US fixes the decimal separator as a period on any device locale, so signed and sent
	 * amounts read the same on every phone.
	 */
	static DecimalFormat df = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**
	 * Examples: 3.0 becomes "3", 2.5 becomes "2.5", 0.123456 becomes "0.1235".
	 */
	private static String formatedDouble(double d) {
		return df.format(d);
	}

	/**
	 * Adds ensureNotNull, because getRPByUID returns the parsed reply as it is.
	 */
	public static void getRPByUIDAsync(TaskCallback callback) {
		new Task(callback){
			@Override
			protected Result doInBackground(Void... params) {
				Result result = getRPByUID();
				return ensureNotNull(result);
			}}.execute();
	}

	/**
	 * Signs the varUID alone; the result may be null.
	 */
	public static Result getRPByUID() {
		User user = MainApp.getInstance().getUser_2();
		String varUId = user.getVarUID();
		String sign = sign(varUId);
		String ret = getService().GetRPByUID(ParamKeyUtil.encrp(varUId)
				, sign, MainApp.getInstance().getValidCode(),
				Config.APP_CODE);
        Result result = getGson().fromJson(decrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * Wraps getUserNodeModelReport, which already replaces null with the default.
	 */
	public static void getUserNodeModelReportAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				Result result = getUserNodeModelReport();
				return ensureNotNull(result);
			}
		}.execute();
	}

	/**
	 * The same encrypted varUID is passed twice, as the subject and as the requester after the
	 * valid code.
	 */
	public static Result getUserNodeModelReport() {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID);
		String ret = getService().GetUserNodeModelReport(ParamKeyUtil.encrp(user.getVarUID())
                        , sign
                        , MainApp.getInstance().getValidCode()
                        , ParamKeyUtil.encrp(user.getVarUID())
                        , Config.APP_CODE
                );
		Result result = getGson().fromJson(decrypt(ret), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Login-side flow: a null Platform gives the default Result, and bSuccess false gives a failed
	 * Result with strMsg. Otherwise the request goes to p.RequestIP, signed with p.AuthToken. The
	 * success path returns the parsed reply without ensureNotNull.
	 */
	public static Result searchQuestionByUserID(String varUserId) {
		Platform p = getAuthToken(varUserId);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data = ParamKeyUtil.loginEncrypt(varUserId);
		String sign = sign(p.AuthToken, varUserId);
		String ret = getService(p.RequestIP).SearchQuestionByUserID(data, sign, Config.APP_CODE);

		result = getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class);
		return result;
	}
	
	/**
	 * Runs loadUserQuestion in a Task.
	 */
	public static void loadUserQuestionAsync(final String varUserId,final String varRandomCode, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return loadUserQuestion(varUserId, varRandomCode);
			}
			
		}.execute();
	}
	
	/**
	 * varRandomCode is sent in plain form, unencrypted, yet is included after the user ID in the
	 * signed text.
	 */
	public static Result loadUserQuestion(String varUserId, String varRandomCode) {
		Platform p = getAuthToken(varUserId);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data = ParamKeyUtil.loginEncrypt(varUserId);
		String sign = sign(p.AuthToken, varUserId + varRandomCode);
		String ret = getService(p.RequestIP).LoadUserQuestion(data, varRandomCode, sign, Config.APP_CODE);

		result = getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class);
		result = ensureNotNull(result);

		return result;
	}
	
	/**
	 * Encrypts the user ID, question and answer with the login cipher, and signs the three joined
	 * in that order with p.AuthToken.
	 */
	public static Result userUnLockByQuestion(String strUserID, String strQuestion, String strAnswer) {
		Platform p = getAuthToken(strUserID);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data = ParamKeyUtil.loginEncrypt(strUserID);
		String Question = ParamKeyUtil.loginEncrypt(strQuestion);
		String Answer= ParamKeyUtil.loginEncrypt(strAnswer);
		String sign = sign(p.AuthToken, strUserID + strQuestion + strAnswer);
		String ret = getService(p.RequestIP).UserUnLockByQuestion(data, Question, Answer, sign, Config.APP_CODE);

		result = getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class);
		result = ensureNotNull(result);

		return result;
	}
	
	/**
	 * Asks the server at p.RequestIP to send an unlock code; only the user ID is signed.
	 */
	public static Result sendUnLockRandomCode(String strUserID) {
		Platform p = getAuthToken(strUserID);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data = ParamKeyUtil.loginEncrypt(strUserID);
		String sign = sign(p.AuthToken, strUserID);
		String ret = getService(p.RequestIP).SendUnLockRandomCode(data, sign, Config.APP_CODE);

		result = getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class);
		result = ensureNotNull(result);

		return result;
	}
	
	/**
	 * Runs isPath in a Task.
	 */
	public static void isPathAsync(final String firUserID, final String secUserID, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return isPath(firUserID, secUserID);
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses isPathString's reply, replacing null with the default.
	 */
	public static Result isPath(String firUserID, String secUserID) {
		String response = isPathString(firUserID, secUserID);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs the two user IDs in call order; swapping them changes the signature.
	 */
	public static String isPathString(String firUserID, String secUserID) {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign(firUserID + secUserID);

		String response = getService().IsPath(ParamKeyUtil.encrp(firUserID), 
				ParamKeyUtil.encrp(secUserID), 
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Runs isUserName in a Task.
	 */
	public static void isUserNameAsync(final String userName, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return isUserName(userName);
			}
			
		}.execute();
	}

	/**
	 * Decrypts and parses isUserNameString's reply, replacing null with the default.
	 */
	public static Result isUserName(String userName) {
		String response = isUserNameString(userName);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The name being checked is signed; the requester's UID is sent after the valid code,
	 * unsigned.
	 */
	public static String isUserNameString(String userName) {
		User user = MainApp.getInstance().getUser_2();

		String sign = sign(userName);

		String response = getService().IsUserName(ParamKeyUtil.encrp(userName), 
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Same login-side steps as sendUnLockRandomCode, but calls UserUnLockByRandomCode.
	 */
	public static Result userUnLockByRandomCode(String strUserID) {
		Platform p = getAuthToken(strUserID);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data = ParamKeyUtil.loginEncrypt(strUserID);
		String sign = sign(p.AuthToken, strUserID);
		String ret = getService(p.RequestIP).UserUnLockByRandomCode(data, sign, Config.APP_CODE);

		result = getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class);
		result = ensureNotNull(result);

		return result;
	}
	
	/**
	 * Runs getShopInfoByUID in a Task.
	 */
	public static void getShopInfoByUIDAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return getShopInfoByUID();
			}
		}.execute();
	}
	
	/**
	 * Decrypts and parses getShopInfoByUIDString's reply, replacing null with the default.
	 */
	public static Result getShopInfoByUID() {
		String response = getShopInfoByUIDString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs the varUID alone.
	 */
	public static String getShopInfoByUIDString() {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID);
		String response = getService().GetShopInfoByUID(ParamKeyUtil.encrp(varUID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * Here the callback comes first and typeString second, unlike most Async methods in this
	 * class.
	 */
	public static void getUserWageAsync(TaskCallback callback, final String typeString) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				return getUserWage(typeString);
			}
			
		}.execute();
		
	}

	/**
	 * Decrypts and parses getUserWageString's reply, replacing null with the default.
	 */
	public static Result getUserWage(String typeString) {
		String response = getUserWageString(typeString);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * No-argument overload that reads MainApp's user through getUserTicketString and uses the
	 * four-argument GetUserWageByTicket.
	 */
	public static Result GetUserWageByTicket() {
		String response = getUserTicketString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Runs the no-argument GetUserWageByTicket in a Task.
	 */
	public static void GetUserWageByTicketAsync(TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				return GetUserWageByTicket();
			}
			
		}.execute();
	}
	
	/**
	 * Signs the varUID alone and sends no trailing null argument.
	 */
	public static String getUserTicketString(){
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID);
		String response = getService().GetUserWageByTicket(ParamKeyUtil.encrp(varUID), sign, MainApp.getInstance().getValidCode(), Config.APP_CODE);
		return response;
		
	}
	
	/**
	 * The signed text is varUID + typeString.
	 */
	public static String getUserWageString(String typeString) {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID + typeString);
		String response = getService().GetUserWage(ParamKeyUtil.encrp(varUID), 
				ParamKeyUtil.encrp(typeString), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Runs transferEShop in a Task.
	 */
	public static void transferEShopAsync(final String walletType, final int intMoney, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return transferEShop(walletType, intMoney);
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses transferEShopString's reply, replacing null with the default.
	 */
	public static Result transferEShop(String walletType, int intMoney) {
		String response = transferEShopString(walletType, intMoney);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The amount is an int, so it is signed and sent as plain digits (500 gives "500") with no df
	 * formatting. The operation password comes from MainApp.
	 */
	public static String transferEShopString(String walletType, int intMoney) {
		User user = MainApp.getInstance().getUser_2();
		String varBorrowerID = user.getVarUID();
		String varOperatPWD = MainApp.getInstance().getOperatPwd();
		String sign = sign(walletType + varBorrowerID + intMoney + varOperatPWD);
		String response = getService().TransferEShop(ParamKeyUtil.encrp(walletType), 
				ParamKeyUtil.encrp(varBorrowerID), 
				encrp(intMoney), 
				ParamKeyUtil.encrp(varOperatPWD), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Runs TransferEShopByTicket in a Task.
	 */
	public static void TransferEShopByTicketAsync(final int intMoney, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return TransferEShopByTicket(intMoney);
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses TransferEShopByTicketString's reply, replacing null with the default.
	 */
	public static Result TransferEShopByTicket(int intMoney) {
		String response = TransferEShopByTicketString( intMoney);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Like transferEShopString without a wallet type; the signed text is UID + amount + password.
	 */
	public static String TransferEShopByTicketString(int intMoney) {
		User user = MainApp.getInstance().getUser_2();
		String varBorrowerID = user.getVarUID();
		String varOperatPWD = MainApp.getInstance().getOperatPwd();
		String sign = sign(varBorrowerID + intMoney + varOperatPWD);
		String response = getService().TransferEShopByTicket(ParamKeyUtil.encrp(varBorrowerID), 
				encrp(intMoney), 
				ParamKeyUtil.encrp(varOperatPWD), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * Runs turnToElectric in a Task.
	 */
	public static void turnToElectricAsync(final String walletType, final int intMoney, TaskCallback callback) {
		new Task(callback){
			@Override
			protected Result doInBackground(Void... params) {
				return turnToElectric(walletType, intMoney);
			}
		}.execute();
	}

	/**
	 * Decrypts and parses turnToElectricString's reply, replacing null with the default.
	 */
	public static Result turnToElectric(String walletType, int intMoney) {
		String response = turnToElectricString(walletType, intMoney);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs wallet type, UID, amount and password in the same order as transferEShopString, but
	 * calls TurnToElectricToMobile.
	 */
	public static String turnToElectricString(String walletType, int intMoney) {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String varOperatPWD = MainApp.getInstance().getOperatPwd();
		String sign = sign(walletType + varUID + intMoney + varOperatPWD);
		String response = getService().TurnToElectricToMobile(
				ParamKeyUtil.encrp(walletType), 
				ParamKeyUtil.encrp(varUID), 
				encrp(intMoney), 
				ParamKeyUtil.encrp(varOperatPWD), 
				sign, 
				MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * Decodes and parses the String result inline.
	 */
	public static void getDicValueByCEAsync(final String varItemE, final String varDicDescE, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				String response = getDicValueByCEString(varItemE, varDicDescE);
				Result result = getGson().fromJson(decrypt(response), Result.class);
				return ensureNotNull(result);
			}
			
		}.execute();
	}
	
	/**
	 * Signs the two dictionary keys joined in call order; the requester's UID is unsigned.
	 */
	public static String getDicValueByCEString(String varItemE, String varDicDescE) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(varItemE + varDicDescE);
		String response = getService().GetDicValueByCE(ParamKeyUtil.encrp(varItemE), 
				ParamKeyUtil.encrp(varDicDescE), 
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		return response;

	}
	
	/**
	 * Login-side flow. Both values are encrypted with the login cipher and signed joined as userID
	 * + code.
	 */
	public static Result validPhoneRandomCode(String strUserID, String strRandomCode) {
		Platform p = getAuthToken(strUserID);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data1 = ParamKeyUtil.loginEncrypt(strUserID);
		String data2 = ParamKeyUtil.loginEncrypt(strRandomCode);
		String sign = sign(p.AuthToken, strUserID + strRandomCode);
		String ret = getService(p.RequestIP).ValidPhoneRandomCode(data1, data2, sign, Config.APP_CODE);

		result = ensureNotNull(getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class));
		return result;
	}
	
	/**
	 * randomCode is sent in plain form between the encrypted user ID and card ID, and is signed in
	 * second place: userID + code + card + bank.
	 */
	public static Result userValidCardIDAndBank(String strUserID, String randomCode, String strCardID, String strBankNO) {
		Platform p = getAuthToken(strUserID);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data1 = ParamKeyUtil.loginEncrypt(strUserID);
		String data2 = ParamKeyUtil.loginEncrypt(strCardID);
		String data3 = ParamKeyUtil.loginEncrypt(strBankNO);
		
		String sign = sign(p.AuthToken, strUserID + randomCode + strCardID + strBankNO);
		String ret = getService(p.RequestIP).UserValidCardIDAndBank(data1, randomCode, data2, data3, sign, Config.APP_CODE);

		result = ensureNotNull(getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class));
		return result;
	}
	
	/**
	 * Runs updateMsgTip in a Task.
	 */
	public static void updateMsgTipAsync(final int intIsMobSer, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return updateMsgTip(intIsMobSer);
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses updateMsgTipString's reply, replacing null with the default.
	 */
	public static Result updateMsgTip(int intIsMobSer) {
		String response = updateMsgTipString(intIsMobSer);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The int flag joins the signed text as digits, so 1 signs varUID + "1".
	 */
	public static String updateMsgTipString(int intIsMobSer) {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID + intIsMobSer);
		String response = getService().UpdateMsgTip(ParamKeyUtil.encrp(varUID), 
				encrp(intIsMobSer), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * Runs getAgreement in a Task.
	 */
	public static void getAgreementAsync(TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(
					Void... params) {
				return getAgreement();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses getAgreementString's reply, replacing null with the default.
	 */
	public static Result getAgreement() {
		String response = getAgreementString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Keyed by varUserID, not varUID.
	 */
	public static String getAgreementString() {
		User user = MainApp.getInstance().getUser_2();
		String varUserID = user.getVarUserID();
		String sign = sign(varUserID);
		String response = getService().GetAgreement(ParamKeyUtil.encrp(varUserID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Runs getAgreementInfo in a Task.
	 */
	public static void getAgreementInfoAsync(TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				return getAgreementInfo();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses getAgreementInfoString's reply, replacing null with the default.
	 */
	public static Result getAgreementInfo() {
		String response = getAgreementInfoString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Same request shape as getAgreementString, sent to GetAgreementInfo.
	 */
	public static String getAgreementInfoString() {
		User user = MainApp.getInstance().getUser_2();
		String varUserID = user.getVarUserID();
		
		String sign = sign(varUserID);
		String response = getService().GetAgreementInfo(ParamKeyUtil.encrp(varUserID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}

	
	/**
	 * Runs getHistoryNewSales in a Task.
	 */
	public static void getHistoryNewSalesAsync(TaskCallback callback) {
		new Task(callback) {

			@Override
			protected Result doInBackground(Void... params) {
				return getHistoryNewSales();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses getHistoryNewSalesString's reply, replacing null with the default.
	 */
	public static Result getHistoryNewSales() {
		String response = getHistoryNewSalesString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Keyed by varUID and signed with it alone.
	 */
	public static String getHistoryNewSalesString() {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();

		String sign = sign(varUID);
		String response = getService().GetHistoryNewSales(ParamKeyUtil.encrp(varUID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Runs agreementUpdate in a Task.
	 */
	public static void agreementUpdateAsync(final String activateCode, TaskCallback callback) {
		new Task(callback){
			@Override
			protected Result doInBackground(Void... params) {
				return agreementUpdate(activateCode);
			}
		}.execute();
	}
	
	/**
	 * Decrypts and parses agreementUpdateString's reply, replacing null with the default.
	 */
	public static Result agreementUpdate(String activateCode) {
		String response = agreementUpdateString(activateCode);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The mobile number is taken from the logged-in User, and the signed text is userID + mobile +
	 * activateCode.
	 */
	public static String agreementUpdateString(String activateCode) {
		User user = MainApp.getInstance().getUser_2();
		String varUserID = user.getVarUserID();
		String varMobile = user.getVarMobile();
		String sign = sign(varUserID + varMobile + activateCode);
		String response = getService().AgreementUpdate(ParamKeyUtil.encrp(varUserID), 
				ParamKeyUtil.encrp(varMobile), 
				ParamKeyUtil.encrp(activateCode), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Runs payFeeToMobile in a Task.
	 */
	public static void payFeeToMobileAsync(final String varOpPwd,final String chrPayType
			,final String chrAccountType, final double decPayMoney,final String varPayUserID
			,final String varRemark, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return payFeeToMobile(varOpPwd, chrPayType, chrAccountType, decPayMoney, varPayUserID, varRemark);
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses payFeeToMobileString's reply, replacing null with the default.
	 */
	public static Result payFeeToMobile(String varOpPwd,String chrPayType
			,String chrAccountType, double decPayMoney,String varPayUserID
			,String varRemark) {
		String response = payFeeToMobileString(varOpPwd, chrPayType, chrAccountType, decPayMoney, varPayUserID, varRemark);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The signature covers UID, pay type, account type and payer ID only. The password, amount and
	 * remark are encrypted and sent outside it.
	 */
	public static String payFeeToMobileString(String varOpPwd,String chrPayType
			,String chrAccountType, double decPayMoney,String varPayUserID
			,String varRemark) {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID + chrPayType + chrAccountType + varPayUserID);
		// The amount uses encrp(double), so 100.0 is sent as "100.0", not as df's "100".
		String response = getService().PayFee_ToMobile(ParamKeyUtil.encrp(varUID), 
				ParamKeyUtil.encrp(varOpPwd), 
				ParamKeyUtil.encrp(chrPayType), 
				ParamKeyUtil.encrp(chrAccountType), 
				encrp(decPayMoney), 
				ParamKeyUtil.encrp(varPayUserID), 
				ParamKeyUtil.encrp(varRemark), sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Decrypts and parses getPayFeeListString's reply, replacing null with the default.
	 */
	public static Result getPayFeeList(String varPayCode,String chrPayItem
			,String chrStatus, String chrAccountType,int pageSize, int pageIndex) {
		String response = getPayFeeListString(varPayCode, chrPayItem, chrStatus, chrAccountType, pageSize, pageIndex);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Only UID and the paging ints are signed; the four filters are encrypted and sent unsigned.
	 */
	public static String getPayFeeListString(String varPayCode,String chrPayItem
			,String chrStatus, String chrAccountType,int pageSize, int pageIndex) {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		
		String sign = sign(varUID + pageSize + pageIndex);
		String response = getService().GetPayFeeList(ParamKeyUtil.encrp(varUID), 
				ParamKeyUtil.encrp(varPayCode),
				ParamKeyUtil.encrp(chrPayItem), 
				ParamKeyUtil.encrp(chrStatus), 
				ParamKeyUtil.encrp(chrAccountType), encrp(pageSize), encrp(pageIndex), sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Runs getVQC in a Task.
	 */
	public static void getVQCAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return getVQC();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses getVQCString's reply, replacing null with the default.
	 */
	public static Result getVQC() {
		String response = getVQCString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs the varUID alone.
	 */
	public static String getVQCString() {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID);
		String response = getService().VerificationQualificationsCertification(ParamKeyUtil.encrp(varUID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * Runs getQCC in a Task.
	 */
	public static void getQCCAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return getQCC();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses getQCCString's reply, replacing null with the default.
	 */
	public static Result getQCC() {
		String response = getQCCString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Same request shape as getVQCString, sent to QualificationCertificationConfirmation.
	 */
	public static String getQCCString() {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID);
		String response = getService().QualificationCertificationConfirmation(ParamKeyUtil.encrp(varUID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * Async form that delegates to the Result-returning getDicRemarksByDescEAndValue.
	 */
	public static void getDicRemarksByDescEAndValueStringAsync( final String varItemE, final String varDicDescE, final String varDicValue, TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return getDicRemarksByDescEAndValue(varItemE, varDicDescE, varDicValue);
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses the String variant's reply, replacing null with the default.
	 */
	public static Result getDicRemarksByDescEAndValue(String varItemE, String varDicDescE, String varDicValue) {
		String response = getDicRemarksByDescEAndValueString(varItemE, varDicDescE, varDicValue);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Callback overload that does the same decode inline instead of calling the Result method.
	 */
	public static void getDicRemarksByDescEAndValue( final String varItemE, final String varDicDescE, final String varDicValue, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				String response = getDicRemarksByDescEAndValueString(varItemE, varDicDescE, varDicValue);
				Result result = getGson().fromJson(decrypt(response), Result.class);
				return ensureNotNull(result);
			}
			
		}.execute();
	}
	
	/**
	 * Signs the three dictionary values joined in call order.
	 */
	public static String getDicRemarksByDescEAndValueString(String varItemE, String varDicDescE, String varDicValue) {
		User user = MainApp.getInstance().getUser_2();
		String sign = sign(varItemE + varDicDescE + varDicValue);
		String response = getService().GetDicRemarksByDescEAndValue(ParamKeyUtil.encrp(varItemE), 
				ParamKeyUtil.encrp(varDicDescE), 
				ParamKeyUtil.encrp(varDicValue), sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		return response; 
	}

	/**
	 * Runs getQCI in a Task.
	 */
	public static void getQCIAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return getQCI();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses getQCIString's reply, replacing null with the default.
	 */
	public static Result getQCI() {
		String response = getQCIString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Keyed by varUserID. The returned text has quote replacements applied before getQCI decrypts
	 * it.
	 */
	public static String getQCIString() {
		User user = MainApp.getInstance().getUser_2();
		String varUserID = user.getVarUserID();
		String sign = sign(varUserID);
		String response = getService().GetQualificationCertificationInfo(ParamKeyUtil.encrp(varUserID), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		// Turns <p style="x"> into <p style='x'>. The second pattern turns every "> anywhere in
		// the text into '>, not only the one after a style attribute.
		Pattern pattern = Pattern.compile("<p style=\"");
		response = pattern.matcher(response).replaceAll("<p style='");
		pattern = Pattern.compile("\">");
		response = pattern.matcher(response).replaceAll("'>");
		return response;
	}
	
	/**
	 * Runs getQC in a Task.
	 */
	public static void getQCAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return getQC();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses getQCString's reply, replacing null with the default.
	 */
	public static Result getQC() {
		String response = getQCString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Signs the varUID alone.
	 */
	public static String getQCString() {
		User user = MainApp.getInstance().getUser_2();
		String varUID = user.getVarUID();
		String sign = sign(varUID);
		String response = getService().GetQualificationsCertification(ParamKeyUtil.encrp(varUID),
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}

	/**
	 * Runs QCA in a Task.
	 */
	public static void QCAAsync(final String varUserID, final String varProductNOs, final String opPWD, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				return QCA(varUserID, varProductNOs, opPWD);
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses QCAString's reply, replacing null with the default.
	 */
	public static Result QCA(String varUserID, String varProductNOs, String opPWD) {
		String response = QCAString(varUserID, varProductNOs, opPWD);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * The signed text is varUserID + shop UID + product numbers + password, in that order.
	 */
	public static String QCAString(String varUserID, String varProductNOs, String opPWD) {
		User user = MainApp.getInstance().getUser_2();
		String varShopUID = user.getVarUID();
		String sign = sign(varUserID+varShopUID+varProductNOs+opPWD);
		String response = getService().QualificationCertificationAdd(ParamKeyUtil.encrp(varUserID), 
				ParamKeyUtil.encrp(varShopUID), 
				ParamKeyUtil.encrp(varProductNOs), ParamKeyUtil.encrp(opPWD), 
				sign, MainApp.getInstance().getValidCode(), 
				Config.APP_CODE);
		return response;
	}
	
	/**
	 * All eleven values are captured as final for the task body.
	 */
	public static void UGUAsync(final String strWalletType, final String orderType, final String varUserID 
			, final double mnyTotalMoney, final double mnyTotalPV, final String varProductNOs, final String intQTYs
                                    , final String intQTYsReward, final String mnyPrices
                                    , final String mnyPVs, final String varOperatPWD, TaskCallback callback) {
		new Task(callback){
			@Override
			protected Result doInBackground(Void... params) {
				return userGradeUpdate(strWalletType, orderType, varUserID, mnyTotalMoney, mnyTotalPV, varProductNOs, intQTYs, intQTYsReward, mnyPrices, mnyPVs, varOperatPWD);
			}
		}.execute();
	}
	
	/**
	 * Decrypts and parses UserGradeUpdateString's reply, replacing null with the default.
	 */
	public static Result userGradeUpdate(String strWalletType, String orderType, String varUserID 
			, double mnyTotalMoney, double mnyTotalPV, String varProductNOs, String intQTYs
			, String intQTYsReward, String mnyPrices
			, String mnyPVs, String varOperatPWD) {
		String response = UserGradeUpdateString(strWalletType, orderType, varUserID, mnyTotalMoney, mnyTotalPV, varProductNOs, intQTYs, intQTYsReward, mnyPrices, mnyPVs, varOperatPWD);
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	/**
	 * Builds a grade-update order. Receiver, address, phone, zip and memo are sent as empty
	 * strings and the region ints as 0, so these slots never carry caller data.
	 */
	public static String UserGradeUpdateString(String strWalletType, String orderType, String varUserID 
			, double mnyTotalMoney, double mnyTotalPV, String varProductNOs, String intQTYs
			, String intQTYsReward, String mnyPrices
			, String mnyPVs, String varOperatPWD) {

		User userBean = MainApp.getInstance().getUser_2();
		String varBranch = userBean.getVarBranch();
		String varShopUID = userBean.getVarUID();
		String varShopUserID = userBean.getVarUserID();
		String varReceiveMan = "";
		int varProvince = 0;
		int varCity = 0;
		int varCounty = 0;
		String varAddress = "";
		String varPhone = "";
		String varZip_Code = "";
		String varMemo = "";
		// The warehouse comes from the logged-in user's varStoCode.
		String varWarehouseID = userBean.getVarStoCode();
		String encrp_varOpterMan = varUserID;
		String strMnyTotalMoney = formatedDouble(mnyTotalMoney);
		String strMnyTotalPV = formatedDouble(mnyTotalPV);

		// The signature covers order type, branch, target user, shop UID, shop user ID and
		// password. Wallet type, totals and product data are sent unsigned.
		String sign = sign(orderType + varBranch
				+ varUserID + varShopUID
				+ varShopUserID + varOperatPWD);

		// The formatted total money fills the encrp_BalanceMin slot and the total PV the
		// encrp_BalanceMax slot. With 300.0 and 50.5, the encrypted texts are "300" and "50.5".
		String encrp_BalanceMin = ParamKeyUtil.encrp(strMnyTotalMoney);
		String encrp_BalanceMax = ParamKeyUtil.encrp(strMnyTotalPV);
		String encrp_intQTYsReward = ParamKeyUtil.encrp(intQTYsReward);
		// varUserID is reused as the operator and encrypted once here, before being placed in the
		// operator slot.
		encrp_varOpterMan = ParamKeyUtil.encrp(encrp_varOpterMan);

		String code = Config.APP_CODE;

        String response = getService().UserGradeUpdate(ParamKeyUtil.encrp(strWalletType),
                ParamKeyUtil.encrp(orderType), ParamKeyUtil.encrp(varBranch),
                ParamKeyUtil.encrp(varUserID), ParamKeyUtil.encrp(varShopUID),
                ParamKeyUtil.encrp(varShopUserID), ParamKeyUtil.encrp(varReceiveMan),
                encrp(varProvince), encrp(varCity),
                encrp(varCounty), ParamKeyUtil.encrp(varAddress),
                ParamKeyUtil.encrp(varPhone),
                ParamKeyUtil.encrp(varZip_Code), ParamKeyUtil.encrp(varMemo),
                ParamKeyUtil.encrp(varWarehouseID), encrp_BalanceMin,
                encrp_BalanceMax, ParamKeyUtil.encrp(varProductNOs),
                ParamKeyUtil.encrp(intQTYs), encrp_intQTYsReward, ParamKeyUtil.encrp(mnyPrices),
                ParamKeyUtil.encrp(mnyPVs), encrp_varOpterMan,
                ParamKeyUtil.encrp(varOperatPWD), sign, MainApp.getInstance().getValidCode(),
                code);

		return response;
	}

	/**
	 * Runs IPOST in a Task.
	 */
	public static void IPOSTAsync(TaskCallback callback) {
		new Task(callback) {
			@Override
			protected Result doInBackground(Void... params) {
				return IPOST();
			}
			
		}.execute();
	}
	
	/**
	 * Decrypts and parses IPOSTString's reply, replacing null with the default.
	 */
	public static Result IPOST() {
		String response = IPOSTString();
		Result result = getGson().fromJson(decrypt(response), Result.class);
		return ensureNotNull(result);
	}
	
	public static String IPOSTString() {
		User user = MainApp.getInstance().getUser_2();
		// Same 0 to 99 value as GetUserIDString; its decimal text is both signed and sent.
		int random = (int) (Math.random() * 100);

		String sign = sign("" + random);

		String response = getService().InitPageOrderSaleType(encrp(random), 
				sign, MainApp.getInstance().getValidCode(), 
				ParamKeyUtil.encrp(user.getVarUID()), 
				Config.APP_CODE);
		
		return response;
	}

	/**
	 * Login-side flow that asks the server at p.RequestIP to send a random code; only the user ID
	 * is signed.
	 */
	public static Result requestRandomCode(String strUserID) {
		Platform p = getAuthToken(strUserID);
		Result result = null;
		if (p == null) {
			return Result.DEFAULT_RESULT;
		}
		if (!p.bSuccess) {
			result = new Result(false, p.strMsg);
			return result;
		}
		String data = ParamKeyUtil.loginEncrypt(strUserID);
		String sign = sign(p.AuthToken, strUserID);
		String ret = getService(p.RequestIP).SendRandomCode(data, sign, Config.APP_CODE);

		result = getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class);
		result = ensureNotNull(result);

		return result;
	}
	
	/**
	 * Performs the login-side flow directly in the task body: Platform lookup, null and bSuccess
	 * checks, three login-encrypted values signed in call order.
	 */
	public static void userValidQuestion(final String strUserID, final String strQuestion, final String strAnswer, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				Platform p = getAuthToken(strUserID);
				Result result = null;
				if (p == null) {
					return Result.DEFAULT_RESULT;
				}
				if (!p.bSuccess) {
					result = new Result(false, p.strMsg);
					return result;
				}
				String data1 = ParamKeyUtil.loginEncrypt(strUserID);
				String data2 = ParamKeyUtil.loginEncrypt(strQuestion);
				String data3 = ParamKeyUtil.loginEncrypt(strAnswer);
				String sign = sign(p.AuthToken, strUserID + strQuestion + strAnswer);
				String ret = getService(p.RequestIP).UserValidQuestion(data1, data2, data3, sign, Config.APP_CODE);

				result = getGson().fromJson(ParamKeyUtil.loginDecrypt(ret), Result.class);
				result = ensureNotNull(result);

				return result;
			}
		}.execute();
	}
	
	/**
	 * Uses the passed User and Carrier, not MainApp's user, for the request. The signature covers
	 * orderCode + nvrExceptionMsg, while varReciveAdr is encrypted and sent unsigned, followed by
	 * a trailing null argument.
	 */
	public static void GetWayBillInfo(final User user, final Carrier carrier, final String orderCode, TaskCallback callback) {
		new Task(callback){

			@Override
			protected Result doInBackground(Void... params) {
				String sign = sign(orderCode + carrier.nvrExceptionMsg);
				String ret = getService().GetWayBillInfo(ParamKeyUtil.encrp(orderCode),
						ParamKeyUtil.encrp(carrier.nvrExceptionMsg),
						ParamKeyUtil.encrp(carrier.varReciveAdr), sign,
						MainApp.getInstance().getValidCode(),
						ParamKeyUtil.encrp(user.getVarUID()), Config.APP_CODE, null);
				Result result = getGson().fromJson(decrypt(ret), Result.class);
				return ensureNotNull(result);
			}

		}.execute();
	}
	
}
