// Stand-in for the OA company server's wallet operations (001_com's wallets, transfers,
// withdrawals, transaction records and fees). Balances live in the data's "wallets" (one record
// per user, group and type: group "dealer" is the dealer wallet, "shop" the e-shop wallet);
// every change of a balance adds a record to "walletTrans".
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

final class OaWalletOps {
    private final OaSoapService s;

    private OaWalletOps(OaSoapService s) {
        this.s = s;
    }

    static void install(OaSoapService s) {
        OaWalletOps w = new OaWalletOps(s);
        s.op("SearchWalletToMobile", (call, user) -> w.wallets(user, call.arg("varUID"), "dealer", "walletList"));
        s.op("SearchWalletShopCenterByID", (call, user) -> w.wallets(user, call.arg("strUID"), "shop", "shopCenterWalletList"));
        s.op("SearchWalletShopCenterByID_Personal",
                (call, user) -> w.wallets(user, call.arg("strUID"), "shop", "shopCenterWalletList"));
        s.op("InitWalletMoneyToMobile", w::walletMoney);
        s.op("FindUserNameToMobile", w::findUserName);
        s.op("TurnMoneyToMobile", w::turnMoney);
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
        JsonObject r = OaSoapService.ok("");
        r.add(listName, list);
        return r;
    }

    JsonObject wallet(String uid, String group, int type) {
        for (JsonElement e : array("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("varUID").getAsString().equals(uid) && w.get("group").getAsString().equals(group)
                    && w.get("intType").getAsInt() == type) {
                return w;
            }
        }
        return null;
    }

    private JsonObject walletMoney(OaSoapService.Call call, JsonObject user) {
        if (!own(user, call.arg("strUID"))) {
            return OaSoapService.fail("无权查询");
        }
        JsonObject w = wallet(call.arg("strUID"), "dealer", Integer.parseInt(call.arg("strWalletType")));
        JsonObject r = OaSoapService.ok("");
        r.addProperty("totalMoney", w == null ? BigDecimal.ZERO : w.get("mnyWage").getAsBigDecimal());
        return r;
    }

    private JsonObject findUserName(OaSoapService.Call call, JsonObject user) {
        JsonObject other = s.userById(call.arg("userID"));
        if (other == null) {
            return OaSoapService.fail("经销商编号不存在");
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
     * Moves amount from one wallet to another (to may be null: money leaves the system); fails with
     * the server's message when the source balance doesn't cover it.
     */
    JsonObject move(JsonObject from, JsonObject to, BigDecimal amount, String tradeType, String remark) {
        if (from == null || from.get("mnyWage").getAsBigDecimal().compareTo(amount) < 0) {
            return OaSoapService.fail("余额不足");
        }
        record(from, amount.negate(), tradeType, remark);
        if (to != null) {
            record(to, amount, tradeType, remark);
        }
        return OaSoapService.ok(tradeType + "成功");
    }

    private void record(JsonObject w, BigDecimal amount, String tradeType, String remark) {
        BigDecimal before = w.get("mnyWage").getAsBigDecimal();
        BigDecimal after = before.add(amount);
        w.addProperty("mnyWage", after);
        JsonObject t = new JsonObject();
        JsonArray trans = array("walletTrans");
        t.addProperty("varTranNo", "T" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (1000 + trans.size()));
        t.add("varUID", w.get("varUID"));
        t.add("group", w.get("group"));
        t.add("intType", w.get("intType"));
        t.add("WalletName", w.get("vartype"));
        t.addProperty("dtmCreateTime", System.currentTimeMillis());
        t.addProperty("TadeType", tradeType);
        t.addProperty("chrTadeType", tradeType);
        t.addProperty("mnyTradBefore", before);
        t.addProperty("mnyTradAfter", after);
        t.addProperty("mnyTradMoney", amount);
        t.addProperty("varDescription", tradeType);
        t.addProperty("varRemarks", remark);
        trans.add(t);
    }

    static String date(long ms) {
        return "/Date(" + ms + "+0800)/";
    }

    /** Dealer wallet (type 1) to another dealer's, by the receiver's dealer number. */
    private JsonObject turnMoney(OaSoapService.Call call, JsonObject user) {
        if (!own(user, call.arg("fromUserID"))) {
            return OaSoapService.fail("无权操作");
        }
        BigDecimal amount = money(call.arg("dMoney"));
        JsonObject no = refuse(user, call.arg("opterPWD"), amount);
        if (no != null) {
            return no;
        }
        JsonObject to = s.userById(call.arg("finEnvelopeNo"));
        if (to == null || to == user) {
            return OaSoapService.fail("转入经销商编号无效");
        }
        JsonObject toWallet = wallet(to.get("varUID").getAsString(), "dealer", 1);
        if (toWallet == null) {
            return OaSoapService.fail("转入账户不存在");
        }
        return move(wallet(call.arg("fromUserID"), "dealer", 1), toWallet, amount, "转账", call.arg("remarks"));
    }
}
