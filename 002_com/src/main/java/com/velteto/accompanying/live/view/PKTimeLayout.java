/*
 * Counts down whole seconds on a java.util.Timer thread and posts each new remaining time to
 * timeText on the UI thread. startTimer does nothing while a timer exists. Cancelling and nulling
 * the timer, in stopTime or on detach, lets startTimer run again.
 */
package com.velteto.accompanying.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.live.R;

import java.util.Timer;
import java.util.TimerTask;

public class PKTimeLayout extends FrameLayout {

    private TextView timeText;
    /**
     * Non-null while a countdown runs.
     */
    private Timer timer;
    /**
     * Decremented on the timer thread and read again by the posted UI runnable.
     */
    private int totalSeconds;
    private FinishCallBack finishCallBack;

    public PKTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_pk_time, this);
        timeText = findViewById(R.id.timeText);
    }

    public void setFinishCallBack(FinishCallBack finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    public interface FinishCallBack {
        void callback();
    }

    public void startTimer(int countdown) {
        if (timer != null) return;
        totalSeconds = countdown;
        timer = new Timer();
        // The first tick runs at once and then every 1000 ms; countdown 3 shows 2, 1, 0 and calls
        // back on the fourth tick, about three seconds in.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i("Solmelix", "s=====" + totalSeconds);
                if (totalSeconds <= 0) {
                    // The callback runs on the timer thread, not the UI thread.
                    if (finishCallBack != null) finishCallBack.callback();
                    stopTime();
                    return;
                }
                totalSeconds--;
                // TextView changes must happen on the UI thread, hence the post.
                timeText.post(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(DateUtils.getTimeWithoutHour(totalSeconds));
                    }
                });
            }
        }, 0, 1000);
    }

    public void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
