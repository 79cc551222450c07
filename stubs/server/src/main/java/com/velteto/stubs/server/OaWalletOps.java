// Stand-in for the OA company server's wallet operations (001_com's wallets, transfers,
// withdrawals, transaction records and fees). Balances live in the data's "wallets", one record per
// user, group and type: group "dealer" is the dealer wallet, "shop" the e-shop wallet, "mall" the
// e-mall wallet, "ticket" the lottery tickets. Every change of a balance adds a record to
// "walletTrans"; withdrawals are kept in "takeCash", paid fees in "payFees".
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

final class OaWalletOps {
    /** trade type code -> name, as the records' chrTadeType / TadeType */
    private static final String[][] TRADE_TYPES = {{"1", "转账"}, {"2", "转入商城"}, {"3", "转入店铺"},
            {"4", "奖券转账"}, {"5", "提现"}, {"6", "缴费"}};
    static final BigDecimal MIN_TAKE_CASH = new BigDecimal(100);

    private final OaSoapService s;

    private OaWalletOps(OaSoapService s) {
        this.s = s;
    }

    static void install(OaSoapService s) {
        OaWalletOps w = new OaWalletOps(s);
        OaSoapService.SIGNED_ARGS.putAll(Map.of(
                "TransferApply", Arrays.asList("varBranch", "tranInVarUserID", "tranOutVarUID", "tranOutVarUserID", "strMoney", "varOperatPWD"),
                "TransferApplyByTicket", Arrays.asList("varBranch", "transTo", "transOutUID", "tranOutUserID", "tranOutTicket", "password"),
                "PayFee_ToMobile", Arrays.asList("varUID", "chrPayType", "chrAccountType", "varPayUserID"),
                "GetPayFeeList", Arrays.asList("varUID", "pageSize", "pageIndex")));
        s.op("SearchWalletToMobile", (call, user) -> w.wallets(user, call.arg("varUID"), "dealer", "walletList"));
        s.op("SearchWalletShopCenterByID", (call, user) -> w.wallets(user, call.arg("strUID"), "shop", "shopCenterWalletList"));
        s.op("SearchWalletShopCenterByID_Personal",
                (call, user) -> w.wallets(user, call.arg("strUID"), "shop", "shopCenterWalletList"));
        s.op("InitWalletMoneyToMobile", (call, user) -> w.balance(user, call.arg("strUID"), "dealer",
                call.arg("strWalletType"), "totalMoney"));
        s.op("GetUserWage", (call, user) -> w.balance(user, call.arg("varUID"), "dealer", call.arg("typeString"), "wage"));
        s.op("GetUserWageByTicket", (call, user) -> w.balance(user, call.arg("varUID"), "ticket", "1", "wage"));
        s.op("FindUserNameToMobile", (call, user) -> w.userName(call.arg("userID")));
        s.op("GetShopNameByUserID", (call, user) -> w.userName(call.arg("userId")));
        s.op("ValidUserExists", (call, user) -> w.userName(call.arg("strUserID")));
        // dealer wallet to another dealer's
        s.op("TurnMoneyToMobile", (call, user) -> w.transfer(user, call.arg("fromUserID"), call.arg("opterPWD"),
                call.arg("dMoney"), "dealer", "1", call.arg("finEnvelopeNo"), "dealer", "1", "1", call.arg("remarks")));
        // e-shop wallet to another member's e-shop wallet of the same type
        s.op("TransferApply", (call, user) -> w.transfer(user, call.arg("tranOutVarUID"), call.arg("varOperatPWD"),
                call.arg("strMoney"), "shop", call.arg("typeString"), call.arg("tranInVarUserID"), "shop",
                call.arg("typeString"), "1", call.arg("varDescription")));
        s.op("TransferApply_Personal", (call, user) -> w.transfer(user, call.arg("tranOutVarUID"), call.arg("varOperatPWD"),
                call.arg("mnyMoney"), "shop", call.arg("wallettype"), call.arg("tranInVarUserID"), "shop",
                call.arg("wallettype"), "1", call.arg("varDescription")));
        // e-shop wallet into the user's own e-mall wallet
        s.op("TransferEShop", (call, user) -> w.transfer(user, call.arg("varBorrowerID"), call.arg("varOperatPWD"),
                call.arg("intMoney"), "shop", call.arg("walletType"), null, "mall", "1", "2", ""));
        s.op("TransferEShop_Personal", (call, user) -> w.transfer(user, call.arg("strUID"), call.arg("varOperatPWD"),
                call.arg("intMoney"), "shop", call.arg("strWalletType"), null, "mall", "1", "2", ""));
        // tickets into the user's own e-mall wallet
        s.op("TransferEShopByTicket", (call, user) -> w.transfer(user, call.arg("varBorrowerID"), call.arg("varOperatPWD"),
                call.arg("intMoney"), "ticket", "1", null, "mall", "1", "2", ""));
        // personal wallet (1) or reward points (2) into the user's own e-shop payment account (2) or reward points (10)
        s.op("TurnToElectricToMobile", (call, user) -> w.transfer(user, call.arg("varUID"), call.arg("varOperatPWD"),
                call.arg("intMoney"), "dealer", call.arg("walletType"), null, "shop",
                "2".equals(call.arg("walletType")) ? "10" : "2", "3", ""));
        // tickets to another member
        s.op("TurnLotteryToMobile", (call, user) -> w.transfer(user, call.arg("transOutUID"), call.arg("password"),
                call.arg("tranOutTicket"), "ticket", "1", call.arg("transTo"), "ticket", "1", "4", ""));
        s.op("TransferApplyByTicket", (call, user) -> w.transfer(user, call.arg("transOutUID"), call.arg("password"),
                call.arg("tranOutTicket"), "ticket", "1", call.arg("transTo"), "ticket", "1", "4", call.arg("varDescription")));
        s.op("InitTakeCashToMobile", w::initTakeCash);
        s.op("TakeCashToMobile", w::takeCash);
        s.op("PageSearchTakeCashList", w::takeCashList);
        s.op("InitTransList", (call, user) -> w.transTypes(user, call.arg("id"), "dealer"));
        s.op("InitShopCenterTransList", (call, user) -> w.transTypes(user, call.arg("uid"), "shop"));
        s.op("InitShopCenterTransList_Personal", (call, user) -> w.transTypes(user, call.arg("varUID"), "shop"));
        s.op("PageSearchTransList", (call, user) -> w.transList(call, user, call.arg("strUID"), "dealer", "transList"));
        s.op("PageSearchShopCenterTransList", (call, user) -> w.transList(call, user, call.arg("varUId"), "shop",
                "transShopCenterList"));
        s.op("PageSearchShopCenterTransList_Personal", (call, user) -> w.transList(call, user, call.arg("strUID"), "shop",
                "transShopCenterList"));
        s.op("PayFee_ToMobile", w::payFee);
        s.op("GetPayFeeList", w::payFeeList);
        s.op("SearchAgentFeeItem", w::agentFeeItems);
    }

