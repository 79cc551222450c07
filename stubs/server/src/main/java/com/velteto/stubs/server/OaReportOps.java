// Stand-in for the OA server's sales-network and report operations (001_com: sales lists, repeat
// list, service tree, five-week sales, bonus history, e-shop member sales, dictionaries).
// The tree is "network" (varFatherName = placement father, intTreePlace 1 left / 2 right, varReId =
// recommender); amounts come from "networkSales" (per member and period), "bonuses" and "eshopSales".
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

final class OaReportOps {
    private final OaSoapService s;

    private OaReportOps(OaSoapService s) {
        this.s = s;
    }

    static void install(OaSoapService s) {
        OaReportOps o = new OaReportOps(s);
        s.op("GetUserSellListStatus", (c, u) -> {
            JsonObject r = OaSoapService.ok("");
            r.addProperty("chrIsSellFreez", str(u, "chrIsSellFreez", "0"));
            r.addProperty("chrIsSellListShowResults", str(u, "chrIsSellListShowResults", "0"));
            return r;
        });
        s.op("SearchSalesListToMobilePlain", (c, u) -> o.frame(u, c.arg("userId"), "SalesList", "mnySales"));
        s.op("SearchSalesListToMoblieShop", (c, u) -> o.frame(u, c.arg("userId"), "SalesList", "mnySales"));
        s.op("SearchSalesList_Personal", (c, u) -> o.frame(u, c.arg("varUserID"), "SalesList", "mnySales"));
        s.op("GetRepeateList", (c, u) -> o.frame(u, c.arg("varUserID"), "RepeateList", "mnyRepeat"));
        s.op("SearchBottomListToMobile_Plain", (c, u) -> o.frame(u, o.bottom(c.arg("userId")), "SalesList", "mnySales"));
        s.op("SearchBottomListToMobile_Shop", (c, u) -> o.frame(u, o.bottom(c.arg("userId")), "SalesList", "mnySales"));
        s.op("SearchBottomList_Personal", (c, u) -> o.frame(u, o.bottom(c.arg("varUserID")), "SalesList", "mnySales"));
        s.op("SearchRecomendListToMobile", (c, u) -> o.recommendList(u, c));
        s.op("GetRecomendUserInfo", (c, u) -> o.recommendInfo(u, c.arg("varUID")));
        s.op("GetUserNodeModelReport", (c, u) -> {
            String id = u.get("varUserID").getAsString();
            JsonObject n = new JsonObject();
            n.addProperty("mnyRetail", o.sales(List.of(id), "mnySales", o.latest()));
            n.addProperty("mnyTeamRetail", o.sales(o.downline(id), "mnySales", o.latest()));
            n.addProperty("intEraNum", String.valueOf(o.downline(id).size()));
            return with(OaSoapService.ok(""), "UserNodeModel", one(n));
        });
        s.op("GetHistoryNewSales", (c, u) -> o.fiveWeeks(u));
        s.op("SearchHistoryBonus", (c, u) -> o.bonuses(c.arg("strUID")));
        s.op("SearchEShopUserSales", (c, u) -> o.eshopSales(c.arg("strUserId")));
    }

    /** The money divisor of the system parameters (sent at login). */
    static String divisor(JsonObject oa) {
        JsonObject sys = oa.getAsJsonObject("dicValues").getAsJsonObject("SysParamSet");
        return sys == null || !sys.has("Divisor") ? null : sys.get("Divisor").getAsString();
    }

    static String str(JsonObject o, String name, String dflt) {
        return o.has(name) ? o.get(name).getAsString() : dflt;
    }

    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    static JsonObject with(JsonObject r, String name, JsonElement value) {
        r.add(name, value);
        return r;
    }

