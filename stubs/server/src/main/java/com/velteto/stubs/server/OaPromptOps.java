// Stand-in for the OA company server's operations behind the prompts 001_com's home screen shows
// after login: salesperson agreement, qualification certification, territorial registration,
// senior-manager commitment, travel count and reward products. Each user's state is kept in
// "promptStates"; the texts in "promptTexts".
package com.velteto.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class OaPromptOps {
    private final OaSoapService s;

    private OaPromptOps(OaSoapService s) {
        this.s = s;
    }

    static void install(OaSoapService s) {
        OaPromptOps o = new OaPromptOps(s);
        s.op("GetAgreement", (c, u) -> o.agreement(u, c.arg("varUserID")));
        s.op("GetAgreementInfo", (c, u) -> o.text(u, c.arg("varUserID"), "varUserID", "agreement"));
        s.op("AgreementAdd", (c, u) -> o.agreementAdd(u, c.arg("varUserID")));
        s.op("VerificationQualificationsCertification", (c, u) -> o.status(u, c.arg("varUID"), "qualification"));
        s.op("GetQualificationCertificationInfo", (c, u) -> o.text(u, c.arg("varUserID"), "varUserID", "qualification"));
        s.op("GetQualificationsCertification", (c, u) -> o.qualification(u, c.arg("varUID")));
        s.op("QualificationCertificationConfirmation", (c, u) -> o.certify(u, c.arg("varUID")));
        s.op("VerificationTerritorialRegistration", (c, u) -> o.territorial(u, c.arg("varUID")));
        s.op("GetTerritorialRegistrationInfo", (c, u) -> o.text(u, c.arg("varUID"), "varUID", "territorial"));
        s.op("TerritorialRegistrationSave", o::territorialSave);
        s.op("VerificationCommitment", (c, u) -> o.commitment(u, c.arg("varUID")));
        s.op("GetIsPopTravelCount", (c, u) -> o.status(u, c.arg("varUID"), "travel"));
        s.op("GetTravelCount", (c, u) -> o.travelCount(u, c.arg("varUID")));
        s.op("GetScrollaward", (c, u) -> o.scrollAward(u, c.arg("varUID")));
        s.op("GetIsPopRewardsPorduct", (c, u) -> o.reward(u, c.arg("varUID"), "rewards"));
        s.op("GetIsPopTenpercent", (c, u) -> o.reward(u, c.arg("varUID"), "tenPercent"));
    }

    /** the state record of the logged-in user, if the request names that user */
    JsonObject state(JsonObject u, String id, String idField) {
        if (!OaOrderOps.str(u, idField).equals(id)) {
            return null;
        }
        for (JsonElement e : s.oa().getAsJsonArray("promptStates")) {
            if (OaOrderOps.str(e.getAsJsonObject(), "varUID").equals(OaOrderOps.str(u, "varUID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject denied() {
        return OaSoapService.fail("无权查询");
    }

    JsonObject status(JsonObject u, String uid, String key) {
        JsonObject st = state(u, uid, "varUID");
        if (st == null) {
            return denied();
        }
        JsonObject r = OaSoapService.ok("");
        r.addProperty("strStatus", OaOrderOps.str(st, key));
        return r;
    }

    JsonObject text(JsonObject u, String id, String idField, String key) {
        if (state(u, id, idField) == null) {
            return denied();
        }
        JsonObject r = OaSoapService.ok("");
        r.add("remarks", s.oa().getAsJsonObject("promptTexts").get(key));
        return r;
    }

    String signedInfo(JsonObject u, JsonObject st, String dateKey) {
        return "姓名：" + OaOrderOps.str(u, "varRealName") + "，编号：" + OaOrderOps.str(u, "varUserID") + "，签署日期："
                + OaOrderOps.str(st, dateKey);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    JsonObject agreement(JsonObject u, String userId) {
        JsonObject st = state(u, userId, "varUserID");
        if (st == null) {
            return denied();
        }
        JsonObject r = OaSoapService.ok("");
        r.addProperty("strStatus", OaOrderOps.str(st, "agreement"));
        if ("1".equals(OaOrderOps.str(st, "agreement"))) {
            r.addProperty("strInfo", signedInfo(u, st, "agreementDate"));
        }
        return r;
    }

    JsonObject agreementAdd(JsonObject u, String userId) {
        JsonObject st = state(u, userId, "varUserID");
        if (st == null) {
            return denied();
        }
        if ("1".equals(OaOrderOps.str(st, "agreement"))) {
            return OaSoapService.fail("您已签署销售员协议");
        }
        st.addProperty("agreement", "1");
        st.addProperty("agreementDate", today());
        JsonObject r = OaSoapService.ok(signedInfo(u, st, "agreementDate"));
        r.addProperty("strStatus", "1");
        return r;
    }

    /** succeeds only for a certified user, with the user's info */
    JsonObject qualification(JsonObject u, String uid) {
        JsonObject st = state(u, uid, "varUID");
        if (st == null) {
            return denied();
        }
        if (!"1".equals(OaOrderOps.str(st, "qualification"))) {
            return OaSoapService.fail("尚未资格认证");
        }
        JsonObject r = OaSoapService.ok("");
        r.addProperty("remarks", signedInfo(u, st, "qualificationDate"));
        return r;
    }

    JsonObject certify(JsonObject u, String uid) {
        JsonObject st = state(u, uid, "varUID");
        if (st == null) {
            return denied();
        }
        if ("1".equals(OaOrderOps.str(st, "qualification"))) {
            return OaSoapService.fail("您已完成资格认证");
        }
        st.addProperty("qualification", "1");
        st.addProperty("qualificationDate", today());
        JsonObject r = OaSoapService.ok("认证成功");
        r.addProperty("strUrl", "");
        return r;
    }

    JsonObject territorial(JsonObject u, String uid) {
        JsonObject st = state(u, uid, "varUID");
        if (st == null) {
            return denied();
        }
        JsonObject r = OaSoapService.ok("");
        r.addProperty("strStatus", st.has("territorialInfo") ? "1" : "0");
        if (st.has("territorialInfo")) {
            r.add("info", st.get("territorialInfo").deepCopy());
        }
        return r;
    }

    /** Stores the registration's sex, addresses and relatives as the user's info. */
    JsonObject territorialSave(OaSoapService.Call c, JsonObject u) {
        JsonObject st = state(u, c.arg("varUID"), "varUID");
        if (st == null) {
            return denied();
        }
        if (c.arg("varDomicileProvince").isEmpty() || c.arg("varResidentProvince").isEmpty() || c.arg("varWorkProvince1").isEmpty()) {
            return OaSoapService.fail("请填写完整的地址");
        }
        JsonObject info = new JsonObject();
        for (Map.Entry<String, String> a : c.args.entrySet()) {
            if (!a.getKey().equals("varUID") && !a.getKey().equals("signMsg") && !a.getKey().equals("token")
                    && !a.getKey().equals("appCode")) {
                info.addProperty(a.getKey().replaceFirst("^var(Domicile|Resident|Work)", "int$1"), a.getValue());
            }
        }
        st.add("territorialInfo", info);
        return OaSoapService.ok("保存成功");
    }

    /** "0" while the user has reached the grade but not passed the senior-manager certification */
    JsonObject commitment(JsonObject u, String uid) {
        JsonObject st = state(u, uid, "varUID");
        if (st == null) {
            return denied();
        }
        JsonObject r = OaSoapService.ok("");
        r.addProperty("strStatus", OaOrderOps.str(st, "managerCertified"));
        r.add("remarks", s.oa().getAsJsonObject("promptTexts").get("commitment"));
        return r;
    }

    /** the user's chosen and reward boxes */
    JsonObject travelCount(JsonObject u, String uid) {
        JsonObject st = state(u, uid, "varUID");
        if (st == null) {
            return denied();
        }
        return OaSoapService.ok("您已选购<font color='#ff0000'>" + OaOrderOps.str(st, "travelBoxes") + "</font>箱产品，奖励<font color='#ff0000'>"
                + OaOrderOps.str(st, "travelRewardBoxes") + "</font>箱");
    }

    /** the travel award's winners so far and the seats left */
    JsonObject scrollAward(JsonObject u, String uid) {
        if (state(u, uid, "varUID") == null) {
            return denied();
        }
        JsonObject award = s.oa().getAsJsonObject("travelAward");
        JsonObject r = OaSoapService.ok("");
        r.add("Table", award.get("winners").deepCopy());
        r.addProperty("remainingTimes", award.get("seats").getAsInt() - award.getAsJsonArray("winners").size());
        return r;
    }

    JsonObject reward(JsonObject u, String uid, String key) {
        JsonObject st = state(u, uid, "varUID");
        if (st == null) {
            return denied();
        }
        JsonObject r = OaSoapService.ok("");
        r.addProperty("strStatus", OaOrderOps.str(st, key));
        r.add("strCanUseCount", st.get(key + "CanUse"));
        r.add("strSubmitCount", st.get(key + "Submitted"));
        r.add("strTip", s.oa().getAsJsonObject("promptTexts").get(key));
        return r;
    }
}
