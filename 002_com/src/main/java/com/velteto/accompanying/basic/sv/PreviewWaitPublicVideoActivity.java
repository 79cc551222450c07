/*
 * Plays the video at the Intent's videoPath with only a back control, and PublicShortVideoActivity
 * opens it when the cover image is tapped. The status bar is made translucent with a spacer view
 * sized to it. The player is started in init and then follows resume, pause and destroy.
 */
package com.velteto.accompanying.basic.sv;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.sv.view.TextureVideoPlayer;

public class PreviewWaitPublicVideoActivity extends NewBaseActivity {

    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.textureView)
    TextureVideoPlayer textureView;

    private String videoPath;

    @OnClick(R2.id.backImage)
    void backClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_public_video;
    }

    private void initScreen() {
        // Sizes statusBarView to the status bar height so content sits below the translucent bar;
        // it reads a bound view, so it runs first in init.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
    }

    @Override
    public void init(Bundle bundle) {
        initScreen();
        // There is no default, so a missing extra gives null and that goes straight to play.
        videoPath = getIntent().getStringExtra("videoPath");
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
        // Pauses playback whenever the screen leaves the foreground, and onResume restarts it
        // through the player.
        textureView.onPauseVideoLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        textureView.onDestroyVideoLayout();
    }
}
