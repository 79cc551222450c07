/*
 * Turns each remote server operation into a static method that names the operation, attaches its
 * arguments and returns the decoded reply. Most methods get a Method from Context.current(), call
 * add once per argument and finish with invoke, usually passing Result.DEFAULT_RESULT as the
 * second argument. Context.main() serves the pre-login key request, the auth-token fetch and the
 * update check instead. A few methods do more: the password changes encrypt with TrippleDes, the
 * random-code request chains a token fetch into a new Context, and two calls reshape their
 * replies. The class has no fields, though ReadUserAndShopInfo reads the signed-in user from
 * MainApp.
 */
package com.velteto.android.oa.webservice;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.model.Platform;
import com.velteto.android.emalltone.model.RecommendUserInfo;
import com.velteto.android.emalltone.model.UserBean;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.TrippleDes;
import com.velteto.android.oa.Config;
import com.velteto.android.oa.util.Utils;

import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields, so no call leaves state behind for the next one and
 * callers never create an instance. The Java method name, the operation string and the argument
 * names sent to the server can differ from one another; only the quoted strings reach the server,
 * so rename Java parameters freely but never those strings.
 */
public final class Webservice {
	/**
	 * 兑奖时判断当前的微信在活动期间所拥有的抽奖机会
	 * 
	 * @param varUID
	 * @return
	 */
	public static Result GetLotteryNum(String varUID) {
		// The string given to method() is the server-side operation name, so it must match the
		// server's spelling exactly, including capitals.
		Method method = Context.current().method("GetLotteryNum");
		// The four-argument add is used with both boolean flags set to true here; other methods
		// pass false for the first flag, so copy the pair from a call to the same kind of
		// operation when adding a parameter.
		method.add("varUID", varUID, true, true);
		// Passes null as invoke's second argument where most methods in this class pass
		// Result.DEFAULT_RESULT, so callers should not expect the shared default object back from
		// this call.
		return method.invoke(Result.class, null);
	}

	/**
	 * 微信获取抽奖活动信息
	 * 
	 * @param flag
	 * @param varUID
	 * @return
	 */
	public static Result GetLuckDrawInfo(String flag, String varUID) {
		// Unlike its neighbours, this call mixes two add forms, so the flag pattern differs
		// between its two arguments.
		Method method = Context.current().method("GetLuckDrawInfo");
		// The first flag is false here while varUID below uses the two-argument form without
		// flags.
		method.add("flag", flag, false, true);
		method.add("varUID", varUID);
		return method.invoke(Result.class, null);
	}

	/**
	 * 微信用于判断是否为抽奖活动中奖用户
	 * 
	 * @param varUID
	 * @return
	 */
	public static Result GetWinnerList(String varUID) {
		// Same one-argument shape as GetLotteryNum, also with null as invoke's second argument.
		Method method = Context.current().method("GetWinnerList");
		method.add("varUID", varUID, true, true);
		return method.invoke(Result.class, null);
	}

	/**
	 * 微信用于查询用户抽奖记录
	 * 
	 * @param varUID
	 * @param strSellNO
	 * @param strpageSize
	 * @param strpageIndex
	 * @return
	 */
	public static Result GetLotteryRecord(String varUID, String strSellNO,
			int strpageSize, int strpageIndex) {
		// The two paging values arrive as int and go straight to the int overload of add, whereas
		// ExchangePrizesList converts the same kind of values to String first.
		Method method = Context.current().method("GetLotteryRecord");
		method.add("varUID", varUID, true, true);
		method.add("strSellNO", strSellNO, true, true);
		// Page size is passed before page index; for example a size of 10 and index 2 are sent as
		// the ints 10 and 2, not as strings.
		method.add("strpageSize", strpageSize, true, true);
		method.add("strpageIndex", strpageIndex, true, true);
		return method.invoke(Result.class, null);
	}

	/**
	 * 微信用于查询用户抽奖记录明细
	 * 
	 * @param varUID
	 * @return
	 */
	public static Result GetLotteryRecordDetails(String varUID, String strSellNO) {
		// Looks up one lottery record by the sale number returned from GetLotteryRecord, reusing
		// the same two argument names.
		Method method = Context.current().method("GetLotteryRecordDetails");
		method.add("varUID", varUID, true, true);
		method.add("strSellNO", strSellNO, true, true);
		return method.invoke(Result.class, null);
	}

	/**
	 * 初始化兑奖互动平台公司库存产品
	 * 
	 * @return
	 */
	public static Result GetExchangeSellBefore(String varUID, String varPV) {
		// Both arguments are sent with the true, true flag pair, matching the other lottery and
		// exchange calls above.
		Method method = Context.current().method("GetExchangeSellBefore");
		method.add("varUID", varUID, true, true);
		method.add("varPV", varPV, true, true);
		return method.invoke(Result.class, null);
	}

	/**
	 * 抽奖互动平台兑奖单列表查询
	 * 
	 * @return
	 */
	public static Result ExchangePrizesList(String varUID, String strSellNO,
			String varOrderNO, String status, int strpageSize, int strpageIndex) {
		// The order number, status and sale number are all optional-looking filters, but every one
		// is still added, so pass an empty string rather than null when a filter is not wanted.
		Method method = Context.current().method("ExchangePrizesList");
		method.add("varUID", varUID, true, true);
		method.add("strSellNO", strSellNO, true, true);
		method.add("varOrderNO", varOrderNO, true, true);
		method.add("status", status, true, true);
		// Converts the ints to text before adding, so a page size of 20 is sent as the String "20"
		// rather than through the int overload.
		method.add("strpageSize", String.valueOf(strpageSize), true, true);
		method.add("strpageIndex", String.valueOf(strpageIndex), true, true);
		return method.invoke(Result.class, null);
	}

	/**
	 * 抽奖互动平台兑奖单查询
	 * 
	 * @return
	 */
	public static Result GetExchangeSell(String varUID, String varOrderNO) {
		// Fetches a single exchange order by its order number for the given user.
		Method method = Context.current().method("GetExchangeSell");
		method.add("varUID", varUID, true, true);
		method.add("varOrderNO", varOrderNO, true, true);
		return method.invoke(Result.class, null);
	}

	/**
	 * 兑换订单加入
	 * 
	 * @return
	 */
	public static Result ExchangeAdd(String varUID, String varWarehouseID,
			String varReceiveManstr, String intProvince, String intCity,
			String intCounty, String varReceiveAddress, String varPhone,
			String varZipCode, String varMemo, String varProductNOs,
			String intPaymentQTYs, String varSpareContacts,
			String varSparePhone, String varOperatPWD) {
		// Every one of the fifteen arguments is added with the true, true flag pair, in the same
		// order as the Java parameter list.
		Method method = Context.current().method("ExchangeAdd");
		method.add("varUID", varUID, true, true);
		method.add("varWarehouseID", varWarehouseID, true, true);
		// The argument name sent is varReceiveManstr, while GetTenPercentProducts sends the same
		// kind of value as varReceiveMan; keep each spelling as it stands.
		method.add("varReceiveManstr", varReceiveManstr, true, true);
		method.add("intProvince", intProvince, true, true);
		method.add("intCity", intCity, true, true);
		method.add("intCounty", intCounty, true, true);
		method.add("varReceiveAddress", varReceiveAddress, true, true);
		method.add("varPhone", varPhone, true, true);
		method.add("varZipCode", varZipCode, true, true);
		method.add("varMemo", varMemo, true, true);
		// Product numbers and payment quantities are each passed as a single string, so the caller
		// must build both lists with matching element counts.
		method.add("varProductNOs", varProductNOs, true, true);
		method.add("intPaymentQTYs", intPaymentQTYs, true, true);
		method.add("varSpareContacts", varSpareContacts, true, true);
		method.add("varSparePhone", varSparePhone, true, true);
		method.add("varOperatPWD", varOperatPWD, true, true);
		return method.invoke(Result.class, null);
	}

	/**
	 * 用于登录前获取TransKey
	 * 
	 * @param logType
	 * @param userName
	 * @param preLoginMsg
	 * @return
	 */
	public static Platform UserGetIPKeyService(String logType,
			String userName, String preLoginMsg) {
		// Runs on Context.main() rather than Context.current(), so the key request can be made
		// before any per-user context exists.
		Method method = Context.main().method("UserGetIPKeyService");
		method.add("logType", logType, true, true);
		method.add("userName", userName, true, true);
		// The caller's preLoginMsg is sent under the name strReqMsg and is the only argument here
		// with false as its first flag.
		method.add("strReqMsg", preLoginMsg, false, true);
		// Decodes into Platform rather than Result, and passes null as the second argument to
		// invoke.
		return method.invoke(Platform.class, null);
	}

