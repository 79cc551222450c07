package com.velteto.accompanying.activity.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.ui.fragment.WebFragment;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.comman.play.VideoPlayFragment;

public class VideoPlayActivity extends BaseActivity implements VideoPlayFragment.ScreenChangeLintener {
    VideoPlayFragment videoPlayFragment;
    WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        String videoURL = getIntent().getStringExtra("videoURL");
        if (!videoURL.startsWith("http://") && !videoURL.startsWith("https://")){
            videoURL = "http://media.example/view/" + getIntent().getStringExtra("videoURL");
        }
        String videoContentUrl = getIntent().getStringExtra("videoContentUrl");
        if (!videoContentUrl.startsWith("http://") && !videoContentUrl.startsWith("https://")) {
            videoContentUrl = Constants.WEBURL + "/" + getIntent().getStringExtra("videoContentUrl");
        }
        videoPlayFragment = VideoPlayFragment.Companion.getInstence(videoURL, true, true, false);
        videoPlayFragment.setScreenChangeLintener(this);
        Bundle bundle = new Bundle();
        bundle.putString("videoContentUrl", videoContentUrl);
        bundle.putBoolean("needShowProgress",false);
        webFragment = WebFragment.getInstence(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.videoContainer, videoPlayFragment);
        transaction.add(R.id.container, webFragment);
        transaction.commit();
    }

    /**
     * In landscape a back press turns the player back to portrait instead of leaving; in portrait
     * it closes the activity as usual.
     */
    @Override
    public void onBackPressed() {
        if (videoPlayFragment!=null){
            if (videoPlayFragment.isLandscape()){
                videoPlayFragment.cheangeScreen();
            }else
                super.onBackPressed();
        }
    }

    @Override
    public void screenChange(boolean isPort) {
        if (isPort)
            findViewById(R.id.container).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.container).setVisibility(View.GONE);

    }

    @Override
    public void btnClick(int id) {
        if (id==1&&webFragment!=null){
            webFragment.openBottomSheet();
        }

    }
}
