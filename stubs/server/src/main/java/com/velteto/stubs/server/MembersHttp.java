// Stand-in for the members' company server (002_com): the app's JSON envelope Result {code, message, data}
// (success code 200) and the small HTTP helpers its operations share.
package com.velteto.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class MembersHttp {
    private MembersHttp() {
    }

    static JsonObject members(CompanyServer server) {
        return server.data().getAsJsonObject("members");
    }

    /** Writes Result {code, message, data}. */
    static void result(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        send(ex, 200, "application/json;charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The app's device header (VeltetoHeaderInterceptor's phoneInfo JSON), or null. */
    static JsonObject phoneInfo(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("phoneInfo");
        if (header == null) return null;
        try {
            return JsonParser.parseString(header).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A stored address relative to this server ("download/x.zip") made absolute for the app. */
    static String absolute(CompanyServer server, String url) {
        if (url == null || url.isEmpty() || url.matches("^[a-z]+://.*")) return url;
        return server.url() + "/" + url;
    }
}