	/**
	 * 登陆，参数都是持久加密过的
	 * 
	 * @param logType
	 * @param userName
	 * @param strUserPwd
	 * @param strDnyPwd
	 * @param loginIP
	 * @return
	 */
	public static Result UserLoginService(String logType, String userName,
			String strUserPwd, String strDnyPwd, String loginIP) {
		// Passes Config.PARAMETER_KEY as a second argument to method(), as do NoticeServiceTime,
		// SendLoginCode, ValidSmsCode, ResetLoginPwd and ReadDicList.
		Method method = Context.current().method("UserLoginService",
				Config.PARAMETER_KEY);
		method.add("logType", logType, true, true);
		method.add("userName", userName, true, true);
		method.add("strUserPwd", strUserPwd, true, true);
		method.add("strDnyPwd", strDnyPwd, true, true);
		method.add("loginIP", loginIP, true, true);
		// Login uses Result.DEFAULT_RESULT as its second argument, unlike the lottery calls above
		// that pass null.
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取AuthToken
	 * 
	 * @param strUserID
	 * @return
	 */
	public static Platform getAuthToken(String strUserID) {
		// Also runs on Context.main(); its Platform reply supplies the address and token that
		// requestRandomCode uses to build a second Context.
		Method method = Context.main().method("GetAuthToken");
		method.add("strUserID", strUserID, true, true);
		// Uses the one-argument invoke, and requestRandomCode checks the returned Platform for
		// null before reading it.
		return method.invoke(Platform.class);
	}

	/**
	 * 获取登陆验证码
	 * 
	 * @param strUserID
	 * @return
	 */
	public static Result requestRandomCode(String strUserID) {
		// Two-step request: first fetch a token for the user, then send the code request through a
		// Context built from that token's reply.
		Platform platform = getAuthToken(strUserID);
		// A null Platform means no usable token reply, so the shared default Result is returned
		// without making the second call.
		if (platform == null) {
			return Result.DEFAULT_RESULT;
		}
		// A Platform with bSuccess false is turned into a failed Result carrying the server's
		// strMsg, so the caller sees why the token step failed.
		if (!platform.bSuccess) {
			return new Result(false, platform.strMsg);
		} else {
			// Builds a fresh Context from the reply's RequestIP and AuthToken instead of using
			// Context.current(), so SendRandomCode is sent to the address the token reply named.
			Context context = new Context(platform.RequestIP,
					platform.AuthToken);
			Method method = context.method("SendRandomCode");
			method.add("strUserID", strUserID, true, true);
			// Only this branch reaches the server a second time; the two early returns above never
			// send SendRandomCode.
			return method.invoke(Result.class, Result.DEFAULT_RESULT);
		}
	}

	/**
	 * 用户签收订单
	 * 
	 * @param varUserID
	 *            订单处理人
	 * @param varCarCode
	 *            订单号
	 * @return
	 */
	public static Result SignOrder(String varUserID, String varCarCode) {
		// From here on most methods use the two-argument add, leaving out the boolean flag pair
		// that the calls above pass.
		Method method = Context.current().method("SignOrder");
		method.add("varUserID", varUserID);
		method.add("varCarCode", varCarCode);
		// Result.DEFAULT_RESULT is the same object requestRandomCode returns when the token reply
		// is null.
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 得到活动产品的产品类型
	 * 
	 * @return
	 */
	public static Result GetProStyle(String varUID) {
		// Fetches the product style list for a user; its values feed the varProStyle argument of
		// GetProByType.
		Method method = Context.current().method("GetProStyle");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 得到活动产品的详细信息
	 * 
	 * @param varProStyle
	 *            1.促销 2.新品
	 * @param flag
	 *            首页显示 1为显示 0为全部显示
	 * @return
	 */
	public static Result GetProByType(String varProStyle, String flag,
			String varUID) {
		// The first two arguments use the two-argument add while varUID carries the false, true
		// flag pair, a pattern repeated by several catalogue lookups below.
		Method method = Context.current().method("GetProByType");
		method.add("varProStyle", varProStyle);
		method.add("flag", flag);
		// Same flag pair as GetProByTypeForRewards, which sends the same three argument names to a
		// different operation.
		method.add("varUID", varUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 得到UI中显示的字段
	 * 
	 * @param varItemE
	 * @param varDicDescE
	 * @return
	 */
	public static Result GetDicRemarksByDescEAndValue(String varItemE,
			String varDicDescE, String varDicValue, String varUID) {
		// The operation name is split across two lines only for width; the full string is still
		// one operation name.
		Method method = Context.current()
				.method("GetDicRemarksByDescEAndValue");
		method.add("varItemE", varItemE);
		method.add("varDicDescE", varDicDescE);
		method.add("varDicValue", varDicValue);
		// Like the other catalogue and dictionary lookups, the user id is added last with false,
		// true.
		method.add("varUID", varUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 查询购物中心钱包
	 * 
	 * @param strUID
	 *            :消费者的用户编号
	 * @return
	 */
	public static Result SearchWalletShopCenterByID(String strUID) {
		// Takes the consumer's user number as strUID, the same argument name SearchAllWalletByID
		// sends.
		Method method = Context.current().method("SearchWalletShopCenterByID");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 查询所有钱包
	 * 
	 * @param strUID
	 *            :消费者的用户编号
	 * @return
	 */
	public static Result SearchAllWalletByID(String strUID) {
		// Differs from SearchWalletShopCenterByID only in the operation name.
		Method method = Context.current().method("SearchAllWalletByID");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 子母店页面信息加载下级区域信息
	 * 
	 * @param flag
	 *            :0省|1市|2县
	 * @param areaID
	 *            :areaID
	 * @return
	 */
	public static Result SearchAreaAndStoreInfo(String flag, String areaID,
			String varUID) {
		// flag selects the level of area returned, and areaID names the parent area the lower
		// levels are loaded from.
		Method method = Context.current().method("SearchAreaAndStoreInfo");
		method.add("flag", flag);
		method.add("areaID", areaID);
		method.add("varUID", varUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取身份证(passport,护照)
	 * 
	 * @return
	 */
	public static Result GetDicValueByCE(String varItemE, String varDicDescE,
			String varUID) {
		// Sends the same varItemE and varDicDescE pair as GetDicRemarksByDescEAndValue, without a
		// value argument.
		Method method = Context.current().method("GetDicValueByCE");
		method.add("varItemE", varItemE);
		method.add("varDicDescE", varDicDescE);
		method.add("varUID", varUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 判断是否有未签收订单
	 * 
	 * @param varUserID
	 * @return
	 */
	public static Result GetNoSignCount(String varUserID) {
		// A single-argument check keyed by varUserID rather than varUID.
		Method method = Context.current().method("GetNoSignCount");
		method.add("varUserID", varUserID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 判断用户旗舰店是否有未签收过期补货订单或者重复购物订单
	 * 
	 * @param varShopUserID
	 * @param varOrderType
	 *            订单类型1补货订单
	 * @return
	 */
	public static Result CheckOverdueSign(String varShopUserID,
			String varOrderType) {
		// Sends the shop owner's id and the order type as two plain arguments.
		Method method = Context.current().method("CheckOverdueSign");
		method.add("varShopUserID", varShopUserID);
		method.add("varOrderType", varOrderType);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 根据订单加载搜索结果（未签收订单列表）
	 * 
	 * @param varUserID
	 *            用户ID
	 * @param strOrderType
	 *            订单类型 0/补货、备货订单、1/重复购订单、2/退货订单
	 * @param strOrderNO
	 *            订单号
	 * @param strpageSize
	 *            每页显示数
	 * @param strpageIndex
	 *            第几页
	 * @return
	 */
	public static Result getUnsignOrders(String varUserID, String strOrderType,
			String strOrderNO, int strpageSize, int strpageIndex) {
		// The Java name is getUnsignOrders but the operation sent is GetUnSignOrders; the server
		// only sees the quoted string.
		Method method = Context.current().method("GetUnSignOrders");
		method.add("varUserID", varUserID);
		method.add("strOrderType", strOrderType);
		method.add("strOrderNO", strOrderNO);
		// Page size and index arrive as int and are converted to String before adding, the same
		// way ExchangePrizesList does.
		method.add("strpageSize", String.valueOf(strpageSize));
		method.add("strpageIndex", String.valueOf(strpageIndex));
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 验证账号无账号密码是否一致
	 * 
	 * @param varUserID
	 *            账号
	 * @return
	 */
	public static Result VerificationActivateCode(String varUserID) {
		// Checks a single account id with the two-argument add.
		Method method = Context.current().method("VerificationActivateCode");
		method.add("varUserID", varUserID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 记录确认同意信息
	 * 
	 * @param varUserID
	 *            账号
	 * @return
	 */
	public static Result AgreementAdd(String varUserID) {
		// Records agreement for the given account id; the call carries no other arguments.
		Method method = Context.current().method("AgreementAdd");
		method.add("varUserID", varUserID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取服务器时间
	 * 
	 * @return
	 */
	public static Result NoticeServiceTime() {
		// Passes Config.PARAMETER_KEY to method(), as login does.
		Method method = Context
				.current()
				.method("NoticeServiceTime", Config.PARAMETER_KEY);
		// A fresh value from Utils.getTimeRandom is taken on every call, so repeated calls do not
		// send the same intRondom.
		int randomNumber = Utils.getTimeRandom();
		// The argument name is spelled intRondom and must stay as written, since it is what the
		// server receives.
		method.add("intRondom", randomNumber);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 检查更新
	 * 
	 * @param AppID
	 * @param Version
	 * @return
	 */
	public static Result checkUpdate(final int AppID, final int Version) {
		// Uses Context.main() and calls plainResponse() on the Method before any argument is
		// added.
		Method method = Context.main().method("CheckUpdate").plainResponse();
		// The only flag pair of true, false in this class; AppID and Version are both sent as
		// ints.
		method.add("AppID", AppID, true, false);
		method.add("Version", Version, true, false);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 通过UserID获取实体对象
	 * 
	 * @param varUserID
	 * @param varLoginUID
	 * @return
	 */
	public static Result GetUserModel(String varUserID, String varLoginUID) {
		// varUserID uses the two-argument add and varLoginUID the false, true pair, so the two ids
		// are sent differently.
		Method method = Context.current().method("GetUserModel");
		method.add("varUserID", varUserID);
		method.add("varLoginUID", varLoginUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取用户完整信息
	 * 
	 * @param varUID
	 * @return
	 */
	public static UserBean GetUserInfo(String varUID) {
		// Decodes into UserBean and passes UserBean.DEFAULT_USERBEAN rather than a Result default.
		Method method = Context.current().method("GetUserInfo");
		method.add("varUID", varUID);
		return method.invoke(UserBean.class, UserBean.DEFAULT_USERBEAN);
	}

	/**
	 * 修改登录密码
	 * 
	 * @param varUID
	 * @param varOldPWD
	 * @param varNewPWD
	 * @return
	 */
	public static Result UpdateLoginPWD(String varUID, String varOldPWD,
			String varNewPWD) {
		// Both passwords are encrypted with TrippleDes, passing varUID as the first argument,
		// before the Method is built, so the server only receives the encrypted strings.
		String oldPWD = TrippleDes.encrypt(varUID, varOldPWD);
		String newPWD = TrippleDes.encrypt(varUID, varNewPWD);
		// The raw passwords are never added; only the encrypted oldPWD and newPWD below are sent.
		Method method = Context.current().method("UpdateLoginPWD");
		method.add("varUID", varUID);
		method.add("varOldPWD", oldPWD);
		method.add("varNewPWD", newPWD);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 修改二级密码
	 * 
	 * @param varUID
	 * @param varOldPWD
	 * @param varNewPWD
	 * @return
	 */
	public static Result UpdateOpeartPWD(String varUID, String varOldPWD,
			String varNewPWD) {
		// Same encrypt-then-send sequence as UpdateLoginPWD, with a different operation name.
		String oldPWD = TrippleDes.encrypt(varUID, varOldPWD);
		String newPWD = TrippleDes.encrypt(varUID, varNewPWD);
		// The operation name is spelled UpdateOpeartPWD and must stay that way to match the
		// server.
		Method method = Context.current().method("UpdateOpeartPWD");
		method.add("varUID", varUID);
		method.add("varOldPWD", oldPWD);
		method.add("varNewPWD", newPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * Attaches a Callback whose beforeParse receives the raw response text and returns the text
	 * that is then decoded into Result.
	 */
	public static Result FetchNavNameToMobile(String strUID) {
		Method method = Context.current().method("FetchNavNameToMobile")
				.setCallback(new Method.Callback() {
					@Override
					public String beforeParse(String response) {
						// Matches a one-key JSON object whose value is a quoted string of up to 20
						// characters; the group keeps the quoted value and its quotes.
						final String regex = "\\{\"\\w+\":(\".{0,20}\")\\}";
						// The pattern is compiled on every callback invocation, since it is built
						// inside beforeParse.
						Pattern pattern = Pattern.compile(regex);
						// 返回处理过的字符集
						return pattern.matcher(response).replaceAll("$1");
					}
				});
		// The argument is added after setCallback, so the callback is in place before invoke runs.
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 推荐人信息
	 */
	public static Result GetRecomendUserInfo(String varUID, String varLoginUID) {
		// Same flag split as GetUserModel: the target user via the two-argument add, the login
		// user with false, true.
		Method method = Context.current().method("GetRecomendUserInfo");
		method.add("varUID", varUID);
		method.add("varLoginUID", varLoginUID, false, true);
		// Decodes into RecommendUserInfo with the one-argument invoke, then converts it into a
		// Result below so callers get the same return type as the other methods.
		RecommendUserInfo info = method.invoke(RecommendUserInfo.class);
		
		// A null reply becomes the shared default Result rather than a new object.
		if (info == null) {
			return Result.DEFAULT_RESULT;
		}
		// Copies the success flag and message so callers can test this Result like any other,
		// while the full reply stays in recommendUserInfo.
		Result result = new Result();
		result.bSuccess = info.bSuccess;
		result.strMsg = info.strMsg;
		result.recommendUserInfo = info;
		return result;
	}

	/**
	 * PageSearchTransList
	 * 
	 * @return
	 */
	public static Result PageSearchTransList(String strUID, int intRank,
			String strWalletType, String strTradeType, String strStartDate,
			String strEndDate, int intPageSize, int intPageIndex) {
		// intRank and the two paging values go through the int overload of add, while the dates
		// and types stay strings.
		Method method = Context.current().method("PageSearchTransList");
		method.add("strUID", strUID);
		method.add("intRank", intRank);
		method.add("strWalletType", strWalletType);
		method.add("strTradeType", strTradeType);
		method.add("strStartDate", strStartDate);
		method.add("strEndDate", strEndDate);
		// Paging here is sent as ints under the names intPageSize and intPageIndex.
		method.add("intPageSize", intPageSize);
		method.add("intPageIndex", intPageIndex);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 初始化提现页面
	 * 
	 * @return
	 */
	public static Result InitTakeCashToMobile(String strUID) {
		// Loads the data for the cash withdrawal page for one user.
		Method method = Context.current().method("InitTakeCashToMobile");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 发起提现申请
	 * 
	 * @param strUID
	 * @param dTakeMoney
	 * @param strOperatePwd
	 * @return
	 */
	public static Result TakeCashToMobile(String strUID, double dTakeMoney,
			String strOperatePwd) {
		// Sends a withdrawal request with the amount and the operation password.
		Method method = Context.current().method("TakeCashToMobile");
		method.add("strUID", strUID);
		// The amount is a double and goes through the double overload of add; strOperatePwd is
		// sent as given, with no encryption step in this method.
		method.add("dTakeMoney", dTakeMoney);
		method.add("strOperatePwd", strOperatePwd);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * InitWalletMoneyToMobile
	 * 
	 * @return
	 */
	public static Result InitWalletMoneyToMobile(String strUID,
			String strWalletType) {
		// Initializes wallet figures for one user and one wallet type.
		Method method = Context.current().method("InitWalletMoneyToMobile");
		method.add("strUID", strUID);
		method.add("strWalletType", strWalletType);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * PageSearchTakeCashList
	 * 
	 * @return
	 */
	public static Result PageSearchTakeCashList(String strUserID,
			String strStartDate, String strEndDate, int PageSize, int PageIndex) {
		// Sends the dates under the shorter names strStart and strEnd, not the Java parameter
		// names.
		Method method = Context.current().method("PageSearchTakeCashList");
		method.add("strUserID", strUserID);
		method.add("strStart", strStartDate);
		method.add("strEnd", strEndDate);
		// Page size and index are sent as ints with no String conversion.
		method.add("intPageSize", PageSize);
		method.add("intPageIndex", PageIndex);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 用于查询订单详情，返回SaleCenterOrdersPandDDTO
	 *
	 * @return
	 */
	public static Result SearchOrderComRepeat(String varUID, String search,
			String orderType, String status, String PageSize, String PageIndex) {
		// Paging arrives as String and is sent under the lowercase names pageSize and pageIndex.
		Method method = Context.current().method("SearchOrderComRepeat");
		method.add("varUID", varUID);
		method.add("search", search);
		method.add("orderType", orderType);
		method.add("status", status);
		method.add("pageSize", PageSize);
		method.add("pageIndex", PageIndex);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * Looks up agent fee items for one user with a single argument.
	 */
	public static Result SearchAgentFeeItem(String strUID) {
		Method method = Context.current().method("SearchAgentFeeItem");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 得到新增SKU后消息对接信息
	 * 
	 * @param varUId
	 * @return
	 */
	public static Result GetMobileTips(String varUId) {
		// The argument name varUId has a lowercase d, unlike varUID elsewhere; it must keep this
		// spelling.
		Method method = Context.current().method("GetMobileTips");
		method.add("varUId", varUId);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 判断用户是否有正在销售的品
	 * 
	 * @param varUserID
	 * @return
	 */
	public static Result GetUserSellListStatus(String varUserID,
			String varLoginUID) {
		// Same two-argument pattern as GetUserModel, with varLoginUID sent under the false, true
		// pair.
		Method method = Context.current().method("GetUserSellListStatus");
		method.add("varUserID", varUserID);
		method.add("varLoginUID", varLoginUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 校验手机的验证码
	 * 
	 * @return
	 */
	public static Result VerifyVerificationCode(String varUID,
			String VerificationCode, String vartype) {
		// vartype is passed through unchanged alongside the code to be checked.
		Method method = Context.current().method("VerifyVerificationCode");
		method.add("varUID", varUID);
		method.add("VerificationCode", VerificationCode);
		method.add("vartype", vartype);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 登录时发送短信验证码
	 * 
	 * @return
	 */
	public static Result SendLoginCode(String strUserID) {
		// Uses Config.PARAMETER_KEY like the login call, so sending a login code matches how login
		// itself is sent.
		Method method = Context.current().method("SendLoginCode",
				Config.PARAMETER_KEY);
		method.add("strUserID", strUserID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 验证登录短信验证码
	 * 
	 * @return
	 */
	public static Result ValidSmsCode(String strUserID, String strCode) {
		// Checks the code sent by SendLoginCode, again with Config.PARAMETER_KEY.
		Method method = Context.current().method("ValidSmsCode",
				Config.PARAMETER_KEY);
		method.add("strUserID", strUserID);
		method.add("strCode", strCode);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 校验验证码来重置登录密码
	 * 
	 * @return
	 */
	public static Result ResetLoginPwd(String strUserID, String strCode) {
		// Resets the login password after code verification; also built with Config.PARAMETER_KEY.
		Method method = Context.current().method("ResetLoginPwd",
				Config.PARAMETER_KEY);
		method.add("strUserID", strUserID);
		method.add("strCode", strCode);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 校验验证码来重置二级密码
	 * 
	 * @return
	 */
	public static Result ResetOperatePwd(String strUID, String strCode) {
		// Unlike ResetLoginPwd, this reset is built without Config.PARAMETER_KEY and sends strUID
		// rather than strUserID.
		Method method = Context.current().method("ResetOperatePwd");
		method.add("strUID", strUID);
		method.add("strCode", strCode);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取字典值
	 * 
	 * @param strUserID
	 * @param strDicType
	 * @return
	 */
	public static Result ReadDicList(String strUserID, String strDicType) {
		// Reads a dictionary list by type, built with Config.PARAMETER_KEY.
		Method method = Context.current().method("ReadDicList",
				Config.PARAMETER_KEY);
		method.add("strUserID", strUserID);
		method.add("strDicType", strDicType);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取手机验证码，VerificationCode
	 * 
	 * @return
	 */
	public static Result GetPhoneVerificationCode(String varUID) {
		// Requests a phone verification code whose value is later passed to VerifyVerificationCode
		// or UpdateUserInfo.
		Method method = Context.current().method("GetPhoneVerificationCode");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取动态二级密码
	 *
	 * @return
	 */
	public static Result SendOperateCode(String strUID, String strUserID) {
		// Sends both the internal strUID and the account strUserID.
		Method method = Context.current().method("SendOperateCode");
		method.add("strUID", strUID);
		method.add("strUserID", strUserID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 用户资料完善到手机
	 * 
	 * @return
	 */
	public static Result UpdateUserInfo(String varUID, String varNicName,
			String varZipCode, String varEmail, String varMobile,
			String varTelephone, int intProvince, int intCity, int intCounty,
			String varUserAddress, String dtmBirthday, String chrSex,
			String varBankName, String varBankNo, int intBankProvince,
			int intBankCity, int intBankCounty, String varBankAddress,
			String opPWD, String verificationCode) {
		// Twenty arguments are added in parameter order; the ints go through the int overload and
		// the rest as strings.
		Method method = Context.current().method("UpdateUserInfo");
		method.add("varUID", varUID);
		method.add("varNicName", varNicName);
		method.add("varZipCode", varZipCode);
		method.add("varEmail", varEmail);
		method.add("varMobile", varMobile);
		method.add("varTelephone", varTelephone);
		method.add("intProvince", intProvince);
		method.add("intCity", intCity);
		method.add("intCounty", intCounty);
		method.add("varUserAddress", varUserAddress);
		method.add("dtmBirthday", dtmBirthday);
		method.add("chrSex", chrSex);
		method.add("varBankName", varBankName);
		// The Java parameter varBankNo is sent as varBankNO with capital O.
		method.add("varBankNO", varBankNo);
		method.add("intBankProvince", intBankProvince);
		method.add("intBankCity", intBankCity);
		method.add("intBankCounty", intBankCounty);
		method.add("varBankAddress", varBankAddress);
		// opPWD is sent as passed, with no encryption in this method.
		method.add("opPWD", opPWD);
		// The lowercase verificationCode parameter is sent under the capitalized name
		// VerificationCode.
		method.add("VerificationCode", verificationCode);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 上传相片
	 * 
	 * @return
	 */
	public static Result upLoadImage(String upLoadUrl, String bytestr) {
		// Delegates to the static Method.upLoadImage with the encoded bytes first and the URL
		// second, the reverse of this method's own parameter order, plus a fixed operation name.
		return Method.upLoadImage(bytestr, upLoadUrl,
				"FileUploadImageAndroid");
	}

	/**
	 * 申请订单编号
	 */

	public static Result readApplyCode(String strUserID, String strBranch,
			String strApplyType) {
		// Requests a new application code for a user, branch and application type.
		Method method = Context.current().method("ReadApplyCode");
		method.add("strUserID", strUserID);
		method.add("strBranch", strBranch);
		method.add("strApplyType", strApplyType);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 分页查询申请
	 */

	public static Result readApplyRecord(String strUserID, String strBranch,
			String strApplyType, int strPageSize, int strPagerIndex) {
		// Paging arrives as int and is converted to String before adding.
		Method method = Context.current().method("ReadApplyRecord");
		method.add("strUserID", strUserID);
		method.add("strBranch", strBranch);
		method.add("strApplyType", strApplyType);
		// Names are sent as strPageSize and strPagerIndex; the second carries an extra r and must
		// stay that way.
		method.add("strPageSize", String.valueOf(strPageSize));
		method.add("strPagerIndex", String.valueOf(strPagerIndex));
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 查询申请单详情
	 */

	public static Result readApplyDetail(String strUID, String strOlCode) {
		// strOlCode is the code from ReadApplyCode or a record from ReadApplyRecord.
		Method method = Context.current().method("ReadApplyDetail");
		method.add("strUID", strUID);
		method.add("strOlCode", strOlCode);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 密码初始化申请
	 */

	public static Result applyPasswordInitialization(String strUID,
			String strBranch, String strOLCode, String strAgentCode,
			String strUserID, String strApplyName, String strApplyIdentity,
			String strReason, String strApplyPic, String strOperatePwd) {
		// The seven application calls below share strUID, strBranch, strOLCode and strUserID as
		// their leading arguments.
		Method method = Context.current()
				.method("ApplyPasswordInitialization");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strAgentCode", strAgentCode);
		method.add("strUserID", strUserID);
		method.add("strApplyName", strApplyName);
		method.add("strApplyIdentity", strApplyIdentity);
		method.add("strReason", strReason);
		method.add("strApplyPic", strApplyPic);
		// The operation password travels with each application, sent as given by the caller.
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 改名申请
	 */

	public static Result applyChangeName(String strUID, String strBranch,
			String strOLCode, String strUserID, String strApplyName,
			String strApplyIdentity, String strNewName, String strReason,
			String strApplyPic, String strOperatePwd) {
		// Like the other applications, the picture is passed as a single string argument.
		Method method = Context.current().method("ApplyChangeName");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyName", strApplyName);
		method.add("strApplyIdentity", strApplyIdentity);
		method.add("strNewName", strNewName);
		method.add("strReason", strReason);
		method.add("strApplyPic", strApplyPic);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 更换证件申请
	 */

	public static Result applyChangeCard(String strUID, String strBranch,
			String strOLCode, String strUserID, String strApplyName,
			String strApplyIdentity, String strNewIdentity, String strReason,
			String strApplyPic, String strOperatePwd) {
		// Differs from applyChangeName only in sending strNewIdentity in place of strNewName.
		Method method = Context.current().method("ApplyChangeCard");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyName", strApplyName);
		method.add("strApplyIdentity", strApplyIdentity);
		method.add("strNewIdentity", strNewIdentity);
		method.add("strReason", strReason);
		method.add("strApplyPic", strApplyPic);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 取消资格申请
	 */

	public static Result applyQualificationCancellation(String strUID,
			String strBranch, String strOLCode, String strUserID,
			String strApplyName, String strApplyIdentity, String strReason,
			String strApplyPic, String strOperatePwd) {
		// Has no new-value argument, just the applicant details, reason and picture.
		Method method = Context.current().method(
				"ApplyQualificationCancellation");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyName", strApplyName);
		method.add("strApplyIdentity", strApplyIdentity);
		method.add("strReason", strReason);
		method.add("strApplyPic", strApplyPic);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 直系亲属资格替换申请
	 */

	public static Result applyLinealRelativeQualificationReplacement(
			String strUID, String strBranch, String strOLCode,
			String strUserID, String strApplyName, String strApplyIdentity,
			String strReason, String strNewName, String strNewIdentity,
			String strBankName, String strBankAddress, String strBankCode,
			String strApplyPi, String strNewPic, String strPartPic1,
			String strPartPic2, String strPartPic3, String strRelativesPic,
			String strOperatePwd) {
		// The longest application, adding the replacement person's identity, bank details and
		// several pictures.
		Method method = Context.current().method(
				"ApplyLinealRelativeQualificationReplacement");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyName", strApplyName);
		method.add("strApplyIdentity", strApplyIdentity);
		method.add("strReason", strReason);
		method.add("strNewName", strNewName);
		method.add("strNewIdentity", strNewIdentity);
		method.add("strBankName", strBankName);
		method.add("strBankAddress", strBankAddress);
		method.add("strBankCode", strBankCode);
		// The Java parameter is named strApplyPi but is sent as strApplyPic like the other
		// applications.
		method.add("strApplyPic", strApplyPi);
		method.add("strNewPic", strNewPic);
		method.add("strPartPic1", strPartPic1);
		method.add("strPartPic2", strPartPic2);
		method.add("strPartPic3", strPartPic3);
		method.add("strRelativesPic", strRelativesPic);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 更换手机申请
	 */

	public static Result applyChangeMobile(String strUID, String strBranch,
			String strOLCode, String strUserID, String strApplyMobile,
			String strApplyIdentity, String strNewMobile, String strReason,
			String strApplyPic, String strOperatePwd) {
		// Sends the current mobile as strApplyMobile and the replacement as strNewMobile.
		Method method = Context.current().method("ApplyChangeMobile");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyMobile", strApplyMobile);
		method.add("strApplyIdentity", strApplyIdentity);
		method.add("strNewMobile", strNewMobile);
		method.add("strReason", strReason);
		method.add("strApplyPic", strApplyPic);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取7大申请显示
	 */

	public static Result GetFlagShopApplyWay(String strUID) {
		// Returns which of the application types to show for a user.
		Method method = Context.current().method("GetFlagShopApplyWay");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 开通转账申请
	 */

	public static Result applyOpenTurnMoney(String strUID, String strBranch,
			String strOLCode, String strUserID, String strApplyIdentity,
			String strReason, String strApplyPic, String strOperatePwd) {
		// Omits strApplyName, which most other applications send.
		Method method = Context.current().method("ApplyOpenTurnMoney");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyIdentity", strApplyIdentity);
		method.add("strReason", strReason);
		method.add("strApplyPic", strApplyPic);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 申请旗舰店
	 */

	public static Result applyFlagShop(String strUID, String strBranch,
			String strOLCode, String strUserID, String strApplyIdentity,
			String strCounty, String strAddress, String strReason,
			String strApplyPic, String varNewPic, String strReciveMan,
			String strRecivePhone, String strReciveCounty,
			String strReciveAddress, String strOperatePwd) {
		// Mixes two add forms: identity and picture arguments use the two-argument form, the
		// address and receiver fields use false, true.
		Method method = Context.current().method("ApplyFlagShop");
		method.add("strUID", strUID);
		method.add("strBranch", strBranch);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyIdentity", strApplyIdentity);
		// The county and address of the shop and of the receiver each take the false, true pair.
		method.add("strCounty", strCounty, false, true);
		method.add("strAddress", strAddress, false, true);
		method.add("strReason", strReason);
		method.add("strApplyPic", strApplyPic);
		method.add("varNewPic", varNewPic);
		method.add("strReciveMan", strReciveMan, false, true);
		method.add("strRecivePhone", strRecivePhone, false, true);
		method.add("strReciveCounty", strReciveCounty, false, true);
		method.add("strReciveAddress", strReciveAddress, false, true);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 申请旗舰店上传资料
	 */

	public static Result applyFlagShopUpload(String strUID, String strOLCode,
			String strUserID, String strApplyPic, String varNewPic,
			String strReciveMan, String strRecivePhone, String strReciveCounty,
			String strReciveAddress, String strLeasePic, String strShopPic,
			String strOperatePwd) {
		// Resends the receiver fields and adds lease and shop pictures, all optional-style with
		// false, true.
		Method method = Context.current().method("ApplyFlagShopUpload");
		method.add("strUID", strUID);
		method.add("strOLCode", strOLCode);
		method.add("strUserID", strUserID);
		method.add("strApplyPic", strApplyPic);
		method.add("varNewPic", varNewPic);
		method.add("strReciveMan", strReciveMan, false, true);
		method.add("strRecivePhone", strRecivePhone, false, true);
		method.add("strReciveCounty", strReciveCounty, false, true);
		method.add("strReciveAddress", strReciveAddress, false, true);
		// strLeasePic and strShopPic appear only in this upload call.
		method.add("strLeasePic", strLeasePic, false, true);
		method.add("strShopPic", strShopPic, false, true);
		method.add("strOperatePwd", strOperatePwd);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	// 获取有效邀请码
	public static Result getInivteCode(String varUserID, String strRandom) {
		// Sends a caller-supplied strRandom with the user id; the operation name is spelled
		// GetInivteCode.
		Method method = Context.current().method("GetInivteCode");
		method.add("varUserID",varUserID);
		method.add("strRandom",strRandom);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取未提示电子贺卡
	 */
	public static Result getUnTipGreetingCard(String varUID) {
		// Fetches greeting cards not yet shown to the user.
		Method method = Context.current().method("GetUnTipGreetingCard");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 判断当前用户是否已经绑定微信
	 *
	 * @return
	 */
	public static Result isBindWX(String strUserId) {
		// Checks binding status by account id, sent as strUserId.
		Method method = Context.current().method("IsBindWX");
		method.add("strUserId", strUserId);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 绑定微信
	 *
	 * @param strUserId
	 * @param openId
	 * @param unionId
	 * @param nickname
	 * @param headImg
	 * @return
	 */
	public static Result bindWXInfo(String strUserId, String openId, String unionId,
									String nickname, String headImg) {
		// The account id uses the two-argument add and each value from the binding reply uses
		// false, true.
		Method method = Context.current().method("BindWXInfo");
		method.add("strUserId", strUserId);
		method.add("openId", openId, false, true);
		method.add("unionId", unionId, false, true);
		method.add("nickname", nickname, false, true);
		method.add("headImg", headImg, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 消费者是否显示倍增卡弹窗
	 *
	 * @param varUID 用户编号
	 */
	public static Result getIsPopSpreadGold(String varUID) {
		// Returns whether to show a popup for this user; the decision is made on the server.
		Method method = Context.current().method("GetIsPopSpreadGold");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 判断是否为大礼包开启的时间
	 */
	public static Result getIsPopTravelCount(String varUID) {
		// Same one-argument shape as the other popup checks.
		Method method = Context.current().method("GetIsPopTravelCount");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 选中产品箱数与奖励箱数
	 */
	public static Result getTravelCount(String varUID) {
		// Fetches selected and reward box counts for a user.
		Method method = Context.current().method("GetTravelCount");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取滚动大奖项目
	 * 判断是否需要显示申请环球旅游功能
	 */
	public static Result getScrollaward(String varUID) {
		// One call covers both purposes named in the Javadoc; the Result carries whatever the
		// server returns.
		Method method = Context.current().method("GetScrollaward");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取VQC服务接口
	 */
	public static Result getVQC(String varUID) {
		// The Java name is getVQC but the operation sent is
		// VerificationQualificationsCertification.
		Method method = Context.current().method("VerificationQualificationsCertification");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * Looks up sales for a user by strUserId with a single argument.
	 */
	public static Result searchEShopUserSales(String strUserId) {
		Method method = Context.current().method("SearchEShopUserSales");
		method.add("strUserId", strUserId);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}
	/**
	 * 转账
	 *
	 * @return
	 */
	public static Result TransferApply_Personal(String varBranch,
												String tranInVarUserID, String tranOutVarUID,
												String tranOutVarUserID, String mnyMoney,
												String varDescription, String varOperatPWD,
												String wallettype) {
		// Sends the transfer amount mnyMoney as a string, so the caller controls its formatting.
		Method method = Context.current().method("TransferApply_Personal");
		method.add("varBranch", varBranch);
		method.add("tranInVarUserID", tranInVarUserID);
		method.add("tranOutVarUID", tranOutVarUID);
		method.add("tranOutVarUserID", tranOutVarUserID);
		method.add("mnyMoney", mnyMoney);
		method.add("varDescription", varDescription);
		// The operation password is sent as given, followed by the wallet type.
		method.add("varOperatPWD", varOperatPWD);
		method.add("wallettype", wallettype);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 退货订单
	 */
	public static Result UserSale(String varUserID, String varShopID, String varProductNOs, String intPaymentQTYs, String intIntegralQTYs, String strMan,
								  String strManPhone, String strCounty, String strAddress,
								  String strWarehouseID, String varOperatPWD) {
		// Product numbers, payment quantities and integral quantities are parallel strings built
		// by the caller.
		Method method = Context.current().method("UserSale");
		method.add("varUserID", varUserID);
		method.add("varShopID", varShopID);
		method.add("varProductNOs", varProductNOs);
		method.add("intPaymentQTYs", intPaymentQTYs);
		method.add("intIntegralQTYs", intIntegralQTYs);
		// Receiver and warehouse fields use false, true while the ids and password use the
		// two-argument add.
		method.add("strMan", strMan, false, true);
		method.add("strManPhone", strManPhone, false, true);
		method.add("strCounty", strCounty, false, true);
		method.add("strAddress", strAddress, false, true);
		method.add("strWarehouseID", strWarehouseID, false, true);
		method.add("varOperatPWD", varOperatPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 个人更新，退货订单
	 */
	public static Result UserSale_Personal(String varUserID, String varShopID, String varProductNOs, String intPaymentQTYs, String intIntegralQTYs, String strMan,
										   String strManPhone, String strCounty, String strAddress, String strWarehouseID,
										   String varOperatPWD, String HomeShopUserID) {
		// Same arguments as UserSale under a different operation, plus HomeShopUserID added last.
		Method method = Context.current().method("UserSale_Personal");
		method.add("varUserID", varUserID);
		method.add("varShopID", varShopID);
		method.add("varProductNOs", varProductNOs);
		method.add("intPaymentQTYs", intPaymentQTYs);
		method.add("intIntegralQTYs", intIntegralQTYs);
		method.add("strMan", strMan, false, true);
		method.add("strManPhone", strManPhone, false, true);
		method.add("strCounty", strCounty, false, true);
		method.add("strAddress", strAddress, false, true);
		method.add("strWarehouseID", strWarehouseID, false, true);
		method.add("varOperatPWD", varOperatPWD);
		// HomeShopUserID uses the two-argument add, unlike in UsersAdd_Personal where it carries
		// false, true.
		method.add("HomeShopUserID", HomeShopUserID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 注册新订单
	 */
	public static Result UsersAdd_Personal(String varBranch, String varUserID
			, String varUserName, String varNicName, String varRealName, String chrCodeType, String varUserCode, String dtmAddTime, String intProvince
			, String intCity, String intCounty, String varZipCode, String varUserAddress, String varMobile, String varTelephone, String varFax, String varEmail, String varTeamNO
			, String varShopUserID, String varFatherName, String intTreePlace, String varReName, String varWarehouseID, String mnyTotalMoney, String mnyTotalPV, String varProductNOs
			, String intPaymentQTYs, String intIntegralQTYs, String varBankName, String varBankType, String intBankProvince, String intBankCity, String intBankCounty, String varBankAddrees
			, String varBankNO, String varOperatPWD, String varShopID, String varEBCode, String HomeShopUserID) {
		// Every argument except varUserID is added with false, true, in the same order as the Java
		// parameters.
		Method method = Context.current().method("UsersAdd_Personal");
		method.add("varBranch", varBranch, false, true);
		method.add("varUserID", varUserID);
		method.add("varUserName", varUserName, false, true);
		method.add("varNicName", varNicName, false, true);
		method.add("varRealName", varRealName, false, true);
		method.add("chrCodeType", chrCodeType, false, true);
		method.add("varUserCode", varUserCode, false, true);
		method.add("dtmAddTime", dtmAddTime, false, true);
		method.add("intProvince", intProvince, false, true);
		method.add("intCity", intCity, false, true);
		method.add("intCounty", intCounty, false, true);
		method.add("varZipCode", varZipCode, false, true);
		method.add("varUserAddress", varUserAddress, false, true);
		method.add("varMobile", varMobile, false, true);
		method.add("varTelephone", varTelephone, false, true);
		method.add("varFax", varFax, false, true);
		method.add("varEmail", varEmail, false, true);
		method.add("varTeamNO", varTeamNO, false, true);
		method.add("varShopUserID", varShopUserID, false, true);
		method.add("varFatherName", varFatherName, false, true);
		method.add("intTreePlace", intTreePlace, false, true);
		method.add("varReName", varReName, false, true);
		method.add("varWarehouseID", varWarehouseID, false, true);
		method.add("mnyTotalMoney", mnyTotalMoney, false, true);
		method.add("mnyTotalPV", mnyTotalPV, false, true);
		method.add("varProductNOs", varProductNOs, false, true);
		method.add("intPaymentQTYs", intPaymentQTYs, false, true);
		method.add("intIntegralQTYs", intIntegralQTYs, false, true);
		method.add("varBankName", varBankName, false, true);
		method.add("varBankType", varBankType, false, true);
		method.add("intBankProvince", intBankProvince, false, true);
		method.add("intBankCity", intBankCity, false, true);
		method.add("intBankCounty", intBankCounty, false, true);
		// Sent as varBankAddrees, matching the Java parameter spelling; keep it unchanged.
		method.add("varBankAddrees", varBankAddrees, false, true);
		method.add("varBankNO", varBankNO, false, true);
		method.add("varOperatPWD", varOperatPWD, false, true);
		method.add("varShopID", varShopID, false, true);
		method.add("varEBCode", varEBCode, false, true);
		method.add("HomeShopUserID", HomeShopUserID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 个人更新
	 */
	public static Result UserGradeUpdate_Personal(String strWalletType, String orderType, String varBranch,
												  String varUserID, String varSaleUID, String varShopUserID, String mnyTotalMoney, String mnyTotalPV, String varProductNOs
			, String intQTYs, String intQTYsReward, String mnyPrices, String mnyPVs, String strOpterMan, String varOperatPWD) {
		// Several receiver fields are sent with fixed values rather than taken from parameters.
		Method method = Context.current().method("UserGradeUpdate_Personal");
		method.add("strWalletType", strWalletType);
		method.add("orderType", orderType);
		method.add("varBranch", varBranch);
		method.add("varUserID", varUserID);
		method.add("varSaleUID", varSaleUID);
		method.add("varShopUserID", varShopUserID);
		// Receiver name, address, phone, zip and memo are always sent as empty strings.
		method.add("varReceiveMan", "");
		// Province, city and county are always sent as "0".
		method.add("intProvince", "0");
		method.add("intCity", "0");
		method.add("intCounty", "0");
		method.add("varReceiveAddress", "");
		method.add("varPhone", "");
		method.add("varZipCode", "");
		method.add("varMemo", "");
		// Money and PV totals and the per-item price and PV lists use false, true.
		method.add("mnyTotalMoney", mnyTotalMoney, false, true);
		method.add("mnyTotalPV", mnyTotalPV, false, true);
		method.add("varProductNOs", varProductNOs);
		method.add("intQTYs", intQTYs);
		method.add("intQTYsReward", intQTYsReward);
		method.add("mnyPrices", mnyPrices, false, true);
		method.add("mnyPVs", mnyPVs, false, true);
		method.add("strOpterMan", strOpterMan);
		method.add("varOperatPWD", varOperatPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * eShop升级
	 */
	public static Result UserGradeUpdateNew_Personal(String orderType, String strPayType,
													 String varUserID, String varSaleUID, String varShopUserID, String varReceiveMan,
													 String intProvince, String intCity, String intCounty, String varReceiveAddress, String varPhone,
													 String varZipCode, String varMemo, String varWarehouseID, String strSpareContacts,
													 String strSparePhone, String varProductNOs, String intQTYs, String intQTYsReward,
													 String strOpterMan, String varOperatPWD) {
		// Unlike UserGradeUpdate_Personal, the receiver fields come from parameters, and no
		// argument carries a flag pair.
		Method method = Context.current().method("UserGradeUpdateNew_Personal");
		method.add("orderType", orderType);
		method.add("strPayType", strPayType);
		method.add("varUserID", varUserID);
		method.add("varSaleUID", varSaleUID);
		method.add("varShopUserID", varShopUserID);
		method.add("varReceiveMan", varReceiveMan);
		method.add("intProvince", intProvince);
		method.add("intCity", intCity);
		method.add("intCounty", intCounty);
		method.add("varReceiveAddress", varReceiveAddress);
		method.add("varPhone", varPhone);
		method.add("varZipCode", varZipCode);
		method.add("varMemo", varMemo);
		method.add("varWarehouseID", varWarehouseID);
		method.add("strSpareContacts", strSpareContacts);
		method.add("strSparePhone", strSparePhone);
		method.add("varProductNOs", varProductNOs);
		method.add("intQTYs", intQTYs);
		method.add("intQTYsReward", intQTYsReward);
		method.add("strOpterMan", strOpterMan);
		method.add("varOperatPWD", varOperatPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 个人更新，查询购物中心钱包
	 *
	 * @param strUID ：消费者的用户编号
	 * @return
	 */
	public static Result SearchWalletShopCenterByID_Personal(String strUID) {
		// The Personal counterpart of SearchWalletShopCenterByID, sending the same strUID
		// argument.
		Method method = Context.current().method("SearchWalletShopCenterByID_Personal");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取日志明细页面数据，剩余积分查询
	 *
	 * @return
	 */

	public static Result InitShopCenterTransList_Personal(String varUID) {
		// Loads the log detail page for one user.
		Method method = Context.current().method("InitShopCenterTransList_Personal");
		// intRandom is always the same constant string, unlike NoticeServiceTime, which sends a
		// fresh value per call.
		method.add("intRandom", "231");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 根据日期等条件查询拆单信息
	 *
	 * @return
	 */
	public static Result SearchAllOrders_Personal(String varUserID, String search, String pageSize, String pageIndex) {
		// Paging values are strings here and pass through unchanged.
		Method method = Context.current().method("SearchAllOrders_Personal");
		method.add("varUserID", varUserID);
		method.add("search", search);
		method.add("pageSize", pageSize);
		method.add("pageIndex", pageIndex);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取网络结构列表数据
	 *
	 * @return
	 */
	public static Result SearchSalesList_Personal(String varUserID, String varLoginUID, String isSearch) {
		// varLoginUID uses the two-argument add here, while isSearch is the one argument with
		// false, true.
		Method method = Context.current().method("SearchSalesList_Personal");
		method.add("varUserID", varUserID);
		method.add("varLoginUID", varLoginUID);
		method.add("isSearch", isSearch, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取网络结构列表数据
	 *
	 * @return
	 */
	public static Result SearchBottomList_Personal(String varUserID, String varUID) {
		// Sends two ids, the account id and the internal UID.
		Method method = Context.current().method("SearchBottomList_Personal");
		method.add("varUserID", varUserID);
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 根据订单号查订单详情
	 *
	 * @return
	 */
	public static Detail OrderSalesDetail_Personal(String varOrderNo, String strOrderType, String varUID) {
		// Decodes into Detail with Detail.DEFAULT_RESULT; strOrderType and varUID use false, true.
		Method method = Context.current().method("OrderSalesDetail_Personal");
		method.add("varOrderNo", varOrderNo);
		method.add("strOrderType", strOrderType, false, true);
		method.add("varUID", varUID, false, true);
		return method.invoke(Detail.class, Detail.DEFAULT_RESULT);
	}

	/**
	 * 补货页面查询收货地址
	 *
	 * @return
	 */
	public static Result GetCarryInfo_Personal(String varOrderNO, String varUID) {
		// Fetches the carrier address for one order number.
		Method method = Context.current().method("GetCarryInfo_Personal");
		method.add("varOrderNO", varOrderNO);
		method.add("varUID", varUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 根据订单加载搜索结果（未签收订单列表）
	 *
	 * @param varUserID
	 *            用户ID
	 * @param strOrderType
	 *            订单类型 0/补货、备货订单、1/重复购订单、2/退货订单
	 * @param strOrderNO
	 *            订单号
	 * @param strpageSize
	 *            每页显示数
	 * @param strpageIndex
	 *            第几页
	 * @return
	 */
	public static Result GetUnSignOrders_Personal(String varUserID, String strOrderType, String strOrderNO, String strpageSize, String strpageIndex) {
		// The Personal form of getUnsignOrders; paging is already a string so nothing is
		// converted.
		Method method = Context.current().method("GetUnSignOrders_Personal");
		method.add("varUserID", varUserID);
		method.add("strOrderType", strOrderType);
		method.add("strOrderNO", strOrderNO);
		method.add("strpageSize", strpageSize);
		method.add("strpageIndex", strpageIndex);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 查询物流信息接口GetWayBillInfo_Personal
	 *
	 * @return
	 */

	public static Result GetWayBillInfo_Personal(String strWayBill, String strExpressNO, String strAddre,String varUID ) {
		// Three waybill lookup values plus the user id, all with the two-argument add.
		Method method = Context.current().method("GetWayBillInfo_Personal");
		method.add("strWayBill", strWayBill);
		method.add("strExpressNO", strExpressNO);
		method.add("strAddre", strAddre);
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 用于查询公司订单，返回SaleCenterOrdersPandDDTO
	 *
	 * @return
	 */
	public static Result SearchOrderComToMobile_Personal(String varUID, String search, String orderType, String status, String pageSize, String pageIndex) {
		// Same six arguments as SearchOrderComRepeat_Personal under a different operation name.
		Method method = Context.current().method("SearchOrderComToMobile_Personal");
		method.add("varUID", varUID);
		method.add("search", search);
		method.add("orderType", orderType);
		method.add("status", status);
		method.add("pageSize", pageSize);
		method.add("pageIndex", pageIndex);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 用于查询订单详情，返回SaleCenterOrdersPandDDTO
	 *
	 * @return
	 */
	public static Result SearchOrderComRepeat_Personal(String varUID, String search, String orderType, String status, String pageSize, String pageIndex) {
		// Paging is sent as pageSize and pageIndex exactly as the caller formatted it.
		Method method = Context.current().method("SearchOrderComRepeat_Personal");
		method.add("varUID", varUID);
		method.add("search", search);
		method.add("orderType", orderType);
		method.add("status", status);
		method.add("pageSize", pageSize);
		method.add("pageIndex", pageIndex);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 公司订单明细详情查看
	 *
	 * @return
	 */
	public static Detail OrderCompanyDetail_Personal(String varOrderNo, String varUID) {
		// The second method that decodes into Detail, keyed by order number.
		Method method = Context.current().method("OrderCompanyDetail_Personal");
		method.add("varOrderNo", varOrderNo);
		method.add("varUID", varUID, false, true);

		return method.invoke(Detail.class, Detail.DEFAULT_RESULT);
	}


	/**
	 * 用于查询日志信息
	 *
	 * @return
	 */

	public static Result PageSearchShopCenterTransList_Personal(String strUID, String strWalletType, String strTradeType, String strStartDate,
																String strEndDate, String intPageSize, String intPageIndex){
		// Dates and paging arrive as strings and are sent unchanged.
		Method method = Context.current().method("PageSearchShopCenterTransList_Personal");
		method.add("strUID", strUID);
		method.add("strWalletType", strWalletType);
		method.add("strTradeType", strTradeType);
		method.add("strStartDate", strStartDate);
		method.add("strEndDate", strEndDate);
		method.add("intPageSize", intPageSize);
		method.add("intPageIndex", intPageIndex);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}




	/**
	 * 用于查询我的消费客户上限
	 *
	 * @return
	 */
	@Deprecated
	public static Result PageSearchCustomerList_Personal(String strUID,String intPageSize, String intPageIndex){
		// Marked deprecated, but still sends a full paged request when called.
		Method method = Context.current().method("PageSearchCustomerList_Personal");
		method.add("strUID", strUID);
		method.add("intPageSize", intPageSize);
		method.add("intPageIndex", intPageIndex);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 显示升级产品，非电子通
	 *
	 * @return
	 */

	public static Result GetUserGradeUpdateProduct(String strUID){
		// Returns upgrade products for the case named in the Javadoc, sending only strUID.
		Method method = Context.current().method("GetUserGradeUpdateProduct");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 显示升级产品，电子通
	 *
	 * @return
	 */

	public static Result GetUserGradeUpdateProduct_Personal(String strUID){
		// Same single argument as GetUserGradeUpdateProduct under the Personal operation name.
		Method method = Context.current().method("GetUserGradeUpdateProduct_Personal");
		method.add("strUID", strUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 用于查询差异表中是否存在，返回IsAppOpen与StrMsg,专用于国外包裹却未能收货的订单
	 *
	 * @return
	 */
	@Deprecated
	public static Result SearchDiffOrder_Personal(String strUserId, String strPartCode, String strOrderNO, String strOrderStatus){
		// Deprecated; sends four lookup values with the two-argument add.
		Method method = Context.current().method("SearchDiffOrder_Personal");
		method.add("strUserId", strUserId);
		method.add("strPartCode", strPartCode);
		method.add("strOrderNO", strOrderNO);
		method.add("strOrderStatus", strOrderStatus);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 用于查询差异表中是否存在，返回IsAppOpen与StrMsg,专用于国外包裹却未能收货的订单
	 *
	 * @return
	 */
	@Deprecated
	public static Result SearchDiffOrderDetail_Personal(String strPartCode, String varUID){
		// Deprecated detail lookup keyed by part code.
		Method method = Context.current().method("SearchDiffOrderDetail_Personal");
		method.add("strPartCode", strPartCode);
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 初始化回仓页面，专用于国外包裹却未能收货的订单
	 *
	 * @return
	 */
	@Deprecated
	public static Result InitPageForReturnCompany_Personal(String intRandom, String varUID){
		Method method = Context.current().method("InitPageForReturnCompany_Personal");
		method.add("strPartCode", intRandom);
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 回仓历史查询，专用于国外包裹却未能收货的订单
	 *
	 * @return
	 */
	@Deprecated
	public static Result SearchPageReturnCompany_Personal(String strUserId, String strOrderNo, String strOrderType, String intPageSize, String intPageIndex){
		// Deprecated history query; the argument comments give the accepted order type values.
		Method method = Context.current().method("SearchPageReturnCompany_Personal");
		method.add("strUserId", strUserId);//用户编号
		method.add("strOrderNo", strOrderNo);//订单号
		method.add("strOrderType", strOrderType);//(-1:全部、0：在途、1：已收到，2，申请入仓)
		method.add("intPageSize", intPageSize);//列表查询时使用
		method.add("intPageIndex", intPageIndex);//列表查询时使用
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 订单回仓申请，专用于国外包裹却未能收货的订单
	 *
	 * @return
	 */
	@Deprecated
	public static Result ApplyReturnCompany_Personal(String strOrderNo, String varUID){
		// Deprecated; submits a return request for one order.
		Method method = Context.current().method("ApplyReturnCompany_Personal");
		method.add("strOrderNo", strOrderNo);
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 转eShop
	 */
	public static Result TransferEShop_Personal(String strWalletType, String strUID,
												String intMoney, String varOperatPWD) {
		// intMoney is a string, so any decimal or integer formatting is up to the caller.
		Method method = Context.current().method("TransferEShop_Personal");
		method.add("strWalletType", strWalletType);
		method.add("strUID", strUID);
		method.add("intMoney", intMoney);

		// The password is added last, after the amount.
		method.add("varOperatPWD", varOperatPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 下单
	 */
	public static Result OrderAdd_Personal(String varShopID, String varWarehouseID,
										   String varReceiveMan, int intProvince, int intCity, int intCounty,
										   String varReceiveAddress, String varPhone, String varZipCode, String varMemo,
										   String varProductNOs, String intPaymentQTYs, String intIntegralQTYs, String varSpareContacts,
										   String varSparePhone, String varOperatPWD) {
		// Province, city and county arrive as ints and go through the int overload, unlike
		// ReceiveRewardsProducts, which sends them as strings.
		Method method = Context.current().method("OrderAdd_Personal");
		method.add("varShopID", varShopID);
		method.add("varWarehouseID", varWarehouseID);
		method.add("varReceiveMan", varReceiveMan);
		// Quantities stay strings while the three area codes are ints.
		method.add("intProvince", intProvince);
		method.add("intCity", intCity);
		method.add("intCounty", intCounty);
		method.add("varReceiveAddress", varReceiveAddress);
		method.add("varPhone", varPhone);
		method.add("varZipCode", varZipCode);
		method.add("varMemo", varMemo);
		method.add("varProductNOs", varProductNOs);
		method.add("intPaymentQTYs", intPaymentQTYs);
		method.add("intIntegralQTYs", intIntegralQTYs);
		method.add("varSpareContacts", varSpareContacts);
		method.add("varSparePhone", varSparePhone);
		method.add("varOperatPWD", varOperatPWD);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 获取收货人及电话信息
	 *
	 * @return
	 */

	public static Result GetShippingInfoByUID(String uID){
		// The argument name sent is uID with lowercase u.
		Method method = Context.current().method("GetShippingInfoByUID");
		method.add("uID",uID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	// 用户与店铺信息
	public static Result ReadUserAndShopInfo(String strUserID){
		// Reads strUID from the shared MainApp instance rather than from a parameter.
		Method method = Context.current().method("ReadUserAndShopInfo");
		method.add("strUserID", strUserID);
		// If getUser_2 returns null, this line throws NullPointerException before any request is
		// sent, so a user must be in place first.
		method.add("strUID", MainApp.getInstance().getUser_2().getVarUID(),false,true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	//验证用户信息
	public static Result ValidUserExists(String strUID,String strUserID){
		// Checks that a user exists, sending both the internal id and the account id.
		Method method = Context.current().method("ValidUserExists");
		method.add("strUID", strUID);
		method.add("strUserID", strUserID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * Deprecated; still builds and sends a GetInstallStatus request when called.
	 */
	@Deprecated
	public static Result GetInstallStatus(String strUserID,String UserID){
		Method method = Context.current().method("GetInstallStatus");
		method.add("strUserID", strUserID);
		method.add("UserID", UserID,false,true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	//我的已售机器列表
	public static Result GetMachineInstallList(String shopCode, String orderCode
			, String status, String PageSize,String PageIndex){
		// The date range is always sent empty, so callers cannot filter by outbound date through
		// this method.
		Method method = Context.current().method("GetMachineInstallList");
		method.add("shopCode", shopCode);
		method.add("orderCode", orderCode,false,true);
		// Both date bounds are fixed empty strings with false, true.
		method.add("dtmBegOutDate","",false,true);
		method.add("dtmEndOutDate","",false,true);
		method.add("status", status,false,true);
		method.add("PageSize", PageSize,false,true);
		method.add("PageIndex", PageIndex,false,true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	//申请安装
	public static Result ApplyInstall(String shopCode, String productId, String strMan
			, String strPhone, String strProvince, String strCity, String strCounty
			, String strAddress, String soCode){
		// Every argument except shopCode uses false, true.
		Method method = Context.current().method("ApplyInstall");
		method.add("shopCode", shopCode);
		method.add("productId", productId,false,true);
		method.add("strMan", strMan,false,true);
		method.add("strPhone", strPhone,false,true);
		method.add("strProvince", strProvince,false,true);
		method.add("strCity", strCity,false,true);
		method.add("strCounty", strCounty,false,true);
		method.add("strAddress", strAddress,false,true);
		method.add("soCode", soCode,false,true);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	//客户确认安装
	public static Result ConfirmInstall(String strUserId, String productId, String starNum
			, String comment){
		// Sends the rating and comment with the product id.
		Method method = Context.current().method("ConfirmInstall");
		method.add("strUserId", strUserId);//用户编号
		method.add("productId", productId,false,true);//机器ID
		method.add("starNum", starNum,false,true);//评分
		method.add("comment", comment,false,true);//评语
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}
	@Deprecated
	public static Result GetRepairStatus(String strUserID, String productId, String starNum
			, String comment){
		// Deprecated; sends the same four-field shape as ConfirmInstall to GetRepairStatus.
		Method method = Context.current().method("GetRepairStatus");
		method.add("strUserID", strUserID);
		method.add("productId", productId,false,true);
		method.add("starNum", starNum,false,true);
		method.add("comment", comment,false,true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	//我的已售机器维修列表
	public static Result GetRepairMachineList(String shopCode, String orderCode
			, String status, String PageSize,String PageIndex){
		// Same argument layout and empty dates as GetMachineInstallList, for the repair list.
		Method method = Context.current().method("GetRepairMachineList");
		method.add("shopCode", shopCode);
		method.add("orderCode", orderCode,false,true);
		// The date bounds are again fixed empty strings.
		method.add("dtmBegOutDate","",false,true);
		method.add("dtmEndOutDate","",false,true);
		method.add("status", status,false,true);
		method.add("PageSize", PageSize,false,true);
		method.add("PageIndex", PageIndex,false,true);

		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	//维修申请详情
	public static Result GetAfterSaleDetail(String strUserId, String serviceCode){
		// Looks up one after-sale record by serviceCode.
		Method method = Context.current().method("GetAfterSaleDetail");
		method.add("strUserId", strUserId);//用户编号
		method.add("serviceCode", serviceCode,false,true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	//申请维修
	public static Result ApplyRepair(String shopCode, String serviceCode, String remark){
		// Only shopCode is sent without flags; the service code and remark carry false, true.
		Method method = Context.current().method("ApplyRepair");
		method.add("shopCode", shopCode);
		method.add("serviceCode", serviceCode,false,true);
		method.add("remark", remark,false,true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	//客户确认维修
	public static Result ConfirmRepair(String strUserId, String serviceCode, String starNum
			, String comment){
		// Adds the comment before the rating, the reverse of the order ConfirmInstall uses.
		Method method = Context.current().method("ConfirmRepair");
		method.add("strUserId", strUserId);//用户编号
		method.add("serviceCode", serviceCode,false,true);
		method.add("comment", comment,false,true);//评语
		method.add("starNum", starNum,false,true);//评分
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	//历史维修纪录
	public static Result GetRepairRecordList(String strUserId, String serviceCode){
		// History lookup keyed by service code, same shape as GetAfterSaleDetail.
		Method method = Context.current().method("GetRepairRecordList");
		method.add("strUserId", strUserId);//用户编号
		method.add("serviceCode", serviceCode,false,true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 得到奖励活动产品的详细信息
	 * @return
	 */
	public static Result GetProByTypeForRewards(String varProStyle, String flag, String varUID) {
		// Same arguments and flag pattern as GetProByType, sent to the rewards operation.
		Method method = Context.current().method("GetProByTypeForRewards");
		method.add("varProStyle", varProStyle);
		method.add("flag", flag);
		method.add("varUID", varUID, false, true);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 判断当前用户是否为可以领取奖品用户
	 * @return
	 */
	public static Result GetIsPopRewardsPorduct(String varUID) {
		// The operation name is spelled GetIsPopRewardsPorduct and must be kept as is.
		Method method = Context.current().method("GetIsPopRewardsPorduct");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 加入奖励静品兑换订单
	 * @return
	 */
	public static Result ReceiveRewardsProducts(String varShopID,
			String varWarehouseID, String varReceiveMan, String intProvince,
			String intCity, String intCounty, String varReceiveAddress,
			String varPhone, String varZipCode, String varMemo,
			String varProductNOs, String intQTYs, String varSpareContacts,
			String varSparePhone, String varOperatPWD) {
		// Area codes are strings here, and quantities go in a single intQTYs list.
		Method method = Context.current().method("ReceiveRewardsProducts");
		method.add("varShopID", varShopID);
		method.add("varWarehouseID", varWarehouseID);
		method.add("varReceiveMan", varReceiveMan);
		method.add("intProvince", intProvince);
		method.add("intCity", intCity);
		method.add("intCounty", intCounty);
		method.add("varReceiveAddress", varReceiveAddress);
		method.add("varPhone", varPhone);
		method.add("varZipCode", varZipCode);
		method.add("varMemo", varMemo);
		method.add("varProductNOs", varProductNOs);
		method.add("intQTYs", intQTYs);
		method.add("varSpareContacts", varSpareContacts);
		method.add("varSparePhone", varSparePhone);
		method.add("varOperatPWD", varOperatPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 判断是否为等用户资格品且在活动期间
	 *
	 * @return
	 */
	public static Result IsGiftActivityPeriod(String varUID) {
		// Checks the activity period for one user.
		Method method = Context.current().method("IsGiftActivityPeriod");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 等资格品加入
	 *
	 * @return
	 */
	public static Result QualificationCertificationAdd(String varUserID,
			String varShopUID, String strWarehouseID, String strReceiveMan,
			String strContactPhone, String strCounty,
			String strReceiveAddress, String strZipCode, String strMemo,
			String varProductNOs, String opPWD) {
		// Receiver fields take false, true; the product list and opPWD use the two-argument add.
		Method method = Context.current().method("QualificationCertificationAdd");
		method.add("varUserID", varUserID);
		method.add("varShopUID", varShopUID);
		method.add("strWarehouseID", strWarehouseID, false, true);
		method.add("strReceiveMan", strReceiveMan, false, true);
		method.add("strContactPhone", strContactPhone, false, true);
		method.add("strCounty", strCounty, false, true);
		method.add("strReceiveAddress", strReceiveAddress, false, true);
		method.add("strZipCode", strZipCode, false, true);
		method.add("strMemo", strMemo, false, true);
		method.add("varProductNOs", varProductNOs);
		method.add("opPWD", opPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 加入10%订单
	 *
	 * @return
	 */
	public static Result GetTenPercentProducts(String varShopID,
			String varWarehouseID, String varReceiveManstr, String intProvince,
			String intCity, String intCounty, String varReceiveAddress,
			String varPhone, String varZipCode, String varMemo,
			String varProductNOs, String intQTYs, String varSpareContacts,
			String varSparePhone, String varOperatPWD) {
		// Same argument layout as ReceiveRewardsProducts under a different operation.
		Method method = Context.current().method("GetTenPercentProducts");
		method.add("varShopID", varShopID);
		method.add("varWarehouseID", varWarehouseID);
		// The Java parameter varReceiveManstr is sent as varReceiveMan.
		method.add("varReceiveMan", varReceiveManstr);
		method.add("intProvince", intProvince);
		method.add("intCity", intCity);
		method.add("intCounty", intCounty);
		method.add("varReceiveAddress", varReceiveAddress);
		method.add("varPhone", varPhone);
		method.add("varZipCode", varZipCode);
		method.add("varMemo", varMemo);
		method.add("varProductNOs", varProductNOs);
		method.add("intQTYs", intQTYs);
		method.add("varSpareContacts", varSpareContacts);
		method.add("varSparePhone", varSparePhone);
		method.add("varOperatPWD", varOperatPWD);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 得到资格品产品
	 *
	 * @return
	 */
	public static Result GetQualificationProduct(String varUID) {
		// Fetches the qualification products for one user.
		Method method = Context.current().method("GetQualificationProduct");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 判断当前微信是否为可以领取给10%的用户
	 *
	 * @return
	 */
	public static Result GetIsPopTenpercent(String varUID) {
		// Same one-argument popup check shape, sending varUID.
		Method method = Context.current().method("GetIsPopTenpercent");
		method.add("varUID", varUID);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}


	/**
	 * 微信用于取消未签收订单
	 *
	 * @return
	 */
	public static Result CancelOrder(String varUID, String strOrderNO) {
		// The Java parameter varUID is sent under the name strUID.
		Method method = Context.current().method("CancelOrder");
		method.add("strUID", varUID);
		method.add("strOrderNO", strOrderNO);
		return method.invoke(Result.class, Result.DEFAULT_RESULT);
	}

	/**
	 * 微信用于取消未签收订单
	 *
	 */
	public static Result CancelOrder_Personal(String varUID, String strOrderNO) {
		// Same renaming of varUID to strUID, sent to the Personal cancel operation.
		Method method = Context.current().method("CancelOrder_Personal");
		method.add("strUID", varUID);
		method.add("strOrderNO", strOrderNO);
		return method.invoke(Result.class,Result.DEFAULT_RESULT);
	}


}