    private JsonArray array(String key) {
        if (!s.oa().has(key)) {
            s.oa().add(key, new JsonArray());
        }
        return s.oa().getAsJsonArray(key);
    }

    private static boolean own(JsonObject user, String uid) {
        return user.get("varUID").getAsString().equals(uid);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private JsonObject wallets(JsonObject user, String uid, String group, String listName) {
        if (!own(user, uid)) {
            return OaSoapService.fail("无权查询");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : array("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("varUID").getAsString().equals(uid) && w.get("group").getAsString().equals(group)) {
                JsonObject o = new JsonObject();
                o.add("intType", w.get("intType"));
                o.add("vartype", w.get("vartype"));
                o.add("mnyWage", w.get("mnyWage"));
                list.add(o);
            }
        }
        if (group.equals("shop")) {  // 14: prize value not yet exchanged, from the lottery records
            JsonObject o = new JsonObject();
            o.addProperty("intType", 14);
            o.addProperty("vartype", "未兑换奖品");
            o.addProperty("mnyWage", OaLotteryOps.prizeLeft(s, uid));
            list.add(o);
        }
        JsonObject r = OaSoapService.ok("");
        r.add(listName, list);
        return r;
    }

    JsonObject wallet(String uid, String group, String type) {
        for (JsonElement e : array("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("varUID").getAsString().equals(uid) && w.get("group").getAsString().equals(group)
                    && w.get("intType").getAsString().equals(type)) {
                return w;
            }
        }
        return null;
    }

    private JsonObject balance(JsonObject user, String uid, String group, String type, String field) {
        if (!own(user, uid)) {
            return OaSoapService.fail("无权查询");
        }
        JsonObject w = wallet(uid, group, type);
        JsonObject r = OaSoapService.ok("");
        r.addProperty(field, w == null ? BigDecimal.ZERO : w.get("mnyWage").getAsBigDecimal());
        return r;
    }

    private JsonObject userName(String userId) {
        JsonObject other = s.userById(userId);
        if (other == null) {
            return OaSoapService.fail("会员编号不存在");
        }
        JsonObject r = OaSoapService.ok("");
        r.add("strRealName", other.get("varRealName"));
        return r;
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Checks the operation password and the amount; null when both are fine. */
    static JsonObject refuse(JsonObject user, String opPwd, BigDecimal amount) {
        if (!user.get("operatPwd").getAsString().equals(opPwd)) {
            return OaSoapService.fail("二级密码错误");
        }
        if (amount == null || amount.signum() <= 0) {
            return OaSoapService.fail("金额无效");
        }
        return null;
    }

    /**
     * Moves an amount out of the user's own wallet into the wallet of the member toUserId (the user
     * himself when null), after checking the operation password and the balance.
     */
    private JsonObject transfer(JsonObject user, String fromUid, String opPwd, String amountText, String fromGroup,
            String fromType, String toUserId, String toGroup, String toType, String tradeType, String remark) {
        if (!own(user, fromUid)) {
            return OaSoapService.fail("无权操作");
        }
        BigDecimal amount = money(amountText);
        JsonObject no = refuse(user, opPwd, amount);
        if (no != null) {
            return no;
        }
        JsonObject to = toUserId == null ? user : s.userById(toUserId);
        if (to == null || (toUserId != null && to == user)) {
            return OaSoapService.fail("转入会员编号无效");
        }
        JsonObject toWallet = wallet(to.get("varUID").getAsString(), toGroup, toType);
        if (toWallet == null) {
            return OaSoapService.fail("转入账户不存在");
        }
        return move(wallet(fromUid, fromGroup, fromType), toWallet, amount, tradeType, remark);
    }

    /** Moves amount between wallets (to null: it leaves them); refuses an amount the balance doesn't cover. */
    private JsonObject move(JsonObject from, JsonObject to, BigDecimal amount, String tradeType, String remark) {
        if (from == null || from.get("mnyWage").getAsBigDecimal().compareTo(amount) < 0) {
            return OaSoapService.fail("余额不足");
        }
        record(from, amount.negate(), tradeType, remark);
        if (to != null) {
            record(to, amount, tradeType, remark);
        }
        return OaSoapService.ok(tradeName(tradeType) + "成功");
    }

    private static String tradeName(String code) {
        for (String[] t : TRADE_TYPES) {
            if (t[0].equals(code)) {
                return t[1];
            }
        }
        return code;
    }

    private void record(JsonObject w, BigDecimal amount, String tradeType, String remark) {
        BigDecimal before = w.get("mnyWage").getAsBigDecimal();
        BigDecimal after = before.add(amount);
        w.addProperty("mnyWage", after);
        JsonArray trans = array("walletTrans");
        long now = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("varTranNo", "T" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + (1000 + trans.size()));
        t.add("varUID", w.get("varUID"));
        t.add("group", w.get("group"));
        t.add("intType", w.get("intType"));
        t.add("WalletName", w.get("vartype"));
        t.addProperty("time", now);
        t.addProperty("dtmCreateTime", date(now));
        t.addProperty("chrTadeType", tradeType);
        t.addProperty("TadeType", tradeName(tradeType));
        t.addProperty("mnyTradBefore", before);
        t.addProperty("mnyTradAfter", after);
        t.addProperty("mnyTradMoney", amount);
        t.addProperty("varDescription", tradeName(tradeType));
        t.addProperty("varRemarks", remark);
        trans.add(t);
    }

    static String date(long ms) {
        return "/Date(" + ms + "+0800)/";
    }

    /** A record's time within the y-M-d dates of a query (either may be empty). */
    private static boolean inRange(long time, String start, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        try {
            return (start == null || start.isEmpty() || time >= f.parse(start).getTime())
                    && (end == null || end.isEmpty() || time < f.parse(end).getTime() + 24 * 3600 * 1000L);
        } catch (ParseException e) {
            return false;
        }
    }

    /** One page (1-based) of the list; the answer carries the list under name and TotalRecord. */
    private static JsonObject page(JsonArray all, String sizeText, String indexText, String name) {
        int size = Integer.parseInt(sizeText);
        int index = Integer.parseInt(indexText);
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            list.add(all.get(i));
        }
        JsonObject r = OaSoapService.ok("");
        r.add(name, list);
        r.addProperty("TotalRecord", all.size());
        return r;
    }

    private JsonObject initTakeCash(OaSoapService.Call call, JsonObject user) {
        String uid = call.arg("strUID");
        JsonObject r = balance(user, uid, "dealer", "1", "totalMoney");
        BigDecimal applied = BigDecimal.ZERO;
        for (JsonElement e : array("takeCash")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "varUID").equals(uid) && t.get("chrStatus").getAsInt() == 0) {
                applied = applied.add(t.get("mnyTotalCash").getAsBigDecimal());
            }
        }
        r.addProperty("ApplyMoney", applied);
        r.addProperty("minMoney", MIN_TAKE_CASH);
        return r;
    }

    /** The amount leaves the dealer wallet at once; the request waits for the company (status 0). */
    private JsonObject takeCash(OaSoapService.Call call, JsonObject user) {
        String uid = call.arg("strUID");
        if (!own(user, uid)) {
            return OaSoapService.fail("无权操作");
        }
        BigDecimal amount = money(call.arg("dTakeMoney"));
        JsonObject no = refuse(user, call.arg("strOperatePwd"), amount);
        if (no != null) {
            return no;
        }
        if (amount.compareTo(MIN_TAKE_CASH) < 0) {
            return OaSoapService.fail("提现金额不能少于" + MIN_TAKE_CASH + "元");
        }
        JsonObject r = move(wallet(uid, "dealer", "1"), null, amount, "5", "提现申请");
        if (r.get("bSuccess").getAsBoolean()) {
            long now = System.currentTimeMillis();
            JsonObject t = new JsonObject();
            t.addProperty("varUID", uid);
            t.add("varUserID", user.get("varUserID"));
            t.add("varRealName", user.get("varRealName"));
            t.addProperty("varType", "提现");
            JsonObject bank = new JsonObject();
            for (JsonElement b : array("banks")) {
                if (str(b.getAsJsonObject(), "varUID").equals(uid)) {
                    bank = b.getAsJsonObject();
                }
            }
            t.addProperty("varBankName", str(bank, "varBankName"));
            t.addProperty("varBankNO", str(bank, "varBankNO"));
            t.addProperty("mnyTotalCash", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            t.addProperty("chrStatus", 0);
            t.addProperty("varRemark", "待审核");
            t.addProperty("time", now);
            t.addProperty("dtmSendTime", date(now));
            array("takeCash").add(t);
            r.addProperty("strMsg", "提现申请已提交");
        }
        return r;
    }

    private JsonObject takeCashList(OaSoapService.Call call, JsonObject user) {
        if (!user.get("varUserID").getAsString().equals(call.arg("strUserID"))) {
            return OaSoapService.fail("无权查询");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : array("takeCash")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "varUserID").equals(call.arg("strUserID"))
                    && inRange(t.get("time").getAsLong(), call.arg("strStart"), call.arg("strEnd"))) {
                all.add(t);
            }
        }
        return page(all, call.arg("intPageSize"), call.arg("intPageIndex"), "TakeCashList");
    }

    private static JsonObject dic(String value, String desc) {
        JsonObject d = new JsonObject();
        d.addProperty("varDicValue", value);
        d.addProperty("varDicDesc", desc);
        return d;
    }

    /** Wallet types (the user's wallets of the group) and trade types of the record queries; "" is all. */
    private JsonObject transTypes(JsonObject user, String uid, String group) {
        if (!own(user, uid)) {
            return OaSoapService.fail("无权查询");
        }
        JsonArray wallets = new JsonArray();
        wallets.add(dic("", "全部"));
        for (JsonElement e : array("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("varUID").getAsString().equals(uid) && w.get("group").getAsString().equals(group)) {
                wallets.add(dic(w.get("intType").getAsString(), w.get("vartype").getAsString()));
            }
        }
        JsonArray trades = new JsonArray();
        trades.add(dic("", "全部"));
        for (String[] t : TRADE_TYPES) {
            trades.add(dic(t[0], t[1]));
        }
        JsonObject r = OaSoapService.ok("");
        r.add("walletTypeList", wallets);
        r.add("tradeTypeList", trades);
        return r;
    }

    /** The user's records of the group, newest first, by wallet type, trade type and dates. */
    private JsonObject transList(OaSoapService.Call call, JsonObject user, String uid, String group, String name) {
        if (!own(user, uid)) {
            return OaSoapService.fail("无权查询");
        }
        String walletType = call.arg("strWalletType");
        String tradeType = call.arg("strTradeType");
        JsonArray all = new JsonArray();
        JsonArray trans = array("walletTrans");
        for (int i = trans.size() - 1; i >= 0; i--) {
            JsonObject t = trans.get(i).getAsJsonObject();
            if (t.get("varUID").getAsString().equals(uid) && t.get("group").getAsString().equals(group)
                    && (walletType.isEmpty() || t.get("intType").getAsString().equals(walletType))
                    && (tradeType.isEmpty() || t.get("chrTadeType").getAsString().equals(tradeType))
                    && inRange(t.get("time").getAsLong(), call.arg("strStartDate"), call.arg("strEndDate"))) {
                all.add(t);
            }
        }
        return page(all, call.arg("intPageSize"), call.arg("intPageIndex"), name);
    }

    private String dicDesc(String dic, String value) {
        for (JsonElement e : s.oa().getAsJsonObject("dicLists").getAsJsonObject(dic).getAsJsonArray(dic)) {
            if (e.getAsJsonObject().get("varDicValue").getAsString().equals(value)) {
                return e.getAsJsonObject().get("varDicDesc").getAsString();
            }
        }
        return null;
    }

    /** Pays a fee for a member from the personal wallet (account 1) or the payment account (2). */
    private JsonObject payFee(OaSoapService.Call call, JsonObject user) {
        String uid = call.arg("varUID");
        if (!own(user, uid)) {
            return OaSoapService.fail("无权操作");
        }
        BigDecimal amount = money(call.arg("decPayMoney"));
        JsonObject no = refuse(user, call.arg("varOpPwd"), amount);
        if (no != null) {
            return no;
        }
        String item = dicDesc("PaymentType", call.arg("chrPayType"));
        if (item == null) {
            return OaSoapService.fail("缴费类型无效");
        }
        if (s.userById(call.arg("varPayUserID")) == null) {
            return OaSoapService.fail("缴费编号不存在");
        }
        String account = call.arg("chrAccountType");
        JsonObject from = "2".equals(account) ? wallet(uid, "shop", "2") : wallet(uid, "dealer", "1");
        JsonObject r = move(from, null, amount, "6", item);
        if (r.get("bSuccess").getAsBoolean()) {
            JsonArray fees = array("payFees");
            long now = System.currentTimeMillis();
            JsonObject f = new JsonObject();
            f.addProperty("varUID", uid);
            f.addProperty("varPaymentCode", "F" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + (1000 + fees.size()));
            f.addProperty("varPayForID", call.arg("varPayUserID"));
            f.addProperty("mnyPayNum", amount);
            f.addProperty("chrPayItem", call.arg("chrPayType"));
            f.addProperty("varPaymentType", item);
            f.addProperty("chrAccountTypeValue", account);
            f.addProperty("chrAccountType", "2".equals(account) ? "店支付账户" : "个人钱包");
            f.addProperty("chrStatusValue", "0");
            f.addProperty("chrStatus", dicDesc("PayFeeStatus", "0"));
            f.addProperty("dtmPayTime", date(now));
            f.addProperty("varRemark", call.arg("varRemark"));
            fees.add(f);
            r.addProperty("strMsg", "缴费成功");
        }
        return r;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals("-1") || filter.equals(value);
    }

    private JsonObject payFeeList(OaSoapService.Call call, JsonObject user) {
        String uid = call.arg("varUID");
        if (!own(user, uid)) {
            return OaSoapService.fail("无权查询");
        }
        JsonArray all = new JsonArray();
        JsonArray fees = array("payFees");
        for (int i = fees.size() - 1; i >= 0; i--) {
            JsonObject f = fees.get(i).getAsJsonObject();
            if (f.get("varUID").getAsString().equals(uid) && matches(call.arg("varPayCode"), str(f, "varPaymentCode"))
                    && matches(call.arg("chrPayItem"), str(f, "chrPayItem"))
                    && matches(call.arg("chrStatus"), str(f, "chrStatusValue"))
                    && matches(call.arg("chrAccountType"), str(f, "chrAccountTypeValue"))) {
                all.add(f);
            }
        }
        return page(all, call.arg("pageSize"), call.arg("pageIndex"), "PayFeeList");
    }

    private JsonObject agentFeeItems(OaSoapService.Call call, JsonObject user) {
        if (!own(user, call.arg("strUID"))) {
            return OaSoapService.fail("无权查询");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : array("agentFeeItems")) {
            if (str(e.getAsJsonObject(), "varUID").equals(call.arg("strUID"))) {
                list.add(e);
            }
        }
        JsonObject r = OaSoapService.ok("");
        r.add("RSFW", list);
        return r;
    }
}
