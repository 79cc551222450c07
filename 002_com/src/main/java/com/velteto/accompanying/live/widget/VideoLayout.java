/*
 * A RelativeLayout that hosts an OnlyPlayView for a live stream and lays a tip bar over it to show
 * playback state. The player's PlayListener sets the tip text, the spinner and the isReload flag.
 * It also relays duration and position to EventBus as CompanyVodEvent. Taps on the close icon and
 * on the video go to the DialogClickListener. The host sets the URL with setFlvUrl, calls play,
 * and forwards onResume, onPause and onDestroy to the player.
 */
package com.velteto.accompanying.live.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.velteto.accompanying.base.event.CompanyEventType;
import com.velteto.accompanying.base.event.CompanyVodEvent;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.live.R;

import org.greenrobot.eventbus.EventBus;

public class VideoLayout extends RelativeLayout {

    /**
     * Stream address used by play(); it stays null until setFlvUrl is called.
     */
    private String    flvUrl;
    /**
     * Set after the stream ends or an error retry starts, so the next buffering shows the waiting
     * tip without a spinner instead of the loading tip; cleared again on idle, ready and state 5.
     */
    private boolean   isReload  = false;
    private ImageView iv_close;
    LinearLayout tipLayout;
    ProgressBar  tipProgress;
    TextView     tip;
    /**
     * Set only when the view is inflated with an Activity context; while it is null, the delayed
     * retry in errorState never replays.
     */
    private Activity mActivity;

    public VideoLayout(Context context) {
        super(context);
        addView(context);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    private OnlyPlayView videoView;
    DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Called by every constructor. It inflates the item layout without a parent, so layout_
     * attributes on the inflated root are not applied, then attaches it, caches the child views
     * and wires the click and playback listeners.
     */
    public void addView(Context mContext) {
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_item, null);
        addView(view);
        videoView = (OnlyPlayView) view.findViewById(R.id.video_view);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tipLayout = (LinearLayout) view.findViewById(R.id.tipLayout);
        tipProgress = (ProgressBar) view.findViewById(R.id.tipProgress);
        tip = (TextView) view.findViewById(R.id.tip);
        // Both taps report code 10 and differ only in the string; nothing happens while no
        // listener is set.
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.toDialogClick(10, "close");
                }
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.toDialogClick(10, "close_show");
                }
            }
        });
        videoView.setPlayListener(new OnlyPlayView.PlayListener() {
            @Override
            public void playState(int state) {
                // Idle resets the reload flag and shows the tip with a spinner, so a fresh prepare
                // starts from the normal loading path.
                if (state == Player.STATE_IDLE) {
                    tip.setText("直播视频连接成功");
                    tipProgress.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.VISIBLE);
                    isReload = false;
                }
                // The same buffering state gives two tips: after an end or error retry (isReload
                // true) it shows the waiting text without a spinner, otherwise the loading text
                // with one.
                if (state == Player.STATE_BUFFERING) {
                    if (isReload) {
                        tip.setText("主播不在请耐心等待");
                        tipProgress.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.VISIBLE);
                    } else {
                        tip.setText("加载中...");
                        tipProgress.setVisibility(View.VISIBLE);
                        tipLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (state == Player.STATE_READY) {
                    tipLayout.setVisibility(View.GONE);
                    isReload = false;
                }
                if (state == Player.STATE_ENDED) {
                    isReload = true;
                    tip.setText("主播不在请耐心等待");
                    tipProgress.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                }
                // 5 is none of the four Player state constants checked above, so it comes from
                // OnlyPlayView itself; it hides the tip and posts the total duration, cast to int,
                // as a COMPANY_VOD_TIME event.
                if (state == 5) {
                    tipLayout.setVisibility(View.GONE);
                    isReload = false;
                    EventBus.getDefault().post(new CompanyVodEvent(0, (int) videoView.duration(), CompanyEventType.COMPANY_VOD_TIME));
                }
            }

            @Override
            public void errorState(int error) {
                tip.setText("主播不在请耐心等待");
                tipProgress.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                // Example: an error shows the waiting tip at once; 3000 ms later, if the Activity
                // is still alive, isReload is set and play() runs, so the buffering that follows
                // keeps the waiting tip until READY hides it and clears the flag.
                videoView.postDelayed(() -> {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        isReload = true;
                        play();
                    }
                }, 3000);
            }

            @Override
            public void playPosition(long position) {
                // Each reported position is forwarded as COMPANY_VOD_PLAY_TIME, narrowed from long
                // to int.
                EventBus.getDefault().post(new CompanyVodEvent(0, (int) position, CompanyEventType.COMPANY_VOD_PLAY_TIME));
            }
        });
    }

    public void setFlvUrl(String url) {
        this.flvUrl = url;
    }

    /**
     * Depends on setFlvUrl having been called first; any exception from preparing is logged and
     * not rethrown, so the tip keeps whatever it last showed.
     */
    public void play() {
        try {
            Log.d("solmelix", "浮窗播放");
            videoView.setUrlAndPrepare(flvUrl, true);
        } catch (Exception e) {
            LogS.i("==- url error " + e.toString());
        }
    }

    /**
     * The null checks let these lifecycle calls run safely even if the layout had no video_view.
     */
    public void onResume() {
        if (videoView != null) {
            videoView.setUrlAndPrepare();
        }
    }

    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void onDestroy() {
        if (videoView != null) {
            videoView.onDestroy();
        }
    }
}
