/*
 * Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc), whose served editions are native-only and
 * lack members 002_com calls; TRTCLiveFragment, FragmentLinkmic and LiveRoomIMService call it. Written
 * from those callers.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A room service in this process: rooms hold the users that entered them (any TRTCCloud of this
 * process), each sending video: users of one room are told of each other's entering (with video) and
 * leaving (video gone), a cross-room connection succeeds when the named user is in the named room, and every
 * callback the real engine gives comes on the main thread. No camera or network: the local preview
 * is the view named, the "first local frame" follows entering a room with the preview on.
 */
public class TRTCCloud {
    /** roomId -> users in it, for every TRTCCloud of this process. */
    private static final Map<Integer, Map<String, TRTCCloud>> ROOMS = new ConcurrentHashMap<>();
    private static TRTCCloud shared;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audio = new TXAudioEffectManager();
    private final TXBeautyManager beauty = new TXBeautyManager();
    private final List<String> calls = new ArrayList<>();
    private final Set<String> mutedRemote = new HashSet<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private TXCloudVideoView preview;
    private boolean frontCamera = true;
    private boolean localAudio;
    private String connected;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCTranscodingConfig mixConfig;

    public TRTCCloud(Context context) { }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud(context);
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) shared.leave();
        shared = null;
    }

    /** Names of the calls made, in order (what the app asked of the engine). */
    public List<String> calls() { return calls; }
    public TRTCCloudDef.TRTCParams params() { return params; }
    public boolean inRoom() { return params != null; }
    public TXCloudVideoView preview() { return preview; }
    public boolean isFrontCamera() { return frontCamera; }
    public boolean isLocalAudio() { return localAudio; }
    public String connectedUser() { return connected; }
    public TRTCCloudDef.TRTCVideoEncParam encParam() { return encParam; }
    public TRTCCloudDef.TRTCTranscodingConfig mixConfig() { return mixConfig; }
    public boolean isRemoteMuted(String userId) { return mutedRemote.contains(userId); }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void call(java.util.function.Consumer<TRTCCloudListener> c) {
        main.post(() -> { if (listener != null) c.accept(listener); });
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        calls.add("enterRoom");
        if (params == null || params.userId == null || params.userSig == null || params.userSig.isEmpty()) {
            call(l -> l.onEnterRoom(-3319));
            return;
        }
        this.params = params;
        Map<String, TRTCCloud> room = ROOMS.computeIfAbsent(params.roomId, k -> new ConcurrentHashMap<>());
        room.put(params.userId, this);
        call(l -> l.onEnterRoom(0));
        for (Map.Entry<String, TRTCCloud> e : room.entrySet()) {
            if (e.getValue() == this) continue;
            String other = e.getKey();
            call(l -> { l.onRemoteUserEnterRoom(other); l.onUserVideoAvailable(other, true); });
            e.getValue().call(l -> { l.onRemoteUserEnterRoom(params.userId); l.onUserVideoAvailable(params.userId, true); });
        }
        if (preview != null) call(l -> l.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
    }

    public void exitRoom() {
        calls.add("exitRoom");
        leave();
        call(l -> l.onExitRoom(0));
    }

    private void leave() {
        if (params != null) {
            Map<String, TRTCCloud> room = ROOMS.get(params.roomId);
            String me = params.userId;
            if (room != null && room.remove(me, this)) {
                for (TRTCCloud o : room.values()) o.call(l -> { l.onUserVideoAvailable(me, false); l.onRemoteUserLeaveRoom(me, 0); });
            }
        }
        params = null;
        connected = null;
    }

    public void ConnectOtherRoom(String param) {
        calls.add("ConnectOtherRoom");
        String userId;
        int roomId;
        try {
            JSONObject o = new JSONObject(param);
            userId = o.getString("userId");
            roomId = o.getInt("roomId");
        } catch (Exception e) {
            call(l -> l.onConnectOtherRoom("", -3330, "bad param"));
            return;
        }
        Map<String, TRTCCloud> room = ROOMS.get(roomId);
        if (params == null || room == null || !room.containsKey(userId)) {
            call(l -> l.onConnectOtherRoom(userId, -3330, "user not in room"));
            return;
        }
        connected = userId;
        call(l -> l.onConnectOtherRoom(userId, 0, ""));
        call(l -> l.onRemoteUserEnterRoom(userId));
        call(l -> l.onUserVideoAvailable(userId, true));
    }

    public void DisconnectOtherRoom() {
        calls.add("DisconnectOtherRoom");
        String was = connected;
        connected = null;
        call(l -> l.onDisConnectOtherRoom(0, ""));
        if (was != null) call(l -> l.onUserVideoAvailable(was, false));
    }

    public TXAudioEffectManager getAudioEffectManager() { return audio; }

    public TXBeautyManager getBeautyManager() { return beauty; }

    public void muteRemoteAudio(String userId, boolean mute) {
        calls.add("muteRemoteAudio");
        if (mute) mutedRemote.add(userId);
        else mutedRemote.remove(userId);
    }

    public void setGSensorMode(int mode) { calls.add("setGSensorMode"); }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) { calls.add("setLocalRenderParams"); }

    public void setLocalViewFillMode(int mode) { calls.add("setLocalViewFillMode"); }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        calls.add("setMixTranscodingConfig");
        mixConfig = config;
        call(l -> l.onSetMixTranscodingConfig(0, ""));
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        calls.add("setVideoEncoderParam");
        encParam = param;
    }

    public void startLocalAudio() { startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT); }

    public void startLocalAudio(int quality) {
        calls.add("startLocalAudio");
        localAudio = true;
    }

    public void stopLocalAudio() {
        calls.add("stopLocalAudio");
        localAudio = false;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        calls.add("startLocalPreview");
        this.frontCamera = frontCamera;
        preview = view;
        if (view != null) view.setShowing("local");
    }

    public void stopLocalPreview() {
        calls.add("stopLocalPreview");
        if (preview != null) preview.setShowing(null);
        preview = null;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        calls.add("startRemoteView");
        if (view != null) view.setShowing(userId);
        call(l -> l.onFirstVideoFrame(userId, streamType, 1080, 1920));
    }

    public void stopRemoteView(String userId) { stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG); }

    public void stopRemoteView(String userId, int streamType) { calls.add("stopRemoteView"); }

    public void switchCamera() {
        calls.add("switchCamera");
        frontCamera = !frontCamera;
    }
}
