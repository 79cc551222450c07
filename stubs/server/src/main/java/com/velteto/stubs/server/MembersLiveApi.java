// Stand-in for the members' company server (002_com): the anchor's live room operations of
// base.net.ApiService (live/...), answered from members.live in company-data.json. The caller is the
// anchor whose token the Authorization header carries (Bearer); a live room is the anchor's own (but a viewer's link-mic entry).
//   auth/info (GET)                  the anchor's user record (userId, userName, avatar)
//   live/get_im_sig                  the anchor's IM account and signature
//   live/live_stream_info            the room's TRTC entry (appid, room, user, userSig, stream) and stored title/cover;
//                                    to a viewer of another anchor's live room (link-mic): the room and the viewer's own entry
//   live/live_anchor_start           starts the room: title and cover required; gives the IM group
//   live/start_user_live             starts the older RTMP push: gives the push address
//   live/live_width_height, live/changeLiveBreakOff, live/leave_user_live, live/end_user_live
//   live/get_live_income             gifts' mailang summed and distinct viewers (pv) of the room
//   live/open-api/live_view_num      distinct viewers of the room
//   live/get_pk_lives, live/start_pk, live/stop_pk
//   live/live_supper_effect_vip_day  the anchor's beauty VIP (is_past 1 when none or expired)
//   live/live_supper_effect_vip_list the VIP packages (vip_plans)
//   live/live_supper_effect_vip_pay  buys a package: billing (members.cashier.billing.paid, set only by tests)
//                                    must have paid it; the VIP then runs its days on from today or its end
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

final class MembersLiveApi {
    private MembersLiveApi() {
    }

    interface Op {
        void answer(HttpExchange ex, JsonObject live, JsonObject anchor, JsonObject req) throws IOException;
    }

