// Stand-in for the OA company server that 001_com calls (SOAP 1.1 .asmx services).
// Wire (as 001_com's oa.webservice.Method / oa.ws.* send it): every argument a string; the elements
// before the sign element are signed (MD5 of their plain values joined, plus the sign key), then
// "token" (the login's valid code, business calls only), unsigned arguments, "appCode". Arguments
// and answers are 3DES (DESede/ECB/PKCS5, key = MD5 of the key text, 24 bytes) in Base64; the key
// is the login key on LoginService.asmx, PARAMETER_KEY on the login-time calls and the data key on
// the rest. Answers are JSON computed from the "oa" section of the data.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

final class OaSoapService {
    static final String APP_CODE = "OA_ANDROID";
    static final String LOGIN_SIGN_KEY = "SIGN_SALT_PLACEHOLDER";
    static final String PARAMETER_KEY = "PARAMETER_KEY_PLACEHOLDER";
    static final String DATA_KEY = "DES_KEY_PLACEHOLDER";
    static final String LOGIN_KEY = "LOGIN_DES_KEY_PLACEHOLDER";
    static final int MAX_FAILED_LOGINS = 5;
    static final long OVERDUE_MS = 7L * 24 * 3600 * 1000;

    static final Set<String> PARAMETER_KEY_OPS = new HashSet<>(Arrays.asList(
            "UserLoginService", "NoticeServiceTime", "SendLoginCode", "ValidSmsCode", "ResetLoginPwd", "ReadDicList"));
    /** ops on ToMobileService whose arguments and answer use the login key */
    static final Set<String> LOGIN_KEY_OPS = new HashSet<>();
    /** arguments sent unencrypted */
    static final Map<String, Set<String>> PLAIN_ARGS = new HashMap<>(Map.of("CheckUpdate", Set.of("AppID", "Version")));
    static final Set<String> PLAIN_ANSWERS = new HashSet<>(Set.of("CheckUpdate"));
    /** ops whose sign covers only these arguments, in this order (the others before the sign go unsigned) */
    static final Map<String, List<String>> SIGNED_ARGS = new HashMap<>();

    /** An operation of an area class; user is the logged-in user (null for the calls before login). */
    interface Op {
        JsonObject answer(Call call, JsonObject user);
    }

    private final CompanyServer server;
    private final JsonObject oa;
    /** AuthToken -> user id, handed out before login */
    private final Map<String, String> authTokens = new HashMap<>();
    /** valid code (the "token" element) -> user id, handed out at login */
    private final Map<String, String> sessions = new HashMap<>();
    /** valid code -> time of its last call; a session idle for the data's "sessionMinutes" has ended */
    private final Map<String, Long> sessionUse = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** area operations called before login (no session) and with a session */
    private final Map<String, Op> loginOps = new HashMap<>();
    private final Map<String, Op> ops = new HashMap<>();

    private OaSoapService(CompanyServer server) {
        this.server = server;
        this.oa = server.data().getAsJsonObject("oa");
    }

    static void install(CompanyServer server) {
        OaSoapService service = new OaSoapService(server);
        OaWalletOps.install(service);
        server.http().createContext("/LoginService.asmx", ex -> service.handle(ex, true));
        server.http().createContext("/ToMobileService.asmx", ex -> service.handle(ex, false));
        server.http().createContext("/oa-download/", service::download);
        OaAccountOps.install(service);
        OaApplyOps.install(service);
        OaTerminalOps.install(service);
        OaOrderOps.install(service);
        OaPromptOps.install(service);
        OaReportOps.install(service);
        OaNewsOps.install(service);
        OaLotteryOps.install(service);
        OaFormOps.install(service);
    }

    void loginOp(String name, Op op) {
        loginOps.put(name, op);
    }

    void op(String name, Op op) {
        ops.put(name, op);
    }

    JsonObject oa() {
        return oa;
    }

    CompanyServer server() {
        return server;
    }

    /** One call: op name and its arguments in wire order. */
    static final class Call {
        String op;
        final LinkedHashMap<String, String> args = new LinkedHashMap<>();
        String key;
        String userId;

        String arg(String name) {
            return args.get(name);
        }
    }

