// Stand-in for the OA company server's order operations that 001_com calls: dictionaries, areas and
// warehouses, the shop's shipping record and wallets, product categories and products, placing,
// querying and cancelling goods orders. Answers are computed from the "oa" data and the request.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class OaOrderOps {
    private final OaSoapService s;

    private OaOrderOps(OaSoapService s) {
        this.s = s;
    }

    static void install(OaSoapService s) {
        OaOrderOps o = new OaOrderOps(s);
        // the client signs the two spare-contact values after the order's lines
        OaSoapService.SIGNED_ARGS.put("OrderAdd", List.of("shopID", "warehouseID", "receiveMan", "varProvince", "varCity",
                "varCounty", "varAddress", "varPhone", "varZipCode", "varMemo", "varProductNOs", "intQTYs", "intQTYPs",
                "varContact_Mobile", "vaMobilePhone", "varOperatPWD"));
        // and leaves the address out of the waybill's signature
        OaSoapService.SIGNED_ARGS.put("GetWayBillInfo", List.of("orderCode", "nvrExceptionMsg"));
        s.op("GetDicValueByCE", o::dicValue);
        s.op("GetDicByList", o::dicList);
        s.op("SearchAreaAndStoreInfo", o::area);
        s.op("GetShippingInfoByUID", (c, u) -> o.list("ShopModel", "shops", r -> str(r, "varUID").equals(c.arg("uID"))));
        s.op("GetShopInfoByUID", (c, u) -> o.list("ShopModel", "shops", r -> str(r, "varUID").equals(c.arg("varUID"))));
        s.op("GetProStyle", (c, u) -> o.list("ProductStyleList", "productStyles", r -> true));
        s.op("GetProByType", o::products);
        s.op("OrderAdd", o::orderAdd);
        s.op("OrderAdd_Personal", o::orderAdd);
        s.op("SearchOrderComToMobile", o::searchOrders);
        s.op("SearchOrderComToMobile_Personal", o::searchOrders);
        s.op("CancelOrder", o::cancel);
        s.op("CancelOrder_Personal", o::cancel);
        s.op("OrderCompanyDetail", o::detail);
        s.op("OrderCompanyDetail_Personal", o::detail);
        s.op("GetCarryInfo", o::carriers);
        s.op("GetCarryInfo_Personal", o::carriers);
        s.op("GetWayBillInfo", o::wayBill);
        s.op("GetWayBillInfo_Personal", o::wayBill);
        s.op("SignOrder", o::sign);
        s.op("GetUnSignOrders", o::unsigned);
        s.op("GetUnSignOrders_Personal", o::unsigned);
        s.op("SearchShopOrdersToMobile", (c, u) -> o.sales(c, u, "ShopOrderList", "varUserID", "varUserID"));
        s.op("SearchAllOrders_Personal", (c, u) -> o.sales(c, u, "ShopOrderList", "varUserID", "varUserID"));
        s.op("SearchMyOrdersToMobile", (c, u) -> o.sales(c, u, "MyOrderList", "varUID", "varDeclareUID"));
        s.op("OrderSalesDetail", o::saleDetail);
        s.op("OrderSalesDetail_Personal", o::saleDetail);
        s.op("GetProByTypeForRewards", (c, u) -> o.list("ProductByStyleList", "products", p -> str(p, "varCateNO").equals(c.arg("varProStyle"))
                && p.has("rewardFlags") && p.getAsJsonArray("rewardFlags").contains(new com.google.gson.JsonPrimitive(c.arg("flag")))));
        s.op("ReceiveRewardsProducts", (c, u) -> o.reward(c, u, "11", "rewards"));
        s.op("GetTenPercentProducts", (c, u) -> o.reward(c, u, "12", "tenPercent"));
    }

    JsonObject oa() {
        return s.oa();
    }

    /** the first of the names the call carries (the shop and personal forms name arguments differently) */
    static String arg(OaSoapService.Call c, String... names) {
        for (String n : names) {
            if (c.arg(n) != null) {
                return c.arg(n);
            }
        }
        return null;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static BigDecimal num(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** the stored records of a key that match, as the answer's list field */
    JsonObject list(String field, String key, Predicate<JsonObject> match) {
        JsonArray list = new JsonArray();
        for (JsonElement e : oa().getAsJsonArray(key)) {
            if (match.test(e.getAsJsonObject())) {
                list.add(e.deepCopy());
            }
        }
        if (list.size() == 0) {
            return OaSoapService.fail("没有找到记录");
        }
        JsonObject r = OaSoapService.ok("");
        r.add(field, list);
        return r;
    }

    /** one dictionary value, answered under the name it was asked by (and as mnyGradePV) */
    JsonObject dicValue(OaSoapService.Call c, JsonObject u) {
        JsonObject item = oa().getAsJsonObject("dicValues").getAsJsonObject(c.arg("varItemE"));
        if (item == null || !item.has(c.arg("varDicDescE"))) {
            return OaSoapService.fail("字典项不存在");
        }
        JsonObject r = OaSoapService.ok("");
        r.add(c.arg("varDicDescE"), item.get(c.arg("varDicDescE")));
        // the parameter screens (divisor, ticket PV) read the value as mnyGradePV
        r.add("mnyGradePV", item.get(c.arg("varDicDescE")));
        return r;
    }

    /** the lists of the comma-separated dictionary types */
    JsonObject dicList(OaSoapService.Call c, JsonObject u) {
        JsonObject r = OaSoapService.ok("");
        for (String type : c.arg("typeList").split(",")) {
            JsonObject lists = null;
            for (Map.Entry<String, JsonElement> d : oa().getAsJsonObject("dicLists").entrySet()) {
                if (d.getKey().equalsIgnoreCase(type.trim())) {
                    lists = d.getValue().getAsJsonObject();
                }
            }
            if (lists == null) {
                return OaSoapService.fail("字典类型不存在：" + type);
            }
            for (Map.Entry<String, JsonElement> e : lists.entrySet()) {
                r.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return r;
    }

    /** province/city/county lists and names, a city's warehouses (all of them where it has none) and its own warehouse */
    JsonObject area(OaSoapService.Call c, JsonObject u) {
        String id = c.arg("areaID");
        switch (c.arg("flag")) {
            case "province":
                return list("ProvList", "provinces", r -> true);
            case "city":
                return list("CityList", "cities", r -> str(r, "intProvinceID").equals(id));
            case "county":
                return list("CountyList", "counties", r -> str(r, "intCityID").equals(id));
            case "proID":
                return list("ProvModel", "provinces", r -> str(r, "intProvinceID").equals(id));
            case "cityID":
                return list("CityModel", "cities", r -> str(r, "intCityID").equals(id));
            case "countyID":
                return list("CountyModel", "counties", r -> str(r, "intCountyID").equals(id));
            case "store":
                JsonObject stores = list("StoreList", "stores", r -> str(r, "intCityID").equals(id));
                return stores.get("bSuccess").getAsBoolean() ? stores : list("StoreList", "stores", r -> true);
            case "storeByID":
                for (JsonElement e : oa().getAsJsonArray("stores")) {
                    if (str(e.getAsJsonObject(), "intCityID").equals(id)) {
                        JsonObject r = OaSoapService.ok("");
                        r.add("varStore", e.getAsJsonObject().get("varStoCode"));
                        return r;
                    }
                }
                return OaSoapService.fail("该城市没有仓库");
            default:
                return OaSoapService.fail("参数错误");
        }
    }

    JsonObject products(OaSoapService.Call c, JsonObject u) {
        JsonObject r = list("ProductByStyleList", "products", p -> str(p, "varCateNO").equals(c.arg("varProStyle")));
        r.addProperty("PicUrl", s.server().url() + "/oa-pic/");
        return r;
    }

    JsonObject product(String no) {
        for (JsonElement e : oa().getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "varProductNO").equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject wallet(String uid, int type) {
        for (JsonElement e : oa().getAsJsonArray("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "varUID").equals(uid) && str(w, "group").equals("shop") && w.get("intType").getAsInt() == type) {
                return w;
            }
        }
        return null;
    }

    static String netDate(long ms) {
        return "/Date(" + ms + "+0800)/";
    }

    /** A goods order of the shop: checks the operation password, lines and warehouse, pays from the
     * shop wallet (type 2) and the bonus points (type 10), and stores it unchecked ("0"). */
    JsonObject orderAdd(OaSoapService.Call c, JsonObject u) {
        String uid = str(u, "varUID");
        if (!uid.equals(arg(c, "shopID", "varShopID"))) {
            return OaSoapService.fail("无权下单");
        }
        if (!str(u, "operatPwd").equals(c.arg("varOperatPWD"))) {
            return OaSoapService.fail("二级密码错误");
        }
        if (!list("StoreList", "stores", r -> str(r, "varStoCode").equals(arg(c, "warehouseID", "varWarehouseID"))).get("bSuccess").getAsBoolean()) {
            return OaSoapService.fail("仓库不存在");
        }
        String[] nos = arg(c, "varProductNOs").split(",");
        String[] paidQtys = arg(c, "intQTYs", "intPaymentQTYs").split(",");
        String[] pointQtys = arg(c, "intQTYPs", "intIntegralQTYs").split(",");
        if (arg(c, "varProductNOs").isEmpty() || nos.length != paidQtys.length || nos.length != pointQtys.length) {
            return OaSoapService.fail("请选择订货产品");
        }
        JsonArray lines = new JsonArray();
        BigDecimal pay = BigDecimal.ZERO, payPv = BigDecimal.ZERO, bonus = BigDecimal.ZERO, bonusPv = BigDecimal.ZERO;
        for (int i = 0; i < nos.length; i++) {
            JsonObject p = product(nos[i]);
            if (p == null) {
                return OaSoapService.fail("产品不存在：" + nos[i]);
            }
            int paid = Integer.parseInt(paidQtys[i]), withPoints = Integer.parseInt(pointQtys[i]);
            if (paid + withPoints < p.get("intMinQuantity").getAsInt()) {
                return OaSoapService.fail("订货产品数量未达到最小订单数量：" + nos[i]);
            }
            pay = pay.add(num(p, "mnyProductPrice").multiply(BigDecimal.valueOf(paid)));
            payPv = payPv.add(num(p, "mnyProductPV").multiply(BigDecimal.valueOf(paid)));
            bonus = bonus.add(num(p, "mnyProductPrice").multiply(BigDecimal.valueOf(withPoints)));
            bonusPv = bonusPv.add(num(p, "mnyProductPV").multiply(BigDecimal.valueOf(withPoints)));
            lines.add(line(p, paid, withPoints));
        }
        JsonObject dics = oa().getAsJsonObject("dicValues").getAsJsonObject("Cost");
        BigDecimal total = pay.add(bonus);
        BigDecimal cost = total.compareTo(new BigDecimal(str(dics, "Cost_2"))) < 0 ? new BigDecimal(str(dics, "Cost_1")) : BigDecimal.ZERO;
        JsonObject shopWallet = wallet(uid, 2), bonusWallet = wallet(uid, 10);
        if (shopWallet == null || num(shopWallet, "mnyWage").compareTo(pay.add(cost)) < 0) {
            return OaSoapService.fail("店支付账户余额不足");
        }
        if (bonus.signum() > 0 && (bonusWallet == null || num(bonusWallet, "mnyWage").compareTo(bonus) < 0)) {
            return OaSoapService.fail("奖励积分余额不足");
        }
        shopWallet.addProperty("mnyWage", num(shopWallet, "mnyWage").subtract(pay.add(cost)));
        if (bonus.signum() > 0) {
            bonusWallet.addProperty("mnyWage", num(bonusWallet, "mnyWage").subtract(bonus));
        }
        long now = System.currentTimeMillis();
        String no = "OL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + oa().getAsJsonArray("orders").size();
        JsonObject o = new JsonObject();
        o.addProperty("varOrderNO", no);
        o.addProperty("varUID", uid);
        o.addProperty("varShopUserID", str(u, "varUserID"));
        o.addProperty("chrOrderType", "1");
        o.addProperty("chrStatus", "0");
        o.addProperty("signed", false);
        o.addProperty("dtmCreateTime", netDate(now));
        o.addProperty("varWarehouseID", arg(c, "warehouseID", "varWarehouseID"));
        o.addProperty("varReceiveMan", arg(c, "receiveMan", "varReceiveMan"));
        o.addProperty("intProvince", arg(c, "varProvince", "intProvince"));
        o.addProperty("intCity", arg(c, "varCity", "intCity"));
        o.addProperty("intCounty", arg(c, "varCounty", "intCounty"));
        o.addProperty("varReceiveAddress", arg(c, "varAddress", "varReceiveAddress"));
        o.addProperty("varPhone", c.arg("varPhone"));
        o.addProperty("varZipCode", c.arg("varZipCode"));
        o.addProperty("varMemo", c.arg("varMemo"));
        o.addProperty("varSpareContact", arg(c, "varContact_Mobile", "varSpareContacts"));
        o.addProperty("varSparePhone", arg(c, "vaMobilePhone", "varSparePhone"));
        o.addProperty("mnyTotalMoney", total);
        o.addProperty("mnyTotalPV", payPv.add(bonusPv));
        o.addProperty("mnyPayment", pay);
        o.addProperty("mnyPaymentPV", payPv);
        o.addProperty("mnyIntegral", bonus);
        o.addProperty("mnyIntegralPV", bonusPv);
        o.addProperty("mnyCost", cost);
        o.add("products", lines);
        oa().getAsJsonArray("orders").add(o);
        return OaSoapService.ok("订货成功，订单号：" + no);
    }

    /** the shop's orders by number, type and state, a page at a time (pages from 1) */
    JsonObject searchOrders(OaSoapService.Call c, JsonObject u) {
        if (!str(u, "varUID").equals(arg(c, "varUserId", "varUID"))) {
            return OaSoapService.fail("无权查询");
        }
        return page(c, "OrderCList", o -> str(o, "varUID").equals(arg(c, "varUserId", "varUID"))
                && str(o, "varOrderNO").contains(c.arg("search"))
                && ("-1".equals(c.arg("orderType")) || str(o, "chrOrderType").equals(c.arg("orderType")))
                && ("-1".equals(c.arg("status")) || str(o, "chrStatus").equals(c.arg("status"))));
    }

    JsonObject page(OaSoapService.Call c, String field, Predicate<JsonObject> match) {
        return page(c, field, "orders", match);
    }

    JsonObject page(OaSoapService.Call c, String field, String key, Predicate<JsonObject> match) {
        int size = Integer.parseInt(c.arg("pageSize")), index = Integer.parseInt(c.arg("pageIndex"));
        JsonArray all = new JsonArray();
        JsonArray orders = oa().getAsJsonArray(key);
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (match.test(orders.get(i).getAsJsonObject())) {
                all.add(orders.get(i).deepCopy());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            page.add(all.get(i));
        }
        JsonObject r = OaSoapService.ok("");
        r.add(field, page);
        r.addProperty("TotalRecord", all.size());
        return r;
    }

    JsonObject order(String no) {
        for (JsonElement e : oa().getAsJsonArray("orders")) {
            if (str(e.getAsJsonObject(), "varOrderNO").equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An unchecked order of the shop is cancelled ("7") and its payment goes back to the wallets. */
    JsonObject cancel(OaSoapService.Call c, JsonObject u) {
        JsonObject o = order(c.arg("strOrderNO"));
        if (o == null || !str(o, "varUID").equals(c.arg("strUID")) || !str(u, "varUID").equals(c.arg("strUID"))) {
            return OaSoapService.fail("订单不存在");
        }
        if (!"0".equals(str(o, "chrStatus"))) {
            return OaSoapService.fail("该订单已审核，不能取消");
        }
        o.addProperty("chrStatus", "7");
        JsonObject shopWallet = wallet(str(o, "varUID"), 2), bonusWallet = wallet(str(o, "varUID"), 10);
        shopWallet.addProperty("mnyWage", num(shopWallet, "mnyWage").add(num(o, "mnyPayment")).add(num(o, "mnyCost")));
        if (num(o, "mnyIntegral").signum() > 0) {
            bonusWallet.addProperty("mnyWage", num(bonusWallet, "mnyWage").add(num(o, "mnyIntegral")));
        }
        return OaSoapService.ok("订单已取消");
    }

    String areaName(String key, String idField, String id, String nameField) {
        return areaName(oa(), key, idField, id, nameField);
    }

    static String areaName(JsonObject oa, String key, String idField, String id, String nameField) {
        for (JsonElement e : oa.getAsJsonArray(key)) {
            if (str(e.getAsJsonObject(), idField).equals(id)) {
                return str(e.getAsJsonObject(), nameField);
            }
        }
        return "";
    }

    /** an order's line of the product, with the quantities paid and paid with points */
    static JsonObject line(JsonObject p, int paid, int withPoints) {
        JsonObject line = new JsonObject();
        for (String f : new String[]{"varProductNO", "varProductName", "mnyProductPrice", "mnyProductPV"}) {
            line.add(f, p.get(f));
        }
        line.add("mnyPrice", p.get("mnyProductPrice"));
        line.add("mnyPV", p.get("mnyProductPV"));
        line.addProperty("mnyTotalPrice", num(p, "mnyProductPrice").multiply(BigDecimal.valueOf(paid + withPoints)));
        line.addProperty("mnyTotalPV", num(p, "mnyProductPV").multiply(BigDecimal.valueOf(paid + withPoints)));
        line.addProperty("intRealQty", 0);
        line.addProperty("intQTY", paid + withPoints);
        line.addProperty("intPaymentQTY", paid);
        line.addProperty("intIntegralQTY", withPoints);
        return line;
    }

    /** one order of the user (or, for a member form's order, of its shop or member) with its address names and product lines */
    JsonObject detail(OaSoapService.Call c, JsonObject u) {
        JsonObject o = order(c.arg("varOrderNo"));
        if (o == null) {
            o = OaLotteryOps.exchangeOrder(s, u, c.arg("varOrderNo"));
        }
        if (o == null || !str(o, "varUID").equals(str(u, "varUID")) && !str(o, "varUserID").equals(str(u, "varUserID"))
                && !str(o, "varShopUserID").equals(str(u, "varUserID"))) {
            return OaSoapService.fail("订单不存在");
        }
        JsonObject r = OaSoapService.ok("");
        for (String f : new String[]{"varOrderNO", "varShopUserID", "chrOrderType", "varReceiveMan", "varZipCode", "varPhone",
                "varMemo", "varReceiveAddress"}) {
            r.addProperty(f, str(o, f));
        }
        r.addProperty("varSpareContacts", str(o, "varSpareContact"));
        r.addProperty("varSparePhone", str(o, "varSparePhone"));
        r.addProperty("chrShopType", str(u, "chrShopType"));
        r.addProperty("varProvince", areaName("provinces", "intProvinceID", str(o, "intProvince"), "varProvince"));
        r.addProperty("varCity", areaName("cities", "intCityID", str(o, "intCity"), "varCity"));
        r.addProperty("varCounty", areaName("counties", "intCountyID", str(o, "intCounty"), "varCounty"));
        String t = str(o, "dtmCreateTime").replaceAll("\\D*(\\d+).*", "$1");
        r.addProperty("dtmCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(t))));
        r.add("DetailList", o.getAsJsonArray("products").deepCopy());
        return r;
    }

    /** the carriers that take the user's order */
    JsonObject carriers(OaSoapService.Call c, JsonObject u) {
        JsonObject o = order(c.arg("varOrderNO"));
        if (o == null || !str(o, "varUID").equals(str(u, "varUID"))) {
            return OaSoapService.fail("订单不存在");
        }
        return list("CarriersInfo", "carriers", r -> str(r, "varDsOGoCode").equals(c.arg("varOrderNO")));
    }

    /** a waybill's company and tracking lines, sent to the carrier's address */
    JsonObject wayBill(OaSoapService.Call c, JsonObject u) {
        String no = arg(c, "orderCode", "strWayBill");
        for (JsonElement e : oa().getAsJsonArray("waybills")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "varBillNO").equals(no)) {
                JsonObject r = OaSoapService.ok("");
                for (Map.Entry<String, JsonElement> f : w.entrySet()) {
                    r.add(f.getKey(), f.getValue().deepCopy());
                }
                r.addProperty("varReciveAddress", arg(c, "varReciveAdr", "strAddre"));
                return r;
            }
        }
        return OaSoapService.fail("没有该运单的物流信息");
    }

    /** Confirms receipt of one carrier of the user's order; the order is signed when all its carriers are. */
    JsonObject sign(OaSoapService.Call c, JsonObject u) {
        if (!str(u, "varUserID").equals(c.arg("varUserID"))) {
            return OaSoapService.fail("无权签收");
        }
        for (JsonElement e : oa().getAsJsonArray("carriers")) {
            JsonObject car = e.getAsJsonObject();
            JsonObject o = order(str(car, "varDsOGoCode"));
            if (str(car, "varCarCode").equals(c.arg("varCarCode")) && o != null && str(o, "varShopUserID").equals(c.arg("varUserID"))) {
                if (car.get("intSingIn").getAsInt() != 0) {
                    return OaSoapService.fail("该承运单已签收");
                }
                car.addProperty("intSingIn", 1);
                car.addProperty("nvrSingIn", "已签收");
                boolean all = true;
                for (JsonElement x : oa().getAsJsonArray("carriers")) {
                    all &= !str(x.getAsJsonObject(), "varDsOGoCode").equals(str(o, "varOrderNO"))
                            || x.getAsJsonObject().get("intSingIn").getAsInt() != 0;
                }
                o.addProperty("signed", all);
                return OaSoapService.ok("签收成功");
            }
        }
        return OaSoapService.fail("承运单不存在");
    }

    /** the user's sent orders not yet signed for, by type and number */
    JsonObject unsigned(OaSoapService.Call c, JsonObject u) {
        if (!str(u, "varUserID").equals(c.arg("varUserID"))) {
            return OaSoapService.fail("无权查询");
        }
        OaSoapService.Call paging = new OaSoapService.Call();
        paging.args.put("pageSize", c.arg("strpageSize"));
        paging.args.put("pageIndex", c.arg("strpageIndex"));
        JsonObject r = page(paging, "UnSignList", o -> str(o, "varShopUserID").equals(c.arg("varUserID"))
                && "3".equals(str(o, "chrStatus")) && !o.get("signed").getAsBoolean()
                && str(o, "varOrderNO").contains(c.arg("strOrderNO"))
                && (c.arg("strOrderType").isEmpty() || str(o, "chrOrderType").equals(c.arg("strOrderType"))));
        for (JsonElement e : r.getAsJsonArray("UnSignList")) {
            JsonObject o = e.getAsJsonObject();
            o.add("varDsOGoCode", o.get("varOrderNO"));
            o.add("mnyOGoMoney", o.get("mnyTotalMoney"));
            o.add("mnyOGoPV", o.get("mnyTotalPV"));
            o.add("mnyOGoFreight", o.get("mnyCost"));
            o.add("dtmCreDate", o.get("dtmCreateTime"));
        }
        return r;
    }

    /** the sales documents of the shop (or declared by the user), by number, a page at a time */
    JsonObject sales(OaSoapService.Call c, JsonObject u, String field, String argName, String owner) {
        if (!str(u, argName).equals(c.arg(argName))) {
            return OaSoapService.fail("无权查询");
        }
        return page(c, field, "sales", o -> str(o, owner).equals(c.arg(argName)) && str(o, "varSellNO").contains(c.arg("search")));
    }

    /** one sales document of the shop or its declarer, with its product lines */
    JsonObject saleDetail(OaSoapService.Call c, JsonObject u) {
        for (JsonElement e : oa().getAsJsonArray("sales")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "varSellNO").contains(c.arg("varOrderNo"))
                    && (str(o, "varUID").equals(str(u, "varUID")) || str(o, "varDeclareUID").equals(str(u, "varUID")))) {
                JsonObject r = OaSoapService.ok("");
                for (String f : new String[]{"varShopUserID", "chrOrderType", "chrWalletType", "varMemo", "shopID", "dtmCreateTime"}) {
                    r.addProperty(f, str(o, f));
                }
                r.addProperty("varOrderNO", c.arg("varOrderNo"));
                r.add("DetailList", o.getAsJsonArray("products").deepCopy());
                return r;
            }
        }
        return OaSoapService.fail("单据不存在");
    }

    /** Claims reward products (flag "11" rewards, "12" the 10% products) up to the boxes still due; stored as
     * a free order of type "3". */
    JsonObject reward(OaSoapService.Call c, JsonObject u, String flag, String key) {
        JsonObject st = null;
        for (JsonElement e : oa().getAsJsonArray("promptStates")) {
            if (str(e.getAsJsonObject(), "varUID").equals(str(u, "varUID"))) {
                st = e.getAsJsonObject();
            }
        }
        if (st == null || !str(u, "varUID").equals(c.arg("varShopID"))) {
            return OaSoapService.fail("无权领取");
        }
        if (!str(u, "operatPwd").equals(c.arg("varOperatPWD"))) {
            return OaSoapService.fail("二级密码错误");
        }
        if (!"1".equals(str(st, key))) {
            return OaSoapService.fail("没有可领取的产品");
        }
        String[] nos = c.arg("varProductNOs").split(",");
        String[] qtys = c.arg("intQTYs").split(",");
        if (c.arg("varProductNOs").isEmpty() || nos.length != qtys.length) {
            return OaSoapService.fail("请选择领取的产品");
        }
        JsonArray lines = new JsonArray();
        int count = 0;
        for (int i = 0; i < nos.length; i++) {
            JsonObject p = product(nos[i]);
            if (p == null || !p.has("rewardFlags") || !p.getAsJsonArray("rewardFlags").contains(new com.google.gson.JsonPrimitive(flag))) {
                return OaSoapService.fail("该产品不能领取：" + nos[i]);
            }
            int n = Integer.parseInt(qtys[i]);
            count += n;
            JsonObject line = new JsonObject();
            for (String f : new String[]{"varProductNO", "varProductName", "mnyProductPrice", "mnyProductPV"}) {
                line.add(f, p.get(f));
            }
            line.addProperty("intQTY", n);
            lines.add(line);
        }
        int left = Integer.parseInt(str(st, key + "CanUse")) - Integer.parseInt(str(st, key + "Submitted"));
        if (count > left) {
            return OaSoapService.fail("领取数量超过可领取的" + left + "箱");
        }
        st.addProperty(key + "Submitted", String.valueOf(Integer.parseInt(str(st, key + "Submitted")) + count));
        if (count == left) {
            st.addProperty(key, "0");
        }
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("varOrderNO", "OL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + oa().getAsJsonArray("orders").size());
        o.addProperty("varUID", str(u, "varUID"));
        o.addProperty("varShopUserID", str(u, "varUserID"));
        o.addProperty("chrOrderType", "3");
        o.addProperty("chrStatus", "0");
        o.addProperty("signed", false);
        o.addProperty("dtmCreateTime", netDate(now));
        o.addProperty("varWarehouseID", c.arg("varWarehouseID"));
        o.addProperty("varReceiveMan", c.arg("varReceiveMan"));
        o.addProperty("varReceiveAddress", c.arg("varReceiveAddress"));
        o.addProperty("varPhone", c.arg("varPhone"));
        o.addProperty("mnyTotalMoney", 0);
        o.add("products", lines);
        oa().getAsJsonArray("orders").add(o);
        return OaSoapService.ok("领取成功");
    }
}