    JsonObject member(String userId) {
        for (JsonElement e : s.oa().getAsJsonArray("network")) {
            if (e.getAsJsonObject().get("varUserId").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> children(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.oa().getAsJsonArray("network")) {
            if (e.getAsJsonObject().get("varFatherName").getAsString().equals(userId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The member and everyone placed under it. */
    List<String> downline(String userId) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        for (int i = 0; i < ids.size(); i++) {
            for (JsonObject c : children(ids.get(i))) {
                ids.add(c.get("varUserId").getAsString());
            }
        }
        return ids;
    }

    /** The newest period's start of the seeded sales. */
    String latest() {
        TreeSet<String> periods = periods();
        return periods.isEmpty() ? "" : periods.last();
    }

    private TreeSet<String> periods() {
        TreeSet<String> periods = new TreeSet<>();
        for (JsonElement e : s.oa().getAsJsonArray("networkSales")) {
            periods.add(e.getAsJsonObject().get("dtmBegin").getAsString());
        }
        return periods;
    }

    /** Sum of a field over the members' sales: of one period, or (period null) of all before the newest. */
    double sales(List<String> ids, String field, String period) {
        double sum = 0;
        for (JsonElement e : s.oa().getAsJsonArray("networkSales")) {
            JsonObject x = e.getAsJsonObject();
            String begin = x.get("dtmBegin").getAsString();
            boolean in = period != null ? begin.equals(period) : begin.compareTo(latest()) < 0;
            if (in && ids.contains(x.get("varUserID").getAsString())) {
                sum += x.get(field).getAsDouble();
            }
        }
        return sum;
    }

    private List<String> side(String userId, int place) {
        for (JsonObject c : children(userId)) {
            if (c.get("intTreePlace").getAsInt() == place) {
                return downline(c.get("varUserId").getAsString());
            }
        }
        return List.of();
    }

    /** The node with the figures of its two sides. */
    private JsonObject sale(JsonObject m, String field) {
        JsonObject x = m.deepCopy();
        String id = m.get("varUserId").getAsString();
        double[] total = new double[2];
        for (int place = 1; place <= 2; place++) {
            List<String> ids = side(id, place);
            String ab = place == 1 ? "A" : "B";
            double n = sales(ids, field, latest());
            double h = sales(ids, field, null);
            total[place - 1] = n + h;
            x.addProperty("mnyNew_" + ab, n);
            x.addProperty("mnyHistory_" + ab, h);
            x.addProperty("mnySales" + ab, n);
            x.addProperty("mnyTotal" + ab, n + h);
        }
        double paired = Math.min(total[0], total[1]);
        x.addProperty("mnySurplus_A", total[0] - paired);
        x.addProperty("mnySurplus_B", total[1] - paired);
        return x;
    }

    /** A node of the logged-in user's downline with its children; others are refused. */
    private JsonObject frame(JsonObject user, String userId, String listName, String field) {
        JsonObject m = member(userId);
        if (m == null || !downline(user.get("varUserID").getAsString()).contains(userId)) {
            return OaSoapService.fail("该会员不在您的网络中");
        }
        JsonArray list = new JsonArray();
        list.add(sale(m, field));
        for (JsonObject c : children(userId)) {
            list.add(sale(c, field));
        }
        return with(OaSoapService.ok(""), listName, list);
    }

    /** Down the left side to the last placed member. */
    private String bottom(String userId) {
        String id = userId;
        for (boolean more = true; more; ) {
            more = false;
            for (JsonObject c : children(id)) {
                if (c.get("intTreePlace").getAsInt() == 1) {
                    id = c.get("varUserId").getAsString();
                    more = true;
                }
            }
        }
        return id;
    }

    private double bonusSum(String uid, String field) {
        double sum = 0;
        for (JsonElement e : s.oa().getAsJsonArray("bonuses")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("varUID").getAsString().equals(uid) && b.has(field)) {
                sum += b.get(field).getAsDouble();
            }
        }
        return sum;
    }

    /** Members recommended by varUserId (a member of the user's downline), a page at a time. */
    private JsonObject recommendList(JsonObject user, OaSoapService.Call c) {
        String id = c.arg("varUserId");
        if (member(id) == null || !downline(user.get("varUserID").getAsString()).contains(id)) {
            return OaSoapService.fail("该会员不在您的网络中");
        }
        String search = c.arg("search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.oa().getAsJsonArray("network")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("varReId").getAsString().equals(id)
                    && (search.isEmpty() || m.get("varUserId").getAsString().equals(search))) {
                found.add(m);
            }
        }
        int size = Integer.parseInt(c.arg("pageSize"));
        int from = (Integer.parseInt(c.arg("pageIndex")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            JsonObject m = found.get(i);
            String mid = m.get("varUserId").getAsString();
            JsonObject b = new JsonObject();
            b.add("varUID", m.get("varUID"));
            b.addProperty("varUserID", mid);
            b.add("intRank", m.get("intRank"));
            b.add("varUserName", m.get("userName"));
            b.addProperty("mnyB1", bonusSum(m.get("varUID").getAsString(), "mnyB1"));
            b.addProperty("mnyRetail", sales(List.of(mid), "mnySales", latest()));
            b.addProperty("mnyTeamRetail", sales(downline(mid), "mnySales", latest()));
            b.addProperty("IsAgree", str(m, "IsAgree", ""));
            JsonObject father = member(m.get("varFatherName").getAsString());
            b.add("varReName", father == null ? null : father.get("userName"));
            list.add(b);
        }
        JsonObject r = with(OaSoapService.ok(""), "ReList", list);
        r.addProperty("TotalRecord", found.size());
        return r;
    }

    private JsonObject recommendInfo(JsonObject user, String uid) {
        for (JsonElement e : s.oa().getAsJsonArray("network")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("varUID").getAsString().equals(uid)
                    && downline(user.get("varUserID").getAsString()).contains(m.get("varUserId").getAsString())) {
                JsonObject r = OaSoapService.ok("");
                r.add("varUserID", m.get("varUserId"));
                r.addProperty("intRank", m.get("intRank").getAsString());
                r.add("varUserName", m.get("userName"));
                r.addProperty("intTreePlace", m.get("intTreePlace").getAsString());
                r.add("dtmAddTime", m.get("dtmAddTime"));
                r.addProperty("chrUser_Grade", m.get("chrUser_Grade").getAsString());
                r.add("varFatherName", m.get("varFatherName"));
                JsonObject re = member(m.get("varReId").getAsString());
                r.add("varReName", re == null ? null : re.get("userName"));
                return r;
            }
        }
        return OaSoapService.fail("该会员不在您的网络中");
    }

    static String netDate(String s) {
        return "/Date(" + OaSoapService.time(s) + "+0800)/";
    }

    /** The user's sides, per period, newest first, at most five. */
    private JsonObject fiveWeeks(JsonObject user) {
        String id = user.get("varUserID").getAsString();
        JsonArray list = new JsonArray();
        for (String period : periods().descendingSet()) {
            if (list.size() == 5) {
                break;
            }
            JsonObject w = new JsonObject();
            String end = period;
            for (JsonElement e : s.oa().getAsJsonArray("networkSales")) {
                if (e.getAsJsonObject().get("dtmBegin").getAsString().equals(period)) {
                    end = e.getAsJsonObject().get("dtmEnd").getAsString();
                }
            }
            w.addProperty("dtmBegin_Time", netDate(period));
            w.addProperty("dtmFees_Time", netDate(end));
            w.addProperty("mnyNew_A", sales(side(id, 1), "mnySales", period));
            w.addProperty("mnyNew_B", sales(side(id, 2), "mnySales", period));
            w.addProperty("mnyNew_RepeatedSales_A", sales(side(id, 1), "mnyRepeat", period));
            w.addProperty("mnyNew_RepeatedSales_B", sales(side(id, 2), "mnyRepeat", period));
            w.addProperty("mnyRepeatedSales", sales(List.of(id), "mnyRepeat", period));
            list.add(w);
        }
        return with(OaSoapService.ok(""), "HistoryNewSales", list);
    }

    private static final String[] EARNINGS = {"mnyB1", "mnyB2_1", "mnyB3_2", "mnyB3", "mnyB4", "mnyB5"};

    /** The user's settled bonuses; the total is the earnings less the management fee. */
    private JsonObject bonuses(String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.oa().getAsJsonArray("bonuses")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("varUID").getAsString().equals(uid)) {
                JsonObject x = b.deepCopy();
                BigDecimal total = BigDecimal.ZERO;
                for (String f : EARNINGS) {
                    total = total.add(b.has(f) ? b.get(f).getAsBigDecimal() : BigDecimal.ZERO);
                }
                x.addProperty("mnyB0", total.subtract(b.has("mnyB7") ? b.get("mnyB7").getAsBigDecimal() : BigDecimal.ZERO));
                x.addProperty("dtmFees_Time", netDate(b.get("dtmFees_Time").getAsString()));
                list.add(x);
            }
        }
        return with(OaSoapService.ok(""), "historyBonusList", list);
    }

    /** The shop's e-mall members by level: count, settled and unsettled sales. */
    private JsonObject eshopSales(String shopUserId) {
        List<String> levels = new ArrayList<>();
        for (JsonElement e : s.oa().getAsJsonArray("eshopSales")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("shopUserID").getAsString().equals(shopUserId) && !levels.contains(x.get("level").getAsString())) {
                levels.add(x.get("level").getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (String level : levels) {
            TreeSet<String> users = new TreeSet<>();
            BigDecimal settled = BigDecimal.ZERO;
            BigDecimal open = BigDecimal.ZERO;
            for (JsonElement e : s.oa().getAsJsonArray("eshopSales")) {
                JsonObject x = e.getAsJsonObject();
                if (x.get("shopUserID").getAsString().equals(shopUserId) && x.get("level").getAsString().equals(level)) {
                    users.add(x.get("member").getAsString());
                    if (x.get("settled").getAsBoolean()) {
                        settled = settled.add(x.get("mny").getAsBigDecimal());
                    } else {
                        open = open.add(x.get("mny").getAsBigDecimal());
                    }
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("level", level);
            f.addProperty("totalUsers", String.valueOf(users.size()));
            f.addProperty("yeJi0", settled.toPlainString());
            f.addProperty("yeJi1", open.toPlainString());
            list.add(f);
        }
        return with(OaSoapService.ok(""), "saleList", list);
    }
}