    synchronized void handle(HttpExchange ex, boolean loginService) throws IOException {
        String answer;
        String op = "";
        try {
            Call call = parse(ex.getRequestBody().readAllBytes());
            op = call.op;
            call.key = loginService || LOGIN_KEY_OPS.contains(op) ? LOGIN_KEY : PARAMETER_KEY_OPS.contains(op) ? PARAMETER_KEY : DATA_KEY;
            JsonObject result = answer(call, loginService);
            String json = result.toString();
            answer = PLAIN_ANSWERS.contains(op) ? json : encrypt(call.key, json);
        } catch (Exception e) {
            byte[] fault = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            send(ex, 500, fault);
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>" + escape(answer)
                + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET of a stored version's varUrl: the OA app's package as this build makes it (aapt's package of 001_com, the
     * file that the system property oa.apk names); other names, or no built package, are a 404.
     */
    private synchronized void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        java.io.File apk = new java.io.File(System.getProperty("oa.apk", ""));
        for (JsonElement e : oa.getAsJsonArray("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("varUrl").getAsString().equals(name) && apk.isFile()) {
                byte[] body = java.nio.file.Files.readAllBytes(apk.toPath());
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
        }
        send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Call parse(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element bodyEl = (Element) doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        Element opEl = firstElement(bodyEl.getFirstChild());
        Call call = new Call();
        call.op = opEl.getLocalName();
        for (Element a = firstElement(opEl.getFirstChild()); a != null; a = firstElement(a.getNextSibling())) {
            call.args.put(a.getLocalName(), a.getTextContent());
        }
        return call;
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    /** Decrypts the arguments, checks app code and signature, then runs the operation. */
    private JsonObject answer(Call call, boolean loginService) {
        if (!APP_CODE.equals(call.arg("appCode"))) {
            return fail("应用编号错误");
        }
        Set<String> plain = PLAIN_ARGS.getOrDefault(call.op, Set.of());
        StringBuilder signText = new StringBuilder();
        String sign = null;
        for (Map.Entry<String, String> e : call.args.entrySet()) {
            String name = e.getKey();
            if (name.equals("sign") || name.equals("signMsg")) {
                sign = e.getValue();
                continue;
            }
            if (name.equals("token") || name.equals("appCode")) {
                continue;
            }
            if (!plain.contains(name)) {
                String value = decrypt(call.key, e.getValue());
                if (value == null) {
                    return fail("参数解密失败");
                }
                e.setValue(value);
            }
            if (sign == null) {
                signText.append(e.getValue());
            }
        }
        if (sign == null) {
            return fail("缺少签名");
        }
        if (SIGNED_ARGS.containsKey(call.op)) {
            signText.setLength(0);
            for (String name : SIGNED_ARGS.get(call.op)) {
                signText.append(call.arg(name));
            }
        }
        if (loginService) {
            if (!md5(signText + LOGIN_SIGN_KEY).equals(sign)) {
                return fail("签名错误");
            }
        } else {
            String userId = null;
            for (Map.Entry<String, String> t : authTokens.entrySet()) {
                if (md5(signText + t.getKey()).equals(sign)) {
                    userId = t.getValue();
                }
            }
            if (userId == null) {
                return fail("签名错误");
            }
            call.userId = userId;
        }
        switch (call.op) {
            case "CheckUpdate":
                return checkUpdate(call);
            case "UserGetIPKeyService":
                return authToken(call.arg("userName"), true);
            case "GetAuthToken":
                return authToken(call.arg("strUserID"), false);
            case "UserLoginService":
                return login(call);
            default:
                if (loginOps.containsKey(call.op)) {
                    return loginOps.get(call.op).answer(call, null);
                }
                break;
        }
        // business calls: the valid code from the login
        String sessionUser = sessions.get(call.arg("token"));
        long now = System.currentTimeMillis();
        if (sessionUser == null || !sessionUser.equals(call.userId)
                || now - sessionUse.get(call.arg("token")) >= oa.get("sessionMinutes").getAsLong() * 60000) {
            JsonObject r = fail("登录已失效，请重新登录");
            r.addProperty("sysStatus", "1");
            return r;
        }
        sessionUse.put(call.arg("token"), now);
        JsonObject user = userById(sessionUser);
        switch (call.op) {
            case "FetchNavNameToMobile":
                return navNames(call, user);
            case "CheckOverdueSign":
                return checkOverdueSign(call);
            default:
                Op op = ops.get(call.op);
                return op != null ? op.answer(call, user) : fail("不支持的操作：" + call.op);
        }
    }

    private JsonObject checkUpdate(Call call) {
        int appId = Integer.parseInt(call.arg("AppID"));
        int version = Integer.parseInt(call.arg("Version"));
        JsonObject newest = null;
        for (JsonElement e : oa.getAsJsonArray("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("intAppID").getAsInt() == appId && v.get("intVersion").getAsInt() > version
                    && (newest == null || v.get("intVersion").getAsInt() > newest.get("intVersion").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null) {
            return fail("已是最新版本");
        }
        JsonObject r = ok("有新版本");
        JsonObject v = newest.deepCopy();
        v.addProperty("varUrl", server.url() + "/" + v.get("varUrl").getAsString());
        JsonArray list = new JsonArray();
        list.add(v);
        r.add("VersionData", list);
        return r;
    }

    /** GetAuthToken also serves a locked user: the unlock calls are signed with its token. */
    private JsonObject authToken(String userId, boolean checkLock) {
        JsonObject user = userById(userId);
        if (user == null) {
            return fail("用户不存在");
        }
        if (checkLock && user.get("failedLogins").getAsInt() >= MAX_FAILED_LOGINS) {
            return fail("账户已锁定，请先解锁");
        }
        String token = newCode();
        authTokens.put(token, userId);
        JsonObject r = ok("");
        r.addProperty("RequestIP", server.url() + "/ToMobileService.asmx");
        r.addProperty("AuthToken", token);
        return r;
    }

    private JsonObject login(Call call) {
        String userId = call.arg("userName");
        JsonObject user = userById(userId);
        if (user == null || !userId.equals(call.userId)) {
            return fail("用户不存在");
        }
        int failed = user.get("failedLogins").getAsInt();
        if (failed >= MAX_FAILED_LOGINS) {
            return fail("账户已锁定，请先解锁");
        }
        String pwd = decrypt(userId, call.arg("strUserPwd"));
        if (!user.get("password").getAsString().equals(pwd)) {
            user.addProperty("failedLogins", failed + 1);
            int left = MAX_FAILED_LOGINS - failed - 1;
            return fail(left > 0 ? "密码错误，还可尝试" + left + "次" : "密码错误次数过多，账户已锁定");
        }
        user.addProperty("failedLogins", 0);
        String validCode = newCode();
        sessions.put(validCode, userId);
        sessionUse.put(validCode, System.currentTimeMillis());
        JsonObject u = new JsonObject();
        for (String f : new String[]{"varUID", "varUserID", "varRealName", "varBranch", "chrIsShop", "chrShopType",
                "varStoCode", "varTeamNo", "varMobile", "intRank", "varZipCode", "varContact_Name"}) {
            u.add(f, user.get(f));
        }
        u.add("varOperatPWD", user.get("operatPwd"));
        JsonObject r = ok("登录成功");
        r.addProperty("strCode", validCode);
        r.addProperty("Divisor", OaReportOps.divisor(oa));
        JsonArray list = new JsonArray();
        list.add(u);
        r.add("LoginData", list);
        return r;
    }

    private JsonObject navNames(Call call, JsonObject user) {
        if (!user.get("varUID").getAsString().equals(call.arg("strUID"))) {
            return fail("无权查询");
        }
        JsonArray list = new JsonArray();
        for (JsonElement n : user.getAsJsonArray("navNames")) {
            JsonObject o = new JsonObject();
            o.add("varNavName", n);
            list.add(o);
        }
        JsonObject r = ok("");
        r.add("navNameList", list);
        return r;
    }

    /** Unsigned orders of the shop and type sent (status 3) more than a week ago. */
    private JsonObject checkOverdueSign(Call call) {
        boolean overdue = false;
        long now = System.currentTimeMillis();
        for (JsonElement e : oa.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("varShopUserID").getAsString().equals(call.arg("varShopUserID"))
                    && o.get("chrOrderType").getAsString().equals(call.arg("varOrderType"))
                    && "3".equals(o.get("chrStatus").getAsString())
                    && !o.get("signed").getAsBoolean() && now - time(o.get("dtmSendTime").getAsString()) > OVERDUE_MS) {
                overdue = true;
            }
        }
        JsonObject r = ok("");
        r.addProperty("isCheckOverdueSign", overdue);
        return r;
    }

    JsonObject userById(String userId) {
        for (JsonElement e : oa.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("varUserID").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(s);
        }
    }

    String newCode() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("bSuccess", true);
        r.addProperty("strMsg", msg);
        return r;
    }

    static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("bSuccess", false);
        r.addProperty("strMsg", msg);
        return r;
    }

    static String md5(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(s)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5Bytes(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(String key, int mode) throws Exception {
        byte[] md5 = md5Bytes(key);
        byte[] k = Arrays.copyOf(md5, 24);
        System.arraycopy(md5, 0, k, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DESede"));
        return c;
    }

    static String encrypt(String key, String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String key, String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
