// Stand-in for the members' company server (002_com), the live rooms' prize games (ApiService, JSON bodies, Result
// envelope), answered from members.liveLuck in company-data.json; the viewer is the user whose token the
// Authorization header carries (MembersLiveRoomApi.op), points are the viewer's 麦粒.
//   live/get_live_luck_draw    the room's nine-grid draw (draws, is_start 1) with the viewer's chances left,
//                              as 3DES text (below)
//   live/live_luck_draw        one draw of the viewer (203 when no chance is left): a prize by item_prob, kept in the
//                              draw's records; a points prize (item_type 2) is added to the viewer's points
//   live/liveFuBag             a lucky bag (fuBags, by lfb_id): the viewer has joined when a chat message of the
//                              viewer in the room (live.lives[].messages) is the bag's condition; countdown runs to
//                              draw_at (epoch seconds); once it is due the first `count` joiners win, each winner of
//                              a points bag (type 2) gets `num` points
//   live/liveRedPack           the room's red-packet rain while it runs (redPacks, until end_at): the viewer's opens left
//   live/openRedPack           opens one packet of the rain: a prize by turn (prizes), kept in opens; 400 past the opens
//   live/coupon/getSceneCoupon the coupons of a scene (coupons, by lcsId); status 0 not yet picked by the viewer, 2 picked
//   live/coupon/pickSceneCoupon picks the scene's coupons once per viewer while its stock lasts (viewer's liveCoupons)
// The draw's answers are 3DES-ECB text as ThreeDesUtils under liveLuck.desKey (the app's BuildConfigWapper.LUCK_DRAW_KEY
// and LIVE_DES_KEY are set to it with the server address).
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

import static com.velteto.stubs.server.MembersLiveRoomApi.Answer;
import static com.velteto.stubs.server.MembersLiveRoomApi.num;
import static com.velteto.stubs.server.MembersLiveRoomApi.ok;
import static com.velteto.stubs.server.MembersLiveRoomApi.op;

final class MembersLiveLuckApi {
    private static final Random RANDOM = new Random();

    private MembersLiveLuckApi() {
    }

