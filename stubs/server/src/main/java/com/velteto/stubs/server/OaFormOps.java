// Stand-in for the OA company server's member-form operations that 001_com calls (register a new
// partner, with tickets; repeat-consumption, upgrade and make-up orders; supplementary report;
// spending tickets; qualification application). Answers are computed from the "oa" data.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

final class OaFormOps {
    private OaFormOps() {
    }

    static void install(OaSoapService s) {
        OaSoapService.SIGNED_ARGS.put("UsersAdd", Arrays.asList("varBranch", "varUserID", "varUserName", "varRealName",
                "chrCodeType", "varUserCode", "dtmAddTime", "intProvince", "intCity", "intCounty", "varUserAddress",
                "varMobile", "varTeamNO", "varShopUserID", "varFatherName", "intTreePlace", "varReName", "varWarehouseID",
                "varMnyTotalMoney2", "varMnyTotalPV2", "varProductNOs", "intPaymentQTYS", "intIntegralQTYS",
                "varBankName", "varBankType", "intBankProvince", "intBankCity", "intBankCounty", "varBankAddrees",
                "varBankNO", "varOperatPWD", "varShopID"));
        JsonObject oa = s.oa();
        s.op("GetUserID", (call, user) -> {
            int next = 10000001;
            while (s.userById(String.valueOf(next)) != null) {
                next++;
            }
            return OaSoapService.ok(String.valueOf(next));
        });
        s.op("IsGiftActivityPeriod", (call, user) -> {
            JsonObject r = OaSoapService.ok("");
            oa.getAsJsonObject("giftActivity").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
            return r;
        });
        s.op("InitPageOrderSaleType", (call, user) -> {
            JsonObject r = OaSoapService.ok("");
            r.add("OrderType", oa.getAsJsonArray("formOrderTypes"));
            return r;
        });
        OaSoapService.SIGNED_ARGS.put("UserGradeUpdate", Arrays.asList("orderType", "varBranch", "varUserID", "varShopUID",
                "varShopUserID", "varOperatPWD"));
        s.op("UserGradeUpdate", (call, user) -> gradeUpdate(s, call, user));
        s.op("UserGradeUpdate_Personal", (call, user) -> {
            call.args.put("varShopUID", call.arg("varSaleUID"));
            call.args.put("balanceMin", call.arg("mnyTotalMoney"));
            return gradeUpdate(s, call, user);
        });
        s.op("ReadUserAndShopInfo", (call, user) -> {
            JsonObject u = s.userById(call.arg("strUserID"));
            if (u == null || !u.has("varShopUserID")) {
                return OaSoapService.fail("未找到所属店铺");
            }
            return OaSoapService.ok(u.get("varShopUserID").getAsString());
        });
        s.op("UsersAdd_Personal", (call, user) -> {
            call.args.put("varMnyTotalMoney2", call.arg("mnyTotalMoney"));
            call.args.put("intPaymentQTYS", call.arg("intPaymentQTYs"));
            call.args.put("intIntegralQTYS", call.arg("intIntegralQTYs"));
            return usersAdd(s, call, user);
        });
        s.op("GetNewSalesDate", (call, user) -> {
            StringBuilder months = new StringBuilder();
            java.util.Calendar c = java.util.Calendar.getInstance();
            for (int i = 0; i < 4; i++, c.add(java.util.Calendar.MONTH, -1)) {
                months.append(i > 0 ? "," : "").append(new SimpleDateFormat("yyyy-MM").format(c.getTime()));
            }
            JsonObject r = OaSoapService.ok("");
            r.addProperty("strDate", months.toString());
            return r;
        });
        s.op("UserSaleNewByRepay", (call, user) -> {
            int repay = Integer.parseInt(call.arg("strRepay"));
            if (repay < 1 || repay > 4) {
                return OaSoapService.fail("请选择补报帐期");
            }
            call.args.put("strWarehouseID", user.get("varStoCode").getAsString());
            call.args.put("strMan", "");
            call.args.put("strManPhone", "");
            call.args.put("strAddress", "");
            JsonObject r = userSale(s, call, user);
            if (r.get("bSuccess").getAsBoolean()) {
                JsonArray orders = oa.getAsJsonArray("orders");
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.add(java.util.Calendar.MONTH, 1 - repay);
                orders.get(orders.size() - 1).getAsJsonObject().addProperty("repayPeriod", new SimpleDateFormat("yyyy-MM").format(c.getTime()));
                r.addProperty("strMsg", "补报单提交成功");
            }
            return r;
        });
        s.op("GetQualificationProduct", (call, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : oa.getAsJsonArray("products")) {
                if (e.getAsJsonObject().has("qualification")) {
                    list.add(e);
                }
            }
            JsonObject r = OaSoapService.ok("");
            r.add("ProductList", list);
            return r;
        });
        s.op("QualificationCertificationAdd", (call, user) -> {
            if (!user.get("operatPwd").getAsString().equals(call.arg("opPWD"))) {
                return OaSoapService.fail("操作密码错误");
            }
            JsonObject member = s.userById(call.arg("varUserID"));
            JsonObject p = product(s, call.arg("varProductNOs"));
            if (member == null || p == null || !p.has("qualification") || call.arg("strWarehouseID").isEmpty()) {
                return OaSoapService.fail("经销商、产品或仓库不正确");
            }
            JsonObject a = new JsonObject();
            a.add("varUserID", member.get("varUserID"));
            a.add("varShopUserID", user.get("varUserID"));
            for (String k : new String[]{"varProductNOs", "strWarehouseID", "strReceiveMan", "strContactPhone", "strCounty",
                    "strReceiveAddress", "strZipCode", "strMemo"}) {
                a.addProperty(k, call.arg(k));
            }
            a.addProperty("dtmCreateTime", now());
            oa.getAsJsonArray("qualificationApplications").add(a);
            return OaSoapService.ok("资格申请已提交，请等待审核");
        });
        s.op("GetDicRemarksByDescEAndValue", (call, user) -> {
            JsonElement v = oa.getAsJsonObject("dicRemarks").get(call.arg("varItemE") + "." + call.arg("varDicDescE")
                    + "." + call.arg("varDicValue"));
            if (v == null) {
                return OaSoapService.fail("没有此参数");
            }
            JsonObject r = OaSoapService.ok("");
            r.add("varDicRemarks", v);
            return r;
        });
        s.op("GetUserGradeUpdateProduct", (call, user) -> upgradeProducts(oa));
        s.op("GetUserGradeUpdateProduct_Personal", (call, user) -> upgradeProducts(oa));
        s.op("UserGradeUpdateNew", (call, user) -> gradeUpdateNew(s, call, user));
        s.op("UserGradeUpdateNew_Personal", (call, user) -> {
            call.args.put("varShopUID", call.arg("varSaleUID"));
            return gradeUpdateNew(s, call, user);
        });
        s.op("SearchAllWalletByID", (call, user) -> {
            if (!user.get("varUID").getAsString().equals(call.arg("strUID"))) {
                return OaSoapService.fail("无权查询");
            }
            JsonObject r = OaSoapService.ok("");
            String[][] accounts = {{"mnyPayment", "shop", "2"}, {"mnyIntegral", "shop", "10"}, {"mnyWage", "dealer", "1"}};
            for (String[] a : accounts) {
                JsonObject w = wallet(s, user, a[1], a[2]);
                r.add(a[0], w == null ? new com.google.gson.JsonPrimitive(0) : w.get("mnyWage"));
            }
            return r;
        });
        s.op("UserSale", (call, user) -> userSale(s, call, user));
        s.op("UserSale_Personal", (call, user) -> userSale(s, call, user));
        s.op("SearchOrderComRepeat", (call, user) -> repeatOrders(s, call, user));
        s.op("SearchOrderComRepeat_Personal", (call, user) -> repeatOrders(s, call, user));
        s.op("IsUserName", (call, user) -> s.userById(call.arg("userName")) != null || byName(s, call.arg("userName")) != null
                ? OaSoapService.fail("用户名已存在") : OaSoapService.ok(""));
        s.op("IsPath", (call, user) -> isPath(s, call.arg("firUserID"), call.arg("secUserID")) ? OaSoapService.ok("")
                : OaSoapService.fail(call.arg("firUserID") + " 不在 " + call.arg("secUserID") + " 的网络中"));
        s.op("GetFatherBottom", (call, user) -> {
            JsonObject bottom = s.userById(call.arg("varReName"));
            if (bottom == null) {
                return OaSoapService.fail("接点人不存在");
            }
            for (JsonObject child = bottom; child != null; child = childOf(s, bottom)) {
                bottom = child;
            }
            return OaSoapService.ok(bottom.get("varUserID").getAsString());
        });
        s.op("UsersAdd", (call, user) -> usersAdd(s, call, user));
        OaSoapService.SIGNED_ARGS.put("UsersAddByTicket", Arrays.asList("varBranch", "varUserID", "varUserName",
                "varRealName", "chrCodeType", "varUserCode", "dtmAddTime", "intProvince", "intCity", "intCounty",
                "varUserAddress", "varMobile", "varTeamNO", "varShopUserID", "varFatherName", "intTreePlace", "varReName",
                "varWarehouseID", "intSale", "varBankName", "varBankType", "intBankProvince", "intBankCity",
                "intBankCounty", "varBankAddrees", "varBankNO", "varOperatPWD", "varShopID"));
        s.op("UsersAddByTicket", (call, user) -> usersAddByTicket(s, call, user));
        s.op("UsersSaleByOrder", (call, user) -> {
            if (!user.get("operatPwd").getAsString().equals(call.arg("varOperatPWD"))) {
                return OaSoapService.fail("操作密码错误");
            }
            JsonObject member = s.userById(call.arg("varUserID"));
            JsonObject order = order(s, call.arg("varProductNOs"), call.arg("intPaymentQTYs"), call.arg("intIntegralQTYs"),
                    call.arg("intWageQTYs"));
            if (member == null || order == null || !user.get("varUID").getAsString().equals(call.arg("varShopUID"))
                    || call.arg("varWarehouseID").isEmpty()) {
                return OaSoapService.fail("经销商、商品或仓库不正确");
            }
            JsonObject unpaid = pay(s, user, call.arg("varProductNOs"), call.arg("intPaymentQTYs"), call.arg("intIntegralQTYs"),
                    call.arg("intWageQTYs"));
            if (unpaid != null) {
                return unpaid;
            }
            order.addProperty("chrOrderType", "2");
            order.add("varUserID", member.get("varUserID"));
            order.add("varShopUserID", user.get("varUserID"));
            for (String k : new String[]{"varWarehouseID", "varReceiveMan", "intCounty", "varReceiveAddress", "varPhone",
                    "intPaymentQTYs", "intIntegralQTYs", "intWageQTYs", "varContactPhone"}) {
                order.addProperty(k, call.arg(k));
            }
            order.addProperty("varMemo", call.arg("varMemo"));
            oa.getAsJsonArray("orders").add(order);
            return OaSoapService.ok("重复消费订单提交成功，订单号：" + order.get("varOrderNO").getAsString());
        });
        s.op("UserSaleByTicket", (call, user) -> {
            if (!user.get("operatPwd").getAsString().equals(call.arg("varOperatPWD"))) {
                return OaSoapService.fail("操作密码错误");
            }
            JsonObject member = s.userById(call.arg("varUserID"));
            if (member == null || !user.get("varUID").getAsString().equals(call.arg("varShopID"))) {
                return OaSoapService.fail("经销商编号不存在");
            }
            int n = Integer.parseInt(call.arg("intSale"));
            if (n <= 0 || n > tickets(s, user)) {
                return OaSoapService.fail("奖券不足");
            }
            ticketWallet(s, user).addProperty("mnyWage", tickets(s, user) - n);
            int pv = n * oa.getAsJsonObject("dicValues").getAsJsonObject("LotteryPar").get("LotteryPar1").getAsInt();
            JsonObject sale = new JsonObject();
            sale.add("varUserID", member.get("varUserID"));
            sale.add("varShopUserID", user.get("varUserID"));
            sale.addProperty("intSale", n);
            sale.addProperty("mnyPV", pv);
            sale.addProperty("dtmCreateTime", now());
            oa.getAsJsonArray("ticketSales").add(sale);
            return OaSoapService.ok("奖券消费成功，使用" + n + "张，" + member.get("varUserID").getAsString() + "获得" + pv + "PV");
        });
    }

    /** The user's lottery tickets: the "ticket" wallet of the shared wallets. */
    private static JsonObject ticketWallet(OaSoapService s, JsonObject user) {
        for (JsonElement e : s.oa().getAsJsonArray("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("varUID").getAsString().equals(user.get("varUID").getAsString()) && w.get("group").getAsString().equals("ticket")) {
                return w;
            }
        }
        return null;
    }

    private static int tickets(OaSoapService s, JsonObject user) {
        JsonObject w = ticketWallet(s, user);
        return w == null ? 0 : w.get("mnyWage").getAsInt();
    }

    /** A new member paid with the shop's lottery tickets (intSale of them). */
    private static JsonObject usersAddByTicket(OaSoapService s, OaSoapService.Call call, JsonObject user) {
        int n = Integer.parseInt(call.arg("intSale"));
        if (n <= 0 || n > tickets(s, user)) {
            return OaSoapService.fail("奖券不足");
        }
        JsonObject r = usersAdd(s, call, user);
        if (r.get("bSuccess").getAsBoolean()) {
            ticketWallet(s, user).addProperty("mnyWage", tickets(s, user) - n);
        }
        return r;
    }

    /** A new member under the shop: operation password, free ids, service and sales members in the shop's network, goods priced as stored (or tickets). */
    private static JsonObject usersAdd(OaSoapService s, OaSoapService.Call call, JsonObject user) {
        if (!user.get("operatPwd").getAsString().equals(call.arg("varOperatPWD"))) {
            return OaSoapService.fail("操作密码错误");
        }
        String id = call.arg("varUserID");
        if (id.isEmpty() || s.userById(id) != null || byName(s, call.arg("varUserName")) != null) {
            return OaSoapService.fail("会员编号或用户名已存在");
        }
        String me = user.get("varUserID").getAsString();
        if (!isPath(s, call.arg("varReName"), me) || !isPath(s, call.arg("varFatherName"), me)) {
            return OaSoapService.fail("接点人或推荐人不在您的网络中");
        }
        BigDecimal money = BigDecimal.ZERO;
        if (!call.op.equals("UsersAddByTicket")) {
            money = total(s, call.arg("varProductNOs"), call.arg("intPaymentQTYS"), call.arg("intIntegralQTYS"));
            if (money == null || money.signum() == 0 || money.compareTo(new BigDecimal(call.arg("varMnyTotalMoney2"))) != 0) {
                return OaSoapService.fail("订货商品或金额不正确");
            }
            JsonObject unpaid = pay(s, user, call.arg("varProductNOs"), call.arg("intPaymentQTYS"), call.arg("intIntegralQTYS"), null);
            if (unpaid != null) {
                return unpaid;
            }
        }
        String home = call.args.getOrDefault("HomeShopUserID", me);
        JsonObject shop = s.userById(home);
        if (shop == null || !"1".equals(shop.get("chrIsShop").getAsString())) {
            return OaSoapService.fail("所属店编号不存在");
        }
        String code = call.arg("varUserCode");
        String pwd = code.substring(Math.max(0, code.length() - 6));
        JsonObject u = new JsonObject();
        u.addProperty("varUID", "U" + id);
        u.addProperty("varUserID", id);
        u.addProperty("varUserName", call.arg("varUserName"));
        u.addProperty("password", pwd);
        u.addProperty("operatPwd", pwd);
        u.addProperty("varRealName", call.arg("varRealName"));
        u.add("varBranch", user.get("varBranch"));
        u.addProperty("chrIsShop", "0");
        u.addProperty("chrShopType", "0");
        u.addProperty("varStoCode", call.arg("varWarehouseID"));
        u.add("varTeamNo", user.get("varTeamNo"));
        u.addProperty("varMobile", call.arg("varMobile"));
        u.addProperty("intRank", 1);
        u.addProperty("varZipCode", call.arg("varZipCode"));
        u.addProperty("varContact_Name", call.arg("varRealName"));
        u.addProperty("failedLogins", 0);
        u.addProperty("varReName", call.arg("varReName"));
        u.addProperty("varFatherName", call.arg("varFatherName"));
        u.addProperty("varShopUserID", home);
        u.addProperty("varProductNOs", call.args.getOrDefault("varProductNOs", ""));
        u.addProperty("intSale", call.args.getOrDefault("intSale", "0"));
        u.addProperty("mnyTotalMoney", money);
        u.add("navNames", new JsonArray());
        s.oa().getAsJsonArray("users").add(u);
        return OaSoapService.ok("注册成功！会员编号：" + id + "，初始登录密码为证件号码后六位");
    }

    /** An upgrade order for a member; the member's rank goes up. */
    private static JsonObject gradeUpdate(OaSoapService s, OaSoapService.Call call, JsonObject user) {
        JsonObject oa = s.oa();
        if (!user.get("operatPwd").getAsString().equals(call.arg("varOperatPWD"))) {
            return OaSoapService.fail("操作密码错误");
        }
        JsonObject member = s.userById(call.arg("varUserID"));
        if (member == null || !user.get("varUID").getAsString().equals(call.arg("varShopUID"))) {
            return OaSoapService.fail("经销商编号不存在");
        }
        boolean known = false;
        for (JsonElement t : oa.getAsJsonArray("formOrderTypes")) {
            known |= t.getAsJsonObject().get("varDicValue").getAsString().equals(call.arg("orderType"));
        }
        JsonObject order = order(s, call.arg("varProductNOs"), call.arg("intQTYs"), call.arg("intQTYsReward"));
        if (!known || order == null || order.get("mnyTotalMoney").getAsBigDecimal().compareTo(new BigDecimal(call.arg("balanceMin"))) != 0) {
            return OaSoapService.fail("升级类型、商品或金额不正确");
        }
        JsonObject unpaid = pay(s, user, call.arg("varProductNOs"), call.arg("intQTYs"), call.arg("intQTYsReward"), null);
        if (unpaid != null) {
            return unpaid;
        }
        order.addProperty("chrOrderType", call.arg("orderType"));
        order.add("varUserID", member.get("varUserID"));
        order.add("varShopUserID", user.get("varUserID"));
        order.addProperty("varWarehouseID", call.arg("varWarehouseID"));
        oa.getAsJsonArray("orders").add(order);
        member.addProperty("intRank", member.get("intRank").getAsInt() + 1);
        return OaSoapService.ok("升级单提交成功，订单号：" + order.get("varOrderNO").getAsString());
    }

    private static JsonObject upgradeProducts(JsonObject oa) {
        JsonArray list = new JsonArray();
        for (JsonElement e : oa.getAsJsonArray("products")) {
            if (e.getAsJsonObject().has("upgrade")) {
                list.add(e);
            }
        }
        JsonObject r = OaSoapService.ok("");
        r.add("ProductList", list);
        return r;
    }

    /** A make-up upgrade of a member: the goods go to the receiver given, the member's rank goes up. */
    private static JsonObject gradeUpdateNew(OaSoapService s, OaSoapService.Call call, JsonObject user) {
        if (!user.get("operatPwd").getAsString().equals(call.arg("varOperatPWD"))) {
            return OaSoapService.fail("操作密码错误");
        }
        JsonObject member = s.userById(call.arg("varUserID"));
        if (member == null || !user.get("varUID").getAsString().equals(call.arg("varShopUID"))) {
            return OaSoapService.fail("经销商编号不存在");
        }
        boolean known = false;
        for (JsonElement t : s.oa().getAsJsonArray("formOrderTypes")) {
            known |= t.getAsJsonObject().get("varDicValue").getAsString().equals(call.arg("orderType"));
        }
        JsonObject order = order(s, call.arg("varProductNOs"), call.arg("intQTYs"), call.arg("intQTYsReward"));
        if (!known || !Arrays.asList("1", "2").contains(call.arg("strPayType")) || order == null
                || call.arg("varWarehouseID") == null || call.arg("varWarehouseID").isEmpty()) {
            return OaSoapService.fail("补单类型、方式、商品或仓库不正确");
        }
        JsonObject unpaid = pay(s, user, call.arg("varProductNOs"), call.arg("intQTYs"), call.arg("intQTYsReward"), null);
        if (unpaid != null) {
            return unpaid;
        }
        order.addProperty("chrOrderType", call.arg("orderType"));
        order.addProperty("strPayType", call.arg("strPayType"));
        order.add("varUserID", member.get("varUserID"));
        order.add("varShopUserID", user.get("varUserID"));
        for (String k : new String[]{"varWarehouseID", "varReceiveMan", "intCounty", "varReceiveAddress", "varPhone",
                "strSpareContacts", "strSparePhone"}) {
            order.addProperty(k, call.arg(k));
        }
        s.oa().getAsJsonArray("orders").add(order);
        member.addProperty("intRank", member.get("intRank").getAsInt() + 1);
        return OaSoapService.ok("补单升级提交成功，订单号：" + order.get("varOrderNO").getAsString());
    }

    /** A repeat-consumption order (type "2") of a member, paid by the shop (or the person) with the operation password. */
    private static JsonObject userSale(OaSoapService s, OaSoapService.Call call, JsonObject user) {
        if (!user.get("operatPwd").getAsString().equals(call.arg("varOperatPWD"))) {
            return OaSoapService.fail("操作密码错误");
        }
        JsonObject member = s.userById(call.arg("varUserID"));
        if (member == null) {
            return OaSoapService.fail("经销商编号不存在");
        }
        if (!user.get("varUID").getAsString().equals(call.arg("varShopID")) || call.arg("strWarehouseID").isEmpty()
                || call.arg("HomeShopUserID") != null && !call.arg("HomeShopUserID").equals(
                        member.has("varShopUserID") ? member.get("varShopUserID").getAsString() : "")) {
            return OaSoapService.fail("店铺或仓库不正确");
        }
        JsonObject order = order(s, call.arg("varProductNOs"), call.arg("intPaymentQTYs"), call.arg("intIntegralQTYs"));
        if (order == null) {
            return OaSoapService.fail("订货商品不正确");
        }
        JsonObject unpaid = pay(s, user, call.arg("varProductNOs"), call.arg("intPaymentQTYs"), call.arg("intIntegralQTYs"), null);
        if (unpaid != null) {
            return unpaid;
        }
        order.addProperty("chrOrderType", "2");
        order.add("varUserID", member.get("varUserID"));
        order.add("varShopUserID", user.get("varUserID"));
        order.addProperty("varWarehouseID", call.arg("strWarehouseID"));
        order.addProperty("varReceiveMan", call.arg("strMan").isEmpty() ? member.get("varRealName").getAsString() : call.arg("strMan"));
        order.addProperty("varPhone", call.arg("strManPhone"));
        order.addProperty("varMemo", call.arg("strAddress"));
        s.oa().getAsJsonArray("orders").add(order);
        return OaSoapService.ok("重复消费订单提交成功，订单号：" + order.get("varOrderNO").getAsString());
    }

    /** A new unsigned order of the listed goods (counts of each list added), or null when a product is unknown or nothing is ordered. */
    static JsonObject order(OaSoapService s, String productNOs, String... counts) {
        BigDecimal money = total(s, productNOs, counts);
        if (money == null || money.signum() == 0) {
            return null;
        }
        BigDecimal pv = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        String[] nos = productNOs.split(",");
        for (int i = 0; i < nos.length; i++) {
            int[] n = new int[2];
            for (int k = 0; k < counts.length; k++) {
                String[] cs = counts[k].split(",");
                if (i < cs.length && !cs[i].isEmpty()) {
                    pv = pv.add(product(s, nos[i]).get("mnyProductPV").getAsBigDecimal().multiply(new BigDecimal(cs[i])));
                    n[Math.min(k, 1)] += new BigDecimal(cs[i]).intValue();
                }
            }
            lines.add(OaOrderOps.line(product(s, nos[i]), n[0], n[1]));
        }
        JsonObject o = new JsonObject();
        o.addProperty("varOrderNO", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + (s.oa().getAsJsonArray("orders").size() + 1));
        o.addProperty("chrStatus", "1");
        o.addProperty("mnyTotalMoney", money);
        o.addProperty("mnyTotalPV", pv);
        o.addProperty("varProductNOs", productNOs);
        o.addProperty("signed", false);
        o.addProperty("dtmSendTime", now());
        o.addProperty("dtmCreateTime", "/Date(" + System.currentTimeMillis() + "+0800)/");
        o.add("products", lines);
        return o;
    }

    /** The shop's (or person's) repeat-consumption orders, filtered by number, type and status, one page. */
    private static JsonObject repeatOrders(OaSoapService s, OaSoapService.Call call, JsonObject user) {
        if (!user.get("varUID").getAsString().equals(call.arg("varUID"))) {
            return OaSoapService.fail("无权查询");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.oa().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("chrOrderType").getAsString().equals("2") && o.has("varUserID")
                    && (o.get("varShopUserID").getAsString().equals(user.get("varUserID").getAsString())
                    || o.get("varUserID").getAsString().equals(user.get("varUserID").getAsString()))
                    && o.get("varOrderNO").getAsString().contains(call.arg("search"))
                    && (call.arg("orderType").equals("-1") || call.arg("orderType").equals(o.get("chrOrderType").getAsString()))
                    && (call.arg("status").equals("-1") || call.arg("status").equals(o.get("chrStatus").getAsString()))) {
                list.add(o);
            }
        }
        int size = Integer.parseInt(call.arg("pageSize"));
        int index = Integer.parseInt(call.arg("pageIndex"));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(list.size(), index * size); i++) {
            page.add(list.get(i));
        }
        JsonObject r = OaSoapService.ok("");
        r.add("OrderCList", page);
        r.addProperty("TotalRecord", list.size());
        return r;
    }

    /**
     * Pays the goods from the payer's wallets: counts p from the shop payment account, j from the shop reward
     * points, wage (when given) from the dealer's personal wallet. Null when they cover it, else the refusal.
     */
    static JsonObject pay(OaSoapService s, JsonObject user, String productNOs, String p, String j, String wage) {
        String[][] accounts = {{"shop", "2", "支付账户"}, {"shop", "10", "奖励积分"}, {"dealer", "1", "个人钱包"}};
        String[] counts = {p, j, wage};
        JsonObject[] wallets = new JsonObject[3];
        BigDecimal[] due = new BigDecimal[3];
        for (int i = 0; i < 3; i++) {
            due[i] = counts[i] == null ? BigDecimal.ZERO : total(s, productNOs, counts[i]);
            wallets[i] = wallet(s, user, accounts[i][0], accounts[i][1]);
            if (due[i].signum() > 0 && (wallets[i] == null || wallets[i].get("mnyWage").getAsBigDecimal().compareTo(due[i]) < 0)) {
                return OaSoapService.fail(accounts[i][2] + "余额不足");
            }
        }
        for (int i = 0; i < 3; i++) {
            if (due[i].signum() > 0) {
                wallets[i].addProperty("mnyWage", wallets[i].get("mnyWage").getAsBigDecimal().subtract(due[i]));
            }
        }
        return null;
    }

    private static JsonObject wallet(OaSoapService s, JsonObject user, String group, String type) {
        for (JsonElement e : s.oa().getAsJsonArray("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("varUID").getAsString().equals(user.get("varUID").getAsString()) && w.get("group").getAsString().equals(group)
                    && w.get("intType").getAsString().equals(type)) {
                return w;
            }
        }
        return null;
    }

    /** Sum of price times the counts of each listed product; null when one is unknown. */
    static BigDecimal total(OaSoapService s, String productNOs, String... counts) {
        BigDecimal sum = BigDecimal.ZERO;
        String[] nos = productNOs.split(",");
        for (int i = 0; i < nos.length; i++) {
            JsonObject p = product(s, nos[i]);
            if (p == null) {
                return null;
            }
            for (String c : counts) {
                String[] cs = c.split(",");
                if (i < cs.length && !cs[i].isEmpty()) {
                    sum = sum.add(p.get("mnyProductPrice").getAsBigDecimal().multiply(new BigDecimal(cs[i])));
                }
            }
        }
        return sum;
    }

    static JsonObject product(OaSoapService s, String no) {
        for (JsonElement e : s.oa().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("varProductNO").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byName(OaSoapService s, String name) {
        for (JsonElement e : s.oa().getAsJsonArray("users")) {
            JsonElement n = e.getAsJsonObject().get("varUserName");
            if (n != null && n.getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject childOf(OaSoapService s, JsonObject parent) {
        for (JsonElement e : s.oa().getAsJsonArray("users")) {
            JsonElement re = e.getAsJsonObject().get("varReName");
            if (re != null && re.getAsString().equals(parent.get("varUserID").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether member is top itself or sits below it along the service (varReName) links. */
    static boolean isPath(OaSoapService s, String member, String top) {
        for (JsonObject u = s.userById(member); u != null; u = u.has("varReName") ? s.userById(u.get("varReName").getAsString()) : null) {
            if (u.get("varUserID").getAsString().equals(top)) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
