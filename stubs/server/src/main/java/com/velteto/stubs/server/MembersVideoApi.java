// Stand-in for the members' company server (002_com): short-video publishing and file uploads.
// POST sxcore/upload/uploadInfo -> where to put a file (domain, bucket, path, getOssTokenUrl);
// GET sxcore/upload/sts -> STS credentials for the OSS client; PUT /<path> (path members-oss/...) stands in for
// Aliyun OSS (the object is stored when the request carries an issued security token);
// POST live/anchor_video_duration, live/video_release_limit, live/video_release for the anchor whose
// bearer token the app sends. Users, limits and stored objects/videos are in members.shortVideo.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.UUID;

final class MembersVideoApi {
    private static final String BUCKET = "members-oss";

    private MembersVideoApi() {
    }

    static void install(CompanyServer server) {
        server.http().createContext("/sxcore/upload/uploadInfo", ex -> {
            JsonObject body = JsonParser.parseString(body(ex)).getAsJsonObject();
            synchronized (server.data()) {
                JsonObject user = user(server, ex);
                String fileName = body.has("fileName") ? body.get("fileName").getAsString() : "";
                if (user == null) {
                    MembersHttp.result(ex, 401, "请先登录", null);
                } else if (fileName.isEmpty()) {
                    MembersHttp.result(ex, 400, "文件名不能为空", null);
                } else {
                    String userId = user.get("userId").getAsString();
                    JsonObject info = new JsonObject();
                    info.addProperty("domain", oss(server));
                    info.addProperty("bucket", BUCKET);
                    info.addProperty("path", BUCKET + "/code" + body.get("code").getAsInt() + "/" + userId + "/"
                            + UUID.randomUUID().toString().substring(0, 8) + "_" + fileName);
                    info.addProperty("getOssTokenUrl", server.url() + "/sxcore/upload/sts?user=" + userId);
                    MembersHttp.result(ex, 200, "success", info);
                }
            }
        });
        server.http().createContext("/sxcore/upload/sts", ex -> {
            JsonObject sts = new JsonObject();
            sts.addProperty("StatusCode", 200);
            sts.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8));
            sts.addProperty("AccessKeySecret", UUID.randomUUID().toString());
            sts.addProperty("SecurityToken", UUID.randomUUID().toString());
            sts.addProperty("Expiration", Instant.now().plusSeconds(3600).toString().replaceAll("\\.\\d+Z$", "Z"));
            synchronized (server.data()) {
                video(server).getAsJsonArray("securityTokens").add(sts.get("SecurityToken"));
            }
            MembersHttp.send(ex, 200, "application/json", sts.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.http().createContext("/" + BUCKET + "/", ex -> {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            String key = ex.getRequestURI().getPath().substring(1);
            synchronized (server.data()) {
                JsonObject video = video(server);
                if (!"PUT".equals(ex.getRequestMethod()) || token == null
                        || !video.getAsJsonArray("securityTokens").contains(new com.google.gson.JsonPrimitive(token))) {
                    MembersHttp.send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes());
                    return;
                }
                JsonObject object = new JsonObject();
                object.addProperty("key", key);
                object.addProperty("size", bytes.length);
                video.getAsJsonArray("objects").add(object);
            }
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            MembersHttp.send(ex, 200, "application/xml", new byte[0]);
        });
        server.http().createContext("/live/anchor_video_duration", ex -> {
            synchronized (server.data()) {
                JsonObject user = user(server, ex);
                if (user == null || !user.get("anchor").getAsBoolean()) {
                    MembersHttp.result(ex, 401, "您还不是主播，不能发布短视频", null);
                } else {
                    MembersHttp.result(ex, 200, "success", user.get("maxSeconds"));
                }
            }
        });
        server.http().createContext("/live/video_release_limit", ex -> {
            synchronized (server.data()) {
                JsonObject user = user(server, ex);
                if (user == null || !user.get("anchor").getAsBoolean()) {
                    MembersHttp.result(ex, 401, "您还不是主播，不能发布短视频", null);
                } else if (published(server, user) >= user.get("dailyLimit").getAsInt()) {
                    MembersHttp.result(ex, 201, "今日发布次数已用完", null);
                } else {
                    MembersHttp.result(ex, 200, "success", null);
                }
            }
        });
        server.http().createContext("/live/video_release", ex -> {
            JsonObject body = JsonParser.parseString(body(ex)).getAsJsonObject();
            synchronized (server.data()) {
                JsonObject user = user(server, ex);
                String title = body.has("title") ? body.get("title").getAsString() : "";
                if (user == null || !user.get("anchor").getAsBoolean()) {
                    MembersHttp.result(ex, 401, "您还不是主播，不能发布短视频", null);
                } else if (published(server, user) >= user.get("dailyLimit").getAsInt()) {
                    MembersHttp.result(ex, 201, "今日发布次数已用完", null);
                } else if (title.length() > 100) {
                    MembersHttp.result(ex, 400, "标题内容过长", null);
                } else if (!uploaded(server, body, "videoUrl") || !uploaded(server, body, "cover")) {
                    MembersHttp.result(ex, 400, "视频或封面未上传", null);
                } else {
                    JsonObject stored = body.deepCopy();
                    stored.addProperty("userId", user.get("userId").getAsString());
                    video(server).getAsJsonArray("videos").add(stored);
                    MembersHttp.result(ex, 200, "发布成功", null);
                }
            }
        });
    }

    /** The OSS endpoint: by host name (the OSS client puts a custom domain's objects at /<path>; an IP address
     * would need a Host header setting the app doesn't make). */
    private static String oss(CompanyServer server) {
        return server.url().replace("127.0.0.1", "localhost") + "/";
    }

    private static JsonObject video(CompanyServer server) {
        return MembersHttp.members(server).getAsJsonObject("shortVideo");
    }

    /** The user whose bearer token the request carries, or null. */
    private static JsonObject user(CompanyServer server, HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) return null;
        String token = auth.replaceFirst("^Bearer ", "");
        for (JsonElement e : video(server).getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int published(CompanyServer server, JsonObject user) {
        int n = 0;
        for (JsonElement e : video(server).getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("userId").equals(user.get("userId"))) n++;
        }
        return n;
    }

    /** The address (domain + path) names an object stored through the OSS stand-in. */
    private static boolean uploaded(CompanyServer server, JsonObject body, String field) {
        if (!body.has(field) || body.get(field).isJsonNull()) return false;
        String prefix = oss(server);
        String url = body.get(field).getAsString();
        if (!url.startsWith(prefix)) return false;
        JsonArray objects = video(server).getAsJsonArray("objects");
        for (JsonElement e : objects) {
            if (e.getAsJsonObject().get("key").getAsString().equals(url.substring(prefix.length()))) return true;
        }
        return false;
    }

    private static String body(HttpExchange ex) throws IOException {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return s.isEmpty() ? "{}" : s;
    }
}