    static void install(CompanyServer server) {
        op(server, "live/get_live_luck_draw", true, (l, v, b) -> {
            JsonObject draw = find(l, "draws", "live_id", b);
            if (draw == null || num(draw, "is_start") != 1) return new Answer(404, "暂无抽奖活动", null);
            JsonObject info = new JsonObject();
            info.addProperty("is_start", 1);
            JsonObject d = new JsonObject();
            for (String f : new String[]{"llr_id", "live_id", "time_type", "lend_time", "luckdraw_name"}) d.add(f, draw.get(f));
            info.add("luckDraw", d);
            info.add("luckDraw_item", draw.get("items"));
            info.addProperty("luckDraw_num", chancesLeft(draw, v));
            return sealed(l, info);
        });
        op(server, "live/live_luck_draw", true, (l, v, b) -> {
            JsonObject draw = find(l, "draws", "live_id", b);
            if (draw == null || num(draw, "is_start") != 1 || !draw.get("llr_id").equals(b.get("llr_id"))) return new Answer(404, "抽奖已结束", null);
            if (chancesLeft(draw, v) <= 0) return new Answer(203, "抽奖机会已用完", null);
            int total = 0;
            for (JsonElement e : draw.getAsJsonArray("items")) total += num(e.getAsJsonObject(), "item_prob");
            int roll = RANDOM.nextInt(Math.max(total, 1));
            JsonObject prize = null;
            for (JsonElement e : draw.getAsJsonArray("items")) {
                roll -= num(e.getAsJsonObject(), "item_prob");
                if (prize == null && roll < 0) prize = e.getAsJsonObject();
            }
            if (prize == null) prize = draw.getAsJsonArray("items").get(0).getAsJsonObject();
            JsonObject rec = new JsonObject();
            rec.add("user_id", v.get("user_id"));
            rec.add("lli_id", prize.get("lli_id"));
            draw.getAsJsonArray("records").add(rec);
            if (num(prize, "item_type") == 2) v.addProperty("points", num(v, "points") + num(prize, "item_num"));
            return sealed(l, prize);
        });
        op(server, "live/liveFuBag", true, MembersLiveLuckApi::fuBag);
        op(server, "live/liveRedPack", true, (l, v, b) -> {
            JsonObject rain = find(l, "redPacks", "live_id", b);
            long left = rain == null ? 0 : num(rain, "end_at") - now();
            if (left <= 0) return new Answer(404, "红包雨未开始", null);
            return ok(pack(rain, v, (int) left));
        });
        op(server, "live/openRedPack", true, (l, v, b) -> {
            JsonObject rain = find(l, "redPacks", "lrpr_id", b);
            if (rain == null || num(rain, "end_at") <= now()) return new Answer(404, "红包雨已结束", null);
            if (opensLeft(rain, v) <= 0) return new Answer(400, "您打开红包的次数已超上限", null);
            JsonArray prizes = rain.getAsJsonArray("prizes");
            JsonObject prize = prizes.get(rain.getAsJsonArray("opens").size() % prizes.size()).getAsJsonObject();
            JsonObject open = prize.deepCopy();
            open.add("user_id", v.get("user_id"));
            rain.getAsJsonArray("opens").add(open);
            if (num(prize, "type") == 2) v.addProperty("points", num(v, "points") + num(prize, "num"));
            JsonObject out = pack(rain, v, (int) (num(rain, "end_at") - now()));
            for (String f : prize.keySet()) out.add(f, prize.get(f));
            return ok(out);
        });
        op(server, "live/coupon/getSceneCoupon", true, (l, v, b) -> {
            JsonObject scene = find(l, "coupons", "lcsId", b);
            if (scene == null || num(scene, "status") != 1) return new Answer(404, "优惠券活动已结束", null);
            JsonObject info = new JsonObject();
            info.addProperty("status", picked(v, scene) ? 2 : 0);
            info.add("couponList", scene.get("couponList"));
            return ok(info);
        });
        op(server, "live/coupon/pickSceneCoupon", true, (l, v, b) -> {
            JsonObject scene = find(l, "coupons", "lcsId", b);
            if (scene == null || num(scene, "status") != 1) return new Answer(404, "优惠券活动已结束", null);
            if (picked(v, scene)) return new Answer(400, "您已领取过该优惠券", null);
            if (num(scene, "stock") <= 0) return new Answer(400, "优惠券已领完", null);
            scene.addProperty("stock", num(scene, "stock") - 1);
            if (!v.has("liveCoupons")) v.add("liveCoupons", new JsonArray());
            for (JsonElement e : scene.getAsJsonArray("couponList")) {
                for (int i = 0; i < num(e.getAsJsonObject(), "num"); i++) v.getAsJsonArray("liveCoupons").add(e.deepCopy());
            }
            return new Answer(200, "领取成功", null);
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The record of members.liveLuck[list] whose key equals the request's value of that key. */
    private static JsonObject find(JsonObject members, String list, String key, JsonObject body) {
        if (!body.has(key)) return null;
        for (JsonElement e : members.getAsJsonObject("liveLuck").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(body.get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static int used(JsonArray records, JsonObject viewer) {
        int n = 0;
        for (JsonElement e : records) if (e.getAsJsonObject().get("user_id").equals(viewer.get("user_id"))) n++;
        return n;
    }

    private static int chancesLeft(JsonObject draw, JsonObject viewer) {
        return num(draw, "chances") - used(draw.getAsJsonArray("records"), viewer);
    }

    private static int opensLeft(JsonObject rain, JsonObject viewer) {
        return num(rain, "count") - used(rain.getAsJsonArray("opens"), viewer);
    }

    private static JsonObject pack(JsonObject rain, JsonObject viewer, int countdown) {
        JsonObject out = new JsonObject();
        out.add("lrpr_id", rain.get("lrpr_id"));
        out.add("live_id", rain.get("live_id"));
        out.addProperty("count", opensLeft(rain, viewer));
        out.addProperty("countdown", countdown);
        return out;
    }

    private static boolean picked(JsonObject viewer, JsonObject scene) {
        if (!viewer.has("liveCoupons")) return false;
        for (JsonElement e : viewer.getAsJsonArray("liveCoupons")) {
            if (num(e.getAsJsonObject(), "lcsId") == num(scene, "lcsId")) return true;
        }
        return false;
    }

    /** The bag for the viewer; once due, its winners are drawn (once) and paid. */
    private static Answer fuBag(JsonObject members, JsonObject viewer, JsonObject body) {
        JsonObject bag = find(members, "fuBags", "lfb_id", body);
        if (bag == null || !body.has("live_id") || !bag.get("live_id").getAsString().equals(body.get("live_id").getAsString())) return new Answer(404, "福袋不存在", null);
        JsonObject room = MembersLiveRoomApi.room(members, body);
        JsonArray joiners = new JsonArray();
        for (JsonElement e : room != null && room.has("messages") ? room.getAsJsonArray("messages") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("msg").getAsString().equals(bag.get("condition").getAsString()) && !joiners.contains(m.get("user_id"))) joiners.add(m.get("user_id"));
        }
        long countdown = Math.max(0, num(bag, "draw_at") - now());
        if (countdown == 0 && !bag.has("winners")) {
            JsonArray winners = new JsonArray();
            for (int i = 0; i < Math.min(num(bag, "count"), joiners.size()); i++) winners.add(joiners.get(i));
            bag.add("winners", winners);
            for (JsonElement e : members.getAsJsonObject("live").getAsJsonArray("anchors")) {
                JsonObject u = e.getAsJsonObject();
                if (num(bag, "type") == 2 && winners.contains(u.get("user_id"))) u.addProperty("points", num(u, "points") + num(bag, "num"));
            }
        }
        JsonObject out = bag.deepCopy();
        out.remove("draw_at");
        out.remove("winners");
        out.addProperty("countdown", countdown);
        out.addProperty("join_count", joiners.size());
        out.addProperty("my_join_status", joiners.contains(viewer.get("user_id")) ? 1 : 0);
        out.addProperty("my_join_result", bag.has("winners") && bag.getAsJsonArray("winners").contains(viewer.get("user_id")) ? 1 : 0);
        return ok(out);
    }

    /** The draw's text: 3DES under liveLuck.desKey as the app's ThreeDesUtils. */
    private static Answer sealed(JsonObject members, JsonObject data) {
        try {
            return ok(new JsonPrimitive(MembersCashierApi.encrypt(data.toString(), members.getAsJsonObject("liveLuck").get("desKey").getAsString())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
