// Stand-in for the members' company server (002_com): the live room's shop and share operations of base.net.ApiService
// (JSON bodies, Result envelope), for the viewer whose token the Authorization header carries (members.live.anchors):
//   mall/shopping_cart/insert  spuCode, count, origin, extId (the live room): a product of that room (or of
//                              liveRoom.globalCommodities) joins the viewer's cart in members.liveShop.carts (the same
//                              product adds up); an unknown product, a count under one or beyond its stock is refused
//   mall/shopping_cart/count   the number of pieces in the viewer's cart
//   live/liveShowCommodity     live_id, lc_id: the room's commodity with that lc_id, shown (show_status 1) while on sale
//   auth/getShareOaKey         the oaKey of the viewer's main OA (isMain 1)
//   auth/getCodeUrl            userId, type (1 a live room), shareId, path: keeps the share in members.liveShop.shares
//                              and answers its address on this server; a room that doesn't exist or shares nothing is refused
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class MembersLiveShopApi {
    private MembersLiveShopApi() {
    }

    static void install(CompanyServer server) {
        MembersLiveRoomApi.op(server, "mall/shopping_cart/insert", true, MembersLiveShopApi::insert);
        MembersLiveRoomApi.op(server, "mall/shopping_cart/count", true, (l, v, b) -> {
            int n = 0;
            for (JsonElement e : carts(l)) {
                if (e.getAsJsonObject().get("user_id").equals(v.get("user_id"))) n += e.getAsJsonObject().get("count").getAsInt();
            }
            return MembersLiveRoomApi.ok(new JsonPrimitive(n));
        });
        MembersLiveRoomApi.op(server, "live/liveShowCommodity", false, (l, v, b) -> {
            JsonObject room = MembersLiveRoomApi.room(l, b);
            if (room == null) return MembersLiveRoomApi.noRoom();
            int lcId = MembersLiveRoomApi.num(b, "lc_id");
            for (JsonElement e : room.has("commodities") ? room.getAsJsonArray("commodities") : new JsonArray()) {
                if (lcId > 0 && MembersLiveRoomApi.num(e.getAsJsonObject(), "lc_id") == lcId) {
                    JsonObject shown = e.getAsJsonObject().deepCopy();
                    shown.addProperty("show_status", MembersLiveRoomApi.num(shown, "status") == 1 ? 1 : 0);
                    shown.add("live_id", room.get("live_id"));
                    return MembersLiveRoomApi.ok(shown);
                }
            }
            return new MembersLiveRoomApi.Answer(404, "商品不存在", null);
        });
        MembersLiveRoomApi.op(server, "auth/getShareOaKey", true, (l, v, b) -> {
            for (JsonElement e : v.has("oas") ? v.getAsJsonArray("oas") : new JsonArray()) {
                if (MembersLiveRoomApi.num(e.getAsJsonObject(), "isMain") == 1) return MembersLiveRoomApi.ok(e.getAsJsonObject().get("oaKey"));
            }
            return new MembersLiveRoomApi.Answer(404, "请先绑定OA账号", null);
        });
        MembersLiveRoomApi.op(server, "auth/getCodeUrl", true, (l, v, b) -> share(server, l, v, b));
    }

    private static JsonArray carts(JsonObject members) {
        return members.getAsJsonObject("liveShop").getAsJsonArray("carts");
    }

    private static MembersLiveRoomApi.Answer insert(JsonObject l, JsonObject v, JsonObject b) {
        JsonObject body = b.deepCopy();
        body.add("live_id", b.get("extId"));
        JsonObject room = MembersLiveRoomApi.room(l, body);
        String spu = b.has("spuCode") ? b.get("spuCode").getAsString() : "";
        JsonObject product = null;
        JsonArray shown = new JsonArray();
        if (room != null && room.has("commodities")) shown.addAll(room.getAsJsonArray("commodities"));
        shown.addAll(l.getAsJsonObject("liveRoom").getAsJsonArray("globalCommodities"));
        for (JsonElement e : shown) {
            if (e.getAsJsonObject().get("c_no").getAsString().equals(spu)) product = e.getAsJsonObject();
        }
        if (product == null || MembersLiveRoomApi.num(product, "status") != 1) return new MembersLiveRoomApi.Answer(404, "商品不存在或已下架", null);
        int count = MembersLiveRoomApi.num(b, "count");
        if (count < Math.max(1, MembersLiveRoomApi.num(product, "min_num"))) return new MembersLiveRoomApi.Answer(400, "购买数量错误", null);
        JsonObject line = null;
        for (JsonElement e : carts(l)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").equals(v.get("user_id")) && c.get("spuCode").getAsString().equals(spu)) line = c;
        }
        int had = line == null ? 0 : line.get("count").getAsInt();
        if (MembersLiveRoomApi.num(product, "is_stock") != 0 && MembersLiveRoomApi.num(product, "stock_num") < had + count) {
            return new MembersLiveRoomApi.Answer(400, "库存不足", null);
        }
        if (line == null) {
            line = new JsonObject();
            line.add("user_id", v.get("user_id"));
            line.addProperty("spuCode", spu);
            carts(l).add(line);
        }
        line.addProperty("count", had + count);
        line.add("origin", b.get("origin"));
        line.add("extId", b.get("extId"));
        return new MembersLiveRoomApi.Answer(200, "加入购物车成功", null);
    }

    private static MembersLiveRoomApi.Answer share(CompanyServer server, JsonObject l, JsonObject v, JsonObject b) {
        if (!b.has("userId") || !b.get("userId").getAsString().equals(v.get("user_id").getAsString())) {
            return new MembersLiveRoomApi.Answer(400, "用户信息错误", null);
        }
        if (MembersLiveRoomApi.num(b, "type") != 1) return new MembersLiveRoomApi.Answer(400, "分享类型错误", null);
        JsonObject body = new JsonObject();
        body.add("live_id", b.get("shareId"));
        JsonObject room = MembersLiveRoomApi.room(l, body);
        if (room == null) return MembersLiveRoomApi.noRoom();
        if (MembersLiveRoomApi.num(room, "share_switch") != 1) return new MembersLiveRoomApi.Answer(400, "该直播间暂不支持分享", null);
        JsonArray shares = l.getAsJsonObject("liveShop").getAsJsonArray("shares");
        JsonObject kept = new JsonObject();
        kept.addProperty("code", "S" + (shares.size() + 1));
        kept.add("userId", b.get("userId"));
        kept.add("shareId", b.get("shareId"));
        kept.add("path", b.get("path"));
        kept.addProperty("url", MembersHttp.absolute(server, "s/" + kept.get("code").getAsString()));
        shares.add(kept);
        return MembersLiveRoomApi.ok(kept.get("url"));
    }
}
