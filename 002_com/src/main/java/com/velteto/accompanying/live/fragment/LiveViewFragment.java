/*
 * Plays a live stream for a viewer. onCreate reads url, is_push and live_id from the arguments,
 * rewriting an .flv url to .m3u8, and init starts the player on that url. A V2TXLivePlayer renders
 * into videoView, and one observer drives the tip overlay for the connected, loading, poor-network
 * and anchor-absent states. When the stream's resolution changes, the activity's requested
 * orientation follows the video's shape. onResume, onPause and onDestroy resume, pause and stop
 * the player when it exists.
 */
package com.velteto.accompanying.live.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播播放类
 */
public class LiveViewFragment extends NewBaseFragment {

    /**
     * onCreate reads the arguments back under the same keys.
     */
    public static LiveViewFragment getInstance(String url, int is_push, int live_id) {

        LiveViewFragment liveViewFragment = new LiveViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("is_push", is_push);
        bundle.putInt("live_id", live_id);
        liveViewFragment.setArguments(bundle);
        return liveViewFragment;
    }

    @BindView(R2.id.videoView)
    TXCloudVideoView videoView;
    @BindView(R2.id.demo)
    ImageView demo;
    @BindView(R2.id.tip)
    TextView tip;
    @BindView(R2.id.tipLayout)
    LinearLayout tipLayout;

    @BindView(R2.id.tipProgress)
    ProgressBar tipProgress;

    String url;
    int is_push;
    int live_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        Log.d("Solmelix", "直播流原始地址-->" + url);
        // Every .flv occurrence is replaced, so a url ending in room.flv is played as room.m3u8. A
        // null url argument makes contains throw.
        if (url.contains(".flv")) {
            url = url.replace(".flv", ".m3u8");
        }
        Log.d("Solmelix", "直播流新地址-->" + url);
        is_push = bundle.getInt("is_push");
        live_id = bundle.getInt("live_id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_view;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        if (BuildConfigWapper.DEBUG)
            play();
        else
            play();
    }

    /**
     * Null until play creates it, and null again after onDestroy; each lifecycle method checks for
     * null.
     */
    V2TXLivePlayer mLivePlayer;


    @Override
    public void onResume() {
        super.onResume();
        if (mLivePlayer != null) {
            mLivePlayer.resumeVideo();
            mLivePlayer.resumeAudio();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPlaying returns an int, and only 1 leads to pausing; onResume resumes without that
        // check.
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            mLivePlayer.pauseVideo();
            mLivePlayer.pauseAudio();
        }
    }

    @Override
    public void onDestroy() {

        if (mLivePlayer != null) {
            // Stops and drops the player before the render view is released and super runs.
            mLivePlayer.stopPlay();
            mLivePlayer = null;
        }

        if (videoView != null)
            videoView.onDestroy();

        super.onDestroy();
    }

    /**
     * The callbacks only touch tip, tipProgress, tipLayout and isReload, and request an
     * orientation.
     */
    V2TXLivePlayerObserver observer = new V2TXLivePlayerObserver() {
        @Override
        public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
            tip.setText("直播视频连接成功");
            tipProgress.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
            tipProgress.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }

        @Override
        public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {

            tip.setText("加载中...");
            tipProgress.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
            // Three error codes are handled. 2105 shows the loading text and 1101 the poor-network
            // text, both with the spinner. -8 shows the wait-for-anchor text without a spinner and
            // sets isReload. Any other code changes nothing.
            if (code == 2105) {
                tip.setText("加载中...");
                tipProgress.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.VISIBLE);
            } else if (code == 1101) {
                tip.setText("网络状况不佳,加载中...");
                tipProgress.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.VISIBLE);
            } else if (code == -8) {
                isReload = true;
                tip.setText("主播不在请耐心等待");
                tipProgress.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {

            Log.d("Solmelix", "宽度-->" + width + "    高度-->" + height);

            // Wider than tall means landscape: 1920x1080 gives landscape, while 1080x1920 and a
            // square frame give portrait.
            changeScreen(width > height);

        }
    };

    private boolean isReload = false;

    /**
     * The observer and render view are attached before startLivePlay so the first events and
     * frames are handled. Any exception during setup is caught and shown as 播放异常, with the spinner
     * hidden.
     */
    private void play() {

        try {
            mLivePlayer = new V2TXLivePlayerImpl(getActivity());
            TXLivePlayConfig config = new TXLivePlayConfig();
            config.setAutoAdjustCacheTime(true);
            config.setMinAutoAdjustCacheTime(1);
            config.setMaxAutoAdjustCacheTime(5);


            // Sets the player's cache to between 1 and 5 seconds on the player itself.
            mLivePlayer.setCacheParams(1, 5);

            mLivePlayer.setObserver(observer);

            mLivePlayer.setRenderView(videoView);

            mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill);

            mLivePlayer.startLivePlay(url);


        } catch (Exception e) {
            e.printStackTrace();
            tip.setText("播放异常");
            tipProgress.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failures are caught and only printed, including the null activity of a detached fragment.
     */
    private void changeScreen(boolean isLandscape) {

        try {
            //截取横竖屏判断
            if (isLandscape) {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
