/*
 * Runs a link mic session over TRTC inside a live room. init reads live_id, takes the shared
 * TRTCCloud instance, attaches the listener and requests stream info from the server. On a 200
 * reply with data, checkRole builds room parameters, starts local preview in liveView, configures
 * rendering, encoding and audio, and enters the room as anchor. A remote user's video is shown in
 * liveView2 while it is available. When that video stops, the room is left, and onExitRoom asks
 * the hosting NewLivePlayActivity to replay.
 */
package com.velteto.accompanying.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveDataInfo;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.activity.NewLivePlayActivity;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FragmentLinkmic extends NewBaseFragment {
    /**
     * Holds the instance returned by TRTCCloud.sharedInstance, so it is the same object any other
     * caller of sharedInstance gets.
     */
    public TRTCCloud trtcCloud;
    @BindView(R.id.liveView)
    TXCloudVideoView liveView;
    @BindView(R.id.liveView2)
    TXCloudVideoView liveView2;

    /**
     * Replaced wholesale in checkRole; this initial value is never passed to enterRoom.
     */
    private TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();

    private int live_id;

    public static FragmentLinkmic getInstance(int live_id) {
        FragmentLinkmic fragmentLinkmic = new FragmentLinkmic();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        fragmentLinkmic.setArguments(bundle);
        return fragmentLinkmic;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_linkmic;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Assumes arguments exist, as they do when the fragment is built through getInstance; an
        // absent key reads as 0.
        live_id = getArguments().getInt("live_id");
        trtcCloud = TRTCCloud.sharedInstance(getActivity());
        // The listener is attached before the request starts, so it is in place before enterRoom
        // can produce any callback.
        trtcCloud.setListener(trtcCloudListener);
        loadLiveRoomInfo();
    }

    /**
     * 获取直播间信息
     */
    private void loadLiveRoomInfo() {
        execute(new FragmentTask<LiveDataInfo>() {
            @Override
            public Observable<Result<LiveDataInfo>> doInBackground(Map<String, Object> params, ApiService service) {
                // live_id and is_pk go into the same map and are sent together as one JSON request
                // body.
                params.put("live_id", live_id);
                params.put("is_pk", "1");
                return service
                        .trtcLiveStreamInfo(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveDataInfo> result) {
                // Any other code, or null data, only shows the server message, and the room is
                // never entered.
                if (result.code == 200 && result.data != null) {
                    LiveDataInfo liveDataInfo = result.data;
                    checkRole(liveDataInfo.appid, liveDataInfo.user_id, liveDataInfo.room_id, liveDataInfo.user_sig,liveDataInfo.stream_id);
                    if (!TextUtils.isEmpty(liveDataInfo.user_id)) {
                        // The user id is stored only when it is non-empty, and only after room
                        // entry has already begun.
                        SPUtils.get().put(AppConfig.USERID, liveDataInfo.user_id);
                    }
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String msg) {
                ToastUtils.showToast(msg);
            }

        });
    }

    private void checkRole(String appid, String user_id, String room_id, String user_sign, String stream_id) {
        trtcParams = new TRTCCloudDef.TRTCParams();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric appid or
        // room_id, which stops this method before preview starts.
        trtcParams.sdkAppId = Integer.parseInt(appid);
        trtcParams.userId = user_id;
        trtcParams.roomId = Integer.parseInt(room_id);
        trtcParams.userSig = user_sign;
        trtcParams.streamId = stream_id;
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        // Preview starts with the front camera (true) drawing into liveView, before the room is
        // entered.
        trtcCloud.startLocalPreview(true, liveView);
        trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
        renderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        trtcCloud.setLocalRenderParams(renderParams);
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.
                TRTCVideoEncParam();
        param.videoResolution = 114;
        param.videoFps = 25;
        param.videoBitrate = 3000;
        // Frame rate and bitrate are fixed values; portrait resolution mode makes the encoded
        // frame taller than it is wide.
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        trtcCloud.setVideoEncoderParam(param);
        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        //触发进房操作
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    private TRTCCloudListener trtcCloudListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
        }

        @Override
        public void onExitRoom(int code) {
            // getActivity() returns null once the fragment is detached, and rePlay is skipped
            // then; otherwise the host must be a NewLivePlayActivity or the cast throws.
            NewLivePlayActivity newLivePlayActivity = (NewLivePlayActivity) getActivity();
            if (newLivePlayActivity != null) {
                newLivePlayActivity.rePlay();
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);

        }

        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
            super.onSetMixTranscodingConfig(errCode, errMsg);

        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // Only the big stream is drawn, and every remote user who turns video on is drawn into
            // the single view liveView2.
            if (available) {
                trtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, liveView2);
            } else {
                // When remote video stops, the cross-room link and this room are both left and the
                // IM service status is reset; exitRoom then leads to onExitRoom.
                trtcCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                trtcCloud.DisconnectOtherRoom();
                trtcCloud.exitRoom();
                LiveRoomIMService.getInstance().cleanStatus();
            }
        }


    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        exitLinkMic();
        // trtcCloud is a shared instance, so the listener is removed to stop callbacks from
        // reaching this fragment after its views are gone.
        trtcCloud.setListener(null);
    }

    /**
     * 退出连麦
     */
    public void exitLinkMic() {
        trtcCloud.exitRoom();
    }
}
