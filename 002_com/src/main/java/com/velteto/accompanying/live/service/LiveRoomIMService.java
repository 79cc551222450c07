/*
 * Keeps one shared instance that links the app's live rooms to the IM SDK. It starts the SDK and
 * logs in with an account and signature cached in SPUtils, or fetched from the server when either
 * is missing. It joins and quits room groups and passes custom group messages on to a
 * LiveRoomMessageListener. It also runs PK, co-host and audience mic-link signalling: each invite,
 * accept or reject carries a SignalingResult as JSON, progress is kept in currentStatus and the
 * peer in other. Callers set me, then a SignalingListener, then setLiveStart(true) before incoming
 * signals are acted on.
 */
package com.velteto.accompanying.live.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.model.bean.IMSignInfo;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.NetSubscribe;
import com.velteto.accompanying.base.net.RetrofitManager;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 腾信云IM聊天室服务，和业务相关的逻辑
 */
public class LiveRoomIMService {
    /**
     * Timeout handed to the signalling manager; request() replaces it with 0 for type 4, while
     * tellWatcherExitLinkMic still passes it for its type 4 invite.
     */
    private final static int TIME_OUT = 15;
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls still create
     * a single object.
     */
    private static LiveRoomIMService liveRoomIMService;
    // 0 空闲；1/3/5 连麦、PK、观众连麦邀请待响应；2/4/6 对应的连麦、PK、观众连麦进行中
    private int currentStatus = 0;
    /**
     * Set only by a successful login and cleared by release; initSDK returns at once while it is
     * true, so repeated init calls after login do nothing.
     */
    private boolean imSdkReady;
    /**
     * me is the local user sent inside every signalling payload and placed on the left of the mix;
     * other is the current PK or mic-link peer, null when idle.
     */
    private UserInfo me, other;
    /**
     * Receives invitation events and errors; checkStatus calls it directly, so it must be set
     * before request is used while a session is pending or running.
     */
    private SignalingListener signalingListener;
    private LiveRoomMessageListener liveRoomMessageListener;
    /**
     * Gate for incoming signalling: new invitations, acceptances, rejections and cancellations are
     * ignored while false, and both setSignalingListener and removeSignalingListener reset it to
     * false, so setLiveStart(true) must come after setting a listener.
     */
    private boolean liveStart;
    /**
     * IM account of the room's anchor; when set, an accepted audience mic-link whose invitee
     * differs from it stops before the peer is recorded.
     */
    private String liveAnchorIMAccount;

    public static synchronized LiveRoomIMService getInstance() {
        if (liveRoomIMService == null) {
            liveRoomIMService = new LiveRoomIMService();
        }
        return liveRoomIMService;
    }

