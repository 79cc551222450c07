// Stand-in for the members' replay barrage service (002_com CompanyVodRoomFragment): a WebSocket server on its own
// port speaking the app's protobuf frames (Barrage{msgType, bytesData, msgContent}, see 002_com/src/main/proto).
// login.req {token, extId} -> login.resp (the user joins the room's barrageViewers), or error.resp "非法Token" when no
// user of members.live.anchors has the token; heartbeat.req ->
// heartbeat.resp; barrage.msg.rolling.req {extId, currentVideoTime} -> barrage.msg.rolling.resp with the room's
// stored chat (members.liveRoom.barrage) up to that second that this connection hasn't had yet.
package com.velteto.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MembersLiveBarrage extends WebSocketServer {
    private final CompanyServer server;
    private final Map<WebSocket, Set<JsonObject>> sent = new HashMap<>();
    private volatile boolean started;

    private MembersLiveBarrage(CompanyServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setReuseAddr(true);
    }

    /** Starts the barrage service for this server; returns its ws:// address (the app's LIVE_SOCKET_URL). */
    public static String start(CompanyServer server) throws InterruptedException {
        MembersLiveBarrage s = new MembersLiveBarrage(server);
        s.start();
        for (int i = 0; i < 100 && !s.started; i++) Thread.sleep(20);
        return "ws://127.0.0.1:" + s.getPort() + "/live/socket";
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        sent.put(conn, new HashSet<>());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sent.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        try {
            byte[] in = new byte[bytes.remaining()];
            bytes.get(in);
            Map<Integer, Object> frame = fields(in);
            String type = str(frame, 1);
            Map<Integer, Object> req = fields(frame.containsKey(2) ? ((ByteString) frame.get(2)).toByteArray() : new byte[0]);
            synchronized (server.data()) {
                JsonObject live = MembersHttp.members(server).getAsJsonObject("liveRoom");
                switch (type) {
                    case "web.client.login.req":
                        JsonObject user = null;
                        for (JsonElement v : MembersHttp.members(server).getAsJsonObject("live").getAsJsonArray("anchors")) {
                            if (v.getAsJsonObject().get("token").getAsString().equals(str(req, 1))) user = v.getAsJsonObject();
                        }
                        JsonObject room = null;
                        for (JsonElement r : MembersHttp.members(server).getAsJsonObject("live").getAsJsonArray("lives")) {
                            if (r.getAsJsonObject().get("live_id").getAsString().equals(str(req, 2))) room = r.getAsJsonObject();
                        }
                        if (user == null || room == null) {
                            conn.send(frame("web.client.error.resp", ByteString.EMPTY, user == null ? "非法Token" : "直播间不存在"));
                        } else {
                            if (!room.has("barrageViewers")) room.add("barrageViewers", new com.google.gson.JsonArray());
                            room.getAsJsonArray("barrageViewers").add(user.get("user_id"));
                            conn.send(frame("web.client.login.resp", stringMessage(str(req, 2)), ""));
                        }
                        break;
                    case "web.client.heartbeat.req":
                        conn.send(frame("web.client.heartbeat.resp", stringMessage(str(req, 1)), ""));
                        break;
                    case "web.client.barrage.msg.rolling.req":
                        conn.send(frame("web.client.barrage.msg.rolling.resp", rolling(live, conn, str(req, 1), num(req, 2)), ""));
                        break;
                    default:
                        conn.send(frame("web.client.error.resp", ByteString.EMPTY, "未知消息"));
                }
            }
        } catch (IOException e) {
            conn.send(frame("web.client.error.resp", ByteString.EMPTY, "消息格式错误"));
        }
    }

    private ByteString rolling(JsonObject live, WebSocket conn, String extId, int time) throws IOException {
        Set<JsonObject> had = sent.get(conn);
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(list);
        if (live.has("barrage")) {
            for (JsonElement e : live.getAsJsonArray("barrage")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("live_id").getAsString().equals(extId) || m.get("time").getAsInt() > time || !had.add(m)) continue;
                ByteArrayOutputStream one = new ByteArrayOutputStream();
                CodedOutputStream o = CodedOutputStream.newInstance(one);
                o.writeInt32(1, m.get("type").getAsInt());
                o.writeString(2, m.get("content").getAsString());
                o.writeString(3, m.has("avatar") ? m.get("avatar").getAsString() : "");
                o.writeString(4, m.has("uName") ? m.get("uName").getAsString() : "");
                o.writeString(5, m.has("color") ? m.get("color").getAsString() : "");
                o.flush();
                out.writeByteArray(1, one.toByteArray());
            }
        }
        out.flush();
        return ByteString.copyFrom(list.toByteArray());
    }

    private static ByteString stringMessage(String extId) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(b);
        o.writeString(1, extId);
        o.flush();
        return ByteString.copyFrom(b.toByteArray());
    }

    private static byte[] frame(String type, ByteString data, String content) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            CodedOutputStream o = CodedOutputStream.newInstance(b);
            o.writeString(1, type);
            o.writeBytes(2, data);
            o.writeString(3, content);
            o.flush();
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of one message: strings/bytes as ByteString, varints as Long. */
    private static Map<Integer, Object> fields(byte[] bytes) throws IOException {
        Map<Integer, Object> f = new HashMap<>();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        for (int tag; (tag = in.readTag()) != 0; ) {
            if ((tag & 7) == 0) f.put(tag >>> 3, in.readInt64());
            else if ((tag & 7) == 2) f.put(tag >>> 3, in.readBytes());
            else in.skipField(tag);
        }
        return f;
    }

    private static String str(Map<Integer, Object> f, int n) {
        return f.containsKey(n) ? ((ByteString) f.get(n)).toStringUtf8() : "";
    }

    private static int num(Map<Integer, Object> f, int n) {
        return f.containsKey(n) ? ((Long) f.get(n)).intValue() : 0;
    }
}
