// Stand-in for the members' company server (002_com): the anchor's effects and points (ApiService, JSON bodies,
// Result envelope), for the caller whose token the Authorization header carries (members.live.anchors):
//   live/get_user_points     the caller's maiLi (points) and maiLang (mailang)
//   live/live_supper_effect  the effect tab groups (members.live.effects); each effect's stored material (a
//                            download/ file that MembersDownloads serves) goes out as an address on this server
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MembersLiveEffectApi {
    private MembersLiveEffectApi() {
    }

    static void install(CompanyServer server) {
        MembersLiveRoomApi.op(server, "live/get_user_points", true, (l, v, b) -> {
            JsonObject d = new JsonObject();
            d.addProperty("maiLi", MembersLiveRoomApi.num(v, "points"));
            d.addProperty("maiLang", MembersLiveRoomApi.num(v, "mailang"));
            return MembersLiveRoomApi.ok(d);
        });
        MembersLiveRoomApi.op(server, "live/live_supper_effect", true, (l, v, b) -> {
            JsonArray tabs = l.getAsJsonObject("live").getAsJsonArray("effects").deepCopy();
            for (JsonElement t : tabs) {
                for (JsonElement c : t.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject e = c.getAsJsonObject();
                    e.addProperty("android_url", MembersHttp.absolute(server, e.remove("material").getAsString()));
                }
            }
            return MembersLiveRoomApi.ok(tabs);
        });
    }
}
