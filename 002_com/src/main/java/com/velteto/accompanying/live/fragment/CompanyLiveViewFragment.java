/*
 * Shows one live entry from a LiveDetail passed in at creation: depending on push_status it starts
 * the player view with pull_url or record_video, hides the player area, or shows a countdown panel
 * that ticks once per second. A playback listener drives a tip overlay made of a spinner and a
 * message. It retries three seconds after a player error, and it reports duration and position
 * over the default EventBus. The same bus delivers play, pause, seek and show commands back into
 * this fragment, so the registration in init and the unregistration in onDestroy bracket all of
 * it. Orientation, ad images and the rolling notice are changed through public setters that are
 * called from outside.
 */
package com.velteto.accompanying.live.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.Player;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.event.CompanyEventType;
import com.velteto.accompanying.base.event.CompanyVodEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.widget.OnlyPlayView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyLiveViewFragment extends NewBaseFragment {
    @BindView(R2.id.video_view)
    OnlyPlayView videoView;
    @BindView(R2.id.iv_top_adv)
    ImageView iv_top_adv;
    @BindView(R2.id.iv_bottom_adv)
    ImageView iv_bottom_adv;
    @BindView(R2.id.tipLayout)
    LinearLayout tipLayout;
    @BindView(R2.id.tipProgress)
    ProgressBar tipProgress;
    @BindView(R2.id.tip)
    TextView tip;
    @BindView(R2.id.rl_center)
    RelativeLayout rl_center;
    /**
     * Read from the arguments in onCreate. Its countdown field is decremented on the Timer thread
     * and read on the UI thread.
     */
    LiveDetail mLiveDetail;
    @BindView(R2.id.tv_roll)
    TextView tv_roll;
    @BindView(R2.id.sc_roll)
    HorizontalScrollView sc_roll;
    @BindView(R2.id.rl_bf_layout)
    RelativeLayout rl_bf_layout;
    @BindView(R2.id.tv_bf_time)
    TextView tv_bf_time;
    /**
     * Created only when init starts a countdown; cancelTimer stops it and clears the reference.
     */
    Timer timerDiff;
    int live_id;
    /**
     * Set true by an ended state or by a retry after an error, and set false by the idle, ready
     * and 5 states. While it is true, buffering shows a fixed message without the spinner instead
     * of the loading text.
     */
    private boolean isReload = false;
    @BindView(R2.id.tv_bf_title)
    TextView tv_bf_title;

    /**
     * Stores the detail under "liveDetail" and onCreate reads that key back. Creating the fragment
     * any other way leaves getArguments() null, so onCreate throws.
     */
    public static CompanyLiveViewFragment getInstance(LiveDetail liveDetail) {
        CompanyLiveViewFragment fragment = new CompanyLiveViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetail", liveDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void changeScreen(boolean isHorizontalScreen) {
        if (getActivity() == null) {
            return;
        }
        // Landscape also sets the window fullscreen flag. Leaving landscape resets the orientation
        // to unspecified rather than forcing portrait, and clears the flag.
        if (isHorizontalScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 进入全屏
            setLandscapeScreen();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 退出全屏
            setVerticalScreen();
        }
    }

    public void setLandscapeScreen() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rl_center.getLayoutParams();
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        rl_center.setLayoutParams(params);
    }

    public void setVerticalScreen() {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rl_center.getLayoutParams();
        // A height of 0 with the ratio "h,16:9" lets ConstraintLayout derive the height from the
        // width: an area 1600 px wide gets a height of 900 px.
        params.height = 0;
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.dimensionRatio = "h,16:9";
        rl_center.setLayoutParams(params);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_live_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveDetail = (LiveDetail) getArguments().getSerializable("liveDetail");
    }

    public void setTopG(String image) {
        // A null or empty URL hides the image, so a previously loaded picture is not left showing.
        if (image != null && !image.isEmpty()) {
            iv_top_adv.setVisibility(View.VISIBLE);
            Glide.with(this).load(image).into(iv_top_adv);
        } else {
            iv_top_adv.setVisibility(View.GONE);

        }

    }

    public void setBottomG(String image) {

        if (image != null && !image.isEmpty()) {
            iv_bottom_adv.setVisibility(View.VISIBLE);
            Glide.with(this).load(image).into(iv_bottom_adv);
        } else {
            iv_bottom_adv.setVisibility(View.GONE);

        }
    }

    /**
     * Hiding makes rl_center INVISIBLE rather than GONE, so the player area keeps its space while
     * both ad images drop out of the layout.
     */
    public void isShowAVDPic(boolean isShow) {
        if (isShow) {
            iv_top_adv.setVisibility(View.VISIBLE);
            iv_bottom_adv.setVisibility(View.VISIBLE);
            rl_center.setVisibility(View.VISIBLE);
        } else {
            iv_top_adv.setVisibility(View.GONE);
            iv_bottom_adv.setVisibility(View.GONE);
            rl_center.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closing also clears the text, which keeps setViewPagerRollGroup from showing an empty notice
     * later.
     */
    public void setRollGroup(boolean isOpen, String content) {
        if (isOpen) {
            sc_roll.setVisibility(View.VISIBLE);
            tv_roll.setText(content);
            CheckTextUtil.setRollAnimationOne(tv_roll, content, getActivity());
        } else {
            sc_roll.setVisibility(View.GONE);
            tv_roll.setText("");

        }

    }

    public void setViewPagerRollGroup(boolean isOpen) {
        if (isOpen) {
            // Reopens the notice only when setRollGroup has left text in it.
            if(!TextUtils.isEmpty(tv_roll.getText())){
                sc_roll.setVisibility(View.VISIBLE);
            }
        } else {
            sc_roll.setVisibility(View.GONE);

        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registration has to happen before any bus command can reach companyVodEvent; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        if (mLiveDetail != null) {
            live_id = mLiveDetail.live_id;
            // A screens value of 2 makes the player area take the full parent height.
            if (mLiveDetail.screens == 2) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rl_center.getLayoutParams();
                params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                rl_center.setLayoutParams(params);
            }
            // Ads are set here only when push_status is above 1; play() sets them again for the
            // states it plays.
            if (mLiveDetail.live_config != null && mLiveDetail.push_status > 1) {
                setTopG(mLiveDetail.live_config.top);
                setBottomG(mLiveDetail.live_config.bottom);
            }
            // push_status 2 and 4 start playback. 3 hides the tip, the countdown panel and the
            // player area. Any other value shows the countdown panel.
            if (mLiveDetail.push_status == 2 || mLiveDetail.push_status == 4) {
                play();
            } else if (mLiveDetail.push_status == 3) {
                tipLayout.setVisibility(View.GONE);
                rl_bf_layout.setVisibility(View.GONE);
                isShowAVDPic(false);
            } else {
                tipLayout.setVisibility(View.GONE);
                rl_bf_layout.setVisibility(View.VISIBLE);
                isShowAVDPic(false);
                // A countdown of 0 or less skips the timer and shows the start text at once.
                if (mLiveDetail.countdown <= 0) {
                    tv_bf_title.setVisibility(View.INVISIBLE);
                    tv_bf_time.setText("即将开始直播");

                } else {
                    tv_bf_time.setText(DateUtils.getTimeDiff(mLiveDetail.countdown));
                    timerDiff = new Timer();
                    // First fires after one second, then every second. Example: a countdown of 2
                    // is shown formatted, then 1 and 0 after the first two ticks. The third tick
                    // brings it to -1, which hides the title and replaces the text with the start
                    // text. Ticks go on until cancelTimer runs.
                    timerDiff.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            // The decrement runs on the Timer thread before the activity check, so
                            // it continues even while no activity is attached.
                            mLiveDetail.countdown = mLiveDetail.countdown - 1;
                            if (getActivity() == null) {
                                return;
                            }
                            // The view updates are posted to the UI thread because the TimerTask
                            // runs on the Timer's own thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_bf_time.setText(DateUtils.getTimeDiff(mLiveDetail.countdown));
                                    if (mLiveDetail.countdown < 0) {
                                        tv_bf_title.setVisibility(View.INVISIBLE);
                                        tv_bf_time.setText("即将开始直播");
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                }
            }

        }
    }

    /**
     * The null check lets this run when no countdown was ever started.
     */
    private void cancelTimer() {
        if (timerDiff != null) {
            timerDiff.cancel();
            timerDiff = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Paired with pause() in onPause. The PLAY and REPLAY bus commands make the same
        // no-argument call.
        videoView.setUrlAndPrepare();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the countdown so its task no longer touches the views. The null check below covers
        // a player view that was never bound.
        cancelTimer();
        if (videoView != null)
            videoView.onDestroy();
        super.onDestroy();
    }

    /**
     * Also re-entered from the error retry and from the COMPANY_SHOW_LIVE command. Any exception
     * thrown during setup is caught and shown as the "播放异常" tip.
     */
    private void play() {
        try {
            if (mLiveDetail.live_config != null) {
                setTopG(mLiveDetail.live_config.top);
                setBottomG(mLiveDetail.live_config.bottom);
            }
            String url;

            // Only push_status 2 uses pull_url. Every other status plays record_video, including
            // calls made by COMPANY_SHOW_LIVE.
            if (mLiveDetail.push_status == 2)
                url = mLiveDetail.pull_url;
            else
                url = mLiveDetail.record_video;

            videoView.setUrlAndPrepare(url, true);
            videoView.setPlayListener(new OnlyPlayView.PlayListener() {
                @Override
                public void playState(int status) {
                    // The state checks are separate ifs; each status value matches at most one of
                    // them.
                    if (status == Player.STATE_IDLE) {
                        tip.setText("视频加载中...");
                        tipProgress.setVisibility(View.VISIBLE);
                        tipLayout.setVisibility(View.VISIBLE);
                        isReload = false;
                    }
                    if (status == Player.STATE_BUFFERING) {
                        // After an end or a retry, the message depends on push_status and no
                        // spinner is shown. Otherwise a generic loading text appears with the
                        // spinner.
                        if (isReload) {
                            if (mLiveDetail.push_status == 2) {
                                tip.setText("主播不在请耐心等待");
                            } else {
                                tip.setText("视频加载中");

                            }
                            tipProgress.setVisibility(View.GONE);
                            tipLayout.setVisibility(View.VISIBLE);
                        } else {

                            tip.setText("加载中...");
                            tipProgress.setVisibility(View.VISIBLE);
                            tipLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (status == Player.STATE_READY) {
                        tipLayout.setVisibility(View.GONE);
                        isReload = false;

                    }
                    // Marks the next buffering as a reload, so it shows the fixed message instead
                    // of the spinner.
                    if (status == Player.STATE_ENDED) {
                        isReload = true;
                        if (mLiveDetail.push_status == 2) {
                            tip.setText("主播不在请耐心等待");
                        } else {
                            tip.setText("视频已结束");

                        }
                        tipProgress.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.VISIBLE);
                    }
                    // A reported value of 5 hides the tip and posts the player view's duration,
                    // cast to int, as COMPANY_VOD_TIME.
                    if (status == 5) {
                        tipLayout.setVisibility(View.GONE);
                        isReload = false;
                        EventBus.getDefault().post(new CompanyVodEvent(0, (int) videoView.duration(), CompanyEventType.COMPANY_VOD_TIME));
                    }

                }

                @Override
                public void errorState(int errCode) {
                    tip.setText("主播不在请耐心等待");
                    tipProgress.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                    // The activity check drops the retry when the fragment is detached or its
                    // activity is finishing.
                    videoView.postDelayed(() -> {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        isReload = true;
                        play(); // 错误三秒后重新播放
                    }, 3000);
                }

                @Override
                public void playPosition(long position) {
                    // Positions are broadcast only for push_status 4, as COMPANY_VOD_PLAY_TIME,
                    // with the long cast to int.
                    if (mLiveDetail.push_status == 4) {
                        EventBus.getDefault().post(new CompanyVodEvent(0, (int) position, CompanyEventType.COMPANY_VOD_PLAY_TIME));
                    }
                }
            });

            // Shown right after starting, so the spinner stays up until the listener reports a
            // state.
            tipLayout.setVisibility(View.VISIBLE);
            tipProgress.setVisibility(View.VISIBLE);
            rl_bf_layout.setVisibility(View.GONE);
            isShowAVDPic(true);
        } catch (Exception e) {
            e.printStackTrace();
            tip.setText("播放异常");
            tipProgress.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the posting thread, which is the EventBus default mode. Events this fragment posts
     * itself also arrive here, and they act only if their msgType equals one of the types checked
     * below.
     */
    @Subscribe
    public void companyVodEvent(CompanyVodEvent event) {
        LogS.i("==- companyVodEvent  " + event.msgType);
        // PLAY and REPLAY both make the same no-argument prepare call.
        if (CompanyEventType.COMPANY_PLAY.equals(event.msgType)) {
            videoView.setUrlAndPrepare();
        }
        if (CompanyEventType.COMPANY_REPLAY.equals(event.msgType)) {
            videoView.setUrlAndPrepare();
        }
        if (CompanyEventType.COMPANY_PAUSE.equals(event.msgType)) {
            videoView.pause();
        }
        if (CompanyEventType.COMPANY_MOVE_SEEK.equals(event.msgType)) {
            // For a seek command, event.duration carries the target position.
            videoView.seekTo(event.duration);
        }
        if (CompanyEventType.COMPANY_SHOW_LIVE.equals(event.msgType)) {
            play();
        }

    }
}
