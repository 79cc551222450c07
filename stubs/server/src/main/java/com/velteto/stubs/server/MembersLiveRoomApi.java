// Stand-in for the members' company server (002_com), the viewer's side of the live rooms (ApiService, JSON
// bodies, Result envelope): live_system_config, open-api/live_detail, live_in_out, live_like, follow_anchor /
// delete_follow_anchor, filtration_txt (liveRoom.bannedWords), live_send_msg (kept in the room's messages),
// live_gift_list (liveRoom.gifts and the viewer's points), send_gift (the cost falls on the viewer's points),
// liveEndMsg (likes, length and chat count of an ended room), open-api/query_live_commodities (the room's
// commodities, the one being explained apart, and liveRoom.globalCommodities), live_support_punch_card /
// save_live_clock_record (the room's clock-in), mailang_product_list / mailang_exchange_maili (the viewer's
// mailang for points, liveRoom.mailangProducts), get_points_product / create_order_point (an unpaid order
// in the viewer's pointOrders with its return address; the cashier's paid trade adds its points), auth/oa/oaList (the viewer's oas). Rooms and users are the anchor side's members.live.lives / anchors (MembersLiveApi answers
// the view count and the IM signature); members.liveRoom holds the config. The viewer is the user whose token the
// Authorization header carries; a viewer's follows list holds the anchors' user ids.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

final class MembersLiveRoomApi {
    private MembersLiveRoomApi() {
    }

    interface Op {
        Answer run(JsonObject live, JsonObject viewer, JsonObject body);
    }

    static final class Answer {
        final int code;
        final String message;
        final JsonElement data;

        Answer(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static void install(CompanyServer server) {
        op(server, "live/live_system_config", false, (l, v, b) -> ok(l.getAsJsonObject("liveRoom").get("config")));
        op(server, "live/open-api/live_detail", false, MembersLiveRoomApi::detail);
        op(server, "live/live_in_out", true, MembersLiveRoomApi::inOut);
        op(server, "live/live_like", true, (l, v, b) -> {
            JsonObject room = room(l, b);
            if (room == null) return noRoom();
            int n = b.has("like_num") ? b.get("like_num").getAsInt() : 0;
            if (n <= 0) return new Answer(400, "点赞数错误", null);
            room.addProperty("like_num", num(room, "like_num") + n);
            return ok(null);
        });
        op(server, "live/filtration_txt", true, (l, v, b) -> {
            String words = b.has("words") ? b.get("words").getAsString() : "";
            for (JsonElement w : l.getAsJsonObject("liveRoom").getAsJsonArray("bannedWords")) {
                if (words.contains(w.getAsString())) return new Answer(400, "内容含有敏感词", null);
            }
            return words.isBlank() ? new Answer(400, "请输入内容", null) : ok(null);
        });
        op(server, "live/live_send_msg", true, (l, v, b) -> {
            JsonObject room = null;
            for (JsonElement e : l.getAsJsonObject("live").getAsJsonArray("lives")) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("im_group_id") && b.has("group_id") && r.get("im_group_id").getAsString().equals(b.get("group_id").getAsString())) room = r;
            }
            if (room == null) return noRoom();
            if (!b.has("msg") || b.get("msg").getAsString().isBlank()) return new Answer(400, "请输入内容", null);
            if (!room.has("messages")) room.add("messages", new JsonArray());
            JsonObject m = new JsonObject();
            m.add("user_id", v.get("user_id"));
            m.add("msg", b.get("msg"));
            m.add("color", b.get("color"));
            room.getAsJsonArray("messages").add(m);
            return ok(null);
        });
        op(server, "live/live_gift_list", true, (l, v, b) -> {
            JsonObject data = new JsonObject();
            data.add("gift", l.getAsJsonObject("liveRoom").get("gifts"));
            data.addProperty("user_point", num(v, "points"));
            return ok(data);
        });
        op(server, "live/send_gift", true, MembersLiveRoomApi::sendGift);
        op(server, "live/liveEndMsg", false, (l, v, b) -> {
            JsonObject room = room(l, b);
            if (room == null) return noRoom();
            if (!room.has("start_time") || !room.has("end_time")) return new Answer(400, "直播未结束", null);
            long secs = java.time.Duration.between(java.time.LocalDateTime.parse(room.get("start_time").getAsString()),
                    java.time.LocalDateTime.parse(room.get("end_time").getAsString())).getSeconds();
            JsonObject info = new JsonObject();
            info.addProperty("likeNum", num(room, "like_num"));
            info.addProperty("totalTime", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
            info.addProperty("comment", room.has("messages") ? room.getAsJsonArray("messages").size() : 0);
            return ok(info);
        });
        op(server, "live/open-api/query_live_commodities", false, (l, v, b) -> {
            JsonObject room = room(l, b);
            if (room == null) return noRoom();
            JsonObject data = new JsonObject();
            JsonArray shown = new JsonArray();
            for (JsonElement e : room.has("commodities") ? room.getAsJsonArray("commodities") : new JsonArray()) {
                if (num(e.getAsJsonObject(), "explain_status") == 1) data.add("explainCommodity", e);
                else shown.add(e);
            }
            data.add("liveCommodities", shown);
            data.add("globalCommodities", l.getAsJsonObject("liveRoom").get("globalCommodities"));
            return ok(data);
        });
        op(server, "live/live_support_punch_card", true, (l, v, b) -> clock(l, v, b, false));
        op(server, "live/save_live_clock_record", true, (l, v, b) -> clock(l, v, b, true));
        op(server, "live/mailang_product_list", true, (l, v, b) -> {
            JsonObject data = new JsonObject();
            data.addProperty("mailang", num(v, "mailang"));
            data.add("product", l.getAsJsonObject("liveRoom").get("mailangProducts"));
            return ok(data);
        });
        op(server, "live/mailang_exchange_maili", true, MembersLiveRoomApi::exchange);
        op(server, "live/get_points_product", false, (l, v, b) -> ok(l.getAsJsonObject("liveRoom").get("pointProducts")));
        op(server, "live/create_order_point", true, (l, v, b) -> pointOrder(l, v, b, server.url()));
        op(server, "auth/oa/oaList", true, (l, v, b) -> ok(v.has("oas") ? v.get("oas") : new JsonArray()));
        op(server, "live/follow_anchor", true, (l, v, b) -> follow(l, v, b, true));
        op(server, "live/delete_follow_anchor", true, (l, v, b) -> follow(l, v, b, false));
    }

