// Stand-in for the OA company server's account operations that 001_com calls: reset of the login
// password by SMS, unlock by SMS or security question, change and reset of the login and operation
// passwords, personal data, WeChat binding, activation and invite codes. Text messages the server
// would send go to the "sms" list of the data (the phone's inbox, read by tests and start commands).
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class OaAccountOps {
    static final long CODE_MS = 30L * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private OaAccountOps() {
    }

    static void install(OaSoapService s) {
        // before login, signed with the AuthToken of UserGetIPKeyService / GetAuthToken
        s.loginOp("SendLoginCode", (call, u) -> sendCode(s, call, "strUserID", "login"));
        s.loginOp("ValidSmsCode", (call, u) -> checkCode(s, call, "strUserID", "login", false, "验证码正确"));
        s.loginOp("ResetLoginPwd", (call, u) -> resetLoginPwd(s, call));
        OaSoapService.LOGIN_KEY_OPS.add("SendUnLockRandomCode");
        OaSoapService.LOGIN_KEY_OPS.add("UserUnLockByRandomCode");
        OaSoapService.LOGIN_KEY_OPS.add("SearchQuestionByUserID");
        OaSoapService.LOGIN_KEY_OPS.add("UserUnLockByQuestion");
        s.loginOp("SendUnLockRandomCode", (call, u) -> {
            JsonObject r = sendCode(s, call, "data", "unlock");
            if (r.get("bSuccess").getAsBoolean()) {
                r.add("RandomCode", lastSms(s, call.userId, "unlock").get("code"));
            }
            return r;
        });
        s.loginOp("UserUnLockByRandomCode", (call, u) -> {
            JsonObject sms = lastSms(s, call.userId, "unlock");
            if (!own(call, "data") || sms == null || sms.get("used").getAsBoolean()
                    || System.currentTimeMillis() - sms.get("time").getAsLong() > CODE_MS) {
                return OaSoapService.fail("请先获取手机验证码");
            }
            sms.addProperty("used", true);
            return unlock(s.userById(call.userId));
        });
        s.loginOp("SearchQuestionByUserID", (call, u) -> {
            if (!own(call, "data")) {
                return OaSoapService.fail("用户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement q : questions(s, call.userId)) {
                JsonObject o = new JsonObject();
                o.add("nvrQuestion", q.getAsJsonObject().get("nvrQuestion"));
                list.add(o);
            }
            if (list.size() == 0) {
                return OaSoapService.fail("未设置密保问题");
            }
            JsonObject r = OaSoapService.ok("");
            r.add("questionList", list);
            return r;
        });
        s.loginOp("UserUnLockByQuestion", (call, u) -> {
            for (JsonElement q : questions(s, call.userId)) {
                JsonObject o = q.getAsJsonObject();
                if (own(call, "data") && o.get("nvrQuestion").getAsString().equals(call.arg("question"))
                        && o.get("answer").getAsString().equals(call.arg("answer"))) {
                    return unlock(s.userById(call.userId));
                }
            }
            return OaSoapService.fail("密保答案错误");
        });

        // with a session
        s.op("UpdateLoginPWD", (call, u) -> changePwd(call, u, "password", "原登录密码错误", "登录密码修改成功"));
        s.op("UpdateOpeartPWD", (call, u) -> changePwd(call, u, "operatPwd", "原二级密码错误", "二级密码修改成功"));
        s.op("SendOperateCode", (call, u) -> {
            if (!u.get("varUID").getAsString().equals(call.arg("strUID"))) {
                return OaSoapService.fail("用户不匹配");
            }
            call.args.put("strUserID", call.userId);
            return sendCode(s, call, "strUserID", "operate");
        });
        s.op("GetPhoneVerificationCode", (call, u) -> {
            if (!u.get("varUID").getAsString().equals(call.arg("varUID"))) {
                return OaSoapService.fail("用户不匹配");
            }
            call.args.put("strUserID", call.userId);
            JsonObject r = sendCode(s, call, "strUserID", "phone");
            JsonObject countdown = new JsonObject();
            countdown.add("VerificationCodeCountdown", r.get("strSeconds"));
            JsonArray list = new JsonArray();
            list.add(countdown);
            r.add("GetPhoneVerificationCode", list);
            return r;
        });
        s.op("VerifyVerificationCode", (call, u) -> {
            call.args.put("strCode", call.arg("VerificationCode"));
            return checkCode(s, call, null, "1".equals(call.arg("vartype")) ? "operate" : "phone", false, "验证码正确");
        });
        s.op("ResetOperatePwd", (call, u) -> {
            if (!u.get("varUID").getAsString().equals(call.arg("strUID"))) {
                return OaSoapService.fail("用户不匹配");
            }
            JsonObject r = checkCode(s, call, null, "operate", true, "");
            if (!r.get("bSuccess").getAsBoolean()) {
                return r;
            }
            String pwd = digits(6);
            u.addProperty("operatPwd", pwd);
            sms(s, u, "operatPwd", pwd);
            r = OaSoapService.ok("二级密码已重置，新密码已发送到您的手机");
            r.addProperty("strNewPWD", pwd);
            return r;
        });
        installWx(s);
        installCodes(s);
        // personal data
        s.op("GetUserInfo", (call, u) -> {
            if (!u.get("varUID").getAsString().equals(call.arg("varUID"))) {
                return OaSoapService.fail("用户不匹配");
            }
            JsonObject r = u.getAsJsonObject("profile").deepCopy();
            for (String f : new String[]{"varUserID", "varRealName", "varBranch", "varMobile", "varZipCode", "varContact_Name"}) {
                r.add(f, u.get(f));
            }
            r.addProperty("bSuccess", true);
            r.addProperty("strMsg", "");
            return r;
        });
        s.op("UpdateUserInfo", (call, u) -> {
            if (!u.get("varUID").getAsString().equals(call.arg("varUID"))) {
                return OaSoapService.fail("用户不匹配");
            }
            if (!u.get("operatPwd").getAsString().equals(call.arg("opPWD"))) {
                return OaSoapService.fail("二级密码错误");
            }
            if (!u.get("varMobile").getAsString().equals(call.arg("varMobile"))) {
                call.args.put("strCode", call.arg("VerificationCode"));
                JsonObject r = checkCode(s, call, null, "phone", true, "");
                if (!r.get("bSuccess").getAsBoolean()) {
                    return OaSoapService.fail("手机验证码错误，请重新验证原手机号");
                }
            }
            u.addProperty("varMobile", call.arg("varMobile"));
            u.addProperty("varZipCode", call.arg("varZipCode"));
            JsonObject p = u.getAsJsonObject("profile");
            for (String f : new String[]{"varNicName", "varEmail", "varTelephone", "varUserAddress", "dtmBirthday",
                    "chrSex", "varBankName", "varBankNO"}) {
                p.addProperty(f, call.arg(f));
            }
            for (String f : new String[]{"intProvince", "intCity", "intCounty", "intBankProvince", "intBankCity",
                    "intBankCounty"}) {
                p.addProperty(f, Integer.parseInt(call.arg(f)));
            }
            p.addProperty("varBankAddrees", call.arg("varBankAddress"));
            for (String[] f : new String[][]{{"intBankProvince", "province", "varProvince"},
                    {"intBankCity", "city", "varCity"}, {"intBankCounty", "county", "varCounty"}}) {
                JsonObject a = area(s, f[1], call.arg(f[0]));
                p.add(f[2], a == null ? null : a.get(f[2]));
            }
            return OaSoapService.ok("资料修改成功");
        });
    }

    /** WeChat binding: one WeChat account (unionId) per user. */
    static void installWx(OaSoapService s) {
        s.op("IsBindWX", (call, u) -> {
            if (!call.userId.equals(call.arg("strUserId"))) {
                return OaSoapService.fail("用户不匹配");
            }
            JsonObject info = new JsonObject();
            info.addProperty("isBind", u.has("wx") ? "True" : "False");
            if (u.has("wx")) {
                info.add("unionId", u.getAsJsonObject("wx").get("unionId"));
                info.add("nickName", u.getAsJsonObject("wx").get("nickName"));
                info.add("headImg", u.getAsJsonObject("wx").get("headImg"));
            }
            JsonObject r = OaSoapService.ok("");
            r.add("baseInfo", info);
            return r;
        });
        s.op("BindWXInfo", (call, u) -> {
            if (!call.userId.equals(call.arg("strUserId"))) {
                return OaSoapService.fail("用户不匹配");
            }
            if (call.arg("unionId").isEmpty()) {
                return OaSoapService.fail("微信信息有误");
            }
            for (JsonElement e : s.oa().getAsJsonArray("users")) {
                JsonObject other = e.getAsJsonObject();
                if (other != u && other.has("wx")
                        && other.getAsJsonObject("wx").get("unionId").getAsString().equals(call.arg("unionId"))) {
                    return OaSoapService.fail("该微信已绑定其他账户");
                }
            }
            JsonObject wx = new JsonObject();
            wx.addProperty("openId", call.arg("openId"));
            wx.addProperty("unionId", call.arg("unionId"));
            wx.addProperty("nickName", call.arg("nickname"));
            wx.addProperty("headImg", call.arg("headImg"));
            u.add("wx", wx);
            JsonObject r = OaSoapService.ok("绑定成功");
            JsonObject info = wx.deepCopy();
            info.remove("openId");
            r.add("baseUserInfo", info);
            return r;
        });
    }

    /** The activation code of a signed agreement (sent by SMS) and the user's invite code. */
    static void installCodes(OaSoapService s) {
        s.op("AgreementUpdate", (call, u) -> {
            if (!call.userId.equals(call.arg("varUserID")) || !u.get("varMobile").getAsString().equals(call.arg("varMobile"))) {
                return OaSoapService.fail("用户信息不匹配");
            }
            JsonObject agreement = u.getAsJsonObject("agreement");
            if (agreement == null) {
                return OaSoapService.fail("尚未签订协议");
            }
            if (agreement.get("activated").getAsBoolean()) {
                return OaSoapService.fail("协议已激活");
            }
            if (!agreement.get("activateCode").getAsString().equals(call.arg("activateCode"))) {
                return OaSoapService.fail("验证码错误");
            }
            agreement.addProperty("activated", true);
            return OaSoapService.ok("协议激活成功");
        });
        s.op("GetInivteCode", (call, u) -> {
            if (!call.userId.equals(call.arg("varUserID"))) {
                return OaSoapService.fail("用户不匹配");
            }
            if (!u.has("inviteCode")) {
                u.addProperty("inviteCode", "YQ" + digits(6));
            }
            JsonObject r = OaSoapService.ok("");
            r.add("inviteCode", u.get("inviteCode"));
            return r;
        });
    }

    /** Provinces, the cities of a province, the counties of a city; or one of them by its id. */
    private static JsonObject area(OaSoapService s, String level, String id) {
        String key = level.equals("province") ? "intProvinceID" : level.equals("city") ? "intCityID" : "intCountyID";
        String list = level.equals("province") ? "provinces" : level.equals("city") ? "cities" : "counties";
        for (JsonElement e : s.oa().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed user id argument names the user of the AuthToken. */
    private static boolean own(OaSoapService.Call call, String arg) {
        return call.userId.equals(call.arg(arg));
    }

    private static JsonObject sendCode(OaSoapService s, OaSoapService.Call call, String arg, String type) {
        JsonObject user = s.userById(call.arg(arg));
        if (user == null || !own(call, arg)) {
            return OaSoapService.fail("用户不存在");
        }
        sms(s, user, type, digits(6));
        String mobile = user.get("varMobile").getAsString();
        JsonObject r = OaSoapService.ok("验证码已发送至尾号" + mobile.substring(mobile.length() - 4) + "的手机");
        r.addProperty("strSeconds", "60");
        return r;
    }

    /** The newest unused code of that type sent to the caller, not older than 30 minutes. */
    private static JsonObject checkCode(OaSoapService s, OaSoapService.Call call, String arg, String type, boolean use,
            String msg) {
        JsonObject sms = lastSms(s, call.userId, type);
        if ((arg != null && !own(call, arg)) || sms == null || sms.get("used").getAsBoolean()
                || System.currentTimeMillis() - sms.get("time").getAsLong() > CODE_MS
                || !sms.get("code").getAsString().equals(call.arg("strCode"))) {
            return OaSoapService.fail("验证码错误");
        }
        if (use) {
            sms.addProperty("used", true);
        }
        return OaSoapService.ok(msg);
    }

    private static JsonObject resetLoginPwd(OaSoapService s, OaSoapService.Call call) {
        JsonObject r = checkCode(s, call, "strUserID", "login", true, "");
        if (!r.get("bSuccess").getAsBoolean()) {
            return r;
        }
        JsonObject user = s.userById(call.userId);
        String pwd = digits(6);
        user.addProperty("password", pwd);
        user.addProperty("failedLogins", 0);
        sms(s, user, "password", pwd);
        return OaSoapService.ok("登录密码已重置，新密码已发送到您的手机");
    }

    private static JsonObject unlock(JsonObject user) {
        user.addProperty("failedLogins", 0);
        return OaSoapService.ok("解锁成功");
    }

    private static JsonArray questions(OaSoapService s, String userId) {
        JsonObject user = s.userById(userId);
        return user == null || !user.has("questions") ? new JsonArray() : user.getAsJsonArray("questions");
    }

    /** Old and new password come encrypted with the user's number (varUID) as the key. */
    private static JsonObject changePwd(OaSoapService.Call call, JsonObject u, String field, String wrong, String done) {
        String uid = u.get("varUID").getAsString();
        if (!uid.equals(call.arg("varUID"))) {
            return OaSoapService.fail("用户不匹配");
        }
        String old = OaSoapService.decrypt(uid, call.arg("varOldPWD"));
        String pwd = OaSoapService.decrypt(uid, call.arg("varNewPWD"));
        if (old == null || pwd == null || pwd.isEmpty()) {
            return OaSoapService.fail("参数解密失败");
        }
        if (!u.get(field).getAsString().equals(old)) {
            return OaSoapService.fail(wrong);
        }
        u.addProperty(field, pwd);
        return OaSoapService.ok(done);
    }

    static void sms(OaSoapService s, JsonObject user, String type, String code) {
        if (!s.oa().has("sms")) {
            s.oa().add("sms", new JsonArray());
        }
        JsonObject m = new JsonObject();
        m.add("varUserID", user.get("varUserID"));
        m.add("varMobile", user.get("varMobile"));
        m.addProperty("type", type);
        m.addProperty("code", code);
        m.addProperty("time", System.currentTimeMillis());
        m.addProperty("used", false);
        s.oa().getAsJsonArray("sms").add(m);
    }

    static JsonObject lastSms(OaSoapService s, String userId, String type) {
        JsonObject last = null;
        if (s.oa().has("sms")) {
            for (JsonElement e : s.oa().getAsJsonArray("sms")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("varUserID").getAsString().equals(userId) && m.get("type").getAsString().equals(type)) {
                    last = m;
                }
            }
        }
        return last;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
