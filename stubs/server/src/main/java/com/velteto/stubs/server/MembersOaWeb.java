// Stand-in for the OA web server that 002_com's OA screens open (OaLoginActivity, OaWebActivity): small HTML pages
// that call the app's JS bridge "android" as the screens define it, and the calls behind them.
//   GET  /oa/login                          login page; its script posts /oa/api/login and hands pageURL to loginSuccess
//   POST /oa/api/login                      userId, password (001_com's OA users) -> {StatusCode, Message, Data{pageURL}}
//   GET  /oa/home?token=                    the signed-in user's page: avatar, ID card, files, unpaid orders, e-sign
//   GET  /oa/file/<rowId>                   a stored OA file
//   POST /oa/Function/UploadImagesDoNet     body "=" + {fileName, Base64} -> {StatusCode, Message, Data{Path}}; stored
//   GET  /oa/upload/<name>                  an uploaded image
//   GET  /oa/sign?token=, /oa/face-verify/  e-sign page and the face-verify page it links to
//   POST /ToMobileHttp.ashx                 OA app version: type, random, sign=MD5(type+random+salt) -> {Code, Version, Url, DownLoadUrl}
// Data: members.oaWeb {files, orders, uploads, sessions}; users and app versions from the "oa" part.
package com.velteto.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class MembersOaWeb {
    /** The app's two placeholders for the one signing salt (OpenOaActivity; the older OA installer). */
    private static final String[] SALTS = {"<SIGN_SALT>", "SIGN_SALT_PLACEHOLDER"};

    private MembersOaWeb() {
    }

    static void install(CompanyServer server) {
        server.http().createContext("/oa/login", ex -> html(ex, page("OA办公登录",
                "<p><input id='u' placeholder='账号'></p><p><input id='p' type='password' placeholder='密码'></p>"
                        + "<p><button onclick='login()'>登录</button></p><p id='msg'></p>"
                        + "<script>android.version('1');function login(){var x=new XMLHttpRequest();"
                        + "x.open('POST','/oa/api/login');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                        + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.StatusCode==200){"
                        + "android.loginSuccess(JSON.stringify({pageURL:r.Data.pageURL}));}"
                        + "else{document.getElementById('msg').innerText=r.Message;}};"
                        + "x.send('userId='+encodeURIComponent(u.value)+'&password='+encodeURIComponent(p.value));}</script>")));
        server.http().createContext("/oa/api/login", ex -> {
            Map<String, String> form = form(body(ex));
            String userId = form.getOrDefault("userId", "").trim();
            String password = form.getOrDefault("password", "");
            if (userId.isEmpty() || password.isEmpty()) {
                json(ex, 400, "请输入账号和密码", null);
                return;
            }
            String token;
            synchronized (server.data()) {
                JsonObject user = user(server, userId);
                if (user == null || !password.equals(user.get("password").getAsString())) {
                    json(ex, 401, "账号或密码错误", null);
                    return;
                }
                token = UUID.randomUUID().toString().replace("-", "");
                web(server).getAsJsonObject("sessions").addProperty(token, userId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageURL", server.url() + "/oa/home?token=" + token);
            json(ex, 200, "登录成功", data);
        });
        server.http().createContext("/oa/home", ex -> {
            StringBuilder body = new StringBuilder();
            synchronized (server.data()) {
                JsonObject user = sessionUser(server, ex);
                if (user == null) {
                    html(ex, page("OA办公", "<p>登录已失效，请重新登录</p>"));
                    return;
                }
                String userId = user.get("varUserID").getAsString();
                body.append("<h3>欢迎，").append(esc(user.get("varRealName").getAsString())).append("</h3>")
                        .append("<p><img id='head' width='64'> <button onclick=\"android.takeUserHeadImage('')\">上传头像</button></p>")
                        .append("<p><img id='idcard' width='120'> <button onclick=\"android.takeIdcardImage('{&quot;side&quot;:1}')\">拍身份证</button></p>")
                        .append("<h4>文件下载</h4>");
                for (JsonElement e : web(server).getAsJsonArray("files")) {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject info = new JsonObject();
                    info.addProperty("rowId", f.get("rowId").getAsInt());
                    info.addProperty("downloadURL", server.url() + "/oa/file/" + f.get("rowId").getAsInt());
                    info.addProperty("fileType", f.get("fileType").getAsString());
                    info.addProperty("AK04", f.get("AK04").getAsString());
                    body.append("<p>").append(esc(f.get("AK04").getAsString())).append(" <button class='file' data-file=\"")
                            .append(esc(info.toString())).append("\" onclick='android.download(this.dataset.file)'>下载</button></p>");
                }
                body.append("<p><button onclick=\"android.downloadList('')\">下载列表</button></p><h4>待支付订单</h4>");
                for (JsonElement e : web(server).getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!userId.equals(o.get("user_id").getAsString()) || !"unpaid".equals(o.get("state").getAsString())) continue;
                    JsonObject pay = o.deepCopy();
                    pay.remove("state");
                    pay.addProperty("back_url", server.url() + "/oa/home?token=" + token(ex));
                    body.append("<p>").append(esc(o.get("goods_name").getAsString())).append(" ￥").append(o.get("pay_amount").getAsString())
                            .append(" <button class='pay' data-order=\"").append(esc(pay.toString()))
                            .append("\" onclick='android.internationOrderPay(this.dataset.order)'>去支付</button></p>");
                }
                body.append("<p><button onclick=\"android.signDun('").append(server.url()).append("/oa/sign?token=").append(token(ex))
                        .append("')\">电子签章</button></p><p><button onclick='android.logout()'>退出</button></p>")
                        .append("<script>function getUserHeadImage(p){head.src=p}function getIdcardImg(p){idcard.src=p}"
                                + "function internationOrderPayResult(r){location.reload()}</script>");
            }
            html(ex, page("OA办公", body.toString()));
        });
        server.http().createContext("/oa/file/", ex -> {
            String id = ex.getRequestURI().getPath().substring("/oa/file/".length());
            String text = null;
            synchronized (server.data()) {
                for (JsonElement e : web(server).getAsJsonArray("files")) {
                    if (e.getAsJsonObject().get("rowId").getAsString().equals(id)) text = e.getAsJsonObject().get("text").getAsString();
                }
            }
            if (text == null) MembersHttp.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else MembersHttp.send(ex, 200, "application/octet-stream", text.getBytes(StandardCharsets.UTF_8));
        });
        server.http().createContext("/oa/Function/UploadImagesDoNet", ex -> {
            String raw = body(ex);
            raw = raw.startsWith("=") ? raw.substring(1) : raw;
            if (raw.startsWith("%7B")) raw = URLDecoder.decode(raw, StandardCharsets.UTF_8);
            JsonObject req;
            byte[] image;
            try {
                req = JsonParser.parseString(raw).getAsJsonObject();
                image = Base64.getMimeDecoder().decode(req.get("Base64").getAsString());
            } catch (RuntimeException e) {
                json(ex, 400, "图片数据有误", null);
                return;
            }
            if (image.length == 0) {
                json(ex, 400, "图片不能为空", null);
                return;
            }
            if (!isImage(image)) {
                json(ex, 400, "只能上传 jpg、png 图片", null);
                return;
            }
            String name = UUID.randomUUID().toString().substring(0, 8) + "_" + req.get("fileName").getAsString().replaceAll("[^\\w.-]", "");
            synchronized (server.data()) {
                JsonObject up = new JsonObject();
                up.addProperty("name", name);
                up.addProperty("size", image.length);
                up.addProperty("base64", Base64.getEncoder().encodeToString(image));
                web(server).getAsJsonArray("uploads").add(up);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Path", server.url() + "/oa/upload/" + name);
            json(ex, 200, "上传成功", data);
        });
        server.http().createContext("/oa/upload/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/oa/upload/".length());
            byte[] bytes = null;
            synchronized (server.data()) {
                for (JsonElement e : web(server).getAsJsonArray("uploads")) {
                    if (e.getAsJsonObject().get("name").getAsString().equals(name))
                        bytes = Base64.getDecoder().decode(e.getAsJsonObject().get("base64").getAsString());
                }
            }
            if (bytes == null) MembersHttp.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else MembersHttp.send(ex, 200, "image/*", bytes);
        });
        server.http().createContext("/oa/sign", ex -> html(ex, page("电子签章",
                "<p>签署前请上传签名图片并完成人脸核身</p><p><input type='file' accept='image/*'></p>"
                        + "<p><a href='/oa/face-verify/'>人脸核身</a></p>")));
        server.http().createContext("/oa/face-verify/", ex -> html(ex, page("人脸核身",
                "<p>请录制一段正脸视频</p><p><input type='file' accept='video/*' capture='user'></p>")));
        server.http().createContext("/ToMobileHttp.ashx", ex -> {
            Map<String, String> form = form(body(ex));
            JsonObject out = new JsonObject();
            String type = form.getOrDefault("type", "");
            String random = form.getOrDefault("random", "");
            boolean signed = false;
            for (String salt : SALTS) signed |= md5(type + random + salt).equalsIgnoreCase(form.getOrDefault("sign", ""));
            if (!signed) {
                out.addProperty("Code", "401");
                out.addProperty("Msg", "签名错误");
            } else if (!"1".equals(type)) {
                out.addProperty("Code", "404");
                out.addProperty("Msg", "没有此类应用");
            } else {
                JsonObject newest = null;
                synchronized (server.data()) {
                    for (JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("appVersions")) {
                        JsonObject v = e.getAsJsonObject();
                        if (newest == null || v.get("intVersion").getAsInt() > newest.get("intVersion").getAsInt()) newest = v;
                    }
                }
                out.addProperty("Code", "200");
                out.addProperty("Version", newest.get("intVersion").getAsInt());
                out.addProperty("Url", MembersHttp.absolute(server, newest.get("varUrl").getAsString()));
                out.addProperty("DownLoadUrl", MembersHttp.absolute(server, newest.get("varUrl").getAsString()));
            }
            MembersHttp.send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject web(CompanyServer server) {
        return MembersHttp.members(server).getAsJsonObject("oaWeb");
    }

    private static JsonObject user(CompanyServer server, String userId) {
        for (JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("users")) {
            if (userId.equals(e.getAsJsonObject().get("varUserID").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static String token(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? "" : form(q).getOrDefault("token", "");
    }

    private static JsonObject sessionUser(CompanyServer server, HttpExchange ex) {
        JsonObject sessions = web(server).getAsJsonObject("sessions");
        String token = token(ex);
        return sessions.has(token) ? user(server, sessions.get(token).getAsString()) : null;
    }

    private static boolean isImage(byte[] b) {
        boolean png = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        return png || jpg;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void json(HttpExchange ex, int code, String message, JsonObject data) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("StatusCode", code);
        out.addProperty("Message", message);
        out.add("Data", data);
        MembersHttp.send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String html) throws IOException {
        MembersHttp.send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