    static void op(CompanyServer server, String path, boolean signedIn, Op op) {
        server.http().createContext("/" + path, ex -> {
            try {
                if (!"POST".equals(ex.getRequestMethod())) {
                    MembersHttp.send(ex, 405, "text/plain", new byte[0]);
                    return;
                }
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth == null ? "" : auth.replace("Bearer", "").trim();
                Answer a;
                synchronized (server.data()) {
                    JsonObject live = MembersHttp.members(server);
                    JsonObject viewer = null;
                    for (JsonElement e : live.getAsJsonObject("live").getAsJsonArray("anchors")) {
                        if (e.getAsJsonObject().get("token").getAsString().equals(token)) viewer = e.getAsJsonObject();
                    }
                    a = signedIn && viewer == null ? new Answer(401, "请先登录", null) : op.run(live, viewer, body);
                }
                MembersHttp.result(ex, a.code, a.message, a.data);
            } catch (Exception e) {
                MembersHttp.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    static Answer ok(JsonElement data) {
        return new Answer(200, "success", data);
    }

    static Answer noRoom() {
        return new Answer(404, "直播间不存在", null);
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static JsonObject room(JsonObject live, JsonObject body) {
        int id = body.has("live_id") ? body.get("live_id").getAsInt() : -1;
        for (JsonElement e : live.getAsJsonObject("live").getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("live_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean has(JsonArray ids, JsonElement id) {
        return ids != null && id != null && ids.contains(id);
    }

    /** The room as LiveDetail, is_follow for the calling viewer (when signed in). */
    private static Answer detail(JsonObject live, JsonObject viewer, JsonObject body) {
        JsonObject room = room(live, body);
        if (room == null) return noRoom();
        JsonObject out = room.deepCopy();
        out.remove("online");
        out.remove("views");
        out.remove("gifts");
        java.util.Set<JsonElement> seen = new java.util.HashSet<>();
        room.getAsJsonArray("views").forEach(e -> seen.add(e.getAsJsonObject().get("user_id")));
        out.addProperty("total_view_num", seen.size());
        out.addProperty("is_follow", viewer != null && viewer.has("follows") && has(viewer.getAsJsonArray("follows"), new JsonPrimitive(room.get("user_id").getAsString())) ? 1 : 0);
        return ok(out);
    }

    /** inout_type 1 enters (counts a view), -1 leaves. */
    private static Answer inOut(JsonObject live, JsonObject viewer, JsonObject body) {
        JsonObject room = room(live, body);
        if (room == null) return noRoom();
        int type = body.has("inout_type") ? body.get("inout_type").getAsInt() : 0;
        if (!room.has("online")) room.add("online", new JsonArray());
        JsonArray online = room.getAsJsonArray("online");
        if (type == 1) {
            if (!online.contains(viewer.get("user_id"))) online.add(viewer.get("user_id"));
            JsonObject view = new JsonObject();
            view.add("user_id", viewer.get("user_id"));
            room.getAsJsonArray("views").add(view);
        } else if (type == -1) {
            online.remove(viewer.get("user_id"));
        } else {
            return new Answer(400, "参数错误", null);
        }
        return ok(null);
    }

    private static Answer follow(JsonObject live, JsonObject viewer, JsonObject body, boolean on) {
        JsonElement anchor = body.get("anchor_user_id");
        boolean found = false;
        for (JsonElement e : live.getAsJsonObject("live").getAsJsonArray("lives")) {
            found |= anchor != null && e.getAsJsonObject().get("user_id").getAsString().equals(anchor.getAsString());
        }
        if (!found) return new Answer(404, "主播不存在", null);
        JsonArray follows = viewer.getAsJsonArray("follows");
        JsonPrimitive id = new JsonPrimitive(anchor.getAsString());
        if (on == follows.contains(id)) return new Answer(400, on ? "已关注" : "未关注", null);
        if (on) follows.add(id);
        else follows.remove(id);
        return ok(null);
    }

    /**
     * A room's clock-in (room.clock: imageUrl, startTime/endTime HH:mm): the status answers 201 outside the hours;
     * clocking in keeps the viewer in the room's clocks, once.
     */
    private static Answer clock(JsonObject live, JsonObject viewer, JsonObject body, boolean save) {
        JsonObject room = room(live, body);
        if (room == null) return noRoom();
        if (!room.has("clock")) return new Answer(400, "本场直播无打卡", null);
        JsonObject clock = room.getAsJsonObject("clock").deepCopy();
        String now = java.time.LocalTime.now().toString().substring(0, 5);
        boolean open = now.compareTo(clock.get("startTime").getAsString()) >= 0 && now.compareTo(clock.get("endTime").getAsString()) <= 0;
        if (!room.has("clocks")) room.add("clocks", new JsonArray());
        boolean done = room.getAsJsonArray("clocks").contains(viewer.get("user_id"));
        if (save) {
            if (!open) return new Answer(400, "不在打卡时间内", null);
            if (done) return new Answer(400, "已打卡", null);
            room.getAsJsonArray("clocks").add(viewer.get("user_id"));
            return ok(null);
        }
        clock.addProperty("alreadyClock", done ? 1 : 0);
        return open ? ok(clock) : new Answer(201, "不在打卡时间内", clock);
    }

    /** An unpaid order for a points product, kept in the viewer's pointOrders; the cashier is paid for it. */
    private static Answer pointOrder(JsonObject live, JsonObject viewer, JsonObject body, String url) {
        JsonObject product = null;
        for (JsonElement e : live.getAsJsonObject("liveRoom").getAsJsonArray("pointProducts")) {
            if (body.has("point_id") && num(e.getAsJsonObject(), "point_id") == body.get("point_id").getAsInt()) product = e.getAsJsonObject();
        }
        if (product == null) return new Answer(404, "充值产品不存在", null);
        if (!viewer.has("pointOrders")) viewer.add("pointOrders", new JsonArray());
        JsonObject order = new JsonObject();
        order.addProperty("order_no", "PT" + viewer.get("user_id").getAsString() + "-" + (viewer.getAsJsonArray("pointOrders").size() + 1));
        order.addProperty("status", 0);
        order.add("total_amount", product.get("price"));
        order.add("points", product.get("points"));
        order.addProperty("pay_type", "2,3,9");
        order.addProperty("api_address", url + "/live/point_order?order_no=" + order.get("order_no").getAsString());
        viewer.getAsJsonArray("pointOrders").add(order);
        return ok(order);
    }

    /** The cashier's paid trade for a viewer's unpaid points order of its amount: the order is paid, its points added. */
    static void pointOrderPaid(JsonObject members, JsonObject trade) {
        for (JsonElement e : members.getAsJsonObject("live").getAsJsonArray("anchors")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("user_id").getAsString().equals(trade.get("user_id").getAsString()) || !v.has("pointOrders")) continue;
            for (JsonElement o : v.getAsJsonArray("pointOrders")) {
                JsonObject order = o.getAsJsonObject();
                if (order.get("order_no").getAsString().equals(trade.get("order_no").getAsString()) && num(order, "status") == 0
                        && order.get("total_amount").getAsBigDecimal().compareTo(trade.get("pay_amount").getAsBigDecimal()) == 0) {
                    order.addProperty("status", 1);
                    v.addProperty("points", num(v, "points") + num(order, "points"));
                }
            }
        }
    }

    /** The product's mailang fall on the viewer's, its points are added; the trade is kept in the viewer's exchanges. */
    private static Answer exchange(JsonObject live, JsonObject viewer, JsonObject body) {
        JsonObject product = null;
        for (JsonElement e : live.getAsJsonObject("liveRoom").getAsJsonArray("mailangProducts")) {
            if (body.has("mailang_id") && num(e.getAsJsonObject(), "mailang_id") == body.get("mailang_id").getAsInt()) product = e.getAsJsonObject();
        }
        if (product == null) return new Answer(404, "兑换产品不存在", null);
        if (num(viewer, "mailang") < num(product, "mailang")) return new Answer(400, "麦浪不足", null);
        viewer.addProperty("mailang", num(viewer, "mailang") - num(product, "mailang"));
        viewer.addProperty("points", num(viewer, "points") + num(product, "points"));
        if (!viewer.has("exchanges")) viewer.add("exchanges", new JsonArray());
        JsonObject trade = new JsonObject();
        trade.addProperty("trade_no_in", "EX" + viewer.get("user_id").getAsString() + "-" + (viewer.getAsJsonArray("exchanges").size() + 1));
        trade.addProperty("trade_no_out", trade.get("trade_no_in").getAsString() + "-M");
        trade.add("mailang_id", product.get("mailang_id"));
        viewer.getAsJsonArray("exchanges").add(trade);
        return ok(trade);
    }

    /** The gift's cost falls on the viewer's points and is kept in the room's gifts (as the anchor's mailang). */
    private static Answer sendGift(JsonObject live, JsonObject viewer, JsonObject body) {
        JsonObject room = room(live, body);
        if (room == null) return noRoom();
        JsonObject gift = null;
        for (JsonElement e : live.getAsJsonObject("liveRoom").getAsJsonArray("gifts")) {
            if (body.has("gift_id") && e.getAsJsonObject().get("gift_id").getAsInt() == body.get("gift_id").getAsInt()) gift = e.getAsJsonObject();
        }
        if (gift == null) return new Answer(404, "礼物不存在", null);
        int cost = gift.get("cost").getAsInt();
        if (num(viewer, "points") < cost) return new Answer(400, "麦粒不足", null);
        viewer.addProperty("points", num(viewer, "points") - cost);
        JsonObject sent = new JsonObject();
        sent.add("user_id", viewer.get("user_id"));
        sent.add("gift_id", gift.get("gift_id"));
        sent.addProperty("mailang", cost);
        room.getAsJsonArray("gifts").add(sent);
        return ok(null);
    }
}
