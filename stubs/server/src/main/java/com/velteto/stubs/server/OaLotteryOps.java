// Stand-in for the OA server's lottery and prize-exchange operations (001_com: lucky draw, lottery
// records, exchange of won prize value for goods, exchange records and their detail). Each qualifying sale in
// "lotterySells" gives its number of draws; draws are stored in "lotteryDraws" (prize picked by the
// prizes' weights), exchanges in "exchanges"; a sale's prize value left = won value - exchanged value.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OaLotteryOps {
    private final OaSoapService s;
    private final SecureRandom random = new SecureRandom();

    private OaLotteryOps(OaSoapService s) {
        this.s = s;
    }

    static void install(OaSoapService s) {
        OaLotteryOps o = new OaLotteryOps(s);
        s.op("GetLotteryNum", (c, u) -> o.lotteryNum(c.arg("varUID")));
        s.op("GetWinnerList", (c, u) -> o.winners());
        s.op("GetLuckDrawInfo", (c, u) -> u.get("varUID").getAsString().equals(c.arg("varUID"))
                ? o.draw(u) : OaSoapService.fail("无权操作"));
        s.op("GetLotteryRecord", (c, u) -> o.records(c));
        s.op("GetLotteryRecordDetails", (c, u) -> o.details(c.arg("varUID"), c.arg("strSellNO")));
        s.op("ExchangePrizesList", (c, u) -> o.exchanges(c));
        s.op("GetExchangeSellBefore", (c, u) -> o.allocate(u, new BigDecimal(c.arg("varPV")), null));
        s.op("ExchangeAdd", (c, u) -> o.exchangeAdd(u, c));
        s.op("GetExchangeSell", (c, u) -> o.exchangeSells(u.get("varUID").getAsString().equals(c.arg("varUID"))
                ? c.arg("varUID") : "", c.arg("varOrderNO")));
    }

    private JsonObject lottery() {
        return s.oa().getAsJsonObject("lottery");
    }

    private JsonArray arr(String name) {
        return s.oa().getAsJsonArray(name);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's qualifying sales, oldest first as stored. */
    private List<JsonObject> sells(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("lotterySells")) {
            if (e.getAsJsonObject().get("varUID").getAsString().equals(uid)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private List<JsonObject> of(String array, String sellNO) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(array)) {
            if (e.getAsJsonObject().get("strSellNO").getAsString().equals(sellNO)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private int left(JsonObject sell) {
        return sell.get("times").getAsInt() - of("lotteryDraws", sell.get("strSellNO").getAsString()).size();
    }

    private int left(String uid) {
        int n = 0;
        for (JsonObject sell : sells(uid)) {
            n += left(sell);
        }
        return n;
    }

    private static BigDecimal sum(List<JsonObject> records, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject r : records) {
            sum = sum.add(r.get(field).getAsBigDecimal());
        }
        return sum;
    }

    private JsonObject lotteryNum(String uid) {
        JsonObject l = lottery();
        long toStart = (OaSoapService.time(l.get("start").getAsString()) - System.currentTimeMillis()) / 1000;
        JsonObject b = new JsonObject();
        b.addProperty("isStart", toStart <= 0 ? "1" : "0");
        b.addProperty("totalSecond", String.valueOf(Math.max(0, toStart)));
        b.addProperty("num", String.valueOf(left(uid)));
        for (String f : new String[]{"baseMoney", "first", "second", "three", "four"}) {
            b.add(f, l.get(f));
        }
        return OaReportOps.with(OaSoapService.ok(""), "baseInfo", b);
    }

    /** Every prize drawn so far (not the "no prize" rank), the winner's name masked. */
    private JsonObject winners() {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("lotteryDraws")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("intRank").getAsInt() != 5) {
                JsonObject w = new JsonObject();
                String name = d.get("userName").getAsString();
                w.addProperty("UserName", name.charAt(0) + "**");
                w.add("prize", d.get("prize"));
                list.add(w);
            }
        }
        return OaReportOps.with(OaSoapService.ok(""), "DataList", list);
    }

    /** Uses one draw of the oldest sale that has one left; the prize is picked by weight. */
    private JsonObject draw(JsonObject user) {
        String uid = user.get("varUID").getAsString();
        JsonObject sell = null;
        for (JsonObject x : sells(uid)) {
            if (sell == null && left(x) > 0) {
                sell = x;
            }
        }
        if (sell == null) {
            return OaSoapService.fail("无抽奖次数");
        }
        int total = 0;
        for (JsonElement e : lottery().getAsJsonArray("prizes")) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int pick = random.nextInt(total);
        JsonObject prize = null;
        for (JsonElement e : lottery().getAsJsonArray("prizes")) {
            pick -= e.getAsJsonObject().get("weight").getAsInt();
            if (prize == null && pick < 0) {
                prize = e.getAsJsonObject();
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("varUID", uid);
        d.add("strSellNO", sell.get("strSellNO"));
        d.add("userName", user.get("varRealName"));
        d.add("intRank", prize.get("intRank"));
        d.add("prize", prize.get("prize"));
        d.add("value", prize.get("value"));
        d.addProperty("time", now());
        arr("lotteryDraws").add(d);
        JsonObject r = OaSoapService.ok("");
        r.addProperty("num", left(uid));
        r.add("intRank", prize.get("intRank"));
        r.addProperty("tipMsg", prize.get("intRank").getAsInt() == 5 ? prize.get("prize").getAsString()
                : "恭喜您获得" + prize.get("prize").getAsString());
        return r;
    }

    /** A sale's draws and prize value: won, exchanged, left. */
    JsonObject sellRecord(JsonObject sell) {
        String no = sell.get("strSellNO").getAsString();
        BigDecimal won = sum(of("lotteryDraws", no), "value");
        BigDecimal used = sum(of("exchanges", no), "value");
        JsonObject r = new JsonObject();
        r.add("FZ02", sell.get("varUID"));
        r.addProperty("FZ03", no);
        r.addProperty("FZ04", sell.get("times").getAsString());
        r.addProperty("FZCount", String.valueOf(of("lotteryDraws", no).size()));
        r.addProperty("FZ05", String.valueOf(left(sell)));
        r.addProperty("FZMoney", won);
        r.addProperty("FZ08", used);
        r.addProperty("FZ06", won.subtract(used));
        r.addProperty("FZ07", OaReportOps.netDate(sell.get("dtmSell").getAsString()));
        return r;
    }

    /** The prize value the user has won and not yet exchanged, over all sales. */
    static BigDecimal prizeLeft(OaSoapService s, String uid) {
        OaLotteryOps o = new OaLotteryOps(s);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject sell : o.sells(uid)) {
            sum = sum.add(o.sellRecord(sell).get("FZ06").getAsBigDecimal());
        }
        return sum;
    }

    private JsonObject records(OaSoapService.Call c) {
        String no = c.arg("strSellNO");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject sell : sells(c.arg("varUID"))) {
            if (no.isEmpty() || sell.get("strSellNO").getAsString().equals(no)) {
                all.add(sellRecord(sell));
            }
        }
        return page(all, c, "MyLotteryRecordList");
    }

    private JsonObject details(String uid, String no) {
        boolean own = false;
        for (JsonObject sell : sells(uid)) {
            own |= sell.get("strSellNO").getAsString().equals(no);
        }
        if (!own) {
            return OaSoapService.fail("单号不存在");
        }
        JsonArray exchanges = new JsonArray();
        for (JsonObject x : of("exchanges", no)) {
            JsonObject i = new JsonObject();
            i.add("exchangeCode", x.get("varOrderNO"));
            i.add("exchangeValue", x.get("value"));
            i.add("exchangeTime", x.get("time"));
            exchanges.add(i);
        }
        JsonArray draws = new JsonArray();
        for (JsonObject d : of("lotteryDraws", no)) {
            JsonObject i = new JsonObject();
            i.add("lotteryAwards", d.get("prize"));
            i.add("lotteryTime", d.get("time"));
            draws.add(i);
        }
        JsonObject r = OaReportOps.with(OaSoapService.ok(""), "ExchangeInfo", exchanges);
        r.add("LotteryInfo", draws);
        return r;
    }

    /**
     * Takes the PV from the user's sales with prize value left, oldest first; with an order number,
     * stores one exchange record per sale used.
     */
    private JsonObject allocate(JsonObject user, BigDecimal pv, OaSoapService.Call order) {
        BigDecimal need = pv;
        JsonArray list = new JsonArray();
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject sell : sells(user.get("varUID").getAsString())) {
            JsonObject r = sellRecord(sell);
            BigDecimal left = r.get("FZ06").getAsBigDecimal();
            if (need.signum() > 0 && left.signum() > 0) {
                BigDecimal take = need.min(left);
                need = need.subtract(take);
                JsonObject b = new JsonObject();
                b.add("sellNO", sell.get("strSellNO"));
                b.add("sellValue", r.get("FZMoney"));
                b.addProperty("surplusValue", left);
                b.addProperty("consumeValue", take);
                b.addProperty("balanceValue", left.subtract(take));
                list.add(b);
                records.add(b);
            }
        }
        if (pv.signum() <= 0) {
            return OaSoapService.fail("请选择奖品");
        }
        if (need.signum() > 0) {
            return OaSoapService.fail("奖品价值不足，还差" + need.toPlainString() + "PV");
        }
        if (order != null) {
            String no = "E" + System.currentTimeMillis();
            for (JsonObject b : records) {
                JsonObject x = new JsonObject();
                x.addProperty("varOrderNO", no);
                x.add("strSellNO", b.get("sellNO"));
                x.add("value", b.get("consumeValue"));
                x.addProperty("varReceiveMan", order.arg("varReceiveManstr"));
                x.addProperty("varSpareContact", order.arg("varSpareContacts"));
                for (String k : new String[]{"varPhone", "varMemo", "varProductNOs", "intPaymentQTYs", "intProvince", "intCity",
                        "intCounty", "varReceiveAddress", "varZipCode", "varSparePhone"}) {
                    x.addProperty(k, order.arg(k));
                }
                x.addProperty("chrStatus", "0");
                x.addProperty("time", now());
                arr("exchanges").add(x);
            }
            return OaSoapService.ok("兑换成功，单号" + no);
        }
        return OaReportOps.with(OaSoapService.ok(""), "GetExchangeSellBefore", list);
    }

    /** An exchange order: operation password, the goods' PV from the product list, then the allocation. */
    private JsonObject exchangeAdd(JsonObject user, OaSoapService.Call c) {
        if (!user.get("operatPwd").getAsString().equals(c.arg("varOperatPWD"))) {
            return OaSoapService.fail("二级密码错误");
        }
        if (c.arg("varReceiveManstr").isEmpty() || c.arg("varPhone").isEmpty()) {
            return OaSoapService.fail("请填写收货人和联系电话");
        }
        String[] nos = c.arg("varProductNOs").split(",");
        String[] qtys = c.arg("intPaymentQTYs").split(",");
        BigDecimal pv = BigDecimal.ZERO;
        for (int i = 0; i < nos.length && !nos[i].isEmpty(); i++) {
            JsonObject p = null;
            for (JsonElement e : arr("products")) {
                if (e.getAsJsonObject().get("varProductNO").getAsString().equals(nos[i])) {
                    p = e.getAsJsonObject();
                }
            }
            if (p == null || i >= qtys.length) {
                return OaSoapService.fail("商品不存在：" + nos[i]);
            }
            pv = pv.add(p.get("mnyProductPV").getAsBigDecimal().multiply(new BigDecimal(qtys[i])));
        }
        return allocate(user, pv, c);
    }

    /** The records of one exchange order of the user, oldest first; empty when the order isn't the user's. */
    private List<JsonObject> exchange(String uid, String orderNO) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sell : sells(uid)) {
            for (JsonObject x : of("exchanges", sell.get("strSellNO").getAsString())) {
                if (x.get("varOrderNO").getAsString().equals(orderNO)) {
                    list.add(x);
                }
            }
        }
        return list;
    }

    /** What an exchange order took from each sale: the prize value before and after it. */
    private JsonObject exchangeSells(String uid, String orderNO) {
        JsonArray list = new JsonArray();
        for (JsonObject x : exchange(uid, orderNO)) {
            String no = x.get("strSellNO").getAsString();
            BigDecimal before = sum(of("lotteryDraws", no), "value");
            for (JsonObject earlier : of("exchanges", no)) {
                if (earlier == x) {
                    break;
                }
                before = before.subtract(earlier.get("value").getAsBigDecimal());
            }
            JsonObject b = new JsonObject();
            b.addProperty("sellNO", no);
            b.addProperty("sellValue", sum(of("lotteryDraws", no), "value"));
            b.addProperty("surplusValue", before);
            b.add("consumeValue", x.get("value"));
            b.addProperty("balanceValue", before.subtract(x.get("value").getAsBigDecimal()));
            list.add(b);
        }
        return list.size() == 0 ? OaSoapService.fail("兑换单不存在") : OaReportOps.with(OaSoapService.ok(""), "GetExchangeSell", list);
    }

    /** An exchange order of the user in the form of a goods order (type "9"), its goods paid in PV; null if none. */
    static JsonObject exchangeOrder(OaSoapService s, JsonObject user, String orderNO) {
        List<JsonObject> records = new OaLotteryOps(s).exchange(user.get("varUID").getAsString(), orderNO);
        if (records.isEmpty()) {
            return null;
        }
        JsonObject x = records.get(0);
        JsonObject o = x.deepCopy();
        o.add("varUID", user.get("varUID"));
        o.add("varShopUserID", user.get("varUserID"));
        o.addProperty("chrOrderType", "9");
        o.addProperty("dtmCreateTime", OaReportOps.netDate(x.get("time").getAsString()));
        JsonArray lines = new JsonArray();
        String[] nos = x.get("varProductNOs").getAsString().split(",");
        String[] qtys = x.get("intPaymentQTYs").getAsString().split(",");
        for (int i = 0; i < nos.length && i < qtys.length; i++) {
            for (JsonElement e : s.oa().getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("varProductNO").getAsString().equals(nos[i])) {
                    lines.add(OaOrderOps.line(p, new BigDecimal(qtys[i]).intValue(), 0));
                }
            }
        }
        o.add("products", lines);
        return o;
    }

    /** The user's exchange orders, by sale number, order number and status ("-1" all); one row per order, its whole value. */
    private JsonObject exchanges(OaSoapService.Call c) {
        List<String> own = new ArrayList<>();
        for (JsonObject sell : sells(c.arg("varUID"))) {
            own.add(sell.get("strSellNO").getAsString());
        }
        List<String> orders = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : arr("exchanges")) {
            JsonObject x = e.getAsJsonObject();
            String no = x.get("strSellNO").getAsString();
            if (own.contains(no) && (c.arg("strSellNO").isEmpty() || no.equals(c.arg("strSellNO")))
                    && (c.arg("varOrderNO").isEmpty() || x.get("varOrderNO").getAsString().equals(c.arg("varOrderNO")))
                    && (c.arg("status").equals("-1") || x.get("chrStatus").getAsString().equals(c.arg("status")))
                    && !orders.contains(x.get("varOrderNO").getAsString())) {
                orders.add(x.get("varOrderNO").getAsString());
                BigDecimal value = sum(exchange(c.arg("varUID"), x.get("varOrderNO").getAsString()), "value");
                JsonObject r = new JsonObject();
                r.add("varOrderNO", x.get("varOrderNO"));
                r.addProperty("chrOrderType", "9");
                r.add("varReceiveMan", x.get("varReceiveMan"));
                r.add("varPhone", x.get("varPhone"));
                r.addProperty("mnyTotalPV", value.toPlainString());
                r.addProperty("mnyTotalMoney", value);
                r.add("varMemo", x.get("varMemo"));
                r.addProperty("dtmCreateTime", OaReportOps.netDate(x.get("time").getAsString()));
                r.add("chrStatus", x.get("chrStatus"));
                all.add(r);
            }
        }
        return page(all, c, "ExchangePrizesList");
    }

    private static JsonObject page(List<JsonObject> all, OaSoapService.Call c, String name) {
        int size = Integer.parseInt(c.arg("strpageSize"));
        int from = (Integer.parseInt(c.arg("strpageIndex")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
            list.add(all.get(i));
        }
        JsonObject r = OaReportOps.with(OaSoapService.ok(""), name, list);
        r.addProperty("TotalRecord", all.size());
        return r;
    }
}
