/*
 * Drives the overlay of a replay room: anchor header and follow toggle, playback controls, a chat
 * list and two gift-animation layouts, all resized by screen rotation. Playback is controlled only
 * through EventBus: the fragment posts CompanyVodEvent pause, replay and seek requests, and
 * receives duration, progress, error and end events back. A WebSocket carries protobuf Barrage
 * envelopes. On open it logs in, the login response starts an 18 second heartbeat, and every
 * duration or progress event asks the server for the messages at the seek bar's position. Those
 * messages are appended to chatList on the UI thread. onDestroy unregisters from EventBus, clears
 * and nulls mHandler, stops the timer and closes the socket.
 */
package com.velteto.accompanying.live.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.protobuf.ByteString;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.CompanyEventType;
import com.velteto.accompanying.base.event.CompanyVodEvent;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.ChatBean;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.net.socket.BarrageProto;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.base.widget.liveheart.PeriscopeLayout;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.activity.NewCompanyPlayActivity;
import com.velteto.accompanying.live.adapter.CompanyLiveChatListAdapter;
import com.velteto.accompanying.live.dialog.ExchangeDialog;
import com.velteto.accompanying.live.dialog.ProductDialog;
import com.velteto.accompanying.live.dialog.RechargeDialog;
import com.velteto.accompanying.live.dialog.SendGiftDialog;
import com.velteto.accompanying.live.dialog.ShareDialog;
import com.velteto.accompanying.live.view.SvgaLayout;
import com.velteto.accompanying.live.view.gift.RewardLayout;
import com.velteto.accompanying.live.view.gift.anim.AnimUtils;
import com.velteto.accompanying.live.view.gift.anim.NumAnim;
import com.velteto.accompanying.live.view.gift.bean.SendGiftBean;

