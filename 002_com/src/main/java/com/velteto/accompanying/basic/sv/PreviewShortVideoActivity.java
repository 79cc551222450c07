/*
 * Plays the video whose path arrives in the launching Intent and lets the user confirm it with a
 * checkbox before moving on to editing. Each checkbox click flips one flag and copies it into the
 * Next button's enabled state, so the image, the flag and the button always change together. Next
 * posts a CloseSelectLocalVideoEvent, passes the path and maxDuration on to VideoEditActivity, and
 * closes this screen. The player is started in init and then follows the activity's resume, pause
 * and destroy callbacks.
 */
package com.velteto.accompanying.basic.sv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.event.CloseSelectLocalVideoEvent;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.sv.edit.VideoEditActivity;
import com.velteto.accompanying.basic.sv.view.TextureVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class PreviewShortVideoActivity extends NewBaseActivity {

    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.textureView)
    TextureVideoPlayer textureView;
    @BindView(R2.id.nextBtn)
    TextView nextBtn;
    private String videoPath;
    private int maxDuration;

    /**
     * Mirrors the checkbox image: each click flips it and copies the new value into nextBtn's
     * enabled state.
     */
    private boolean checked = false;

    @OnClick(R2.id.checkImageView)
    void checkImageViewClick(View view) {
        // The image is picked from the state before the flip, so a checked box shows the normal
        // image, becomes false and disables Next.
        if (checked) {
            view.setBackgroundResource(R.mipmap.checkbox_normal);
        } else {
            view.setBackgroundResource(R.mipmap.checkbox_checked);
        }
        checked = !checked;
        nextBtn.setEnabled(checked);
    }

    @OnClick(R2.id.backImage)
    void backClick() {
        finish();
    }

    @OnClick(R2.id.nextBtn)
    void nextClick() {
        // Posted before the editor starts so any subscriber to CloseSelectLocalVideoEvent can
        // close itself, and this activity also finishes, which leaves the editor on top.
        EventBus.getDefault().post(new CloseSelectLocalVideoEvent());
        Intent intent = new Intent(PreviewShortVideoActivity.this, VideoEditActivity.class);
        // These keys must match what VideoEditActivity reads; maxDuration is passed on unchanged,
        // including the 15000 fallback.
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("maxDuration", maxDuration);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    private void initScreen() {
        // With the status bar translucent, content draws beneath it, so statusBarView is resized
        // to the bar's height to push the layout below it; this reads a bound view, so it must run
        // after binding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
    }

    @Override
    public void init(Bundle bundle) {
        initScreen();
        videoPath = getIntent().getStringExtra("videoPath");
        // 15000 is used only when the launching Intent has no maxDuration extra.
        maxDuration = getIntent().getIntExtra("maxDuration", 15000);
        // There is no check here, so a missing videoPath extra reaches the player as null.
        textureView.play(videoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        textureView.onResumeVideoLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        textureView.onPauseVideoLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is gone, including after nextClick has called
        // finish().
        textureView.onDestroyVideoLayout();
    }
}
