// Stand-in for the cashier's pay server (002_com com.velteto.paysdk, PayApiService). The app posts the form
// field paramjson = 3DES-ECB(json, the merchant's private key) with the headers timestamp, nonce, sysid and
// sign = MD5 of the keys {nonce, paramjson (the plain json), signkey, sysid, timestamp} sorted, each followed by
// its value (SignInterceptor). This side finds the merchant by sysid, decrypts, checks the sign, and answers
// PayResult {code, msg, message, result = 3DES(json of the data)} (PayModelGsonConverterFactory decrypts it).
// Pay ways, bound cards, wallets, points, vouchers and grants come from members.cashier in company-data.json.
// Payment is billing: a trade is only paid when cashier.billing.paid is true, which only tests set. The users are
// cashier.accounts (the live rooms' viewers among them); a paid trade of a viewer's points order adds its points.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

final class MembersCashierApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An operation's answer: code 200 is success. */
    private static final class Answer {
        final int code;
        final String msg;
        final JsonElement data;

        Answer(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private interface Op {
        Answer run(JsonObject cashier, JsonObject p, CompanyServer server) throws Exception;
    }

    private MembersCashierApi() {
    }

    static void install(CompanyServer server) {
        op(server, "Channel/QueryChannel", MembersCashierApi::queryChannel);
        op(server, "CardPay/QueryCard", MembersCashierApi::queryCard);
        op(server, "CardPay/BindCard", MembersCashierApi::bindCard);
        op(server, "CardPay/VerifyCard", MembersCashierApi::verifyCard);
        op(server, "CardPay/SoftUnBind", MembersCashierApi::unbindCard);
        op(server, "CardPay/QueryCardInfo", MembersCashierApi::queryCardInfo);
        op(server, "CardPay/CardPay", (c, p, s) -> cardPay(c, p));
        op(server, "CardPay/PayValidCode", MembersCashierApi::payValidCode);
        op(server, "CardPay/QueryPay", MembersCashierApi::queryPay);
        op(server, "WxPay/WeChatPay", (c, p, s) -> outsidePay(c, p, "2", false));
        op(server, "WxPay/WeChatPayMix", (c, p, s) -> outsidePay(c, p, "6", false));
        op(server, "WxPay/WeChatPayScanCode", (c, p, s) -> outsidePay(c, p, "4", true));
        op(server, "AliPay/AliPay", (c, p, s) -> outsidePay(c, p, "3", false));
        op(server, "AliPay/AliPayMix", (c, p, s) -> outsidePay(c, p, "7", false));
        op(server, "AliPay/AliPayScanCode", (c, p, s) -> outsidePay(c, p, "5", true));
        op(server, "WalletPay/WalletPay", MembersCashierApi::walletPay);
    }

    private static void op(CompanyServer server, String name, Op op) {
        server.http().createContext("/pay/" + name, ex -> {
            try {
                if (!"POST".equals(ex.getRequestMethod())) {
                    MembersHttp.send(ex, 405, "text/plain", new byte[0]);
                    return;
                }
                Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String sysid = ex.getRequestHeaders().getFirst("sysid");
                JsonObject merchant;
                Answer answer;
                synchronized (server.data()) {
                    JsonObject cashier = MembersHttp.members(server).getAsJsonObject("cashier");
                    merchant = find(cashier.getAsJsonArray("merchants"), "sysid", sysid);
                    if (merchant == null) {
                        answer = new Answer(403, "商户不存在", null);
                    } else {
                        String json = decrypt(form.getOrDefault("paramjson", ""), str(merchant, "privatekey"));
                        TreeMap<String, String> sign = new TreeMap<>();
                        sign.put("nonce", ex.getRequestHeaders().getFirst("nonce"));
                        sign.put("paramjson", json);
                        sign.put("signkey", str(merchant, "signkey"));
                        sign.put("sysid", sysid);
                        sign.put("timestamp", ex.getRequestHeaders().getFirst("timestamp"));
                        StringBuilder source = new StringBuilder();
                        sign.forEach((k, v) -> source.append(k).append(v));
                        if (!md5(source.toString()).equals(ex.getRequestHeaders().getFirst("sign"))) {
                            answer = new Answer(401, "签名错误", null);
                        } else {
                            answer = op.run(cashier, JsonParser.parseString(json).getAsJsonObject(), server);
                        }
                    }
                }
                JsonObject body = new JsonObject();
                body.addProperty("code", answer.code);
                body.addProperty("msg", answer.msg);
                body.addProperty("message", answer.msg);
                if (answer.data != null && merchant != null) {
                    body.addProperty("result", encrypt(answer.data.toString(), str(merchant, "privatekey")));
                }
                MembersHttp.send(ex, 200, "application/json;charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                MembersHttp.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    // ---- pay ways ----

    private static Answer queryChannel(JsonObject c, JsonObject p, CompanyServer server) {
        JsonObject account = find(c.getAsJsonArray("accounts"), "user_id", str(p, "user_id"));
        if (account == null) return new Answer(404, "用户不存在", null);
        BigDecimal payMoney = money(p, "pay_money");
        String only = str(p, "ch_way");
        JsonObject ways = new JsonObject();
        for (JsonElement e : account.getAsJsonArray("pay_ways")) {
            String way = e.getAsString();
            if (only != null && !only.isEmpty() && !Arrays.asList(only.split(",")).contains(way)) continue;
            JsonObject ch = c.getAsJsonObject("channels").getAsJsonObject(way);
            JsonObject item = new JsonObject();
            item.addProperty("ch_way", way);
            item.addProperty("ch_id", str(ch, "ch_id"));
            item.addProperty("ch_name", str(ch, "ch_name"));
            item.addProperty("is_check", false);
            item.addProperty("wallet_pay_money", "0");
            item.addProperty("other_pay_money", payMoney.toPlainString());
            item.addProperty("max_pay", "0");
            JsonArray balances = new JsonArray();
            if ("6".equals(way) || "7".equals(way) || "9".equals(way)) {
                JsonObject wallet = wallet(account, "9".equals(way) ? null : str(ch, "wallet_type"));
                if (wallet != null) balances.add(balance(str(wallet, "wallet_type"), str(wallet, "wallet_name"), str(wallet, "balance")));
            } else if ("8".equals(way)) {
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement a : account.getAsJsonArray("auths")) total = total.add(money(a.getAsJsonObject(), "auth_money"));
                JsonObject grant = balance("8", str(ch, "ch_name"), total.toPlainString());
                grant.add("data", account.getAsJsonArray("auths").deepCopy());
                balances.add(grant);
            } else if ("98".equals(way) || "99".equals(way)) {
                String field = "98".equals(way) ? "points" : "vouchers";
                balances.add(balance(way, str(ch, "ch_name"), str(account, field)));
                item.addProperty("max_pay", maxPay(c, way, payMoney).toPlainString());
            }
            if (balances.size() > 0) item.add("balance_money", balances);
            ways.add(way, item);
        }
        return new Answer(200, "success", ways);
    }

    // ---- bank cards ----

    private static Answer queryCard(JsonObject c, JsonObject p, CompanyServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (!card.get("active").getAsBoolean() || !str(card, "user_id").equals(str(p, "user_id"))) continue;
            JsonObject out = new JsonObject();
            String no = str(card, "card_no");
            out.addProperty("user_card_id", str(card, "user_card_id"));
            out.addProperty("card_no", no);
            out.addProperty("bank_name", str(card, "bank_name"));
            out.addProperty("card_type", card.get("card_type").getAsInt());
            out.addProperty("show_info", str(card, "bank_name") + "(" + no.substring(no.length() - 4) + ")");
            out.addProperty("is_need_active", 0);
            list.add(out);
        }
        if (list.size() == 0) return new Answer(411, "暂无绑定的银行卡", null);
        return new Answer(200, "success", list);
    }

    private static Answer bindCard(JsonObject c, JsonObject p, CompanyServer server) {
        if (find(c.getAsJsonArray("accounts"), "user_id", str(p, "user_id")) == null) return new Answer(404, "用户不存在", null);
        String no = str(p, "card_no");
        if (no == null || !no.matches("\\d{12,19}")) return new Answer(400, "银行卡号有误", null);
        if (str(p, "id_card") == null || !str(p, "id_card").matches("\\d{17}[\\dXx]")) return new Answer(400, "身份证号有误", null);
        for (JsonElement e : c.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (no.equals(str(card, "card_no")) && str(p, "user_id").equals(str(card, "user_id")) && card.get("active").getAsBoolean()) {
                return new Answer(201, "该银行卡已绑定", null);
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("user_card_id", "UC" + (c.getAsJsonArray("cards").size() + 1) + "_" + RANDOM.nextInt(1000));
        card.addProperty("user_id", str(p, "user_id"));
        for (String f : new String[]{"account_name", "id_card", "card_no", "save_mobile", "exp_date", "cvn2"}) {
            card.addProperty(f, str(p, f));
        }
        card.addProperty("bank_name", "银行卡");
        card.addProperty("card_type", p.get("card_type").getAsInt());
        card.addProperty("active", false);
        card.addProperty("sms_code", code());   // the code "sent" to save_mobile
        c.getAsJsonArray("cards").add(card);
        JsonObject data = new JsonObject();
        data.addProperty("user_card_id", str(card, "user_card_id"));
        return new Answer(200, "验证码已发送", data);
    }

    private static Answer verifyCard(JsonObject c, JsonObject p, CompanyServer server) {
        JsonObject card = find(c.getAsJsonArray("cards"), "user_card_id", str(p, "user_card_id"));
        if (card == null) return new Answer(404, "银行卡不存在", null);
        if (!str(card, "sms_code").equals(str(p, "smscode"))) return new Answer(400, "验证码错误", null);
        card.addProperty("active", true);
        card.remove("sms_code");
        return new Answer(200, "绑卡成功", null);
    }

    private static Answer unbindCard(JsonObject c, JsonObject p, CompanyServer server) {
        JsonObject card = find(c.getAsJsonArray("cards"), "user_card_id", str(p, "user_card_id"));
        if (card == null || !str(card, "user_id").equals(str(p, "external_user_id"))) return new Answer(404, "银行卡不存在", null);
        c.getAsJsonArray("cards").remove(card);
        return new Answer(200, "解绑成功", null);
    }

    private static Answer queryCardInfo(JsonObject c, JsonObject p, CompanyServer server) {
        JsonObject card = find(c.getAsJsonArray("cards"), "user_card_id", str(p, "user_card_id"));
        if (card == null || !str(card, "user_id").equals(str(p, "user_id"))) return new Answer(404, "银行卡不存在", null);
        JsonObject out = new JsonObject();
        out.addProperty("user_card_id", str(card, "user_card_id"));
        out.addProperty("card_user_name", str(card, "account_name"));
        out.addProperty("id_card", str(card, "id_card"));
        out.addProperty("card_no", str(card, "card_no"));
        out.addProperty("card_phone", str(card, "save_mobile"));
        out.addProperty("card_type", card.get("card_type").getAsInt());
        out.addProperty("exp_date", str(card, "exp_date"));
        out.addProperty("cvn2", str(card, "cvn2"));
        return new Answer(200, "success", out);
    }

    // ---- paying ----

    private static Answer cardPay(JsonObject c, JsonObject p) {
        JsonObject card = find(c.getAsJsonArray("cards"), "user_card_id", str(p, "user_card_id"));
        if (card == null || !card.get("active").getAsBoolean() || !str(card, "user_id").equals(str(p, "user_id"))) {
            return new Answer(404, "银行卡不存在", null);
        }
        Object trade = newTrade(c, p, "1", null);
        if (trade instanceof Answer) return (Answer) trade;
        JsonObject t = (JsonObject) trade;
        t.addProperty("sms_code", code());   // the code "sent" to the card's phone
        JsonObject data = new JsonObject();
        data.addProperty("tr_id", str(t, "tr_id"));
        return new Answer(200, "验证码已发送", data);
    }

    private static Answer payValidCode(JsonObject c, JsonObject p, CompanyServer server) {
        JsonObject t = find(c.getAsJsonArray("trades"), "tr_id", str(p, "tr_id"));
        if (t == null) return new Answer(404, "交易不存在", null);
        if (!str(t, "sms_code").equals(str(p, "smscode"))) return new Answer(400, "验证码错误", null);
        t.addProperty("status", "submitted");
        return new Answer(200, "已提交", null);
    }

    private static Answer queryPay(JsonObject c, JsonObject p, CompanyServer server) {
        JsonObject t = find(c.getAsJsonArray("trades"), "tr_id", str(p, "tr_id"));
        if (t == null) return new Answer(404, "交易不存在", null);
        if ("submitted".equals(str(t, "status"))) settle(c, t, server);
        if ("paid".equals(str(t, "status"))) return new Answer(200, "支付成功", null);
        return new Answer(300, "订单未支付", null);
    }

    /** WeChat / Alipay, alone, mixed with a wallet, or by scanned code: a trade the outside app would pay. */
    private static Answer outsidePay(JsonObject c, JsonObject p, String way, boolean scan) {
        JsonObject ch = c.getAsJsonObject("channels").getAsJsonObject(way);
        boolean mix = "6".equals(way) || "7".equals(way);
        Object trade = newTrade(c, p, way, mix ? str(ch, "wallet_type") : null);
        if (trade instanceof Answer) return (Answer) trade;
        JsonObject t = (JsonObject) trade;
        JsonObject data = new JsonObject();
        data.addProperty("tr_id", str(t, "tr_id"));
        String due = str(t, "other_amount");
        if (scan) {
            t.addProperty("status", "submitted");   // the code is shown; the payer scans it outside
            data.addProperty("qr_code", ("4".equals(way) ? "weixin://wxpay/bizpayurl?pr=" : "https://qr.alipay.example/") + str(t, "tr_id"));
        } else if ("3".equals(str(ch, "ch_id")) && ("2".equals(way) || "6".equals(way))) {
            JsonObject link = new JsonObject();
            link.addProperty("partnerid", "stand-in-partner");
            link.addProperty("prepay_id", "wx" + str(t, "tr_id"));
            link.addProperty("noncestr", code());
            link.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            link.addProperty("signature", md5(str(t, "tr_id") + due));
            data.add("QRAuthCode", link);
        } else if ("3".equals(way) || "7".equals(way)) {
            data.addProperty("QRAuthCode", "out_trade_no=" + str(t, "tr_id") + "&total_amount=" + due + "&subject=" + str(t, "order_no"));
        } else {
            data.addProperty("QRAuthCode", "cpcn-" + str(t, "tr_id") + "-" + str(p, "openid"));
        }
        return new Answer(200, "success", data);
    }

    private static Answer walletPay(JsonObject c, JsonObject p, CompanyServer server) {
        Object trade = newTrade(c, p, "9", str(p, "wallet_type"));
        if (trade instanceof Answer) return (Answer) trade;
        JsonObject t = (JsonObject) trade;
        t.addProperty("status", "submitted");
        settle(c, t, server);
        if (!"paid".equals(str(t, "status"))) return new Answer(300, "支付未完成", null);
        return new Answer(200, "支付成功", null);
    }

    /**
     * Checks the request (operation password where points, vouchers or a wallet are used; balances, grants and
     * max_pay cover the amounts) and stores an unpaid trade, or answers the refusal.
     */
    private static Object newTrade(JsonObject c, JsonObject p, String way, String walletType) {
        JsonObject account = find(c.getAsJsonArray("accounts"), "user_id", str(p, "user_id"));
        if (account == null) return new Answer(404, "用户不存在", null);
        BigDecimal amount = money(p, "pay_amount");
        BigDecimal points = money(p, "point_pay_amount");
        BigDecimal vouchers = money(p, "vouchers_pay_amount");
        BigDecimal walletPart = walletType == null ? BigDecimal.ZERO : money(p, "wallet_pay_amount");
        boolean grant = walletType != null && walletType.equals("8");
        if (points.signum() > 0 || vouchers.signum() > 0 || walletType != null) {
            if (!account.get("operate_pwd").getAsString().equals(str(p, "opearet_pwd"))) return new Answer(400, "二级密码错误", null);
        }
        if (points.compareTo(money(account, "points")) > 0) return new Answer(400, "积分不足", null);
        if (vouchers.compareTo(money(account, "vouchers")) > 0) return new Answer(400, "代金券不足", null);
        if (points.add(vouchers).compareTo(maxPay(c, points.signum() > 0 ? "98" : "99", amount)) > 0) {   // max_pay caps both together
            return new Answer(400, "超过订单最大可抵扣额度", null);
        }
        BigDecimal rest = amount.subtract(points).subtract(vouchers);
        if ("9".equals(way)) walletPart = rest;   // all of the rest from the wallet or grant
        if (walletType != null) {
            BigDecimal cover;
            if (grant) {
                JsonObject auth = find(account.getAsJsonArray("auths"), "user_id", str(p, "pay_user"));
                if (auth == null) return new Answer(400, "授权不存在", null);
                cover = money(auth, "auth_money");
            } else {
                JsonObject wallet = wallet(account, walletType);
                if (wallet == null) wallet = wallet(account, null);
                walletType = str(wallet, "wallet_type");
                cover = money(wallet, "balance");
            }
            if (walletPart.compareTo(cover) > 0) return new Answer(400, "余额不足", null);
            if (!"9".equals(way) && walletPart.compareTo(rest) >= 0) return new Answer(400, "混合支付时钱包金额必须小于支付金额", null);
        }
        JsonObject t = new JsonObject();
        t.addProperty("tr_id", "TR" + System.currentTimeMillis() + RANDOM.nextInt(1000));
        t.addProperty("order_no", str(p, "order_no"));
        t.addProperty("user_id", str(p, "user_id"));
        t.addProperty("way", way);
        t.addProperty("pay_amount", amount.toPlainString());
        t.addProperty("points", points.toPlainString());
        t.addProperty("vouchers", vouchers.toPlainString());
        if (walletType != null) {
            t.addProperty("wallet_type", walletType);
            t.addProperty("wallet_amount", walletPart.toPlainString());
            if (grant) t.addProperty("pay_user", str(p, "pay_user"));
        }
        t.addProperty("other_amount", rest.subtract(walletPart).toPlainString());
        if (str(p, "openid") != null) t.addProperty("openid", str(p, "openid"));
        t.addProperty("status", "unpaid");
        c.getAsJsonArray("trades").add(t);
        return t;
    }

    /** Billing: a submitted trade is paid (and its points, vouchers and wallet part taken) only when tests set it. */
    private static void settle(JsonObject c, JsonObject t, CompanyServer server) {
        if (!c.getAsJsonObject("billing").get("paid").getAsBoolean()) return;
        JsonObject account = find(c.getAsJsonArray("accounts"), "user_id", str(t, "user_id"));
        account.addProperty("points", money(account, "points").subtract(money(t, "points")).toPlainString());
        account.addProperty("vouchers", money(account, "vouchers").subtract(money(t, "vouchers")).toPlainString());
        if (t.has("pay_user")) {
            JsonObject auth = find(account.getAsJsonArray("auths"), "user_id", str(t, "pay_user"));
            auth.addProperty("auth_money", money(auth, "auth_money").subtract(money(t, "wallet_amount")).toPlainString());
        } else if (t.has("wallet_type")) {
            JsonObject wallet = wallet(account, str(t, "wallet_type"));
            wallet.addProperty("balance", money(wallet, "balance").subtract(money(t, "wallet_amount")).toPlainString());
        }
        t.addProperty("status", "paid");
        MembersLiveRoomApi.pointOrderPaid(MembersHttp.members(server), t);
    }

    // ---- helpers ----

    private static BigDecimal maxPay(JsonObject c, String way, BigDecimal amount) {
        JsonObject ch = c.getAsJsonObject("channels").getAsJsonObject(way);
        return amount.multiply(new BigDecimal(str(ch, "max_rate"))).setScale(2, RoundingMode.DOWN);
    }

    private static JsonObject balance(String type, String name, String balance) {
        JsonObject b = new JsonObject();
        b.addProperty("wallet_type", type);
        b.addProperty("wallet_name", name);
        b.addProperty("balance", balance);
        return b;
    }

    /** The account's wallet of this type, or its first wallet when type is null. */
    private static JsonObject wallet(JsonObject account, String type) {
        for (JsonElement e : account.getAsJsonArray("wallets")) {
            if (type == null || type.equals(str(e.getAsJsonObject(), "wallet_type"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BigDecimal money(JsonObject o, String field) {
        String s = str(o, field);
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s).setScale(2, RoundingMode.DOWN);
    }

    private static String code() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 3DES-ECB with PKCS5 padding, Base64 (a 16-byte key is extended to 24 with its first 8), as ThreeDesUtils. */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length == 16) {
            byte[] k24 = new byte[24];
            System.arraycopy(k, 0, k24, 0, 16);
            System.arraycopy(k, 0, k24, 16, 8);
            k = k24;
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)));
        return cipher;
    }

    static String encrypt(String plain, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String base64, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
