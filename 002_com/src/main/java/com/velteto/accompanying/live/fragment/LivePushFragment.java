/*
 * Runs the anchor side of a live broadcast: init creates an RTMP pusher with a 1920x1080 camera
 * preview and microphone, and nothing is sent until the start button is tapped. Tapping it asks
 * the server to start the live for live_id, which returns the push URL handed to
 * livePusher.startPush. Success starts the timer and relabels the button, so its next tap opens
 * the exit dialog. The exit dialog either ends the live or leaves temporarily; each first notifies
 * the server when isStartPull is set, then stops the push and finishes the activity. Orientation
 * changes switch the encoder between portrait and landscape mode and report the matching size to
 * the server through setLiveScreen.
 */
package com.velteto.accompanying.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.dialog.BGMSettingDialog;
import com.velteto.accompanying.live.dialog.BeautySettingDialog;
import com.velteto.accompanying.live.dialog.CameraSettingDialog;
import com.velteto.accompanying.live.dialog.LiveDialog;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LivePushFragment extends BaseLivePushFragment {

    /**
     * Stores live_id in the argument bundle under the key init reads, so the id comes back when
     * the system recreates the fragment.
     */
    public static LivePushFragment getInstance(int live_id) {

        LivePushFragment livePushFragment = new LivePushFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        livePushFragment.setArguments(bundle);
        return livePushFragment;
    }

    @BindView(R2.id.liveView)
    TXCloudVideoView liveView;
    @BindView(R2.id.close)
    AppCompatImageView close;
    @BindView(R2.id.messageTv)
    TextView messageTv;
    @BindView(R2.id.timeTv)
    TextView timeTv;
    @BindView(R2.id.timeLayout)
    LinearLayout timeLayout;
    @BindView(R2.id.redBall)
    ImageView redBall;

    @OnClick(R2.id.close)
    void close() {
        showStopDialog();
    }

    /**
     * The three settings buttons each open a dialog through the child fragment manager, tied to
     * this fragment, under a fixed tag.
     */
    @OnClick(R2.id.cameraSettings)
    void cameraSettings() {
        CameraSettingDialog.getInstance(true).show(getChildFragmentManager(), "CameraSettingDialog");
    }

    @OnClick(R2.id.beautySettings)
    void beautySettings() {
        BeautySettingDialog.getInstance().show(getChildFragmentManager(), "BeautySettingDialog");
    }

    @OnClick(R2.id.bgmSettings)
    void bgmSettings() {
        BGMSettingDialog.getInstance().show(getChildFragmentManager(), "BGMSettingDialog");
    }

    @OnClick(R2.id.startPush)
    void startPush(TextView startPush) {
        // The button label is the only state read here. It reads 开始 until a push succeeds and
        // postResult relabels it 结束, so after a failed start it still reads 开始 and the next tap
        // retries the server call. Any other label opens the exit dialog.
        if (startPush.getText().equals("开始")) {
            startPushToServer(startPush);
        } else {
            showStopDialog();
        }
    }

    private int live_id;
    /**
     * Created in startPreview during init; the audio, beauty and camera overrides below
     * dereference it, so they must not run before init.
     */
    public V2TXLivePusher livePusher;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_push;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Relies on getInstance having set the arguments; a fragment built any other way has none,
        // and this line fails.
        live_id = getArguments().getInt("live_id");
        // Starts false so that leaving before a successful push skips the end-live and leave-live
        // server calls.
        isStartPull = false;
        startPreview();
    }

    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return livePusher.getAudioEffectManager();
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return livePusher.getBeautyManager();
    }

    @Override
    public void switchCamera(int camera_type) {
        // Remembers the choice in the base class's camera_type field and restarts the camera with
        // startCamera's flag set only for type 1; startPreview calls this with 1.
        this.camera_type = camera_type;
        livePusher.startCamera(camera_type == 1);
    }

    @Override
    public void setTimer(String timerStr) {
        timeTv.setText(timerStr);
    }

    @Override
    public void changeScreen(boolean isPortrait) {
        LogS.i("==- : " + isPortrait);
        if (isPortrait) {
            V2TXLiveDef.V2TXLiveVideoEncoderParam mVideoEncoderParam
                    = new V2TXLiveDef.
                    V2TXLiveVideoEncoderParam(V2TXLiveDef.
                    V2TXLiveVideoResolution.
                    V2TXLiveVideoResolution1920x1080);
            mVideoEncoderParam.videoResolutionMode = V2TXLiveDef.
                    V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
            mVideoEncoderParam.videoBitrate = 8000;
            mVideoEncoderParam.minVideoBitrate = 3000;
            mVideoEncoderParam.videoFps = 30;
            livePusher.setVideoQuality(mVideoEncoderParam);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setLiveScreen("1080x1920");
        } else {
            V2TXLiveDef.V2TXLiveVideoEncoderParam mVideoEncoderParam
                    = new V2TXLiveDef.
                    V2TXLiveVideoEncoderParam(V2TXLiveDef.
                    V2TXLiveVideoResolution.
                    V2TXLiveVideoResolution1920x1080);
            mVideoEncoderParam.videoResolutionMode = V2TXLiveDef.
                    V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
            mVideoEncoderParam.videoBitrate = 8000;
            mVideoEncoderParam.minVideoBitrate = 3000;
            mVideoEncoderParam.videoFps = 30;
            livePusher.setVideoQuality(mVideoEncoderParam);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setLiveScreen("1920x1080");
        }
    }

    private String push_url;

    /**
     * Builds the pusher in RTMP mode and configures it in order: portrait 1920x1080 quality, no
     * render rotation, the audio levels held by the base class, the preview view, then microphone
     * and camera. A preview is therefore running before any push URL exists. The observer is
     * attached last, still before any push can begin.
     */
    private void startPreview() {

        livePusher = new V2TXLivePusherImpl(getActivity(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);

        V2TXLiveDef.V2TXLiveVideoEncoderParam mVideoEncoderParam
                = new V2TXLiveDef.
                V2TXLiveVideoEncoderParam(V2TXLiveDef.
                V2TXLiveVideoResolution.
                V2TXLiveVideoResolution1920x1080);
        mVideoEncoderParam.videoResolutionMode = V2TXLiveDef.
                V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        mVideoEncoderParam.videoBitrate = 8000;
        mVideoEncoderParam.minVideoBitrate = 3000;
        mVideoEncoderParam.videoFps = 30;

        livePusher.setVideoQuality(mVideoEncoderParam);

        livePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);

        // Applies the BGM volume, microphone volume and BGM pitch values currently held in the
        // base class fields.
        setBgmVolume(bgmVolume);
        setMicVolume(micVolume);
        setBgmPitch(bgmPitch);

        // liveView is bound before switchCamera below starts the camera.
        livePusher.setRenderView(liveView);
        livePusher.startMicrophone();
        switchCamera(1);

        // Observer callbacks only change messageTv, timeLayout and close; statuses other than the
        // four handled leave the screen as it is.
        livePusher.setObserver(new V2TXLivePusherObserver() {
            @Override
            public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
                if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
                    messageTv.setText("正在连接服务器");
                    messageTv.setVisibility(View.VISIBLE);
                } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
                    // Once connected, the message and the close button are hidden and the timer
                    // row is shown, so leaving goes through the relabelled start button and its
                    // dialog.
                    messageTv.setText("连接服务器成功");
                    messageTv.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.VISIBLE);
                    close.setVisibility(View.GONE);
                } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected) {
                    messageTv.setText("与服务器断开连接");
                    messageTv.setVisibility(View.VISIBLE);
                } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
                    messageTv.setText("重连服务器中");
                    messageTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg, Bundle extraInfo) {
                // A zero code is ignored; any other code is shown after the 推流错误： prefix.
                if (code != 0) {
                    messageTv.setText("推流错误：" + code);
                    messageTv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Sends live_id to the start-live endpoint as a JSON body. On a 200 reply with data, it pushes
     * to the returned push_url. The button is passed in so postResult can restyle it.
     */
    private void startPushToServer(final TextView startPush) {

        getActivity().getWindowManager().getDefaultDisplay().getRotation();

        messageTv.setVisibility(View.VISIBLE);
        messageTv.setText("开启直播中...");

        execute(new FragmentTask<LiveDetail>() {
            @Override
            public Observable<Result<LiveDetail>> doInBackground(Map<String, Object> params, ApiService api) {

                // params is the map supplied by execute; live_id is added, and the whole map is
                // serialised as the JSON request body.
                params.put("live_id", live_id);

                return api.startLive(RequestBody.create(MediaType.parse("application/json")
                        , CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveDetail> result) {

                // Only a 200 code with non-null data goes on; anything else shows the server's
                // message and leaves the button unchanged.
                if (result.code == 200 && result.data != null) {

                    push_url = result.data.push_url;

                    messageTv.setText(result.message);
                    // startPush returns 0 on success. -1 and -5 get their own messages, and any
                    // other non-zero value leaves the server's message showing.
                    int ret = livePusher.startPush(push_url);

                    LogS.i("==- ret " + ret);
                    if (ret == 0) {
                        messageTv.setVisibility(View.GONE);
                        startTimer();
                        startAlpha(redBall);
                        startPush.setBackgroundResource(R.drawable.oval_half_red);
                        startPush.setText("结束");
                        // Set only on a successful push; from here on, both exit paths notify the
                        // server before stopping.
                        isStartPull = true;
                    }
                    if (ret == -1) {
                        messageTv.setText("开启直播失败");
                    }
                    if (ret == -5) {
                        messageTv.setText("Listener 校验失败");
                    }

                    // Runs whatever startPush returned, and reports the portrait size 1080x1920
                    // that startPreview configured.
                    setLiveScreen("1080x1920");
                } else {
                    messageTv.setText(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                // A failed request shows a fixed message on screen and the error text in a toast.
                messageTv.setText("开启直播失败");
                ToastUtils.showToast(message);
            }
        });
    }

    private boolean isStartPull;

    private void showStopDialog() {

        // 取消 has no handler and only closes the dialog. 结束直播 runs finishLiveRoom, and 暂时离开 runs
        // userStopLive.
        new LiveDialog(getActivity())
                .setTitle("确定退出直播？")
                .setMessage("退出直播后会停止直播推流")
                .setLeftButton("取消", null)
                .setCenterButton("结束直播", dialog -> finishLiveRoom())
                .setRightButton("暂时离开", dialog -> userStopLive())
                .show();

    }

    /**
     * 结束直播
     */
    private void finishLiveRoom() {

        // With a push running, the activity closes only after the end-live call returns 200; a
        // non-200 reply or a request error shows a toast and the broadcast continues. Without a
        // push, it stops at once.
        if (isStartPull) {

            execute(new FragmentTask<Object>() {
                @Override
                public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {

                    params.put("live_id", live_id);

                    return api.endLive(RequestBody.create(MediaType.parse("application/json")
                            , CheckTextUtil.getGson().toJson(params)));
                }

                @Override
                public void postResult(Result<Object> result) {

                    if (result.code == 200) {
                        stopPush();
                    } else
                        ToastUtils.showToast(result.message);
                }

                @Override
                public void errorResult(int code, String message) {
                    ToastUtils.showToast(message);
                }
            });
        } else
            stopPush();
    }

    /**
     * 暂时退出直播
     */
    private void userStopLive() {
        // Follows the same rule as finishLiveRoom, but calls the leave-live endpoint.
        if (isStartPull) {
            execute(new FragmentTask<Object>() {
                @Override
                public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {

                    params.put("live_id", live_id);

                    return api.leaveLive(RequestBody.create(MediaType.parse("application/json")
                            , new Gson().toJson(params)));
                }

                @Override
                public void postResult(Result<Object> result) {
                    if (result.code == 200)
                        stopPush();
                    else
                        ToastUtils.showToast(result.message);
                }

                @Override
                public void errorResult(int code, String message) {
                    ToastUtils.showToast(message);
                }
            });
        } else
            stopPush();
    }

    /**
     * Stops the push and finishes the host activity; when livePusher is null, neither happens.
     */
    private void stopPush() {

        if (livePusher != null) {
            livePusher.stopPush();
            getActivity().finish();
        }

    }

    @Override
    public void onDestroy() {
        if (livePusher != null) {
            // The observer is cleared first so no status callback reaches views being torn down.
            // Camera, microphone and push are then stopped, even if stopPush already ran.
            livePusher.setObserver(null);
            livePusher.stopCamera();
            livePusher.stopMicrophone();
            livePusher.stopPush();
        }
        super.onDestroy();
    }

    /**
     * Sends live_id and a width-x-height string such as 1080x1920. Both callbacks are empty, so
     * neither success nor failure is reported.
     */
    public void setLiveScreen(String screen) {

        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {

                params.put("live_id", live_id);
                params.put("width_height", screen);

                return api.setLiveScreen(RequestBody.create(MediaType.parse("application/json")
                        , new Gson().toJson(params)));
            }

            @Override
            public void errorResult(int code, String message) {

            }

            @Override
            public void postResult(Result<Object> result) {

            }
        });
    }

}