    /**
     * Clears the ready flag before uninitialising so a later initSDK runs the full setup and login
     * again instead of returning early.
     */
    public void release(){
        imSdkReady = false;
        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * Gives the SDK the application context rather than the caller's. Login happens inside
     * onConnectSuccess: cached credentials go straight to login, otherwise loadImSign fetches them
     * and calls login itself. Clearing other after issuing the init drops any peer left from an
     * earlier session.
     */
    public void initSDK(Context context) {
        if(imSdkReady){
            return;
        }
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
        V2TIMManager.getInstance().initSDK(context.getApplicationContext(), BuildConfigWapper.SDK_APPID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                LogS.i("Net ==- initSDK正在初始化...");
            }

            @Override
            public void onConnectSuccess() {
                LogS.i("Net ==- initSDK初始化成功");
                String account = SPUtils.get().getString("im_account");
                String sign = SPUtils.get().getString("im_sig");
                LogS.i("Net ==- initSDK初始化 account="+account+"~~~~sign="+sign);
                // An empty account or signature means no usable login, so both are fetched again
                // from the server.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(sign)) {
                    loadImSign(context);
                } else {
                    login(context, account, sign);
                }

                // imSdkReady is set only by the login callback, so right after login is requested
                // it usually still reads false and the signalling state is reset to idle with no
                // peer.
                if (!imSdkReady) {
                    cleanStatus();
                }
            }

            @Override
            public void onConnectFailed(int code, String error) {
                LogS.i("Net ==- initSDK初始化失败code=" + code + "~~~~message=" + error);
            }
        });

        other = null;
    }

    /**
     * Skips the SDK call when the SDK already reports this user as logged in, so a repeat with the
     * same id does nothing. On failure, the first group of listed codes fetches a fresh signature,
     * which comes back here through loadImSign; the second group reruns initSDK; any other code is
     * only logged.
     */
    private void login(Context context, String userId, String userSign) {
        LogS.i("Net==- IM信息 userId = " + userId +"~~~userSign="+userSign);
        String loginUser = V2TIMManager.getInstance().getLoginUser();
        if(loginUser != null && loginUser.equals(userId)){
            return;
        }

        V2TIMManager.getInstance().login(userId, userSign, new V2TIMCallback() {
            @Override
            public void onError(int code, String message) {
                LogS.i("Net==- 登陆失败 code = " + code +"~~~message="+message);

                /**
                 * 签名错误，重新获取签名
                 */
                if(code == 6206 || code == 70014 || code == 70013 || code == 70001) {
                    loadImSign(context);
                    return;
                }

                /**
                 * 70003、70005 时重新初始化
                 */
                if(code == 70003 || code == 70005) {
                    // initSDK proceeds only while imSdkReady is false, which holds here unless an
                    // earlier login succeeded.
                    initSDK(context);
                }
            }

            @Override
            public void onSuccess() {
                LogS.i("Net==- 登陆onSuccess   ");
                // The only place readiness is set; joinGroup does not read this flag but checks
                // the SDK login status itself.
                imSdkReady = true;
            }
        });
    }

    /**
     * Sends the text's bytes (default charset, UTF-8 on Android) as a custom group message with
     * the SDK's priority argument fixed at 3; results are only logged, so callers get no failure
     * signal.
     */
    public void sendRoomCustomMsg(String txt, String roomId) {
        V2TIMManager.getInstance().sendGroupCustomMessage(txt.getBytes(), roomId, 3, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String desc) {
                LogS.i("Net==- send  onError ");
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                LogS.i("Net==- send  onSuccess ");
            }
        });
    }

    /**
     * Requests account and signature on the io scheduler and handles the reply on the main thread.
     * Only a 200 code with non-null data is used: both values are cached under the keys initSDK
     * reads, then login runs with them; any other reply is dropped, leaving the user logged out.
     */
    private void loadImSign(Context context) {
        RetrofitManager.getInstance().
                apiService.
                getImSig().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NetSubscribe<Result<IMSignInfo>>(context) {
                    @Override
                    public void onNext(Result<IMSignInfo> result) {
                        if (result.code == 200) {
                            if (result.data != null) {
                                SPUtils.get().put("im_sig", result.data.im_sig);
                                SPUtils.get().put("im_account", result.data.im_account);
                                LogS.i("Net==- 从服务器加载登陆信息成功  " + result.data.im_sig);
                                login(context, result.data.im_account, result.data.im_sig);
                            }
                        }
                    }
                });
    }

    /**
     * While the SDK is not logged in, the same call is reposted to the main thread after 3000 ms
     * and keeps reposting until the status reads logged in. The message listener is added before
     * joining so custom messages arriving right after the join reach liveRoomMessageListener.
     */
    public void joinGroup(final String groupId, V2TIMCallback v2TIMCallback) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    joinGroup(groupId, v2TIMCallback);
                }
            }, 3000);
            return;
        }
        beginListenerMessage();
        V2TIMManager.getInstance().joinGroup(groupId, "", v2TIMCallback);
    }

    /**
     * Resets status and peer before leaving, so local state is idle whatever the quit result; the
     * message listener stays registered until stopListenerMessage or
     * removeLiveRoomMessageListener.
     */
    public void quitGroup(final String groupId, V2TIMCallback v2TIMCallback) {
        other = null;
        cleanStatus();
        V2TIMManager.getInstance().quitGroup(groupId, v2TIMCallback);
    }

    /**
     * One listener object, so the add in beginListenerMessage and the remove in
     * stopListenerMessage refer to the same instance.
     */
    private final V2TIMSimpleMsgListener v2TIMSimpleMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            LogS.i("Net==- onRecvGroupTextMessage " + text);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            LogS.i("Net==- onRecvGroupCustomMessage   id   "+groupID);
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            // Only custom data is forwarded to the room listener; text messages are just logged.
            if(liveRoomMessageListener != null){
                liveRoomMessageListener.receiveGroupMessage(groupID,customData);
            }
        }
    };

    private void beginListenerMessage() {
        V2TIMManager.getInstance().addSimpleMsgListener(v2TIMSimpleMsgListener);
    }

    public void stopListenerMessage() {
        V2TIMManager.getInstance().removeSimpleMsgListener(v2TIMSimpleMsgListener);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setLiveAnchorIMAccount(String liveAnchorIMAccount){
        this.liveAnchorIMAccount = liveAnchorIMAccount;
    }

    /**
     * Must be set before request, which returns silently while it is null; the acceptance,
     * rejection and cancellation handlers and startMixStream also read its fields.
     */
    public void setMe(UserInfo me) {
        this.me = me;
    }

    private void setOther(UserInfo other) {
        this.other = other;
    }

    public UserInfo getOther(){
        return other;
    }

    public void setLiveStart(boolean liveStart) {
        this.liveStart = liveStart;
    }

    /**
     * 这个方法用来检测当前用户是否是本次连麦或PK的另一方
     */
    public int checkIfCurrentOther(String user_id) {
        // Returns currentStatus only when user_id matches the peer, e.g. in status 4 with
        // other.userId "7" it gives 4 for "7" and 0 for "8"; with no peer it gives 0.
        if(other ==null){
            return  0;
        }
        return other.userId.equals(user_id) ? currentStatus : 0;
    }

    /**
     * pk或连麦时静音需要静音另一方
     */
    public void otherMicController(TRTCCloud trtcCloud ,boolean mute){
        // With no peer there is nothing to mute; otherwise the peer's remote audio is muted or
        // unmuted by its userId.
        if(other == null ){
            return;
        }
        trtcCloud.muteRemoteAudio(other.userId,mute);
    }

    /**
     * 开启混流
     */
    public void startMixStream(TRTCCloud trtcCloud) {
        // Without a peer there is nothing to mix, so any running mix is cleared instead.
        if(other == null){
            stopMixStream(trtcCloud);
            return;
        }
        // Fixed 1080 by 1920 output canvas; mode and rate values are passed to TRTC as given.
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.mode = 1;
        config.videoWidth = 1080;
        config.videoHeight = 1920;
        config.videoBitrate = 8000;
        config.videoGOP = 3;
        config.videoFramerate = 30;
        config.audioBitrate = 64;
        config.audioChannels = 2;

        // Each user gets half the canvas width: me at x 0 to 540 and other at x 540 to 1080, both
        // 960 high from y 250, so the pair covers rows 250 to 1210 of the 1920 canvas. me must be
        // set, since its roomId and userId are read.
        ArrayList<TRTCCloudDef.TRTCMixUser> mixUsers = new ArrayList<>();
        TRTCCloudDef.TRTCMixUser mix_me = new TRTCCloudDef.TRTCMixUser();
        mix_me.roomId = me.roomId;
        mix_me.userId = me.userId;
        mix_me.x = 0;
        mix_me.y = 250;
        mix_me.width = 540;
        mix_me.height = 960;
        mixUsers.add(mix_me);
        TRTCCloudDef.TRTCMixUser mix_other = new TRTCCloudDef.TRTCMixUser();
        mix_other.roomId = other.roomId;
        mix_other.userId = other.userId;
        mix_other.x = 540;
        mix_other.y = 250;
        mix_other.width = 540;
        mix_other.height = 960;
        mixUsers.add(mix_other);

        config.mixUsers = mixUsers;
        trtcCloud.setMixTranscodingConfig(config);
    }

    /**
     * 停止混流
     */
    public void stopMixStream(TRTCCloud trtcCloud) {
        // Passing a null config to TRTC ends mixing; startMixStream also lands here when no peer
        // is set.
        trtcCloud.setMixTranscodingConfig(null);
    }

    //信令逻辑

    /**
     * 对方的信息，方便之后发送信令
     */
    public static class UserInfo {
        /**
         * userId keys TRTC mixing and muting and checkIfCurrentOther; imAccount is the signalling
         * address and is compared with invitees and inviters to skip the local user's own events;
         * roomId places the user in the mix.
         */
        public String userId;
        public String userName;
        public String liveId;
        public String imAccount;
        public String roomId;
    }


    /**
     * Registers the shared SDK signalling listener and resets liveStart, so events are ignored
     * until setLiveStart(true) is called.
     */
    public void setSignalingListener(SignalingListener signalingListener) {
        this.liveStart = false;
        this.signalingListener = signalingListener;
        V2TIMManager.getSignalingManager().addSignalingListener(v2TIMSignalingListener);
    }

    /**
     * Drops the callback target and unregisters from the SDK; liveStart goes false so later events
     * are ignored even if delivered.
     */
    public void removeSignalingListener(){
        this.liveStart = false;
        this.signalingListener = null;
        V2TIMManager.getSignalingManager().removeSignalingListener(v2TIMSignalingListener);
    }

    public void setLiveRoomMessageListener(LiveRoomMessageListener liveRoomMessageListener) {
        this.liveRoomMessageListener = liveRoomMessageListener;
    }

    /**
     * Also removes the SDK message listener, so group messages stop until the next joinGroup adds
     * it again.
     */
    public void removeLiveRoomMessageListener(){
        this.liveRoomMessageListener = null;
        stopListenerMessage();
    }

    /**
     * Back to idle with no peer; used on quit, SDK connect before login, a plain reject, a remote
     * rejection and an invite timeout.
     */
    public void cleanStatus() {
        currentStatus = 0;
        other = null;
    }

    /**
     * Returns true only when the status is outside 1 to 6, normally 0; each busy state reports its
     * reason to signalingListener and blocks a new request. States 1 and 5 share a message, as do
     * 2 and 6.
     */
    private boolean checkStatus() {
        if (currentStatus == 1) {
            signalingListener.onError("已经向其他人发出连麦邀请，请等待对方响应！");
            return false;
        }

        if (currentStatus == 2) {
            signalingListener.onError("正在与其他人连麦中");
            return false;
        }

        if (currentStatus == 3) {
            signalingListener.onError("已经向其他人发出PK邀请，请等待对方响应！");
            return false;
        }

        if (currentStatus == 4) {
            signalingListener.onError("正在与其他人PK中");
            return false;
        }

        if (currentStatus == 5) {
            signalingListener.onError("已经向其他人发出连麦邀请，请等待对方响应！");
            return false;
        }

        if (currentStatus == 6) {
            signalingListener.onError("正在与其他人连麦中");
            return false;
        }

        return true;
    }

    /**
     * 告诉观众退出连麦
     */
    public void tellWatcherExitLinkMic(){
        // Sends a type 4 invite with status 0 to the peer's IM account, without a callback;
        // receivers forward type 4 to their listener whatever their own status. currentStatus and
        // other are left unchanged here.
        if(other == null){
            return;
        }
        SignalingResult mSignalingResult = new SignalingResult();
        mSignalingResult.type = 4;
        mSignalingResult.status = 0;
        mSignalingResult.userInfo = me;
        String data = new Gson().toJson(mSignalingResult);
        V2TIMManager.getSignalingManager().invite(other.imAccount, data, false , null , TIME_OUT ,null);
    }

    /**
     * 请求连麦或PK，request_ID 为要请求的邀请转ID
     * invite_type：1 PK，2 连麦，3 观众连麦，4 退出
     */
    public void request(int invite_type, String request_ID) {
        LogS.i("==- hahaha  ");
        // Nothing is sent without a local user, and checkStatus blocks any new request while an
        // invite is pending or a session is running.
        if (me == null) {
            return;
        }

        LogS.i("==- checkStatus  ");
        if (!checkStatus()) {
            return;
        }
        // Payload is type from invite_type, status 0 and me, serialized by Gson into the invite's
        // data.
        SignalingResult mSignalingResult = new SignalingResult();
        mSignalingResult.type = invite_type;
        mSignalingResult.status = 0;
        mSignalingResult.userInfo = me;
        String data = new Gson().toJson(mSignalingResult);

        LogS.i("==- checkStatus    " + request_ID);
        LogS.i("==- checkStatus    " + data);
        // Type 4 is sent with timeout 0, the others with TIME_OUT; send results are only logged.
        V2TIMManager.getSignalingManager().invite(request_ID, data, false, null, invite_type == 4 ? 0 : TIME_OUT, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogS.i("==- onSuccess    ");
            }

            @Override
            public void onError(int code, String desc) {
                LogS.i("==- onError    " + desc);
            }
        });

        // The status turns pending right after sending, without waiting for the send callback:
        // type 1 gives 3, type 2 gives 1, type 3 gives 5, type 4 leaves it unchanged. For example
        // request(1, id) moves 0 to 3, and the peer's acceptance later moves it to 4.
        if (invite_type == 1) {
            currentStatus = 3;
        }

        if (invite_type == 2) {
            currentStatus = 1;
        }

        if (invite_type == 3) {
            currentStatus = 5;
        }
    }

    /**
     * 同意请求, userInfo是本地提供的，其它人的信息
     */
    public void accept(String invite_ID, int type, UserInfo userInfo) {
        // Records the inviter as peer before accepting and replies with the local user in the
        // payload, which the inviter stores as its peer.
        SignalingResult mSignalingResult = new SignalingResult();
        mSignalingResult.type = type;
        mSignalingResult.status = 0;
        mSignalingResult.userInfo = me;
        String data = new Gson().toJson(mSignalingResult);
        setOther(userInfo);

        V2TIMManager.getSignalingManager().accept(invite_ID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The status moves to running only after the SDK confirms: type 1 to 4, type 2 to
                // 2, type 3 to 6; on failure the pending status set on receipt stays.
                if (type == 1) {
                    currentStatus = 4;
                }

                if (type == 2) {
                    currentStatus = 2;
                }

                if (type == 3) {
                    currentStatus = 6;
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogS.i("Net==- Solmelix 同意邀请错误：code=" + code + "message=" + desc);
                String err = "未知错误";
                // Code 8010 maps to the expired-request message; every other code reports the
                // generic one.
                if (code == 8010) {
                    err = "超时未处理，该请求已失效";
                }
                if (signalingListener != null) {
                    signalingListener.onError(err);
                }
            }
        });
    }

    /**
     * 拒绝请求, 这里需要注意的是status,当status为0的时候就是
     * 普通的拒绝或不同意，为1的时候是已有待响应的邀请，为2的时候是正在跟别人PK或连麦。
     */
    public void reject(String invite_ID, int type, int status) {
        SignalingResult mSignalingResult = new SignalingResult();
        mSignalingResult.type = type;
        // The status is sent as given, so the inviter can tell a plain refusal from a busy reply.
        mSignalingResult.status = status;
        mSignalingResult.userInfo = me;
        String data = new Gson().toJson(mSignalingResult);

        V2TIMManager.getSignalingManager().reject(invite_ID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
                Log.i("Net==-", "拒绝邀请错误：code=" + code + "message=" + desc);
                String err = "未知错误";
                if (code == 8010) {
                    err = "超时未处理，该请求已失效";
                }
                if (signalingListener != null) {
                    signalingListener.onError(err);
                }
            }
        });

        // Only a plain refusal resets state; busy replies with status 1 or 2 come from
        // onReceiveNewInvitation and must keep the pending invite or session that made this side
        // busy.
        if (status == 0) {
            cleanStatus();
        }
    }

    /**
     * V2 信令监听
     */
    private final V2TIMSignalingListener v2TIMSignalingListener = new V2TIMSignalingListener() {
        @Override
        public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
            super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
            LogS.i("Net==- inviteID=" + inviteID + "~~~invitee=" + inviter +"~~收到邀请~~~" + data);
            LogS.i("Net==-inviteID=" + inviteID + "~~~invitee=" + inviter +"~~自己的ID~~~" + SPUtils.get().getString("im_account", ""));
            // Invitations are handled only while live and with data, which is parsed as a
            // SignalingResult.
            if(data != null && liveStart) {
                SignalingResult mSignalingResult = new Gson().fromJson(data, SignalingResult.class);
                //对方通知退出连麦，直接转发
                if (mSignalingResult.type == 4) {
                    signalingListener.onReceiveNewInvitation(mSignalingResult.type, inviteID, mSignalingResult.userInfo);
                    return;
                }
                //当前已有待响应的邀请
                if (currentStatus == 1 || currentStatus == 3 || currentStatus == 5) {
                    reject(inviteID, mSignalingResult.type, 1);
                    return;
                }
                //当前正在连麦或PK中
                if (currentStatus == 2 || currentStatus == 4 || currentStatus == 6) {
                    reject(inviteID, mSignalingResult.type, 2);
                    return;
                }

                //收到其他人的邀请，当前状态处于默认
                if (signalingListener != null) {
                    // A received invite sets the same pending values a sender would: type 1 gives
                    // 3, type 2 gives 1, type 3 gives 5; the listener then shows it and later
                    // calls accept or reject.
                    if (mSignalingResult.type == 1) {
                        currentStatus = 3;
                    }

                    if (mSignalingResult.type == 2) {
                        currentStatus = 1;
                    }

                    if(mSignalingResult.type == 3){
                        currentStatus = 5;
                    }
                    signalingListener.onReceiveNewInvitation(mSignalingResult.type, inviteID, mSignalingResult.userInfo);
                }
            }
        }

        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            super.onInviteeAccepted(inviteID, invitee, data);
            LogS.i("Net==- inviteID=" + inviteID + "~~~invitee=" + invitee +"~~收到邀请同意~~~" + data +"imAccount="+me.imAccount);
            // Events whose invitee is the local account are skipped; me.imAccount is read here and
            // in the log line, so me must be set while signalling is registered.
            if(data != null && !invitee.equals(me.imAccount) && liveStart) {
                SignalingResult mSignalingResult = new Gson().fromJson(data, SignalingResult.class);
                if (mSignalingResult.type == 1) {
                    currentStatus = 4;
                }

                if (mSignalingResult.type == 2) {
                    currentStatus = 2;
                }

                // For an audience mic-link the status still becomes 6, but when an anchor account
                // is set and differs from the invitee, the peer is not recorded and the listener
                // is not told.
                if(mSignalingResult.type == 3) {
                    currentStatus = 6;
                    //假如是观众连麦，则只有主播可以处理
                    if(liveAnchorIMAccount != null && !liveAnchorIMAccount.equals(invitee)){
                        return;
                    }
                }
                // The acceptor's user info from the payload becomes the peer used for mixing,
                // muting and exit notices.
                setOther(mSignalingResult.userInfo);
                if (signalingListener != null) {
                    signalingListener.onInviteeResponse(mSignalingResult.type, 0, true, mSignalingResult.userInfo);
                }
            }
        }

        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            super.onInviteeRejected(inviteID, invitee, data);
            LogS.i("Net==-inviteID=" + inviteID + "~~~invitee=" + invitee +"~~收到邀请拒绝~~~" + data);
            // A rejection from another account resets to idle and hands the reply status (0, 1 or
            // 2, as set by reject) to the listener; the reset happens only when a listener is
            // present.
            if(data != null && !invitee.equals(me.imAccount) && liveStart) {
                SignalingResult mSignalingResult = new Gson().fromJson(data, SignalingResult.class);
                if (signalingListener != null) {
                    cleanStatus();
                    signalingListener.onInviteeResponse(mSignalingResult.type, mSignalingResult.status, false, mSignalingResult.userInfo);
                }
            }
        }

        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {
            super.onInvitationCancelled(inviteID, inviter, data);
            LogS.i("Net==- 收到邀请取消~~~" + data);
            // Cancellations from other accounts are forwarded with their type and sender info;
            // status is not changed here.
            if(data != null && !inviter.equals(me.imAccount) && liveStart) {
                SignalingResult mSignalingResult = new Gson().fromJson(data, SignalingResult.class);
                if (signalingListener != null) {
                    signalingListener.onInvitationCancelled(mSignalingResult.type, mSignalingResult.userInfo);
                }
            }
        }

        @Override
        public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
            super.onInvitationTimeout(inviteID, inviteeList);
            LogS.i("Net==- 收到邀请超时" + currentStatus);
            // Timeouts are ignored when idle or in a running session, so only a pending state of
            // 1, 3 or 5 is reset and reported as timed out.
            if(currentStatus == 0 || currentStatus == 2
                    || currentStatus == 4 || currentStatus== 6) {
                return;
            }

            if (signalingListener != null) {
                signalingListener.onError("已超时");
                cleanStatus();
            }
        }
    };

    /**
     * type uses the invite_type values 1 to 4; in onInviteeResponse status is 0 for an acceptance,
     * otherwise the rejecter's reply status.
     */
    public abstract static class SignalingListener {
        public abstract void onReceiveNewInvitation(int type, String inviteId, UserInfo user);

        public abstract void onInviteeResponse(int type, int status, boolean isAccept, UserInfo user);

        public abstract void onInvitationCancelled(int type, UserInfo user);

        public abstract void onError(String error);
    }

    /**
     * Its single method has an empty body, so a subclass that doesn't override it drops group
     * messages.
     */
    public abstract static class LiveRoomMessageListener {
        public void receiveGroupMessage(String groupId,byte[] message){}
    }

    /**
     * JSON payload carried in every invite, accept and reject: type as in request, status as in
     * reject, and the sender's UserInfo.
     */
    private static class SignalingResult {
        public int type;
        public int status;
        public UserInfo userInfo;
    }
}
