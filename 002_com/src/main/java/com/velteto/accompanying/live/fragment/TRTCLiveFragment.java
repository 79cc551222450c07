/*
 * Runs the anchor side of a live broadcast on TRTCCloud. init loads room data from the backend,
 * and checkRole turns it into TRTC parameters and starts a local preview, while the anchor fills
 * in cover, title and password. startLive then asks the backend to start the broadcast and, on
 * success, enters the TRTC room, animates to the living layout and registers the signaling
 * listener. Link-mic and PK invitations arrive through LiveRoomIMService, and TRTC callbacks
 * switch the video area between single and split layouts. The fragment's fields and the
 * singleton's current status hold the shared state, and ending goes finishLiveRoom, stopLive,
 * exitRoom, onExitRoom, then the end screen, with onDestroy releasing the SDK.
 */
package com.velteto.accompanying.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionValues;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.dialog.TitleDialog;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveDataInfo;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.UpLoadFileInfo;
import com.velteto.accompanying.base.net.AliyunOss;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.base.widget.RoundImageView;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.activity.LiveActivity;
import com.velteto.accompanying.live.dialog.BGMSettingDialog;
import com.velteto.accompanying.live.dialog.BeautySettingDialog;
import com.velteto.accompanying.live.dialog.CameraSettingDialog;
import com.velteto.accompanying.live.dialog.LiveDialog;
import com.velteto.accompanying.live.dialog.SelectRoomListDialog;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.velteto.accompanying.live.view.PKLayout;
import com.velteto.accompanying.live.view.PKTimeLayout;
import com.velteto.lib.rolmexselectfile.PhotoSelectBuilder;
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Backend calls go through execute with a FragmentTask: doInBackground fills the request map and
 * returns the service Observable, and the outcome arrives in postResult or errorResult.
 */
public class TRTCLiveFragment extends BaseLivePushFragment {

    /**
     * Full-screen root. init snapshots it into normalConstraint, and startLive animates it to the
     * living constraint set once the broadcast starts.
     */
    @BindView(R2.id.rootConstraintLayout)
    ConstraintLayout rootConstraintLayout;
    /**
     * Video area holding both video views. Its inflated state becomes the no-PK constraint set,
     * and changeView switches it between that set and the PK set.
     */
    @BindView(R2.id.constraintContainer)
    ConstraintLayout constraintContainer;
    //顶部状态栏
    @BindView(R2.id.statusBarView)
    View statusBarView;
    //时间
    @BindView(R2.id.timeTv)
    TextView timeTv;
    //消息展示
    @BindView(R2.id.messageTv)
    TextView messageTv;
    //消息进度
    @BindView(R2.id.messageProgress)
    ProgressBar messageProgress;
    //消息容器
    @BindView(R2.id.messageLayout)
    LinearLayout messageLayout;
    //直播时间
    @BindView(R2.id.timeLayout)
    LinearLayout timeLayout;
    //对方静音
    @BindView(R2.id.closeMicView)
    TextView closeMicView;

    //底部消息展示
    @BindView(R2.id.bottomMessageTv)
    TextView bottomMessageTv;
    //底部消息进度
    @BindView(R2.id.bottomMessageProgress)
    ProgressBar bottomMessageProgress;
    //底部消息容器
    @BindView(R2.id.bottomMessageLayout)
    LinearLayout bottomMessageLayout;

    //闪烁
    @BindView(R2.id.redBall)
    ImageView redBall;

    //摄像头，美颜，背景音乐设置项
    @BindView(R2.id.cameraSettings)
    ImageView cameraSettings;
    @BindView(R2.id.beautySettings)
    ImageView beautySettings;
    @BindView(R2.id.bgmSettings)
    ImageView bgmSettings;

    /**
     * These labelled setting buttons show before going live. setStartView hides them and shows the
     * icon-only variants; both open the same dialogs.
     */
    @BindView(R2.id.ll_cameraSettings)
    LinearLayout ll_cameraSettings;
    @BindView(R2.id.ll_beautySettings)
    LinearLayout ll_beautySettings;
    @BindView(R2.id.ll_bgmSettings)
    LinearLayout ll_bgmSettings;

    //pk与连麦
    @BindView(R2.id.pkView)
    TextView pkView;
    /**
     * The icon doubles as state display: linkmic when idle, linkmic_cancel while a link is active,
     * and a tap in that state offers to cancel.
     */
    @BindView(R2.id.linkMic)
    ImageView linkMic;

    //直播与设置
    @BindView(R2.id.liveImage)
    RoundImageView liveImage;
    /**
     * Stays hidden until loadLiveRoomInfo succeeds, so the anchor cannot fill the form before TRTC
     * parameters exist.
     */
    @BindView(R2.id.liveMessageLayout)
    ConstraintLayout liveMessageLayout;
    /**
     * Optional: startLive sends the password only when the trimmed text is non-empty.
     */
    @BindView(R2.id.livePassword)
    EditText livePassword;
    @BindView(R2.id.liveTitle)
    EditText liveTitle;
    @BindView(R2.id.notify)
    CheckBox notify;

