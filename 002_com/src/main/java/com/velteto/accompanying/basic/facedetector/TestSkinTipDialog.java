/*
 * Shows a full-screen tip dialog that the user cannot cancel, optionally plays a bundled sound
 * when created, and on destruction frees the player and notifies a listener. The two fields set
 * through getInstance decide whether sound plays and who is told when the dialog goes away. The
 * close button, wired by the matching binding class, is the only way the dialog is dismissed.
 */
package com.velteto.accompanying.basic.facedetector;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.BaseDialogFragment;
import com.velteto.accompanying.base.listener.ToCloseVoiceListener;
import com.velteto.accompanying.basic.R;

public class TestSkinTipDialog extends BaseDialogFragment {

    /**
     * Created only when isCanPlay is true; onDestroy releases it and sets it to null, so a second
     * release never happens.
     */
    MediaPlayer player;
    boolean isCanPlay;
    ToCloseVoiceListener toCloseVoiceListener;

    public static TestSkinTipDialog getInstance(boolean isCanPlay, ToCloseVoiceListener toCloseVoiceListener) {
        return new TestSkinTipDialog(isCanPlay, toCloseVoiceListener);
    }

    public TestSkinTipDialog() {
    }

    /**
     * Only this constructor sets the fields, so a dialog rebuilt by the framework through the
     * no-arg constructor plays no sound and notifies no listener.
     */
    public TestSkinTipDialog(boolean isCanPlay, ToCloseVoiceListener toCloseVoiceListener) {
        this.isCanPlay = isCanPlay;
        this.toCloseVoiceListener = toCloseVoiceListener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches are ignored, which leaves closeDialog as the only exit.
        setCancelable(false);
        if (isCanPlay) {
            if (this.player == null) {
                this.player = MediaPlayer.create(getActivity(), R.raw.test_skin_tips_sound);
            }
            this.player.start();
        }
    }

    public void onStart() {
        super.onStart();
        // The window is sized here rather than in onCreate because the dialog and its window exist
        // only once the fragment has started; either may be null, and then the step is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                //设置布局
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @OnClick({3038})
    void closeDialog() {
        dismiss();
    }

    public int getLayoutId() {
        return R.layout.dialog_test_skin_tip;
    }

    public void init(Bundle savedInstanceState) {

    }

    /**
     * Runs however the dialog ends, so the listener is told even if the close button was never
     * pressed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        if (this.toCloseVoiceListener != null) {
            this.toCloseVoiceListener.toCloseVoice();
        }
    }
}