import io.reactivex.Observable;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class CompanyVodRoomFragment extends NewBaseFragment {

    /**
     * Read back from the arguments in init. The click handlers and socket requests dereference it
     * without a check, so they rely on init having found it non-null.
     */
    public LiveDetail liveDetail;
    /**
     * Null-checked in changeLayout and the lifecycle methods because onDestroy sets it to null.
     */
    @BindView(R2.id.layout_svg)
    SvgaLayout layout_svg;

    //赠送一般礼物
    @BindView(R2.id.rewardLayout)
    RewardLayout rewardLayout;
    /**
     * Spacer standing in for the status bar once initTopView makes it translucent. Its height is
     * set to the status bar height and then changed per rotation in changeLayout.
     */
    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.rc_message)
    RecyclerView rc_message;
    @BindView(R2.id.follow)
    TextView follow;
    @BindView(R2.id.rl_root)
    RelativeLayout rl_root;
    /**
     * Second RewardLayout, paused, resumed and destroyed together with rewardLayout.
     */
    @BindView(R2.id.dynamicRootLayout)
    RewardLayout dynamicRootLayout;

    @BindView(R2.id.periscope)
    PeriscopeLayout periscope;
    @BindView(R2.id.watchNum)
    TextView watchNum;
    @BindView(R2.id.anchorName)
    TextView anchorName;
    @BindView(R2.id.iv_anchor)
    OvalImageView iv_anchor;
    @BindView(R2.id.back_iv_play)
    ImageView back_iv_play;
    @BindView(R2.id.back_iv_heart)
    ImageView back_iv_heart;
    @BindView(R2.id.back_iv_product)
    ImageView back_iv_product;
    @BindView(R2.id.back_iv_share)
    ImageView back_iv_share;
    @BindView(R2.id.back_bottom_layout)
    RelativeLayout back_bottom_layout;
    @BindView(R2.id.back_seekBar)
    AppCompatSeekBar back_seekBar;
    @BindView(R2.id.back_start_time)
    TextView back_start_time;
    @BindView(R2.id.back_end_time)
    TextView back_end_time;

    /**
     * Hidden by default in this flow; it is shown for 5 seconds only when a tap on rl_root finds
     * liveDetail.screens equal to 1.
     */
    @BindView(R2.id.iv_switch)
    ImageView iv_switch;

    /**
     * Host activity, cast in init. It holds its own liveDetail, whose is_follow followClick keeps
     * in step with this fragment's copy.
     */
    private NewCompanyPlayActivity newCompanyPlayActivity;


    /**
     * Each tap posts its own hide runnable 5000 ms later. After several taps, the first runnable
     * to fire hides the button.
     */
    @OnClick(R2.id.rl_root)
    void rl_root() {
        if (liveDetail.screens == 1) {
            iv_switch.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_switch.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    @OnClick(R2.id.iv_switch)
    void iv_switch() {
        newCompanyPlayActivity.changeScreen();
    }


    @OnClick(R2.id.anchorInfoLayout)
    void anchorInfoLayoutClick() {
        if (liveDetail!=null){
            // Event type 5 carries the anchor's user id and the live id as strings. The activity
            // is finished whether or not liveDetail was present.
            EventBus.getDefault().post(new SkinRNEvent(5, liveDetail.user_id +"", liveDetail.live_id+"",null, 0));
        }
        getActivity().finish();
    }


    //==== follow 关注操作

    @OnClick(R2.id.follow)
    void followClick(TextView tv) {
        // Drops a second tap that arrives too soon, so two requests cannot race and flip the label
        // twice.
        if (CheckTextUtil.isFastDoubleClick()) {
            return;
        }

        // The request direction comes from the label itself: the unfollowed label sends a follow,
        // and any other text sends an unfollow. That is why initTopView and postResult always set
        // the label together with is_follow.
        boolean isFollow = tv.getText().toString().equals("✚关注");
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> map,
                                                             ApiService apiService) {
                // The map is supplied by FragmentTask; the anchor id is added and the whole map is
                // sent as the JSON body.
                map.put("anchor_user_id", liveDetail.user_id);

                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json"),
                        CheckTextUtil.getGson().toJson(map));
                if (isFollow) {
                    return apiService.followAnchor(body);
                } else {
                    return apiService.deleteFollowAnchor(body);
                }
            }

            @Override
            public void postResult(Result<Object> result) {
                // Only code 200 changes anything. On any other code, or on errorResult, the label
                // stays as it was, so the next tap repeats the same request.
                if (result.code == 200) {
                    if (isFollow) {
                        follow.setSelected(true);
                        follow.setText("已关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
                        // Both copies are updated so the host and this fragment agree on the
                        // follow state.
                        newCompanyPlayActivity.liveDetail.is_follow = 1;
                        liveDetail.is_follow = 1;

                    } else {
                        follow.setSelected(false);
                        follow.setText("✚关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.white));
                        newCompanyPlayActivity.liveDetail.is_follow = 0;
                        liveDetail.is_follow = 0;
                    }
                }
            }

            @Override
            public void errorResult(int code, String msg) {
            }
        });
    }

    @OnClick(R2.id.close)
    void close() {
        ((NewCompanyPlayActivity) getActivity()).endLive(liveDetail);
    }


    @OnClick(R2.id.back_iv_product)
    void backProductClick() {
        // Passes the rotation captured at init or at the last configuration change, not a fresh
        // reading.
        ProductDialog.getInstance(liveDetail.live_id, mobileRotation, liveDetail.pull_url, liveDetail.push_status).show(getChildFragmentManager(), "ProductDialog");
    }

    @OnClick(R2.id.back_iv_share)
    void backShare() {
        ShareDialog.getInstance(liveDetail).show(getChildFragmentManager(), "ShareDialog");
    }

    @OnClick(R2.id.back_iv_heart)
    void showBackHeart() {
        // Animates a heart locally only; no request is sent.
        periscope.addHeart();
    }

    @OnClick(R2.id.back_iv_play)
    void vodPlay() {
        if (CheckTextUtil.isFastDoubleClick()) {
            return;
        }
        // Taps do nothing until a COMPANY_VOD_TIME event has enabled playback. After that, each
        // tap toggles between posting PAUSE with the play icon and posting REPLAY with the stop
        // icon, so the icon shows the opposite action.
        if (isCanVodPlay) {
            if (isVodPlayIng) {
                EventBus.getDefault().post(new CompanyVodEvent(0, 0, CompanyEventType.COMPANY_PAUSE));
                back_iv_play.setImageResource(R.mipmap.play);
                isVodPlayIng = false;
            } else {
                EventBus.getDefault().post(new CompanyVodEvent(0, 0, CompanyEventType.COMPANY_REPLAY));
                back_iv_play.setImageResource(R.mipmap.stop);
                isVodPlayIng = true;
            }
        }
    }

    private CompanyLiveChatListAdapter mCompanyLiveChatListAdapter;
    private ArrayList<ChatBean> chatList = new ArrayList<>();
    /**
     * One of the Surface.ROTATION_* values. It is read in init and onConfigurationChanged and used
     * by changeLayout and the product dialog.
     */
    private int mobileRotation;//手机的方向

    /**
     * The detail is put into the arguments Bundle as a Serializable so it survives fragment
     * recreation; init reads it back under the same key.
     */
    public static CompanyVodRoomFragment getInstance(LiveDetail liveDetail) {
        CompanyVodRoomFragment fragment = new CompanyVodRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetail", liveDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_vod_room;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registered before the null check below. onDestroy always unregisters, so the early
        // return still leaves the pair balanced.
        EventBus.getDefault().register(this);
        newCompanyPlayActivity = (NewCompanyPlayActivity) getActivity();

        // Must be read before changeLayout, which chooses every size from this value.
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        liveDetail = (LiveDetail) getArguments().getSerializable("liveDetail");
        //关闭弹幕和赠送礼物
        closeIm = SPUtils.get().getBoolean("im_c", false);
        closeGift = SPUtils.get().getBoolean("gift_c", false);


        if (liveDetail == null) {
            return;
        }

        initTopView();
        // Resets the host's heart counter for this room.
        newCompanyPlayActivity.addHeartNum = 0;
        changeLayout();//刷新界面


        initRecView();
        // The promotion banner is shown only when the status is 1 and the content is non-empty;
        // otherwise the host is told to hide it.
        if (liveDetail.promotion_status == 1 && !TextUtils.isEmpty(liveDetail.promotion_content)) {
            newCompanyPlayActivity.setRollGroup(true,liveDetail.promotion_content);
        } else {
            newCompanyPlayActivity.setRollGroup(false,null);
        }
        //进入连接socket
        if (!closeIm) {
            linkSocket();
        }

    }

    /**
     * Adding FLAG_TRANSLUCENT_STATUS lets the content draw under the status bar. The statusBarView
     * spacer then takes the status bar's height so the header sits below it.
     */
    private void initTopView() {
        if (newCompanyPlayActivity==null){
            return;
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);

        // Compares the string form with "1", so the check works whatever numeric type is_follow
        // has.
        if (("" + liveDetail.is_follow).equals("1")) {
            follow.setSelected(true);
            follow.setText("已关注");
            follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
        } else {
            follow.setSelected(false);
            follow.setText("✚关注");
            follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.white));
        }
        watchNum.setText(CheckTextUtil.getWatchNun(liveDetail.total_view_num));
        Glide.with(getActivity()).load(liveDetail.avatar).placeholder(R.mipmap.head_s).into(iv_anchor);
        anchorName.setText(CheckTextUtil.setAvatarStr(liveDetail.user_name));

        chatList.clear();
    }

    private void initRecView() {

        // Vertical, top-to-bottom list. The adapter receives the whole chatList each time through
        // setData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rc_message.setLayoutManager(layoutManager);
        mCompanyLiveChatListAdapter = new CompanyLiveChatListAdapter(getActivity());
        rc_message.setAdapter(mCompanyLiveChatListAdapter);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏被改变的时候mobileRotation的值也随着改变。
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        changeLayout();
    }


    /**
     * Applies three rotation switches to the spacer, the chat list and the SVGA layout. Portrait
     * (0 and 180) gets the full status bar height, a 200dp chat list and no SVGA padding.
     * Landscape (90 and 270) gets a quarter of the status bar height, a 150dp chat list, and 220dp
     * left and 80dp right SVGA padding.
     */
    private void changeLayout() {
        //顶部
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        switch (mobileRotation) {
            //竖屏
            case Surface.ROTATION_0:
                layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());

                break;
            //左横屏
            case Surface.ROTATION_90:
                // Integer division, e.g. a 97px status bar gives a 24px spacer in landscape.
                layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity()) / 4;
                break;
            //反向竖屏
            case Surface.ROTATION_180:
                layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
                break;
            //右横屏
            case Surface.ROTATION_270:
                layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity()) / 4;
                break;

        }
        statusBarView.setLayoutParams(layoutParams);

        //弹幕
        ViewGroup.LayoutParams layoutParams_rc = rc_message.getLayoutParams();
        switch (mobileRotation) {
            //竖屏
            case Surface.ROTATION_0:
                layoutParams_rc.height = DisplayUtil.dip2px(getActivity(), 200f);
                break;
            //左横屏
            case Surface.ROTATION_90:
                layoutParams_rc.height = DisplayUtil.dip2px(getActivity(), 150f);
                DisplayMetrics dm2 = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
                break;
            //反向竖屏
            case Surface.ROTATION_180:
                layoutParams_rc.height = DisplayUtil.dip2px(getActivity(), 200f);
                break;
            //右横屏
            case Surface.ROTATION_270:
                layoutParams_rc.height = DisplayUtil.dip2px(getActivity(), 150f);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                break;

        }
        rc_message.setLayoutParams(layoutParams_rc);

        //SVGA 礼物动画
        if (layout_svg != null) {
            ViewGroup.LayoutParams layoutParams_svg = layout_svg.getLayoutParams();

            switch (mobileRotation) {
                //竖屏
                case Surface.ROTATION_0:
                    layoutParams_svg.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams_svg.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layout_svg.setLayoutParams(layoutParams_svg);
                    layout_svg.setPadding(0, 0, 0, 0);
                    break;
                //左横屏
                case Surface.ROTATION_90:
                    layoutParams_svg.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams_svg.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    DisplayMetrics dm2 = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
                    layout_svg.setLayoutParams(layoutParams_svg);
                    // Padding narrows the SVGA area horizontally in landscape: 220dp on the left
                    // and 80dp on the right.
                    layout_svg.setPadding(ScreenUtils.dip2px(getActivity(), 220), 0, ScreenUtils.dip2px(getActivity(), 80), 0);
                    break;
                //反向竖屏
                case Surface.ROTATION_180:
                    layoutParams_svg.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams_svg.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layout_svg.setLayoutParams(layoutParams_svg);
                    layout_svg.setPadding(0, 0, 0, 0);
                    break;
                //右横屏
                case Surface.ROTATION_270:
                    layoutParams_svg.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams_svg.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    layout_svg.setLayoutParams(layoutParams_svg);
                    layout_svg.setPadding(ScreenUtils.dip2px(getActivity(), 220), 0, ScreenUtils.dip2px(getActivity(), 80), 0);
                    break;
            }
        }
    }


    /**
     * Called for each COMPANY_VOD_TIME event with the duration in the same units that
     * CompanyVodEvent and DateUtils.getTextHms use, so each call resets the max and replaces the
     * listener. Only onStopTrackingTouch acts; the other callbacks just log.
     */
    public void initSeekBar(int seekBarPro) {
        back_seekBar.setMax(seekBarPro);
        back_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //进度发生变化，开始拖动的时候回调
                LogS.i("==- onProgressChanged :   " + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //进度条开始拖动的时候回调。

                LogS.i("==- onProgressChanged :  onStartTrackingTouch  ");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //进度条停止拖动的时候回调
                LogS.i("==- onProgressChanged :  onStopTrackingTouch  ");
                // The released position is sent as both event values. The start label updates at
                // once, without waiting for a progress event, and the adapter is handed chatList
                // again.
                EventBus.getDefault().post(new CompanyVodEvent(seekBar.getProgress(), seekBar.getProgress(), CompanyEventType.COMPANY_MOVE_SEEK));
                back_start_time.setText(DateUtils.getTextHms(seekBar.getProgress()));
                mCompanyLiveChatListAdapter.setData(chatList);
            }


        });

    }

    /**
     * Guarded because progress events can arrive after the bound views are gone.
     */
    public void setSeekBarPosition(int progress) {
        if (back_seekBar != null) {
            back_seekBar.setProgress(progress);
        }
    }

    /**
     * EventBus subscriber with the default thread mode, so it runs on whichever thread posted the
     * event. Each type check is a separate if rather than an else chain.
     */
    @Subscribe
    public void companyRoomVodEvent(CompanyVodEvent companyVodEvent) {
        LogS.i("==- companyRoomVodEvent :   " + companyVodEvent.msgType);

        if (CompanyEventType.COMPANY_VOD_TIME.equals(companyVodEvent.msgType)) {
            // The duration is known, so playback is enabled and assumed running, and the end label
            // shows the full length.
            vodMaxDuration = companyVodEvent.duration;
            initSeekBar(vodMaxDuration);
            isCanVodPlay = true;
            isVodPlayIng = true;
            back_end_time.setText(DateUtils.getTextHms(vodMaxDuration));
            //==================== 正在播放
            back_iv_play.setImageResource(R.mipmap.stop);
            // Requests messages right away for the seek bar's current position, which is the
            // progress left from before or 0 on a new bar.
            sendClientBarrageMsgRolling();//播放回放视频去取 服务器端当前播放问题

        }
        if (CompanyEventType.COMPANY_VOD_PLAY_TIME.equals(companyVodEvent.msgType)) {
            int playProgress = companyVodEvent.duration;
            back_start_time.setText(DateUtils.getTextHms(playProgress));
            // The seek bar moves before the rolling request below, so the request reads this new
            // position from the bar.
            setSeekBarPosition(playProgress);

            // One rolling request goes out per progress event, so message lookups follow the
            // playback position.
            sendClientBarrageMsgRolling();//播放回放视频去取 服务器端当前播放问题


        }
        // isCanVodPlay stays true, so a later tap on play posts REPLAY.
        if (CompanyEventType.COMPANY_VOD_ERROR.equals(companyVodEvent.msgType)) {
            //==================== 播放异常

            back_iv_play.setImageResource(R.mipmap.play);
            isVodPlayIng = false;
        }
        if (CompanyEventType.COMPANY_VOD_END.equals(companyVodEvent.msgType)) {
            //==================== 播放完成
            back_iv_play.setImageResource(R.mipmap.play);
            // Playback ended, so the start label shows the full duration, as it would at the end
            // of the bar.
            back_start_time.setText(DateUtils.getTextHms(vodMaxDuration));
            isVodPlayIng = false;
            // The same three updates run again 400 ms later, so a progress event handled in
            // between cannot leave its own time in the label.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    back_iv_play.setImageResource(R.mipmap.play);
                    back_start_time.setText(DateUtils.getTextHms(vodMaxDuration));
                    isVodPlayIng = false;
                }
            }, 400);
        }
    }

    /**
     * Set from the COMPANY_VOD_TIME event. It is the seek bar max and the time shown at the end.
     */
    private int vodMaxDuration;
    /**
     * isCanVodPlay gates vodPlay taps; isVodPlayIng selects which command the next tap posts.
     */
    private boolean isCanVodPlay;
    private boolean isVodPlayIng;


    /**
     * Each dialog is shown on the child fragment manager, so it is tied to this fragment. All
     * three receive the same source string.
     */
    public void showSendGiftDialog () {
        SendGiftDialog.getInstance(liveDetail.live_id, liveDetail.im_group_id,"CompanyLiveRoomFragment").show(getChildFragmentManager(), "SendGiftDialog");
    }

    public void showRechargeDialog(String balance) {
        RechargeDialog.getInstance(balance,"CompanyLiveRoomFragment").show(getChildFragmentManager(), "RechargeDialog");
    }

    public void showExchangeDialog(String diamond) {
        ExchangeDialog.getInstance(diamond,"CompanyLiveRoomFragment").show(getChildFragmentManager(), "ExchangeDialog");
    }

    /**
     * Both are read from SPUtils in init. Only closeIm decides here whether the socket is opened.
     */
    boolean closeIm, closeGift;

    /**
     * The animation layouts are forwarded the pause first; null checks are needed because
     * onDestroy clears them.
     */
    @Override
    public void onPause() {
        if (rewardLayout != null) {
            rewardLayout.onPause();
        }
        if (dynamicRootLayout != null) {
            dynamicRootLayout.onPause();
        }
        if (layout_svg != null) {
            layout_svg.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (rewardLayout != null) {
            rewardLayout.onResume();
        }
        if (dynamicRootLayout != null) {
            dynamicRootLayout.onResume();
        }
        if (layout_svg != null) {
            layout_svg.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no EventBus event reaches views released below.
        EventBus.getDefault().unregister(this);
        if (rewardLayout != null) {
            rewardLayout.onDestroy();
            rewardLayout = null;
        }
        if (dynamicRootLayout != null) {
            dynamicRootLayout.onDestroy();
            dynamicRootLayout = null;
        }
        if (layout_svg != null) {
            layout_svg.onDestroy();
            layout_svg = null;
        }
        // Pending hide, end-of-playback and reconnect runnables are dropped. With mHandler null,
        // setWebSocketReconnect schedules nothing when the close below triggers onClose.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        try {
            if (webSocket != null && !webSocket.isClosed()) {
                // The timer is only stopped here when the socket is still open. If it is already
                // closed, onClose has already called cancelTimer.
                cancelTimer();
                webSocket.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    //动画播放
    private RewardLayout.GiftAdapter<SendGiftBean> giftAdapter = new RewardLayout.GiftAdapter<SendGiftBean>() {
        @Override
        public View onInit(View v, SendGiftBean bean) {
            OvalImageView avatar = v.findViewById(R.id.avatar);
            ImageView giftImage = v.findViewById(R.id.giftImage);
            TextView name = v.findViewById(R.id.name);
            TextView giftName = v.findViewById(R.id.giftName);
            TextView giftCount = v.findViewById(R.id.giftCount);
            Glide.with(getActivity()).load(bean.getAvatar())
                    .placeholder(R.mipmap.head_s)
                    .into(avatar);
            Glide.with(getActivity()).load(bean.getGiftImg()).into(giftImage);
            name.setText(bean.getShortUserName());
            giftName.setText("送出 " + bean.getGiftName());
            giftCount.setText("x " + bean.getTheSendGiftSize());
            // Stores the first send size as the running total that onUpdate adds to.
            bean.setTheGiftCount(bean.getTheSendGiftSize());


            return v;
        }

        @Override
        public View onUpdate(View v, SendGiftBean oldBean, SendGiftBean newBean) {
            TextView giftCount = v.findViewById(R.id.giftCount);
            ImageView giftImage = v.findViewById(R.id.giftImage);
            // Adds oldBean's send size to its running total; for example, a total of 3 with a send
            // size of 2 shows "x 5", and the next update shows "x 7". newBean's size is not used.
            int count = Integer.valueOf(oldBean.getTheGiftCount()) + oldBean.getTheSendGiftSize();
            giftCount.setText("x " + count);
            Glide.with(getActivity()).load(oldBean.getGiftImg()).into(giftImage);
            new NumAnim().start(giftCount);
            // Written back so the next combo starts from the new total. newBean only contributes
            // the displayed user name.
            oldBean.setTheGiftCount(count);


            oldBean.setUserName(newBean.getUserName());
            return v;
        }

        // The row slides in while the gift image runs its own entry animation with a 500 start
        // time. The count is hidden while the image animates, then shown and pulsed by NumAnim
        // when it ends.
        @Override
        public void addAnim(View v) {
            final TextView giftCount = v.findViewById(R.id.giftCount);
            final ImageView giftImage = v.findViewById(R.id.giftImage);
            //礼物评论的进入的动画
            Animation in = AnimUtils.getInAnimation(getActivity());
            //礼物图片投掷的动画
            Animation img_in = AnimUtils.getInAnimation(getActivity());
            final NumAnim comboAnim = new NumAnim();
            img_in.setStartTime(500);
            img_in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    giftCount.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftCount.setVisibility(View.VISIBLE);
                    comboAnim.start(giftCount);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            v.startAnimation(in);
            giftImage.startAnimation(img_in);
        }

        @Override
        public AnimationSet outAnim() {
            return AnimUtils.getOutAnimation(getActivity());
        }

        @Override
        public boolean checkUnique(SendGiftBean giftData1, SendGiftBean giftData2) {
            // Rows merge only for the same gift id and the same user id; getTheUserId must not be
            // null, since equals is called on it.
            return giftData1.getTheGiftId() == giftData2.getTheGiftId() && giftData1.getTheUserId().equals(giftData2.getTheUserId());
        }

        @Override
        public SendGiftBean generateBean(SendGiftBean giftData) {
            try {
                // Hands RewardLayout a copy so later changes to the queued bean do not reach the
                // displayed one. Returns null if cloning is refused.
                return (SendGiftBean) giftData.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onComboEnd(SendGiftBean giftData) {

        }

        @Override
        public void onKickEnd(SendGiftBean giftData) {

        }
    };


    /**
     * Feeds dynamicRootLayout with text-only rows showing the gift name. A matching repeat
     * replaces the text with the newest bean's name, and no count is kept.
     */
    private RewardLayout.GiftAdapter<SendGiftBean> dynamicRootAdapter = new RewardLayout.GiftAdapter<SendGiftBean>() {

        @Override
        public View onInit(View v, SendGiftBean bean) {
            TextView message = v.findViewById(R.id.message);
            message.setText(bean.getGiftName());
            return v;
        }

        @Override
        public View onUpdate(View v, SendGiftBean oldBean, SendGiftBean newBean) {
            TextView message = v.findViewById(R.id.message);
            message.setText(newBean.getGiftName());
            return v;
        }

        @Override
        public void addAnim(View v) {
            v.startAnimation(AnimUtils.getInAnimation(getActivity()));
        }

        @Override
        public AnimationSet outAnim() {
            return AnimUtils.getOutAnimation(getActivity());
        }

        @Override
        public boolean checkUnique(SendGiftBean giftData1, SendGiftBean giftData2) {
            return giftData1.getTheGiftId() == giftData2.getTheGiftId() && giftData1.getTheUserId().equals(giftData2.getTheUserId());
        }

        @Override
        public SendGiftBean generateBean(SendGiftBean giftData) {
            try {
                return (SendGiftBean) giftData.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onComboEnd(SendGiftBean giftData) {

        }

        @Override
        public void onKickEnd(SendGiftBean giftData) {
        }
    };


    /**
     * Shared between sendHeartBeat and cancelTimer. cancelTimer sets it back to null so the next
     * login response creates a fresh Timer.
     */
    Timer timer;

    /**
     * Started from the login response. The first beat goes out after 18 s and then every 18 s on
     * the timer's own thread. The task cancels the timer itself once the activity is gone or
     * destroyed.
     */
    public void sendHeartBeat() {
        //每隔18秒发送心跳包
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    timer.cancel();
                } else {
                    BarrageProto.WebClientHeartBeatReq.Builder builder = BarrageProto.WebClientHeartBeatReq.newBuilder();
                    builder.setExtId(liveDetail.live_id + "");
                    // Each heartbeat is wrapped in the Barrage envelope with its own message type
                    // string; sendData drops it if the socket is closed.
                    sendData(builder.build().toByteString(), "web.client.heartbeat.req");
                    LogS.i("Solmelix  发送心跳包");
                }


            }
        }, 18 * 1000, 18 * 1000);
    }


    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * WebSocket
     */
    WebSocketClient webSocket = null;
    /**
     * Counts closes with a code other than 1006 over the fragment's life and is never reset.
     * Closes 1 to 4 schedule a reconnect; the fifth and later do not.
     */
    private int MaxSocketReconnectNum;//非1006关闭后的重连次数
    /**
     * Set once by a specific error response. From then on setWebSocketReconnect returns
     * immediately, so no further connection is made.
     */
    private boolean doNotNeedReq;//非法Token 不用重新连接了

    /**
     * Builds a new client on every call with a 20 second connect timeout and starts it. The
     * callbacks run on the client's own thread, which is why message handling switches to the UI
     * thread before touching views. A bad URI or other setup failure is only logged.
     */
    public void linkSocket() {
        try {
            webSocket = new WebSocketClient(new URI(BuildConfigWapper.LIVE_SOCKET_URL), new Draft_6455(), null, 20 * 1000) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    LogS.i("Solmelix  连接打开了");
                    // Login is the first frame sent; the heartbeat waits for its response.
                    sendClientLogin();
                }

                @Override
                public void onMessage(final String message) {
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    // Binary frames are handled only on API level 24 and above. Text frames are
                    // ignored.
                    if (Build.VERSION.SDK_INT >= 24) {
                        receiverMessage(bytes);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogS.i("Solmelix   连接关闭了" + code);
                    // Stops heartbeats before any reconnect, since the next login response starts
                    // them again.
                    cancelTimer();
                    // 1006 is the WebSocket code for a connection lost without a close frame. It
                    // always reconnects and does not count toward the limit.
                    if (code == 1006) {
                        setWebSocketReconnect();
                    } else {
                        MaxSocketReconnectNum++;
                        if (MaxSocketReconnectNum < 5) {
                            setWebSocketReconnect();
                        }
                    }

                }


                @Override
                public void onError(Exception ex) {
                    LogS.i("Solmelix   连接错误 " + ex.toString());
                    ex.printStackTrace();
                }
            };
            webSocket.connect();
            LogS.i("Solmelix to connect ");
        } catch (Exception e) {
            LogS.i("Solmelix Exception " + e);
        }
    }


    /**
     * Drops the old client and schedules linkSocket 18 s later on the main-thread handler. The
     * null check on mHandler stops scheduling once onDestroy has cleared it.
     */
    public void setWebSocketReconnect() {
        if (doNotNeedReq) {
            return;
        }
        webSocket = null;
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogS.i("Solmelix   reconnect");
                    linkSocket();
                }
            }, 18 * 1000);
        }

    }


    public void sendClientLogin() {
        BarrageProto.WebClientLoginReq.Builder builder = BarrageProto.WebClientLoginReq.newBuilder();
        // The stored token has "Bearer" removed and is trimmed, e.g. "Bearer abc" becomes "abc".
        builder.setToken(SPUtils.get().getString(AppConfig.TOKEN).replace("Bearer", "").trim());
        builder.setExtId(liveDetail.live_id + "");
        sendData(builder.build().toByteString(), "web.client.login.req");
        LogS.i("Solmelix  to  登录");
    }

    /**
     * 向服务端请求 获取当前播放弹幕时间
     */
    public void sendClientBarrageMsgRolling() {
        // Sent only while connected. The server receives the live id and the seek bar's current
        // progress as the video time.
        if (webSocket != null && !webSocket.isClosed()) {
            BarrageProto.WebClientBarrageMsgRollingReq.Builder builder = BarrageProto.WebClientBarrageMsgRollingReq.newBuilder();
            builder.setExtId(liveDetail.live_id + "");
            builder.setCurrentVideoTime(back_seekBar.getProgress());
            sendData(builder.build().toByteString(), "web.client.barrage.msg.rolling.req");
            LogS.i("Solmelix  请求当前时间信息");
        }

    }


    /**
     * Wraps a serialized request in the Barrage envelope, a message type string plus the payload
     * bytes. Incoming frames use the same envelope, and receiverMessage dispatches on its type. If
     * there is no open socket the frame is silently dropped.
     */
    public void sendData(ByteString data, String msgType) {
        final BarrageProto.Barrage.Builder builder = BarrageProto.Barrage.newBuilder();
        builder.setMsgType(msgType);
        builder.setBytesData(data);
        if (webSocket != null && !webSocket.isClosed()) {
            webSocket.send(builder.build().toByteArray());
        }
    }


    /**
     * Fallback colours for user names when a message carries no colour of its own.
     */
    private String[] colors = {"#73C9E4", "#E4FDC7", "#FED4D5", "#F7DF76", "#F9DF77", "#8FE9E7"};

    //随机色
    private String randomColor() {
        Random random = new Random();
        return colors[random.nextInt(colors.length)];
    }

    /**
     * Parses the envelope and dispatches on its type, on the socket thread. One try block wraps
     * the whole message, so a bad colour, bad JSON or parse failure in one history entry skips
     * every entry after it in that response.
     */
    public void receiverMessage(ByteBuffer byteBuffer) {

        try {
            BarrageProto.Barrage resp = BarrageProto.Barrage.parseFrom(byteBuffer);
            String msgType = resp.getMsgType();
            switch (msgType) {
                case "web.client.error.resp":
                    // Only this exact content sets the flag; any other error response is ignored.
                    if (resp.getMsgContent().equals("非法Token")) {
                        doNotNeedReq = true;
                        LogS.i("Solmelix-  非法Token 无需再次登录了");
                    }
                    break;
                case "web.client.barrage.resp": {
                    BarrageProto.WebClientSendBarrageResp webClientSendBarrageResp = BarrageProto.WebClientSendBarrageResp.parseFrom(resp.getBytesData());
                    LogS.i("Solmelix-  收到新弹幕 用户进入-->");
                }
                break;
                case "web.client.heartbeat.resp": {
                    BarrageProto.WebClientHeartBeatResp webClientHeartBeatResp = BarrageProto.WebClientHeartBeatResp.parseFrom(resp.getBytesData());
                    LogS.i("Solmelix-  收到心跳包 success 信息-->");
                }
                break;
                case "web.client.login.resp": {
                    BarrageProto.WebClientLoginResp webClientLoginResp = BarrageProto.WebClientLoginResp.parseFrom(resp.getBytesData());
                    LogS.i("Solmelix  收到登录 success 信息-->");
                    // Heartbeats start only once the server acknowledges the login.
                    sendHeartBeat();
                }
                break;
                // Rolling and history responses share one list type and the same handling below.
                case "web.client.barrage.msg.rolling.resp":
                case "web.client.barrage.history.resp": {
                    BarrageProto.WebClientBarrageHistoryListResp webClientBarrageHistoryListResp = BarrageProto.WebClientBarrageHistoryListResp.parseFrom(resp.getBytesData());
                    if (webClientBarrageHistoryListResp.getListList() != null && webClientBarrageHistoryListResp.getListList().size() > 0) {
                        for (int mHistoryIndex = 0; mHistoryIndex < webClientBarrageHistoryListResp.getListList().size(); mHistoryIndex++) {
                            BarrageProto.BarrageHistoryMessage mHistoryMessage = webClientBarrageHistoryListResp.getListList().get(mHistoryIndex);
                            LogS.i("Solmelix  type:" + mHistoryMessage.getType() + "            " + mHistoryMessage.getContent() + "   -----   time:" + back_seekBar.getProgress());

                            if (mHistoryMessage != null) {
                                // Type 1 is text, shown as the name, three spaces and the content.
                                // Only the name is coloured, e.g. "Ann" and "hi" give "Ann   hi"
                                // with the span over 0 to 3. Color.parseColor throws on a
                                // malformed colour, which ends the batch.
                                if (mHistoryMessage.getType() == 1) {
                                    ChatBean bean = new ChatBean();
                                    bean.type = "TXT";
                                    bean.header_image = mHistoryMessage.getAvatar();
                                    SpannableString spannableString = new SpannableString(mHistoryMessage.getUName() + "   " + mHistoryMessage.getContent());
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(TextUtils.isEmpty(mHistoryMessage.getColor()) ? randomColor() : mHistoryMessage.getColor()));
                                    spannableString.setSpan(colorSpan, 0, mHistoryMessage.getUName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    bean.message = spannableString;

                                    // chatList is changed only on the UI thread. It is capped at
                                    // 1000 by removing the oldest entry, then the adapter gets the
                                    // whole list and the view scrolls to its end.
                                    newCompanyPlayActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chatList.add(bean);
                                            if (chatList.size() > 1000) {
                                                chatList.remove(0);
                                            }
                                            mCompanyLiveChatListAdapter.setData(chatList);
                                            rc_message.smoothScrollToPosition(mCompanyLiveChatListAdapter.getDataSize());
                                        }
                                    });
                                }
                                // Type 4 is a gift. Its content must be JSON with an imgUrl field,
                                // otherwise getString throws and the rest of the batch is skipped.
                                if (mHistoryMessage.getType() == 4) {
                                    ChatBean bean = new ChatBean();
                                    bean.type = "GIFT";
                                    bean.header_image = mHistoryMessage.getAvatar();
                                    SpannableString spannableString = new SpannableString(mHistoryMessage.getUName() + "   送出礼物");
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(randomColor()));
                                    spannableString.setSpan(colorSpan, 0, mHistoryMessage.getUName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    bean.message = spannableString;

                                    JSONObject jsonObject = new JSONObject(mHistoryMessage.getContent());
                                    bean.giftImage = jsonObject.getString("imgUrl");

                                    newCompanyPlayActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chatList.add(bean);
                                            if (chatList.size() > 1000) {
                                                chatList.remove(0);
                                            }
                                            mCompanyLiveChatListAdapter.setData(chatList);
                                            rc_message.smoothScrollToPosition(mCompanyLiveChatListAdapter.getDataSize());
                                        }
                                    });
                                }
                                // Type 3 passes its content to the host's setADVById on the UI
                                // thread.
                                if (mHistoryMessage.getType() == 3) {
                                    newCompanyPlayActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            newCompanyPlayActivity.setADVById(mHistoryMessage.getContent());
                                        }
                                    });
                                }

                            }

                        }
                    }

                    break;
                }
            }
        } catch (Exception ex) {
            LogS.i("Solmelix  Exception " + ex.toString());
        }
    }


    /**
     * Created when the fragment is constructed, on that thread's Looper. It runs the hide,
     * end-of-playback and reconnect delays and is nulled in onDestroy.
     */
    Handler mHandler = new Handler();


}
