// Stand-in for WeChat's open platform sign-in API (no real WeChat here), as 002_com's wxapi.WXEntryActivity calls it
// at Constants.WX_API (/wx/):
//   /wx/sns/oauth2/access_token  appid, secret, code, grant_type -> {access_token, expires_in, refresh_token, openid, scope}
//                                for the WeChat user whose sign-in code it is; stores the token; unknown code -> {errcode 40029}
//   /wx/sns/userinfo             access_token, openid -> {openid, unionid, nickname, sex, headimgurl}; unknown token -> {errcode 40001}
// Data: members.wechat {users:[{code, openid, unionid, nickname, sex, headimgurl}], tokens:[{access_token, openid}]}.
package com.velteto.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class MembersWeChat {
    private MembersWeChat() {
    }

    static void install(CompanyServer server) {
        server.http().createContext("/wx/sns/oauth2/access_token", ex -> {
            Map<String, String> p = query(ex);
            JsonObject reply;
            synchronized (server.data()) {
                JsonObject wechat = MembersHttp.members(server).getAsJsonObject("wechat");
                JsonObject user = find(wechat, "users", "code", p.get("code"));
                if (user == null || !"authorization_code".equals(p.get("grant_type"))) {
                    reply = error(40029, "invalid code");
                } else {
                    reply = new JsonObject();
                    reply.addProperty("access_token", UUID.randomUUID().toString());
                    reply.addProperty("expires_in", 7200);
                    reply.addProperty("refresh_token", UUID.randomUUID().toString());
                    reply.add("openid", user.get("openid"));
                    reply.addProperty("scope", "snsapi_userinfo");
                    JsonObject token = new JsonObject();
                    token.add("access_token", reply.get("access_token"));
                    token.add("openid", user.get("openid"));
                    wechat.getAsJsonArray("tokens").add(token);
                }
            }
            send(ex, reply);
        });
        server.http().createContext("/wx/sns/userinfo", ex -> {
            Map<String, String> p = query(ex);
            JsonObject reply;
            synchronized (server.data()) {
                JsonObject wechat = MembersHttp.members(server).getAsJsonObject("wechat");
                JsonObject token = find(wechat, "tokens", "access_token", p.get("access_token"));
                if (token == null || !token.get("openid").getAsString().equals(p.get("openid"))) {
                    reply = error(40001, "invalid credential, access_token is invalid");
                } else {
                    reply = find(wechat, "users", "openid", p.get("openid")).deepCopy();
                    reply.remove("code");
                }
            }
            send(ex, reply);
        });
    }

    private static JsonObject find(JsonObject wechat, String list, String key, String value) {
        for (JsonElement e : wechat.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject error(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", message);
        return r;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return p;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void send(HttpExchange ex, JsonObject reply) throws IOException {
        MembersHttp.send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
