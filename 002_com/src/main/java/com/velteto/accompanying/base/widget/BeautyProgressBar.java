/*
 * Compound view that inflates a layout holding a progress view and an icon, and switches between
 * three states: progress showing, icon showing, or both hidden after an error. The state setters
 * only change visibility. setProgressBarNum forwards the value to the progress view whichever
 * state is shown.
 */
package com.velteto.accompanying.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velteto.accompanying.base.R;

public class BeautyProgressBar extends RelativeLayout {

    TasksCompletedView beauty_down_progress;
    ImageView beauty_down_icon;


    public BeautyProgressBar(Context context) {
        super(context);
        init(context, null);
    }


    public BeautyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated into this view itself, so findView can locate both children right afterwards.
        LayoutInflater.from(context).inflate(R.layout.beauty_progressbar_layout, this);
        findView();
    }

    private void findView() {
        beauty_down_progress = findViewById(R.id.beauty_down_progress);
        beauty_down_icon = findViewById(R.id.beauty_down_icon);
    }

    public void setProgressBarVisib() {
        beauty_down_icon.setVisibility(GONE);
        beauty_down_progress.setVisibility(VISIBLE);
    }


    public void setDownIconVisib() {
        beauty_down_icon.setVisibility(VISIBLE);
        beauty_down_progress.setVisibility(GONE);
    }

    /**
     * Hides both children, which leaves the view blank.
     */
    public void setDownError() {
        beauty_down_icon.setVisibility(GONE);
        beauty_down_progress.setVisibility(GONE);
    }


    public void setProgressBarNum(int per) {
        beauty_down_progress.setProgress(per);

    }

}
