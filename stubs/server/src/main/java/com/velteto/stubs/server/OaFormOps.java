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
                "varMnyTotalMoney2", "varMnyTotalPV2", "varProductNOs", "intPaymentQTYS", "intIntegralQTYS", "intQTYS",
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
        s.op("GetDicByList", (call, user) -> {
            String type = call.arg("typeList");
            JsonArray list = oa.getAsJsonObject("formDics").getAsJsonArray(type);
            if (list == null) {
                return OaSoapService.fail("没有字典：" + type);
            }
            JsonObject r = OaSoapService.ok("");
            r.add(Character.toUpperCase(type.charAt(0)) + type.substring(1), list);
            return r;
        });
        s.op("GetProStyle", (call, user) -> {
            JsonObject r = OaSoapService.ok("");
            r.add("ProductStyleList", oa.getAsJsonArray("formStyles"));
            return r;
        });
        s.op("GetProByType", (call, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : oa.getAsJsonArray("formProducts")) {
                if (e.getAsJsonObject().get("varCateNO").getAsString().equals(call.arg("varProStyle"))) {
                    list.add(e);
                }
            }
            JsonObject r = OaSoapService.ok("");
            r.add("ProductByStyleList", list);
            r.addProperty("PicUrl", s.server().url() + "/");
            return r;
        });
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
    }

    /** A new member under the shop: operation password, free ids, service and sales members in the shop's network, goods priced as stored. */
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
        BigDecimal money = total(s, call.arg("varProductNOs"), call.arg("intPaymentQTYS"), call.arg("intIntegralQTYS"));
        if (money == null || money.signum() == 0 || money.compareTo(new BigDecimal(call.arg("varMnyTotalMoney2"))) != 0) {
            return OaSoapService.fail("订货商品或金额不正确");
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
        u.addProperty("varShopUserID", me);
        u.addProperty("varProductNOs", call.arg("varProductNOs"));
        u.addProperty("mnyTotalMoney", money);
        u.add("navNames", new JsonArray());
        s.oa().getAsJsonArray("users").add(u);
        return OaSoapService.ok("注册成功！会员编号：" + id + "，初始登录密码为证件号码后六位");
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
        for (JsonElement e : s.oa().getAsJsonArray("formProducts")) {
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
