// Stand-in for the members' company server (002_com): the version check
// POST sxcore/open-api/system/version/getLastVersionInfo -> Result<List<VersionInfo>>, the newest
// stored release of each platform and type (1 full APK, 2 JS bundle), for the caller's platform
// when its phoneInfo header names one (unitType 1 Android).
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class MembersVersionApi {
    private MembersVersionApi() {
    }

    static void install(CompanyServer server) {
        server.http().createContext("/sxcore/open-api/system/version/getLastVersionInfo", ex -> {
            if (!"POST".equals(ex.getRequestMethod())) {
                MembersHttp.send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            JsonObject phone = MembersHttp.phoneInfo(ex);
            Integer platform = phone != null && phone.has("unitType") ? phone.get("unitType").getAsInt() : null;
            Map<String, JsonObject> newest = new LinkedHashMap<>();
            synchronized (server.data()) {
                JsonArray versions = MembersHttp.members(server).getAsJsonArray("versions");
                for (JsonElement e : versions) {
                    JsonObject v = e.getAsJsonObject();
                    if (platform != null && v.get("platform").getAsInt() != platform) continue;
                    String key = v.get("platform").getAsInt() + "/" + v.get("type").getAsInt();
                    JsonObject old = newest.get(key);
                    if (old == null || compare(v, old) > 0) newest.put(key, v);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject v : newest.values()) {
                JsonObject out = v.deepCopy();
                for (String field : new String[]{"url", "androidBigPckUrl", "androidSmallPckUrl"}) {
                    if (out.has(field) && !out.get(field).isJsonNull()) {
                        out.addProperty(field, MembersHttp.absolute(server, out.get(field).getAsString()));
                    }
                }
                data.add(out);
            }
            MembersHttp.result(ex, 200, "success", data);
        });
    }

    /** Orders releases by version ("7.57.0" part by part), then by subVersion. */
    private static int compare(JsonObject a, JsonObject b) {
        String[] x = a.get("version").getAsString().split("\\.");
        String[] y = b.get("version").getAsString().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return Integer.compare(sub(a), sub(b));
    }

    private static int sub(JsonObject v) {
        return v.has("subVersion") ? Integer.parseInt(v.get("subVersion").getAsString()) : 0;
    }
}