    static void install(CompanyServer server) {
        op(server, "auth/info", (ex, data, a, req) -> {
            JsonObject u = new JsonObject();
            u.add("userId", a.get("user_id"));
            u.add("userName", a.get("user_name"));
            u.add("avatar", a.get("avatar"));
            MembersHttp.result(ex, 200, "success", u);
        });
        op(server, "live/get_im_sig", (ex, data, a, req) -> {
            JsonObject sig = new JsonObject();
            sig.add("im_account", a.get("im_account"));
            sig.addProperty("im_sig", "imsig-" + a.get("im_account").getAsString());
            MembersHttp.result(ex, 200, "success", sig);
        });
        op(server, "live/live_stream_info", (ex, data, a, req) -> {
            JsonObject watched = watched(data, a, req);
            JsonObject l = watched != null ? watched : own(ex, data, a, req, "live_id");
            if (l == null) return;
            JsonObject d = new JsonObject();
            d.add("appid", data.get("sdkappid"));
            d.add("user_id", a.get("user_id"));
            d.add("room_id", l.get("room_id"));
            d.addProperty("user_sig", "trtcsig-" + a.get("user_id").getAsString() + "-" + l.get("room_id").getAsString());
            if (watched != null) {   // a viewer joining the anchor's TRTC room (link-mic): its own stream there
                d.addProperty("stream_id", "stream_" + l.get("live_id").getAsInt() + "_" + a.get("user_id").getAsString());
                MembersHttp.result(ex, 200, "success", d);
                return;
            }
            d.addProperty("stream_id", "stream_" + l.get("live_id").getAsInt());
            for (String f : new String[]{"title", "cover", "password"}) d.add(f, l.get(f));
            d.add("pk_switch", a.get("pk_switch"));
            MembersHttp.result(ex, 200, "success", d);
        });
        op(server, "live/live_anchor_start", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            String title = str(req, "title"), cover = str(req, "cover");
            if (title.isEmpty()) { MembersHttp.result(ex, 400, "直播标题不能为空", JsonNull.INSTANCE); return; }
            if (cover.isEmpty()) { MembersHttp.result(ex, 400, "直播封面不能为空", JsonNull.INSTANCE); return; }
            l.addProperty("title", title);
            l.addProperty("cover", cover);
            l.addProperty("password", str(req, "password"));
            l.addProperty("status", 1);
            l.addProperty("start_time", System.currentTimeMillis());
            l.addProperty("im_group_id", "group_" + l.get("live_id").getAsInt());
            MembersHttp.result(ex, 200, "开播成功", detail(l, a));
        });
        op(server, "live/start_user_live", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            l.addProperty("status", 1);
            l.addProperty("start_time", System.currentTimeMillis());
            l.addProperty("push_url", "rtmp://127.0.0.1/live/stream_" + l.get("live_id").getAsInt());
            MembersHttp.result(ex, 200, "开播成功", detail(l, a));
        });
        op(server, "live/live_width_height", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            l.addProperty("width_height", str(req, "width_height"));
            MembersHttp.result(ex, 200, "success", JsonNull.INSTANCE);
        });
        op(server, "live/changeLiveBreakOff", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            l.addProperty("break_off", l.get("status").getAsInt() == 1);
            MembersHttp.result(ex, 200, "success", JsonNull.INSTANCE);
        });
        op(server, "live/leave_user_live", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            l.addProperty("status", 3);
            MembersHttp.result(ex, 200, "success", JsonNull.INSTANCE);
        });
        op(server, "live/end_user_live", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            int status = l.get("status").getAsInt();
            if (status != 1 && status != 3) { MembersHttp.result(ex, 400, "直播未开始", JsonNull.INSTANCE); return; }
            l.addProperty("status", 2);
            l.addProperty("end_time", System.currentTimeMillis());
            MembersHttp.result(ex, 200, "直播已结束", JsonNull.INSTANCE);
        });
        op(server, "live/get_live_income", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            double mailang = 0;
            for (JsonElement g : l.getAsJsonArray("gifts")) mailang += g.getAsJsonObject().get("mailang").getAsDouble();
            JsonObject d = new JsonObject();
            d.addProperty("mailang", mailang);
            d.addProperty("pv", viewers(l));
            MembersHttp.result(ex, 200, "success", d);
        });
        op(server, "live/open-api/live_view_num", (ex, data, a, req) -> {
            JsonObject l = live(data, req.has("live_id") ? req.get("live_id").getAsInt() : -1);
            if (l == null) { MembersHttp.result(ex, 400, "直播间不存在", JsonNull.INSTANCE); return; }
            MembersHttp.result(ex, 200, "success", new com.google.gson.JsonPrimitive(viewers(l)));
        });
        op(server, "live/get_pk_lives", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("lives")) {
                JsonObject o = e.getAsJsonObject();
                if (o == l || o.get("status").getAsInt() != 1) continue;
                JsonObject other = anchorById(data, o.get("user_id").getAsString());
                if (other == null || !"1".equals(other.get("pk_switch").getAsString())) continue;
                JsonObject r = new JsonObject();
                for (String f : new String[]{"avatar", "im_account", "user_name", "user_id"}) r.add(f, other.get(f));
                r.add("room_id", o.get("room_id"));
                r.addProperty("live_id", String.valueOf(o.get("live_id").getAsInt()));
                list.add(r);
            }
            JsonObject d = new JsonObject();
            d.add("pk_switch", a.get("pk_switch"));
            d.add("list", list);
            MembersHttp.result(ex, 200, "success", d);
        });
        op(server, "live/start_pk", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "initiator_live_id");
            if (l == null) return;
            JsonObject p = live(data, req.has("participant_live_id") ? req.get("participant_live_id").getAsInt() : -1);
            if (p == null || p.get("status").getAsInt() != 1 || l.get("status").getAsInt() != 1) {
                MembersHttp.result(ex, 400, "对方不在直播中", JsonNull.INSTANCE);
                return;
            }
            JsonObject pk = new JsonObject();
            pk.add("initiator_live_id", l.get("live_id"));
            pk.add("participant_live_id", p.get("live_id"));
            pk.addProperty("status", 1);
            data.getAsJsonArray("pks").add(pk);
            MembersHttp.result(ex, 200, "success", JsonNull.INSTANCE);
        });
        op(server, "live/stop_pk", (ex, data, a, req) -> {
            JsonObject l = own(ex, data, a, req, "live_id");
            if (l == null) return;
            int id = l.get("live_id").getAsInt();
            boolean found = false;
            for (JsonElement e : data.getAsJsonArray("pks")) {
                JsonObject pk = e.getAsJsonObject();
                if (pk.get("status").getAsInt() == 1 && (pk.get("initiator_live_id").getAsInt() == id
                        || pk.get("participant_live_id").getAsInt() == id)) {
                    pk.addProperty("status", 2);
                    found = true;
                }
            }
            MembersHttp.result(ex, found ? 200 : 400, found ? "success" : "当前没有PK", JsonNull.INSTANCE);
        });
        op(server, "live/live_supper_effect_vip_day", (ex, data, a, req) -> {
            String end = a.has("vip_end") ? a.get("vip_end").getAsString() : "";
            JsonObject d = new JsonObject();
            d.addProperty("end_time", end);
            d.addProperty("is_past", end.isEmpty() || LocalDate.parse(end).isBefore(LocalDate.now()) ? 1 : 0);
            d.addProperty("lsea_id", a.get("user_id").getAsInt());
            MembersHttp.result(ex, 200, "success", d);
        });
        op(server, "live/live_supper_effect_vip_list", (ex, data, a, req) ->
                MembersHttp.result(ex, 200, "success", data.getAsJsonArray("vip_plans")));
        op(server, "live/live_supper_effect_vip_pay", (ex, data, a, req) -> {
            JsonObject plan = null;
            for (JsonElement e : data.getAsJsonArray("vip_plans"))
                if (req.has("lsev_id") && e.getAsJsonObject().get("lsev_id").getAsInt() == req.get("lsev_id").getAsInt()) plan = e.getAsJsonObject();
            if (plan == null) { MembersHttp.result(ex, 400, "套餐不存在", JsonNull.INSTANCE); return; }
            if (!MembersHttp.members(server).getAsJsonObject("cashier").getAsJsonObject("billing").get("paid").getAsBoolean()) {
                MembersHttp.result(ex, 400, "支付未完成", JsonNull.INSTANCE);
                return;
            }
            String end = a.get("vip_end").getAsString();
            LocalDate from = end.isEmpty() || LocalDate.parse(end).isBefore(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(end);
            a.addProperty("vip_end", from.plusDays(plan.get("days").getAsInt()).toString());
            MembersHttp.result(ex, 200, "success", JsonNull.INSTANCE);
        });
    }

    private static void op(CompanyServer server, String path, Op op) {
        server.http().createContext("/" + path, ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req;
            try {
                req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            } catch (Exception e) {
                MembersHttp.result(ex, 400, "参数错误", JsonNull.INSTANCE);
                return;
            }
            synchronized (server.data()) {
                JsonObject data = MembersHttp.members(server).getAsJsonObject("live");
                JsonObject anchor = anchorByToken(data, ex.getRequestHeaders().getFirst("Authorization"));
                if (anchor == null) {
                    MembersHttp.result(ex, 401, "请先登录", JsonNull.INSTANCE);
                    return;
                }
                op.answer(ex, data, anchor, req);
            }
        });
    }

    private static JsonObject anchorByToken(JsonObject data, String auth) {
        if (auth == null) return null;
        String token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        for (JsonElement e : data.getAsJsonArray("anchors"))
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject anchorById(JsonObject data, String userId) {
        for (JsonElement e : data.getAsJsonArray("anchors"))
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject live(JsonObject data, int liveId) {
        for (JsonElement e : data.getAsJsonArray("lives"))
            if (e.getAsJsonObject().get("live_id").getAsInt() == liveId) return e.getAsJsonObject();
        return null;
    }

    /** The caller's own live room named by the request's field, or answers why not and gives null. */
    private static JsonObject own(HttpExchange ex, JsonObject data, JsonObject anchor, JsonObject req, String field) throws IOException {
        JsonObject l = null;
        try {
            l = live(data, req.get(field).getAsInt());
        } catch (Exception ignored) {
        }
        if (l == null || !l.get("user_id").getAsString().equals(anchor.get("user_id").getAsString())) {
            MembersHttp.result(ex, 400, "直播间不存在", JsonNull.INSTANCE);
            return null;
        }
        return l;
    }

    /** Another anchor's room named by live_id that is live now (a viewer's link-mic), else null. */
    private static JsonObject watched(JsonObject data, JsonObject viewer, JsonObject req) {
        JsonObject l = null;
        try {
            l = live(data, req.get("live_id").getAsInt());
        } catch (Exception ignored) {
        }
        if (l == null || l.get("user_id").getAsString().equals(viewer.get("user_id").getAsString())) return null;
        return l.get("status").getAsInt() == 1 && l.has("room_id") ? l : null;
    }

    private static String str(JsonObject req, String f) {
        return req.has(f) && !req.get(f).isJsonNull() ? req.get(f).getAsString().trim() : "";
    }

    private static int viewers(JsonObject l) {
        Set<String> ids = new HashSet<>();
        for (JsonElement v : l.getAsJsonArray("views")) ids.add(v.getAsJsonObject().get("user_id").getAsString());
        return ids.size();
    }

    private static JsonObject detail(JsonObject l, JsonObject a) {
        JsonObject d = new JsonObject();
        for (String f : new String[]{"live_id", "title", "cover", "im_group_id", "room_id", "push_url"})
            if (l.has(f)) d.add(f, l.get(f));
        d.add("user_id", a.get("user_id"));
        d.add("user_name", a.get("user_name"));
        d.add("avatar", a.get("avatar"));
        return d;
    }
}
