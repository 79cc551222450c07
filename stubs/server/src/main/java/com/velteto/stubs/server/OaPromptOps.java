// Stand-in for the OA company server's operations behind the prompts 001_com's home screen shows
// after login: salesperson agreement, qualification certification, territorial registration,
// senior-manager commitment and its quiz page (/SeniorManageQuestions.aspx, questions in "managerQuiz"),
// travel count and reward products. Each user's state is kept in "promptStates"; the texts in "promptTexts".
package com.velteto.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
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
        s.server().http().createContext("/SeniorManageQuestions.aspx", ex -> {
            synchronized (s) {
                o.quiz(ex);
            }
        });
    }

    /** name -> value of a form-encoded text ('+' is kept: the page's id is Base64) */
    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1].replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * The senior-manager quiz of the user whose Base64 id the address carries: a GET shows the questions, the
     * posted answers end in the alert code the app reads: "1" passed, "2" passed before, "3" commitment not
     * signed, "4" failed.
     */
    void quiz(HttpExchange ex) throws IOException {
        String id = new String(Base64.getMimeDecoder().decode(form(ex.getRequestURI().getRawQuery()).getOrDefault("id", "")),
                StandardCharsets.UTF_8);
        JsonObject u = s.userById(id);
        JsonObject st = u == null ? null : state(u, id, "varUserID");
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>高级经理认证</title></head><body>");
        if (st != null && ex.getRequestMethod().equals("POST")) {
            Map<String, String> answers = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String code;
            if ("1".equals(OaOrderOps.str(st, "managerCertified"))) {
                code = "2";
            } else if (!"1".equals(OaOrderOps.str(st, "managerSigned"))) {
                code = "3";
            } else {
                boolean right = true;
                int n = 0;
                for (JsonElement e : s.oa().getAsJsonArray("managerQuiz")) {
                    right &= OaOrderOps.str(e.getAsJsonObject(), "answer").equals(answers.get("q" + ++n));
                }
                code = right ? "1" : "4";
                if (right) {
                    st.addProperty("managerCertified", "1");
                    st.addProperty("managerCertifiedDate", today());
                }
            }
            page.append("<script>alert('").append(code).append("');</script>");
        } else if (st != null) {
            page.append("<form method=\"post\">");
            int n = 0;
            for (JsonElement e : s.oa().getAsJsonArray("managerQuiz")) {
                JsonObject q = e.getAsJsonObject();
                page.append("<p>").append(++n).append(". ").append(OaOrderOps.str(q, "question")).append("</p>");
                char letter = 'A';
                for (JsonElement option : q.getAsJsonArray("options")) {
                    page.append("<label><input type=\"radio\" name=\"q").append(n).append("\" value=\"").append(letter)
                            .append("\">").append(letter++).append(". ").append(option.getAsString()).append("</label><br>");
                }
            }
            page.append("<input type=\"submit\" value=\"提交\"></form>");
        }
        byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(st == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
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