    //pk结果
    @BindView(R2.id.winnerViewLeft)
    ImageView winnerViewLeft;
    @BindView(R2.id.winnerViewRight)
    ImageView winnerViewRight;
    //pk时间
    @BindView(R2.id.pkTimeLayout)
    PKTimeLayout pkTimeLayout;
    //pk分数
    @BindView(R2.id.pkLayout)
    PKLayout pkLayout;

    /**
     * Stops the local media and closes the activity directly. Unlike bottomClose it sends no
     * endLive request; the rest of the teardown happens in onDestroy.
     */
    @OnClick(R2.id.close)
    void close() {
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            // Music id 0 is the same id stopLive stops, so both exits silence the background music
            // started through the BGM dialog.
            trtcCloud.getAudioEffectManager().stopPlayMusic(0);
        }
        getActivity().finish();
    }

    //关闭页面
    @OnClick(R2.id.bottomClose)
    void bottomClose() {
        // Only the confirm button ends the broadcast. finishLiveRoom reports to the backend first
        // and tears down locally only on code 200.
        new LiveDialog(getActivity())
                .setTitle("确定结束直播？")
                .setMessage("")
                .setLeftButton("取消", null)
                .setCenterButton("确定", dialog -> finishLiveRoom())
                .show();
        
    }

    /**
     * Picker allows one image, camera capture and no crop. The request code 10086 must match the
     * check in onActivityResult, or the chosen photo is ignored.
     */
    @OnClick(R2.id.liveImage)
    void liveTitleRightClick() {
        PhotoSelectBuilder builder = new PhotoSelectBuilder();
        builder.setThemeId(1);
        builder.maxSelect(1);
        builder.setCamera(true);
        builder.setCrop(false);
        builder.openWithFragment(this, 10086);
    }

    @OnClick(R2.id.ll_cameraSettings)
    void llcameraSettings() {
        // Guards against a quick double tap opening two copies of the same dialog.
        if (CheckTextUtil.isFastDoubleClick()) return;
        CameraSettingDialog.getInstance(false).show(getChildFragmentManager(), "CameraSettingDialog");
    }

    @OnClick(R2.id.ll_beautySettings)
    void llbeautySettings() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        BeautySettingDialog.getInstance().show(getChildFragmentManager(), "BeautySettingDialog");
    }

    @OnClick(R2.id.ll_bgmSettings)
    void llbgmSettings() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        BGMSettingDialog.getInstance().show(getChildFragmentManager(), "BGMSettingDialog");
    }

    @OnClick(R2.id.cameraSettings)
    void cameraSettings() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        CameraSettingDialog.getInstance(false).show(getChildFragmentManager(), "CameraSettingDialog");
    }

    @OnClick(R2.id.beautySettings)
    void beautySettings() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        BeautySettingDialog.getInstance().show(getChildFragmentManager(), "BeautySettingDialog");
    }

    @OnClick(R2.id.bgmSettings)
    void bgmSettings() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        BGMSettingDialog.getInstance().show(getChildFragmentManager(), "BGMSettingDialog");
    }


    /**
     * Decides by the signaling service's current status whether a tap starts, refuses or cancels a
     * link.
     */
    @OnClick(R2.id.linkMic)
    void linkMic() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        //当前连麦/PK状态
        int currentStatus = LiveRoomIMService.getInstance().getCurrentStatus();
        // Statuses 1, 3 and 5 are reported as an interaction in progress and 4 as PK, so none of
        // them can start or cancel a link from here.
        if (currentStatus == 1 || currentStatus == 3 || currentStatus == 5) {
            showBottomMessage("当前正在互动中");
            return;
        }
        if (currentStatus == 4) {
            showBottomMessage("当前正在PK中");
            return;
        }

        // Status 2 is cancelled by disconnecting the cross-room connection, while status 6 is
        // cancelled by telling a watcher to leave; the two link kinds need different teardown.
        if (currentStatus == 2) {
            new LiveDialog(getActivity())
                    .setTitle("确定要取消连麦吗？")
                    .setMessage("")
                    .setLeftButton("取消", null)
                    .setCenterButton("确定", dialog -> {
                        trtcCloud.DisconnectOtherRoom();
                        // Clearing the status is what lets the next tap fall through to the room
                        // list.
                        LiveRoomIMService.getInstance().cleanStatus();
                        linkMic.setImageResource(R.mipmap.linkmic);
                    }).show();
            return;
        }

        if (currentStatus == 6) {
            new LiveDialog(getActivity())
                    .setTitle("确定要取消连麦吗？")
                    .setMessage("")
                    .setLeftButton("取消", null)
                    .setCenterButton("确定", dialog -> {
                        LiveRoomIMService.getInstance().tellWatcherExitLinkMic();
                        LiveRoomIMService.getInstance().cleanStatus();
                        linkMic.setImageResource(R.mipmap.linkmic);
                    }).show();
            return;
        }


        // Mode 2 matches the link-mic invitation type handled in onReceiveNewInvitation; pkClick
        // passes 1, the PK type.
        SelectRoomListDialog.getInstance(live_id, 2).show(getChildFragmentManager(), "SelectRoomListDialog");
    }

    @OnClick(R2.id.pkView)
    void pkClick() {
        // PK can start only from an idle status: statuses 1 to 6 each produce a refusal message.
        if (CheckTextUtil.isFastDoubleClick()) return;

        //当前连麦/PK状态
        int currentStatus = LiveRoomIMService.getInstance().getCurrentStatus();

        if (currentStatus == 1 || currentStatus == 3 || currentStatus == 5) {
            showBottomMessage("当前正在互动中");
            return;
        }
        if (currentStatus == 4) {
            showBottomMessage("当前正在PK中");
            return;
        }

        if (currentStatus == 2) {
            showBottomMessage("当前正在连麦中");
            return;
        }

        if (currentStatus == 6) {
            showBottomMessage("当前正在连麦中");
            return;
        }

        SelectRoomListDialog.getInstance(live_id, 1).show(getChildFragmentManager(), "SelectRoomListDialog");
    }


    /**
     * The button text is the toggle state. While it reads the mute label, a tap mutes the other
     * side and turns it red with the unmute label; changing either string without the other breaks
     * the toggle.
     */
    @OnClick(R2.id.closeMicView)
    void closeMicClick() {
        //对方静音操作
        if (closeMicView.getText().toString().equals("对方静音")) {
            LiveRoomIMService.getInstance().otherMicController(trtcCloud, true);
            textViewUnEnable(closeMicView, "取消静音");
        } else {
            LiveRoomIMService.getInstance().otherMicController(trtcCloud, false);
            textViewEnable(closeMicView, "对方静音");
        }
    }

    //点击可用
    public void textViewEnable(TextView textView, String name) {
        textView.setText(name);
        textView.setBackgroundResource(R.drawable.oval_half_black);
    }

    //点击不可用
    public void textViewUnEnable(TextView textView, String name) {
        textView.setText(name);
        textView.setBackgroundResource(R.drawable.oval_half_red);
    }

    @OnClick(R2.id.startPush)
    void startPushClick() {
        startLive();
    }

    /**
     * liveView shows the local camera from startPreview; liveView2 shows the remote anchor once
     * onUserVideoAvailable reports video.
     */
    @BindView(R2.id.liveView)
    TXCloudVideoView liveView;
    @BindView(R2.id.liveView2)
    TXCloudVideoView liveView2;

    /**
     * Called after the broadcast starts: swaps the labelled setting buttons for the compact icons
     * used in the living layout.
     */
    public void setStartView() {
        ll_beautySettings.setVisibility(View.GONE);
        ll_cameraSettings.setVisibility(View.GONE);
        ll_bgmSettings.setVisibility(View.GONE);
        cameraSettings.setVisibility(View.VISIBLE);
        beautySettings.setVisibility(View.VISIBLE);
        bgmSettings.setVisibility(View.VISIBLE);
    }

    //直播状态
    private void showLivingViews() {
    }

    //直播样式
    private ConstraintSet normalConstraint;
    private ConstraintSet livingConstraint;

    //无pk底部留白
    private ConstraintSet noPkLayoutConstraint;
    //pk底部底部展示
    private ConstraintSet pkLayoutConstraint;

    //切换场景
    private void changeView(boolean isPk) {
        LogS.i("Net==- changeView    " + isPk + "    " + LiveRoomIMService.getInstance().getCurrentStatus());
        if (isPk) {
            // beginDelayedTransition must precede applyTo so the constraint change is animated
            // with the 750 ms transition instead of jumping.
            TransitionManager.beginDelayedTransition(constraintContainer, transition);
            pkLayoutConstraint.applyTo(constraintContainer);
            LiveRoomIMService.getInstance().startMixStream(trtcCloud);

        } else {
            TransitionManager.beginDelayedTransition(constraintContainer, transition);
            noPkLayoutConstraint.applyTo(constraintContainer);

            LiveRoomIMService.getInstance().stopMixStream(trtcCloud);
            //pk分数展示
            pkLayout.setVisibility(View.INVISIBLE);
            //pk时间展示
            pkTimeLayout.setVisibility(View.INVISIBLE);
            //winner
            winnerViewLeft.setVisibility(View.INVISIBLE);
            winnerViewRight.setVisibility(View.INVISIBLE);

            //停止计时
            pkTimeLayout.stopTime();
            //重置分数
            pkLayout.reSetValues();

            // Only a PK that is still active is torn down here; link statuses are handled by the
            // caller in onUserVideoAvailable.
            if (LiveRoomIMService.getInstance().getCurrentStatus() == 4) {
                trtcCloud.DisconnectOtherRoom();
                LiveRoomIMService.getInstance().cleanStatus();
                textViewEnable(pkView, "PK");
                // Clearing the flag makes setPKResult ignore any score that arrives after the PK
                // view is gone.
                isPKNow = false;
            }
        }
    }

    //过渡动画
    private Transition transition;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_trtc;
    }

    /**
     * Stores live_id in the arguments Bundle so init can read it, and it survives fragment
     * recreation.
     */
    public static TRTCLiveFragment getInstance(int live_id) {
        TRTCLiveFragment instance = new TRTCLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        instance.setArguments(bundle);
        return instance;
    }

    private int live_id;

    /**
     * Shared SDK instance obtained in init and set to null in onDestroy. close, stopLive and the
     * delayed PK cleanup check for null before use.
     */
    public TRTCCloud trtcCloud;
    /**
     * Empty until checkRole fills it from the room info; startLive passes it to enterRoom.
     */
    private TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
    /**
     * Set only after enterRoom. stopLive uses it to choose between exitRoom, whose onExitRoom
     * callback shows the end screen, and showing the end screen at once.
     */
    private boolean isInRoom = false;

    //连麦及pk监听
    private LiveRoomIMService.SignalingListener signalingListener = new LiveRoomIMService.SignalingListener() {
        @Override
        public void onReceiveNewInvitation(int type, String inviteID, LiveRoomIMService.UserInfo other) {
            String title = "";
            if (type == 3) title = "邀请与您连麦，是否接受";
            if (type == 2) title = "邀请与您连麦，是否接受";
            if (type == 1) {
                title = "邀请与您PK，是否接受";
            }
            new LiveDialog(getActivity())
                    .setTitle("提示")
                    .setMessage("【" + other.userName + "】" + title)
                    .setCenterButton("拒绝", dialog -> LiveRoomIMService.getInstance().reject(inviteID, type, 0))
                    .setRightButton("接受", dialog -> LiveRoomIMService.getInstance().accept(inviteID, type, other))
                    .show();
        }

        @Override
        public void onInviteeResponse(int type, int reCode, boolean isApproved, LiveRoomIMService.UserInfo other) {
            LogS.i("==- onInviteeResponse   " + type + "     " + reCode + "   " + isApproved);
            String result = "";
            if (isApproved) {
                if (type == 1) {
                    result = "【" + other.userName + "】" + "同意了您PK请求";
                    //pk 请求
                    Map<String, Object> param = new HashMap<>();
                    // roomId arrives as a String and is parsed so the JSON carries a number; a
                    // non-numeric value makes parseInt throw NumberFormatException.
                    param.put("roomId", Integer.parseInt(other.roomId));
                    param.put("userId", other.userId);
                    trtcCloud.ConnectOtherRoom(new Gson().toJson(param));
                    startPk();
                }
                if (type == 2) {
                    linkMic.setImageResource(R.mipmap.linkmic_cancel);
                    result = "【" + other.userName + "】" + "同意了您连麦请求";
                    Map<String, Object> param = new HashMap<>();
                    param.put("roomId", Integer.parseInt(other.roomId));
                    param.put("userId", other.userId);
                    trtcCloud.ConnectOtherRoom(new Gson().toJson(param));
                }
                if (type == 3) {
                    linkMic.setImageResource(R.mipmap.linkmic_cancel);
                    result = "【" + other.userName + "】" + "同意了您连麦请求";
                    Map<String, Object> param = new HashMap<>();
                    param.put("roomId", Integer.parseInt(other.roomId));
                    param.put("userId", other.userId);
                    trtcCloud.ConnectOtherRoom(new Gson().toJson(param));
                }

            } else {
                // On refusal, reCode 0 means a plain rejection, 1 that the other side is busy with
                // another request, and 2 that it is already interacting; any other code leaves the
                // text empty.
                if (reCode == 0) {
                    if (type == 1) result = "【" + other.userName + "】" + "拒绝了您PK请求";
                    if (type == 2) result = "【" + other.userName + "】" + "拒绝了您连麦请求";
                    if (type == 3) result = "【" + other.userName + "】" + "拒绝了您连麦请求";
                } else if (reCode == 1) {
                    result = "【" + other.userName + "】" + "正在处理其他请求";
                } else if (reCode == 2) {
                    result = "【" + other.userName + "】" + "正在互动中";
                }
            }
            showBottomMessage(result);
        }

        @Override
        public void onInvitationCancelled(int type, LiveRoomIMService.UserInfo other) {

        }

        @Override
        public void onError(String desc) {
            showBottomMessage(desc);
        }
    };

    /**
     * Set on the shared instance in init, so it receives callbacks from preview onward.
     */
    private TRTCCloudListener trtcCloudListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            LogS.i("Solmelix onError    " + errCode + "    " + errMsg);
            // Errors go to the top message area, which unlike the bottom area has no auto-hide.
            showMessage("错误码：" + errCode + "~~错误信息：" + errMsg);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // The status is read once, before changeView, because changeView(false) may call
            // cleanStatus. The later link checks therefore see the status as it was when the
            // callback arrived.
            int currentStatus = LiveRoomIMService.getInstance().getCurrentStatus();
            LogS.i("Solmelix onUserVideoAvailable    " + userId + "    " + available + "  " + currentStatus);
            // Remote video appearing or disappearing drives the layout: the split view and mixed
            // stream follow the presence of the other anchor's picture.
            if (available) {
                trtcCloud.startRemoteView(userId, liveView2);
                changeView(true);
                closeMicView.setVisibility(View.VISIBLE);
                // While PK (status 4) runs, the PK button turns red; linked statuses 2 and 6 show
                // the cancel icon.
                if (currentStatus == 4)
                    textViewUnEnable(pkView, "PK");
                if (currentStatus == 2 || currentStatus == 6)
                    linkMic.setImageResource(R.mipmap.linkmic_cancel);

            } else {
                trtcCloud.stopRemoteView(userId);
                changeView(false);
                closeMicView.setVisibility(View.GONE);

                // When a linked anchor's video goes away, the link is closed and the status
                // cleared so the button returns to idle.
                if (currentStatus == 2 || currentStatus == 6) {
                    trtcCloud.DisconnectOtherRoom();
                    LiveRoomIMService.getInstance().cleanStatus();
                    linkMic.setImageResource(R.mipmap.linkmic);
                }
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            // The first remote frame means the connection works, so any pending progress text is
            // removed.
            dismissMessageLayout();
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            dismissMessageLayout();
            //展示直播时间
            timeLayout.setVisibility(View.VISIBLE);
            //开始计数
            startTimer();
            //开启红灯闪烁
            startAlpha(redBall);
        }

        @Override
        public void onExitRoom(int reason) {
            // Reached after exitRoom in stopLive; leads to the end screen with the final duration.
            showEndFragment();
        }

        //远端人员进入
        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);
        }

        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
            super.onSetMixTranscodingConfig(errCode, errMsg);
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        // The listener is attached before loadLiveRoomInfo so no callback from the preview is
        // missed.
        live_id = getArguments().getInt("live_id");
        trtcCloud = TRTCCloud.sharedInstance(getActivity());
        trtcCloud.setListener(trtcCloudListener);

        //获取直播间信息
        loadLiveRoomInfo();
        // This snapshot must be taken before any changeView call, since it records the untouched
        // single-anchor layout that changeView(false) restores.
        noPkLayoutConstraint = new ConstraintSet();
        noPkLayoutConstraint.clone(constraintContainer);

        pkLayoutConstraint = new ConstraintSet();
        pkLayoutConstraint.clone(getActivity(), R.layout.fragment_trtc_pk);

        normalConstraint = new ConstraintSet();
        normalConstraint.clone(rootConstraintLayout);

        livingConstraint = new ConstraintSet();
        livingConstraint.clone(getActivity(), R.layout.fragment_trtc_living);

        // The transition captures no values of its own and is used only as the transition
        // argument, with a 750 ms duration.
        transition = new Transition() {
            @Override
            public void captureStartValues(@NonNull TransitionValues transitionValues) {

            }

            @Override
            public void captureEndValues(@NonNull TransitionValues transitionValues) {

            }
        };

        transition.setDuration(750);
        initScreen();
    }

    /**
     * Set when the backend confirms startPk and cleared in changeView. It gates setPKResult and
     * makes finish call stopPK.
     */
    public boolean isPKNow;

    /**
     * Makes the status bar translucent and sizes the placeholder view to the status bar height so
     * content starts below it. startLive calls it again after switching layouts, because the new
     * constraint set may reset the placeholder.
     */
    private void initScreen() {
        if (getActivity() == null) return;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
    }

    /**
     * Requests room info with live_id and is_pk "2". On code 200 with data it shows the form,
     * configures TRTC through checkRole, pre-fills cover, title and password, and saves user_id.
     */
    private void loadLiveRoomInfo() {
        showProgress("正在初始化...");
        liveMessageLayout.setVisibility(View.GONE);
        execute(new FragmentTask<LiveDataInfo>() {
            @Override
            public Observable<Result<LiveDataInfo>> doInBackground(Map<String, Object> jsonMap, ApiService service) {
                jsonMap.put("live_id", live_id);
                jsonMap.put("is_pk", "2");
                return service.trtcLiveStreamInfo(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(jsonMap)));
            }

            @Override
            public void postResult(Result<LiveDataInfo> result) {
                // The progress text is cleared for every response; on failure showMessage brings
                // the area back with the error.
                dismissMessageLayout();
                if (result.code == 200 && result.data != null) {
                    liveMessageLayout.setVisibility(View.VISIBLE);
                    LiveDataInfo data = result.data;
                    checkRole(data.appid, data.user_id, data.room_id, data.user_sig, data.stream_id, data.pk_switch);
                    if (!TextUtils.isEmpty(data.cover)) {
                        // An existing cover counts as uploaded, so startLive's cover check passes
                        // without picking a new image.
                        liveImageUrl = data.cover;
                        Glide.with(getActivity()).load(data.cover).into(liveImage);
                    }
                    if (!TextUtils.isEmpty(data.title)) {
                        liveTitle.setText(data.title);
                    }
                    if (!TextUtils.isEmpty(data.password)) {
                        livePassword.setText(data.password);
                    }
                    if (!TextUtils.isEmpty(data.user_id)) {
                        SPUtils.get().put(AppConfig.USERID, data.user_id);
                    }
                } else {
                    showMessage(result.message);
                }
            }

            @Override
            public void errorResult(int code, String msg) {
                showMessage(msg);
            }
        });
    }

    //pk开启
    private String pk_switch;

    /**
     * Stores the PK switch for later use in startLive, registers this anchor's identity with the
     * signaling service, fills TRTC parameters as an anchor and starts the preview. appid and
     * room_id must be numeric strings, because both are parsed with Integer.parseInt.
     */
    private void checkRole(String appid, String user_id, String room_id, String user_sign, String stream_id, String pk) {
        //pk
        this.pk_switch = pk;
        //直播间用户信息
        LiveRoomIMService.UserInfo me = new LiveRoomIMService.UserInfo();
        me.imAccount = SPUtils.get().getString("im_account");
        me.userName = SPUtils.get().getString(AppConfig.USERNAME);
        me.roomId = String.valueOf(room_id);
        me.userId = user_id;
        me.liveId = String.valueOf(live_id);
        LiveRoomIMService.getInstance().setMe(me);
        //设置用户信息
        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = Integer.parseInt(appid);
        trtcParams.userId = String.valueOf(user_id);
        trtcParams.roomId = Integer.parseInt(room_id);
        trtcParams.userSig = user_sign;
        trtcParams.streamId = stream_id;
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        startPreview();
    }

    /**
     * Starts only a local preview; the room is entered later in startLive. Encoding is 25 fps at
     * bitrate 3000 in portrait, the same values changeScreen uses.
     */
    private void startPreview() {
        trtcCloud.startLocalPreview(true, liveView);
        trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        encParams.videoResolution = 114;
        encParams.videoFps = 25;
        encParams.videoBitrate = 3000;
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        trtcCloud.setVideoEncoderParam(encParams);
        trtcCloud.startLocalAudio();
    }

    /**
     * Only the string "1" shows the PK button; null or any other value hides it.
     */
    public void changeIfShowPkView(String pkStatus) {
        if (pkStatus != null && "1".equals(pkStatus)) {
            pkView.setVisibility(View.VISIBLE);
        } else {
            pkView.setVisibility(View.GONE);
        }

    }


    //开始直播
    private void startLive() {
        String title = readValue(liveTitle);
        if (title.isEmpty()) {
            showMessage("直播标题不能为空");
            return;
        }
        if (liveImageUrl == null || liveImageUrl.isEmpty()) {
            showMessage("直播封面不能为空");
            return;
        }
        String password = readValue(livePassword);
        boolean isNotify = notify.isChecked();
        showProgress("开启直播中...");
        execute(new FragmentTask<LiveDetail>() {
            @Override
            public Observable<Result<LiveDetail>> doInBackground(Map<String, Object> jsonMap, ApiService service) {
                jsonMap.put("live_id", live_id);
                // The title is read again when the request is built, so an edit made after
                // validation is what gets sent.
                jsonMap.put("title", readValue(liveTitle));
                jsonMap.put("cover", liveImageUrl);
                if (!password.isEmpty()) jsonMap.put("password", password);

                return service.startTRTCLive(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(jsonMap)));
            }

            @Override
            public void postResult(Result<LiveDetail> result) {
                if (result.code == 200 && result.data != null) {
                    setStartView();
                    // The room is entered only after the backend accepts, so a rejected start
                    // never publishes video.
                    trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
                    isInRoom = true;
                    TransitionManager.beginDelayedTransition(rootConstraintLayout, transition);
                    livingConstraint.applyTo(rootConstraintLayout);
                    initScreen();
                    //加载IM群聊
                    getChildFragmentManager().beginTransaction().add(R.id.chatMessageContainer, OnlyChatMessageFragment.getInstance(result.data.im_group_id)).commit();
                    LiveRoomIMService.getInstance().setSignalingListener(signalingListener);
                    LiveRoomIMService.getInstance().setLiveStart(true);
                    changeIfShowPkView(pk_switch);

                    LiveActivity liveActivity = (LiveActivity) getActivity();
                    if (liveActivity != null) {
                        liveActivity.hiddenSelectedView();
                        liveActivity.setLiveBreakOffLiveId(live_id);
                    }

                    // Reports a fixed 1080x1920 size right after going live.
                    setLiveScreen("1080x1920");
                } else if (result.code == 2) {
                    toCancelMeeting(result.message);
                } else {
                    showMessage(result.message);
                }

            }

            @Override
            public void errorResult(int code, String msg) {
                showMessage(msg);
            }
        });
    }

    public void toCancelMeeting(String message) {
        TitleDialog titleDialog = new TitleDialog(getActivity());
        titleDialog.show();
        titleDialog.setKnowTitle(message);
    }

    //进度
    private void showProgress(String value) {
        messageLayout.setVisibility(View.VISIBLE);
        messageProgress.setVisibility(View.VISIBLE);
        messageTv.setText(value);
    }

    //展示警告
    private void showMessage(String value) {
        messageLayout.setVisibility(View.VISIBLE);
        messageProgress.setVisibility(View.INVISIBLE);
        messageTv.setText(value);
    }

    //底部进度
    public void showBottomProgress(String value) {
        bottomMessageLayout.setVisibility(View.VISIBLE);
        bottomMessageProgress.setVisibility(View.VISIBLE);
        bottomMessageTv.setText(value);
    }

    //底部警告
    private void showBottomMessage(String value) {
        bottomMessageLayout.setVisibility(View.VISIBLE);
        bottomMessageProgress.setVisibility(View.GONE);
        bottomMessageTv.setText(value);
        bottomMessageLayout.postDelayed(() -> bottomMessageLayout.setVisibility(View.GONE), 3000);
    }

    //展示PK结束情况
    private void showPKFinishedMessage() {
        bottomMessageLayout.setVisibility(View.VISIBLE);
        bottomMessageProgress.setVisibility(View.GONE);
        bottomMessageTv.setText("PK已结束，5秒后自动退出PK。");
        winnerViewLeft.postDelayed(() -> {
            if (trtcCloud == null) return;
            winnerViewLeft.setVisibility(View.GONE);
            winnerViewRight.setVisibility(View.GONE);
            bottomMessageLayout.setVisibility(View.GONE);
            trtcCloud.DisconnectOtherRoom();
            LiveRoomIMService.getInstance().cleanStatus();
            textViewEnable(pkView, "PK");
        }, 5000);
    }


    private void dismissBottomMessage() {
        bottomMessageLayout.setVisibility(View.GONE);
    }

    private void dismissMessageLayout() {
        messageLayout.setVisibility(View.GONE);
    }

    /**
     * One flag is shared by the warning, cancel and finish dialogs, so only one shows at a time;
     * each dialog's button clears it.
     */
    boolean isShowWarringOrCancelDialog = false;

    /**
     * 警告
     */
    public void showWarringDialog() {
        if (isShowWarringOrCancelDialog) return;
        isShowWarringOrCancelDialog = true;
        new LiveDialog(getActivity())
                .setTitle("警告提示")
                .setMessage("经系统检测直播内容涉嫌违反法律规定、违背公序良俗，请您绿色直播!")
                .setCenterButton("知道了", dialog -> isShowWarringOrCancelDialog = false)
                .show();
    }

    /**
     * 取消主播
     */
    public void showCancelDialog() {
        if (isShowWarringOrCancelDialog) return;
        isShowWarringOrCancelDialog = true;
        new LiveDialog(getActivity())
                .setTitle("提示")
                .setMessage("你被取消主播资格")
                .setCenterButton("确定", dialog -> {
                    isShowWarringOrCancelDialog = false;
                    // Losing anchor rights ends the broadcast through the same backend-confirmed
                    // path as the close button.
                    finishLiveRoom();
                }, true).show();

    }

    public void showLiveFinishDialog() {
        if (isShowWarringOrCancelDialog) return;
        isShowWarringOrCancelDialog = true;
        new LiveDialog(getActivity())
                .setTitle("提示")
                .setMessage("直播已经结束")
                .setCenterButton("确定", dialog -> {
                    isShowWarringOrCancelDialog = false;
                    finishLiveRoom();
                }, true).show();
    }

    //背景音乐
    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return trtcCloud.getAudioEffectManager();
    }

    //美颜
    @Override
    public TXBeautyManager getBeautyManager() {
        return trtcCloud.getBeautyManager();
    }

    //切换摄像头
    @Override
    public void switchCamera(int camera_type) {
        // Calls switchCamera only when the requested type differs from camera_type, because the
        // SDK call toggles rather than picks a camera; repeating the same type would flip it back.
        if (this.camera_type != camera_type) {
            trtcCloud.switchCamera();
            this.camera_type = camera_type;
        }
    }

    //设置时间
    @Override
    public void setTimer(String timer) {
        timeTv.setText(timer);
    }

    //改变分辨率
    @Override
    public void changeScreen(boolean isVertical) {
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        encParams.videoResolution = 114;
        encParams.videoFps = 25;
        encParams.videoBitrate = 3000;
        if (isVertical) {
            encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
            trtcCloud.setVideoEncoderParam(encParams);
        } else {
            encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
            trtcCloud.setVideoEncoderParam(encParams);
        }
    }


    /**
     * pk
     */

    private void startPk() {
        LiveRoomIMService.UserInfo other = LiveRoomIMService.getInstance().getOther();
        if (other == null) {
            showToast("获取PK信息错误");
            return;
        }
        //发送PK
        LogS.i("==- other  " + other.liveId);
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> jsonMap, ApiService service) {
                jsonMap.put("initiator_live_id", live_id);
                jsonMap.put("participant_live_id", other.liveId);
                return service.startPk(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(jsonMap)));
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.success()) {
                    isPKNow = true;
                }
            }

            @Override
            public void errorResult(int code, String msg) {
                showBottomMessage(msg);
            }
        });

    }

    //开启PK
    public void receivePkStart(String time) {
        pkLayout.setVisibility(View.VISIBLE);
        pkTimeLayout.setVisibility(View.VISIBLE);
        int timeInt = 0;
        if (time != null) {
            try {
                timeInt = Integer.parseInt(time);
            } catch (Exception e) {
            }
        }
        pkTimeLayout.startTimer(timeInt);

    }

    //停止PK
    private void stopPK() {
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> jsonMap, ApiService service) {
                jsonMap.put("live_id", live_id);
                return service.stopPk(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(jsonMap)));
            }

            @Override
            public void postResult(Result<Object> result) {
            }

            @Override
            public void errorResult(int code, String msg) {
            }
        });
    }

    //PK结果
    public void setPKResult(int left, int right) {
        if (!isPKNow) return;
        if (left == right) {
            winnerViewLeft.setBackgroundResource(R.mipmap.pk_ping);
            winnerViewRight.setBackgroundResource(R.mipmap.pk_ping);
        }
        if (left > right) {
            winnerViewLeft.setBackgroundResource(R.mipmap.pk_winer);
            winnerViewRight.setBackgroundResource(R.mipmap.pk_loser);
        }
        if (left < right) {
            winnerViewLeft.setBackgroundResource(R.mipmap.pk_loser);
            winnerViewRight.setBackgroundResource(R.mipmap.pk_winer);
        }
        winnerViewLeft.setVisibility(View.VISIBLE);
        winnerViewRight.setVisibility(View.VISIBLE);
        showPKFinishedMessage();
    }

    /**
     * 结束直播
     */
    private void finishLiveRoom() {
        execute(new FragmentTask<Object>() {

            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> jsonMap, ApiService service) {
                jsonMap.put("live_id", live_id);
                return service.endLive(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(jsonMap)));
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200) stopLive();
                else ToastUtils.showToast(result.message);
            }

            @Override
            public void errorResult(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10086) {
                if (data != null && data.getExtras() != null) {
                    ArrayList<PhotoInfo> datas = (ArrayList<PhotoInfo>) data.getExtras().getSerializable("mSelectPhotoList");
                    if (datas != null && !datas.isEmpty()) {
                        uploadImage(datas.get(0).getPhotoPath());
                    }
                }
            }
        }
    }

    /**
     * Two-step upload: first obtains upload info for a fixed file name and code 2, then adds the
     * local path and type 2 and sends the file through AliyunOss.
     */
    private void uploadImage(String filePath) {
        execute(new FragmentTask<UpLoadFileInfo>() {

            @Override
            public Observable<Result<UpLoadFileInfo>> doInBackground(Map<String, Object> jsonMap, ApiService service) {
                jsonMap.put("fileName", "liveImage.jpg");
                jsonMap.put("code", 2);
                return service.getUploadInfo(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(jsonMap)));
            }

            @Override
            public void postResult(Result<UpLoadFileInfo> result) {
                if (result.code == 200 && result.data != null) {
                    UpLoadFileInfo data = result.data;
                    data.filePath = filePath;
                    data.fileName = "liveImage.jpg";
                    data.type = 2;
                    uploadImageToOss(data);
                } else ToastUtils.showToast(result.message);
            }

            @Override
            public void errorResult(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private String liveImageUrl;

    /**
     * The success path moves to the UI thread before touching views. liveImageUrl changes only on
     * success, so a failed upload keeps the previous cover.
     */
    private void uploadImageToOss(UpLoadFileInfo info) {
        AliyunOss.upload(info, new AliyunOss.AliyunOssListener() {
            @Override
            public void success(String path) {
                getActivity().runOnUiThread(() -> {
                    Glide.with(getActivity()).load(path).into(liveImage);
                    liveImageUrl = path;
                });
            }

            @Override
            public void progress(float progress) {

            }

            @Override
            public void error(int errorCode, String errorMessage) {
                showToast("网络不佳，请重试！");
            }
        });
    }

    /**
     * Stops local media and leaves the room. If the room was never entered, no onExitRoom callback
     * will come, so the end screen is shown directly; with trtcCloud null nothing happens.
     */
    public void stopLive() {

        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.getAudioEffectManager().stopPlayMusic(0);
            if (isInRoom) {
                trtcCloud.exitRoom();
            } else {
                showEndFragment();
            }
        }
    }

    /**
     * Passes the elapsed time text to the end screen, or 00:00:00 when the view is already gone.
     */
    private void showEndFragment() {
        LiveActivity liveActivity = (LiveActivity) getActivity();
        liveActivity.showEndFragment(live_id, timeTv == null ? "00:00:00" : timeTv.getText().toString());
    }

    /**
     * Teardown order: end any PK on the backend, detach signaling, destroy the shared TRTC
     * instance, then clear a leftover PK status.
     */
    private void finish() {
        LogS.i("==- finish :   ");
        if (isPKNow) {
            stopPK();
        }
        //停止IM
        LiveRoomIMService.getInstance().removeSignalingListener();
        //结束trtc
        TRTCCloud.destroySharedInstance();
        try {
            if (LiveRoomIMService.getInstance().getCurrentStatus() == 4) {
                LiveRoomIMService.getInstance().cleanStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The video views follow the fragment lifecycle so rendering pauses and resumes with it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("Solmelix", "直播 onResume");
        if (liveView != null) liveView.onResume();
        if (liveView2 != null) liveView2.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("Solmelix", "直播 onPause");
        if (liveView != null) liveView.onPause();
        if (liveView2 != null) liveView2.onPause();
    }

    /**
     * Stops media before finish destroys the shared instance, then nulls trtcCloud so delayed work
     * such as the PK cleanup bails out, and releases the signaling service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogS.i("==- 直播 onDestroy");
        if (liveView != null) liveView.onDestroy();
        if (liveView2 != null) liveView2.onDestroy();
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
            trtcCloud.stopLocalAudio();
        }
        finish();
        trtcCloud = null;

        LiveRoomIMService.getInstance().release();
    }

    /**
     * Fire-and-forget: the response and any error are ignored.
     */
    public void setLiveScreen(String screen) {
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> jsonMap, ApiService service) {
                jsonMap.put("live_id", live_id);
                jsonMap.put("width_height", screen);
                return service.setLiveScreen(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(jsonMap)));
            }

            @Override
            public void postResult(Result<Object> result) {
            }

            @Override
            public void errorResult(int code, String msg) {
            }
        });
    }
}
