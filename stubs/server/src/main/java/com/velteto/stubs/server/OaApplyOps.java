// Stand-in for the OA server's online applications (001_com "网上申请"): application codes, photo upload
// (FileUploadImageAndroid on OAOnLineMobile.asmx), the application forms, their records and details.
// Data: "oa" -> "applySettings" (picture limits), "applications" (stored forms), "uploadedPics".
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OaApplyOps {
    /** form operation -> application type ("8"/"9" for the flagship shop follow the user's shop type) */
    private static final Map<String, String> TYPES = Map.of(
            "ApplyPasswordInitialization", "1", "ApplyChangeName", "2", "ApplyChangeCard", "3",
            "ApplyQualificationCancellation", "4", "ApplyLinealRelativeQualificationReplacement", "5",
            "ApplyChangeMobile", "6", "ApplyOpenTurnMoney", "7", "ApplyFlagShop", "");
    /** wire argument -> stored record field */
    private static final Map<String, String> FIELDS = Map.ofEntries(
            Map.entry("strUserID", "varApplyCode"), Map.entry("strApplyName", "varApplyName"),
            Map.entry("strApplyIdentity", "varApplyIdentity"), Map.entry("strNewName", "varNewName"),
            Map.entry("strNewIdentity", "varNewIdentity"), Map.entry("strReason", "varReason"),
            Map.entry("strAgentCode", "varBankCode"), Map.entry("strBankCode", "varBankCode"),
            Map.entry("strBankName", "varBankName"), Map.entry("strBankAddress", "varBankAddress"),
            Map.entry("strApplyPic", "varApplyPic"), Map.entry("strNewPic", "varNewPic"), Map.entry("varNewPic", "varNewPic"),
            Map.entry("strPartPic1", "varPartPic1"), Map.entry("strPartPic2", "varPartPic2"),
            Map.entry("strPartPic3", "varPartPic3"), Map.entry("strRelativesPic", "varRelativesPic"),
            Map.entry("strApplyMobile", "varMobile"), Map.entry("strNewMobile", "varNewName"),
            Map.entry("strCounty", "varCounty"), Map.entry("strAddress", "varBankAddress"),
            Map.entry("strReciveMan", "varReciveMan"), Map.entry("strRecivePhone", "varRecivePhone"),
            Map.entry("strReciveCounty", "varReciveCounty"), Map.entry("strReciveAddress", "varReciveAddress"),
            Map.entry("strLeasePic", "varLeasePic"), Map.entry("strShopPic", "varShopPic"));

    private OaApplyOps() {
    }

    static void install(OaSoapService s) {
        JsonObject oa = s.oa();
        Set<String> issued = new HashSet<>();
        s.server().http().createContext("/OAOnLineMobile.asmx", ex -> s.handle(ex, false));
        OaSoapService.PLAIN_ARGS.put("FileUploadImageAndroid", Set.of("strImage"));

        s.op("ReadApplyCode", (call, user) -> {
            if (!user.get("varUserID").getAsString().equals(call.arg("strUserID"))) {
                return OaSoapService.fail("无权申请");
            }
            String code = "OL" + call.arg("strApplyType") + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%04d", oa.getAsJsonArray("applications").size() + issued.size() + 1);
            issued.add(code);
            JsonObject settings = oa.getAsJsonObject("applySettings");
            JsonObject r = OaSoapService.ok("");
            r.addProperty("OAOnLineCode", code);
            r.addProperty("PicUploadUrl", s.server().url());
            r.add("PicNumLimit", settings.get("PicNumLimit"));
            r.add("PicMultNumLimit", settings.get("PicMultNumLimit"));
            return r;
        });

        s.op("FileUploadImageAndroid", (call, user) -> {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.arg("strImage"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return OaSoapService.fail("图片上传失败");
            }
            String name = "/OnLinePic/" + s.newCode() + ".jpg";
            JsonObject pic = new JsonObject();
            pic.addProperty("name", name);
            pic.addProperty("bytes", image.length);
            pic.addProperty("varUID", user.get("varUID").getAsString());
            oa.getAsJsonArray("uploadedPics").add(pic);
            return OaSoapService.ok(name);
        });

        for (Map.Entry<String, String> t : TYPES.entrySet()) {
            s.op(t.getKey(), (call, user) -> submit(s, issued, call, user, t.getValue()));
        }

        // "1": the shop's own transfer, papers uploaded after acceptance; "2": papers with the form
        s.op("GetFlagShopApplyWay", (call, user) -> OaSoapService.ok(flagShopWay(user)));

        s.op("ApplyFlagShopUpload", (call, user) -> {
            JsonObject record = find(oa, call.arg("strOLCode"), user);
            if (record == null || !"1".equals(record.get("UploadFlag").getAsString())) {
                return OaSoapService.fail("申请单不需要上传资料");
            }
            if (call.arg("strLeasePic").isEmpty() || call.arg("strShopPic").isEmpty()) {
                return OaSoapService.fail("请上传租赁合同和店铺照片");
            }
            for (Map.Entry<String, String> a : call.args.entrySet()) {
                if (FIELDS.containsKey(a.getKey()) && !a.getKey().equals("strUserID")) {
                    record.addProperty(FIELDS.get(a.getKey()), a.getValue());
                }
            }
            record.addProperty("UploadFlag", "0");
            record.addProperty("chrStatus", "0");
            record.addProperty("ApplyStatus", "待审核");
            return OaSoapService.ok("资料已上传，请等待审核");
        });

        s.op("ReadApplyRecord", (call, user) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : oa.getAsJsonArray("applications")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("owner").getAsString().equals(call.arg("strUserID")) && a.get("applyType").getAsString().equals(call.arg("strApplyType"))
                        && user.get("varUserID").getAsString().equals(call.arg("strUserID"))) {
                    mine.add(0, a);
                }
            }
            int size = Integer.parseInt(call.arg("strPageSize"));
            int index = Integer.parseInt(call.arg("strPagerIndex"));
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * size; i >= 0 && i < mine.size() && i < index * size; i++) {
                page.add(withDates(mine.get(i)));
            }
            JsonObject r = OaSoapService.ok("");
            r.add("OAOnLineRecord", page);
            r.addProperty("TotalRecord", mine.size());
            return r;
        });

        s.op("ReadApplyDetail", (call, user) -> {
            JsonObject record = user.get("varUID").getAsString().equals(call.arg("strUID")) ? find(oa, call.arg("strOlCode"), user) : null;
            if (record == null) {
                return OaSoapService.fail("申请单不存在");
            }
            JsonObject r = OaSoapService.ok("");
            JsonObject detail = record.deepCopy();
            for (String f : new String[]{"dtmApplyTime", "dtmAuditTime"}) {
                if (record.has(f)) {
                    detail.addProperty(f, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.get(f).getAsLong())));
                }
            }
            detail.addProperty("OAOnLineCode", record.get("varOLCode").getAsString());
            // the flagship shop's address: its county's province, city and county names before the street
            if (record.has("varCounty")) {
                String county = record.get("varCounty").getAsString();
                String city = OaOrderOps.areaName(oa, "counties", "intCountyID", county, "intCityID");
                detail.addProperty("varBankAddress", OaOrderOps.areaName(oa, "provinces", "intProvinceID",
                        OaOrderOps.areaName(oa, "cities", "intCityID", city, "intProvinceID"), "varProvince")
                        + OaOrderOps.areaName(oa, "cities", "intCityID", city, "varCity")
                        + OaOrderOps.areaName(oa, "counties", "intCountyID", county, "varCounty") + record.get("varBankAddress").getAsString());
            }
            // the flagship form reads its receiver back from these two fields
            if (record.has("varReciveMan")) {
                detail.add("varPartPic1", record.get("varReciveMan"));
                detail.add("varPartPic2", record.get("varRecivePhone"));
            }
            r.add("ApplyDetail", detail);
            return r;
        });

        s.op("GetUserModel", (call, user) -> {
            JsonObject member = s.userById(call.arg("varUserID"));
            if (member == null) {
                return OaSoapService.fail("会员编号不存在");
            }
            JsonObject m = new JsonObject();
            m.add("varUserID", member.get("varUserID"));
            m.add("varRealName", member.get("varRealName"));
            m.add("varMobile", member.get("varMobile"));
            for (String f : new String[]{"chrIsSellFreez", "chrIsServiceFreez"}) {
                m.addProperty(f, member.has(f) ? member.get(f).getAsString() : "0");
            }
            JsonArray list = new JsonArray();
            list.add(m);
            JsonObject r = OaSoapService.ok("");
            r.add("UserModel", list);
            return r;
        });
    }

    /** Stores one application form after checking code, operation password, member and photos. */
    private static JsonObject submit(OaSoapService s, Set<String> issued, OaSoapService.Call call, JsonObject user, String type) {
        JsonObject oa = s.oa();
        if (type.isEmpty()) {
            type = "1".equals(user.get("chrShopType").getAsString()) ? "9" : "8";
        }
        if (!user.get("operatPwd").getAsString().equals(call.arg("strOperatePwd"))) {
            return OaSoapService.fail("二级密码错误");
        }
        String code = call.arg("strOLCode");
        JsonObject old = find(oa, code, user);
        if (!issued.contains(code) && old == null) {
            return OaSoapService.fail("申请编号无效，请重新进入");
        }
        JsonObject member = s.userById(call.arg("strUserID"));
        if (member == null) {
            return OaSoapService.fail("申请人编号不存在");
        }
        boolean papersLater = call.op.equals("ApplyFlagShop") && flagShopWay(user).equals("1");
        String pics = call.arg("strApplyPic");
        if (papersLater) {
            pics = "";
        } else if (pics == null || pics.isEmpty()) {
            return OaSoapService.fail("请上传证件照片");
        }
        for (String pic : pics.isEmpty() ? new String[0] : pics.split(",")) {
            if (!uploaded(oa, pic)) {
                return OaSoapService.fail("照片未上传：" + pic);
            }
        }
        for (JsonElement e : oa.getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (a != old && a.get("applyType").getAsString().equals(type) && a.get("varApplyCode").getAsString().equals(member.get("varUserID").getAsString())
                    && ("0".equals(a.get("chrStatus").getAsString()) || "1".equals(a.get("chrStatus").getAsString()))) {
                return OaSoapService.fail("该会员已申请此业务，请等待审核");
            }
        }
        JsonObject record = old != null ? old : new JsonObject();
        record.addProperty("varOLCode", code);
        record.addProperty("applyType", type);
        record.addProperty("owner", user.get("varUserID").getAsString());
        record.addProperty("ownerUID", user.get("varUID").getAsString());
        record.addProperty("varMobile", member.get("varMobile").getAsString());
        for (Map.Entry<String, String> a : call.args.entrySet()) {
            if (FIELDS.containsKey(a.getKey())) {
                record.addProperty(FIELDS.get(a.getKey()), a.getValue());
            }
        }
        // the shop's own transfer is accepted at once and waits for its papers
        record.addProperty("chrStatus", papersLater ? "1" : "0");
        record.addProperty("ApplyStatus", papersLater ? "已受理，待上传资料" : "待审核");
        record.addProperty("UploadFlag", papersLater ? "1" : "0");
        record.addProperty("dtmApplyTime", System.currentTimeMillis());
        if (old == null) {
            oa.getAsJsonArray("applications").add(record);
        }
        issued.remove(code);
        return OaSoapService.ok("申请已提交，请等待审核");
    }

    private static String flagShopWay(JsonObject user) {
        return "1".equals(user.get("chrShopType").getAsString()) ? "1" : "2";
    }

    private static boolean uploaded(JsonObject oa, String name) {
        for (JsonElement e : oa.getAsJsonArray("uploadedPics")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(JsonObject oa, String code, JsonObject user) {
        for (JsonElement e : oa.getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("varOLCode").getAsString().equals(code) && a.get("owner").getAsString().equals(user.get("varUserID").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** A copy with the times in the .NET form the app reads. */
    private static JsonObject withDates(JsonObject record) {
        JsonObject r = record.deepCopy();
        for (String f : new String[]{"dtmApplyTime", "dtmAuditTime"}) {
            if (record.has(f)) {
                r.addProperty(f, "/Date(" + record.get(f).getAsLong() + "+0800)/");
            }
        }
        return r;
    }
}
