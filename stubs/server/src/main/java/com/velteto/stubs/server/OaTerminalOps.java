// Stand-in for the OA server's terminal installation and repair (001_com "终端"): the shop's sold machines
// by install state, install applications and confirmations with a rating, repair applications,
// confirmations and the repair records. Data: "oa" -> "machines", "repairs".
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OaTerminalOps {
    private OaTerminalOps() {
    }

    static void install(OaSoapService s) {
        JsonObject oa = s.oa();

        s.op("GetMachineInstallList", (call, user) -> list(oa, user, call, m -> m.get("intStatus").getAsString().equals(call.arg("status"))));

        s.op("GetRepairMachineList", (call, user) -> list(oa, user, call, m -> m.get("intStatus").getAsString().equals("2")
                && m.get("repairStatus").getAsString().equals(call.arg("status"))));

        s.op("ApplyInstall", (call, user) -> {
            JsonObject m = machine(oa, user, "intID", call.arg("productId"));
            if (m == null || !user.get("varUserID").getAsString().equals(call.arg("shopCode"))) {
                return fail("机器不存在");
            }
            if (!m.get("intStatus").getAsString().equals("0")) {
                return fail("该机器已申请安装");
            }
            if (call.arg("strMan").isEmpty() || call.arg("strPhone").isEmpty() || call.arg("strProvince").equals("0")) {
                return fail("联系人信息不完整");
            }
            m.addProperty("intStatus", "1");
            m.addProperty("nvrLinkMan", call.arg("strMan"));
            m.addProperty("varLinkPhone", call.arg("strPhone"));
            m.addProperty("varProvinceID", call.arg("strProvince"));
            m.addProperty("varCityID", call.arg("strCity"));
            m.addProperty("varCountyID", call.arg("strCounty"));
            m.addProperty("nvrAddress", call.arg("strAddress"));
            m.addProperty("nvrInsAddress", call.arg("strAddress"));
            m.addProperty("varProvince", OaOrderOps.areaName(oa, "provinces", "intProvinceID", call.arg("strProvince"), "varProvince"));
            m.addProperty("varCity", OaOrderOps.areaName(oa, "cities", "intCityID", call.arg("strCity"), "varCity"));
            m.addProperty("varCounty", OaOrderOps.areaName(oa, "counties", "intCountyID", call.arg("strCounty"), "varCounty"));
            m.addProperty("dtmAddDate", now());
            return ok("安装申请已提交，请等待安装");
        });

        s.op("ConfirmInstall", (call, user) -> {
            JsonObject m = machine(oa, user, "intID", call.arg("productId"));
            if (m == null || !user.get("varUserID").getAsString().equals(call.arg("strUserId"))) {
                return fail("机器不存在");
            }
            if (!m.get("intStatus").getAsString().equals("1")) {
                return fail("该机器不在待安装状态");
            }
            String error = rate(m, call.arg("starNum"), call.arg("comment"));
            if (error != null) {
                return fail(error);
            }
            m.addProperty("intStatus", "2");
            m.addProperty("dtmConfrimDate", now());
            return ok("已确认安装，感谢您的评价");
        });

        s.op("GetAfterSaleDetail", (call, user) -> {
            JsonObject m = machine(oa, user, "varCSvCode", call.arg("serviceCode"));
            if (m == null) {
                return fail("售后单不存在");
            }
            JsonObject r = ok("");
            JsonArray data = new JsonArray();
            data.add(answer(m));
            r.add("data", data);
            return r;
        });

        s.op("ApplyRepair", (call, user) -> {
            JsonObject m = machine(oa, user, "varCSvCode", call.arg("serviceCode"));
            if (m == null || !user.get("varUserID").getAsString().equals(call.arg("shopCode"))) {
                return fail("售后单不存在");
            }
            if (!m.get("intStatus").getAsString().equals("2")) {
                return fail("机器尚未安装");
            }
            if (m.get("repairStatus").getAsString().equals("1")) {
                return fail("该机器已申请维修");
            }
            if (call.arg("remark").isEmpty()) {
                return fail("请输入故障描述");
            }
            m.addProperty("repairStatus", "1");
            JsonObject repair = new JsonObject();
            repair.addProperty("varCSvCode", m.get("varCSvCode").getAsString());
            repair.addProperty("varShopCode", m.get("varShopCode").getAsString());
            repair.addProperty("nvrProName", m.get("nvrProName").getAsString());
            repair.addProperty("nvrRemarks", call.arg("remark"));
            repair.addProperty("dtmCreDate", now());
            repair.addProperty("intStatus", "1");
            repair.addProperty("nvrStatus", "待维修");
            oa.getAsJsonArray("repairs").add(repair);
            return ok("维修申请已提交");
        });

        s.op("ConfirmRepair", (call, user) -> {
            JsonObject m = machine(oa, user, "varCSvCode", call.arg("serviceCode"));
            JsonObject repair = null;
            for (JsonElement e : oa.getAsJsonArray("repairs")) {
                JsonObject r = e.getAsJsonObject();
                if (m != null && r.get("varCSvCode").getAsString().equals(m.get("varCSvCode").getAsString())
                        && r.get("intStatus").getAsString().equals("1")) {
                    repair = r;
                }
            }
            if (repair == null || !user.get("varUserID").getAsString().equals(call.arg("strUserId"))) {
                return fail("没有待确认的维修");
            }
            String error = rate(repair, call.arg("starNum"), call.arg("comment"));
            if (error != null) {
                return fail(error);
            }
            repair.addProperty("intStatus", "2");
            repair.addProperty("nvrStatus", "已维修");
            repair.addProperty("dtmConfrimDate", now());
            m.addProperty("repairStatus", "0");
            return ok("已确认维修，感谢您的评价");
        });

        s.op("GetRepairRecordList", (call, user) -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : oa.getAsJsonArray("repairs")) {
                JsonObject r = e.getAsJsonObject();
                String code = call.arg("serviceCode");
                if (r.get("varShopCode").getAsString().equals(call.arg("strUserId"))
                        && user.get("varUserID").getAsString().equals(call.arg("strUserId"))
                        && (code.isEmpty() || r.get("varCSvCode").getAsString().equals(code))) {
                    data.add(r.deepCopy());
                }
            }
            JsonObject r = ok("");
            r.add("data", data);
            r.addProperty("TotalRecord", data.size());
            return r;
        });
    }

    interface Filter {
        boolean test(JsonObject machine);
    }

    /** One page of the shop's machines that pass the filter, matching the order number when one is given. */
    private static JsonObject list(JsonObject oa, JsonObject user, OaSoapService.Call call, Filter filter) {
        if (!user.get("varUserID").getAsString().equals(call.arg("shopCode"))) {
            return fail("无权查询");
        }
        List<JsonObject> found = new ArrayList<>();
        String order = call.arg("orderCode");
        for (JsonElement e : oa.getAsJsonArray("machines")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("varShopCode").getAsString().equals(call.arg("shopCode")) && filter.test(m)
                    && (order.isEmpty() || m.get("varDsOGoCode").getAsString().contains(order))) {
                found.add(m);
            }
        }
        int size = Integer.parseInt(call.arg("PageSize"));
        int index = Integer.parseInt(call.arg("PageIndex"));
        JsonArray data = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < found.size() && i < index * size; i++) {
            data.add(answer(found.get(i)));
        }
        JsonObject r = ok("");
        r.add("data", data);
        r.addProperty("TotalRecord", found.size());
        return r;
    }

    private static JsonObject machine(JsonObject oa, JsonObject user, String field, String value) {
        for (JsonElement e : oa.getAsJsonArray("machines")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get(field).getAsString().equals(value) && m.get("varShopCode").getAsString().equals(user.get("varUserID").getAsString())) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject answer(JsonObject m) {
        JsonObject a = m.deepCopy();
        a.addProperty("intInsProductID", m.get("intID").getAsString());
        a.addProperty("varDsOCode", m.get("varDsOGoCode").getAsString());
        return a;
    }

    /** Stores a 1-5 star rating and its remark; returns the error, if any. */
    private static String rate(JsonObject target, String starNum, String comment) {
        int stars;
        try {
            stars = Integer.parseInt(starNum);
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) {
            return "评分应为1到5星";
        }
        if (comment.isEmpty()) {
            return "请输入评价";
        }
        target.addProperty("intStarNum", String.valueOf(stars));
        target.addProperty("nvrComment", comment);
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Machine answers carry their flag as the text "true"/"false" in aSuccess. */
    private static JsonObject ok(String msg) {
        JsonObject r = OaSoapService.ok(msg);
        r.addProperty("aSuccess", "true");
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = OaSoapService.fail(msg);
        r.addProperty("aSuccess", "false");
        return r;
    }
}
