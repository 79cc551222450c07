// Stand-in for the members' older API (002_com's H5 shell, activity.request.ApiService): form posts whose fields
// come in the query (Retrofit @QueryMap) or a form body, to Constants.URL_DOMAIN (/old/*.json) and
// Constants.PAY_URL_DOMAIN (/oldpay/*.json); replies {status:"1"|"0", message, ...}.
//   /old/get_version.json                   -> {status, result:[{path, version}]} (the stored app version)
//   /old/query_advert.json                  -> {status, resp:{cover_url, jump_url}} or resp null (the stored advert)
//   /old/get_chat_account.json              user_id -> {status, tokenInfo:{accid, token}} (the user's chat-room account)
//   /old/list_live_record.json              live_id -> {status, records:[{live_record_url, title}]}
//   /old/get_live_comment.json              live_id, page (from 1), page_size -> {status, totleNum, lives:[comment with userInfo]}, newest first
//   /old/add_live_comment.json              live_id, user_id, content -> stores the comment
//   /old/delete_live_comment.json           id -> removes the comment
//   /old/activity_steps.json              activity_id, user_id, steps -> stores the user's steps for the activity today
//   /old/get_shop_address.json              -> {status, result:[{region, address, phone, ...}]} (the stored shops)
//   /old/list_livemanagerrecord.json        live_id, page (from 1), page_size -> {status, managerMsgList:[...]} (the staff's messages)
//   /old/upload_image.json                  multipart image, rotate -> stores the image; {status, source} (its address, /old/image/name)
//   /oldpay/pay_get_dealer_pay_info.json    dealer_no, transfer_amount -> {status, result:{dealer_no, Name, CardID,
//                                           transfer_amount, foundage_fee, real_fee}}
//   /oldpay/pay_transfer_account_hcard.json dealer_no, transfer_amount, channel_type -> {status, MerchantsID, transOrdId, ta_id};
//                                           stores the transfer unpaid
//   /oldpay/pay_pos_back.json               ta_id, pos_info -> stores the pay control's answer on the transfer; status "1"
//                                           only for "success" on a transfer that was paid (billing: unpaid unless
//                                           billing.paid, which only tests set); a cancel or failure is answered "0"
//   /old/get_draw_info.json                 user_id, dp_id -> {status, drawInfo:{latitude, longitude, draw_range,
//                                           user_draw_num, record_num}} (the draw's place, range, chances and today's draws)
//   /old/draw_prize.json                    user_id, dp_id -> one of today's chances: a prize picked by weight (an entry
//                                           without prize_name is no prize), stored in drawRecords; {status, is_prize, prize_name}
// Data: members.oldApi {version, advert, users, lives, comments, activities, steps, dealers, feeRate, merchantId, transfers,
// billing, shops, managerMsgs, uploads, draws, drawRecords}.
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class MembersOldApi {
    private interface Op {
        void answer(JsonObject old, Map<String, String> p, JsonObject reply);
    }

    private static final Map<String, Op> OPS = new HashMap<>();
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private MembersOldApi() {
    }

    static void install(CompanyServer server) {
        OPS.put("get_version.json", (old, p, r) -> {
            JsonArray list = new JsonArray();
            list.add(old.getAsJsonObject("version"));
            ok(r).add("result", list);
        });
        OPS.put("query_advert.json", (old, p, r) -> ok(r).add("resp", old.has("advert") ? old.get("advert") : JsonNull.INSTANCE));
        OPS.put("get_chat_account.json", (old, p, r) -> {
            JsonObject user = byKey(old.getAsJsonArray("users"), "id", p.get("user_id"));
            if (user == null || !user.has("chat")) {
                fail(r, "用户不存在");
                return;
            }
            ok(r).add("tokenInfo", user.get("chat"));
        });
        OPS.put("list_live_record.json", (old, p, r) -> {
            JsonObject live = byKey(old.getAsJsonArray("lives"), "live_id", p.get("live_id"));
            if (live == null) {
                fail(r, "直播不存在");
                return;
            }
            ok(r).add("records", live.get("records"));
        });
        OPS.put("get_live_comment.json", (old, p, r) -> {
            int[] paging = paging(p);
            if (paging == null) {
                fail(r, "参数错误");
                return;
            }
            int page = paging[0], size = paging[1];
            JsonArray mine = new JsonArray();
            JsonArray all = old.getAsJsonArray("comments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (c.get("live_id").getAsString().equals(p.get("live_id"))) mine.add(c);
            }
            JsonArray lives = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) {
                JsonObject c = mine.get(i).getAsJsonObject().deepCopy();
                c.add("userInfo", byKey(old.getAsJsonArray("users"), "id", c.get("user_id").getAsString()));
                lives.add(c);
            }
            ok(r).addProperty("totleNum", String.valueOf(mine.size()));
            r.add("lives", lives);
        });
        OPS.put("add_live_comment.json", (old, p, r) -> {
            String content = p.getOrDefault("content", "").trim();
            if (byKey(old.getAsJsonArray("lives"), "live_id", p.get("live_id")) == null
                    || byKey(old.getAsJsonArray("users"), "id", p.get("user_id")) == null || content.isEmpty()) {
                fail(r, content.isEmpty() ? "评论内容不能为空" : "用户或直播不存在");
                return;
            }
            JsonArray all = old.getAsJsonArray("comments");
            int id = 1;
            for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("live_id", Integer.parseInt(p.get("live_id")));
            c.addProperty("user_id", Integer.parseInt(p.get("user_id")));
            c.addProperty("content", content);
            c.addProperty("create_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            all.add(c);
            ok(r).addProperty("message", "发表成功");
        });
        OPS.put("delete_live_comment.json", (old, p, r) -> {
            JsonArray all = old.getAsJsonArray("comments");
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                    all.remove(i);
                    ok(r).addProperty("message", "删除成功");
                    return;
                }
            }
            fail(r, "评论不存在");
        });
        OPS.put("activity_steps.json", (old, p, r) -> {
            String activity = p.getOrDefault("activity_id", ""), user = p.getOrDefault("user_id", "");
            int steps;
            try {
                steps = Integer.parseInt(p.getOrDefault("steps", ""));
            } catch (NumberFormatException e) {
                steps = -1;
            }
            boolean known = false;
            for (JsonElement e : old.getAsJsonArray("activities")) {
                known |= e.getAsJsonObject().get("activity_id").getAsString().equals(activity);
            }
            if (!known || user.isEmpty() || steps < 0) {
                fail(r, !known ? "活动不存在" : "参数错误");
                return;
            }
            String day = java.time.LocalDate.now().toString();
            JsonObject row = null;
            for (JsonElement e : old.getAsJsonArray("steps")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("activity_id").getAsString().equals(activity) && s.get("user_id").getAsString().equals(user)
                        && s.get("day").getAsString().equals(day)) row = s;
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("activity_id", activity);
                row.addProperty("user_id", user);
                row.addProperty("day", day);
                old.getAsJsonArray("steps").add(row);
            }
            row.addProperty("steps", steps);
            ok(r);
        });
        OPS.put("pay_get_dealer_pay_info.json", (old, p, r) -> {
            JsonObject dealer = dealer(old, p.get("dealer_no"));
            BigDecimal amount = amount(p.get("transfer_amount"));
            if (dealer == null || amount == null) {
                fail(r, dealer == null ? "经销商不存在" : "转账金额有误");
                return;
            }
            BigDecimal fee = amount.multiply(new BigDecimal(old.get("feeRate").getAsString())).setScale(2, RoundingMode.HALF_UP);
            JsonObject info = new JsonObject();
            info.addProperty("dealer_no", dealer.get("dealer_no").getAsString());
            info.addProperty("Name", dealer.get("Name").getAsString());
            info.addProperty("CardID", dealer.get("CardID").getAsString());
            info.addProperty("transfer_amount", amount.toPlainString());
            info.addProperty("foundage_fee", fee.toPlainString());
            info.addProperty("real_fee", amount.add(fee).toPlainString());
            ok(r).add("result", info);
        });
        OPS.put("pay_transfer_account_hcard.json", (old, p, r) -> {
            JsonObject dealer = dealer(old, p.get("dealer_no"));
            BigDecimal amount = amount(p.get("transfer_amount"));
            String channel = p.getOrDefault("channel_type", "");
            if (dealer == null || amount == null || !(channel.equals("2") || channel.equals("3"))) {
                fail(r, dealer == null ? "经销商不存在" : amount == null ? "转账金额有误" : "不支持的支付方式");
                return;
            }
            JsonArray transfers = old.getAsJsonArray("transfers");
            String taId = String.valueOf(transfers.size() + 1);
            JsonObject t = new JsonObject();
            t.addProperty("ta_id", taId);
            t.addProperty("transOrdId", "TO" + System.currentTimeMillis() + taId);
            t.addProperty("dealer_no", dealer.get("dealer_no").getAsString());
            t.addProperty("transfer_amount", amount.toPlainString());
            t.addProperty("channel_type", channel);
            t.addProperty("state", "unpaid");
            transfers.add(t);
            ok(r).addProperty("MerchantsID", old.get("merchantId").getAsString());
            r.addProperty("transOrdId", t.get("transOrdId").getAsString());
            r.addProperty("ta_id", taId);
        });
        OPS.put("pay_pos_back.json", (old, p, r) -> {
            for (JsonElement e : old.getAsJsonArray("transfers")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("ta_id").getAsString().equals(p.get("ta_id"))) {
                    String info = p.getOrDefault("pos_info", "");
                    if (!info.equals("success")) {
                        t.addProperty("state", info);
                        fail(r, info.equals("cancel") ? "转账已取消" : "转账失败");
                    } else if (!old.getAsJsonObject("billing").get("paid").getAsBoolean()) {
                        fail(r, "未收到转账款项");
                    } else {
                        t.addProperty("state", "paid");
                        ok(r);
                    }
                    return;
                }
            }
            fail(r, "转账记录不存在");
        });
        OPS.put("get_draw_info.json", (old, p, r) -> {
            JsonObject draw = byKey(old.getAsJsonArray("draws"), "dp_id", p.get("dp_id"));
            if (draw == null || byKey(old.getAsJsonArray("users"), "id", p.get("user_id")) == null) {
                fail(r, draw == null ? "抽奖活动不存在" : "用户不存在");
                return;
            }
            JsonObject info = new JsonObject();
            for (String key : new String[] {"latitude", "longitude", "draw_range", "user_draw_num"}) info.add(key, draw.get(key));
            info.addProperty("record_num", drawsToday(old, p));
            ok(r).add("drawInfo", info);
        });
        OPS.put("draw_prize.json", (old, p, r) -> {
            JsonObject draw = byKey(old.getAsJsonArray("draws"), "dp_id", p.get("dp_id"));
            if (draw == null || byKey(old.getAsJsonArray("users"), "id", p.get("user_id")) == null) {
                fail(r, draw == null ? "抽奖活动不存在" : "用户不存在");
                return;
            }
            if (drawsToday(old, p) >= draw.get("user_draw_num").getAsInt()) {
                fail(r, "抽奖次数已经用完");
                return;
            }
            int total = 0;
            for (JsonElement e : draw.getAsJsonArray("prizes")) total += e.getAsJsonObject().get("weight").getAsInt();
            int pick = RANDOM.nextInt(total);
            JsonObject prize = null;
            for (JsonElement e : draw.getAsJsonArray("prizes")) {
                pick -= e.getAsJsonObject().get("weight").getAsInt();
                if (prize == null && pick < 0) prize = e.getAsJsonObject();
            }
            JsonObject record = new JsonObject();
            record.addProperty("dp_id", p.get("dp_id"));
            record.addProperty("user_id", p.get("user_id"));
            record.addProperty("day", java.time.LocalDate.now().toString());
            record.addProperty("is_prize", prize.has("prize_name") ? "1" : "0");
            record.addProperty("prize_name", prize.has("prize_name") ? prize.get("prize_name").getAsString() : "");
            old.getAsJsonArray("drawRecords").add(record);
            ok(r).add("is_prize", record.get("is_prize"));
            r.add("prize_name", record.get("prize_name"));
        });
        OPS.put("get_shop_address.json", (old, p, r) -> ok(r).add("result", old.get("shops")));
        OPS.put("list_livemanagerrecord.json", (old, p, r) -> {
            int[] paging = paging(p);
            if (paging == null) {
                fail(r, "参数错误");
                return;
            }
            int page = paging[0], size = paging[1];
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement e : old.getAsJsonArray("managerMsgs")) {
                if (!e.getAsJsonObject().get("live_id").getAsString().equals(p.get("live_id"))) continue;
                if (n >= (page - 1) * size && n < page * size) list.add(e);
                n++;
            }
            ok(r).add("managerMsgList", list);
            if (list.isEmpty()) r.addProperty("message", "没有更多消息了");
        });
        server.http().createContext("/old/upload_image.json", ex -> upload(server, ex));
        server.http().createContext("/old/image/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/old/image/".length());
            JsonObject up;
            synchronized (server.data()) {
                up = byKey(MembersHttp.members(server).getAsJsonObject("oldApi").getAsJsonArray("uploads"), "name", name);
            }
            if (up == null) MembersHttp.send(ex, 404, "text/plain", new byte[0]);
            else MembersHttp.send(ex, 200, "image/*", java.util.Base64.getDecoder().decode(up.get("base64").getAsString()));
        });
        server.http().createContext("/old/", ex -> handle(server, ex));
        server.http().createContext("/oldpay/", ex -> handle(server, ex));
    }

    private static void handle(CompanyServer server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Op op = OPS.get(path.substring(path.lastIndexOf('/') + 1));
        if (op == null) {
            MembersHttp.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        JsonObject reply = new JsonObject();
        synchronized (server.data()) {
            op.answer(MembersHttp.members(server).getAsJsonObject("oldApi"), p, reply);
        }
        MembersHttp.send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A multipart post of one image (part "image") and its rotation (part "rotate"). */
    private static void upload(CompanyServer server, HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject reply = new JsonObject();
        byte[] image = null;
        String fileName = "", rotate = "0";
        if (type != null && type.contains("boundary=")) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head), value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                if (headers.contains("name=\"rotate\"")) rotate = value;
                if (headers.contains("name=\"image\"")) {
                    image = value.getBytes(StandardCharsets.ISO_8859_1);
                    int f = headers.indexOf("filename=\"");
                    if (f >= 0) fileName = headers.substring(f + 10, headers.indexOf('"', f + 10)).replaceAll("[^\\w.-]", "");
                }
            }
        }
        boolean isImage = image != null && image.length > 3 && ((image[0] & 0xff) == 0x89 && image[1] == 'P' || (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8);
        if (!isImage) {
            fail(reply, "只能上传图片");
            MembersHttp.send(ex, 400, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = System.nanoTime() + "_" + fileName;
        JsonObject up = new JsonObject();
        up.addProperty("name", name);
        up.addProperty("rotate", rotate);
        up.addProperty("base64", java.util.Base64.getEncoder().encodeToString(image));
        synchronized (server.data()) {
            MembersHttp.members(server).getAsJsonObject("oldApi").getAsJsonArray("uploads").add(up);
        }
        ok(reply).addProperty("source", server.url() + "/old/image/" + name);
        MembersHttp.send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The form's page and page_size (1 and 10 when absent); null when either isn't a number. */
    private static int[] paging(Map<String, String> p) {
        try {
            return new int[] {Integer.parseInt(p.getOrDefault("page", "1")), Integer.parseInt(p.getOrDefault("page_size", "10"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject byKey(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's draws of this draw today. */
    private static int drawsToday(JsonObject old, Map<String, String> p) {
        String day = java.time.LocalDate.now().toString();
        int n = 0;
        for (JsonElement e : old.getAsJsonArray("drawRecords")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("dp_id").getAsString().equals(p.get("dp_id")) && d.get("user_id").getAsString().equals(p.get("user_id"))
                    && d.get("day").getAsString().equals(day)) n++;
        }
        return n;
    }

    private static JsonObject dealer(JsonObject old, String no) {
        for (JsonElement e : old.getAsJsonArray("dealers")) {
            if (e.getAsJsonObject().get("dealer_no").getAsString().equals(no)) return e.getAsJsonObject();
        }
        return null;
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 ? a.setScale(2, RoundingMode.HALF_UP) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject ok(JsonObject r) {
        r.addProperty("status", "1");
        r.addProperty("message", "成功");
        return r;
    }

    private static void fail(JsonObject r, String message) {
        r.addProperty("status", "0");
        r.addProperty("message", message);
    }
}
