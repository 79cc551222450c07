/*
 * Runs one camera page of the host TestSuitActivity's multi-page photo flow. It embeds a
 * CameraXFaceDetectionFragment child and switches between cameras through it. playSound takes an
 * index equal to one of the SOUND_ values and turns it into on-screen tips, a scale animation or a
 * voice clip, and for SOUND_距离合适请闭眼闪光灯 it asks the child to take a picture once the clip finishes.
 * A single MediaPlayer field is shared by the prompt clips and the tips sound, and the isAnim,
 * isCanPhoto and isCanPlay flags gate what playSound may do. setupImageReader passes a captured
 * file path to the activity together with this page's number.
 */
package com.velteto.accompanying.basic.facedetector;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.listener.ToCloseVoiceListener;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.facedetector.camerax.CameraXFaceDetectionFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ToCloseVoiceListener lets outside code stop the current sound, and DialogClickListener receives
 * dialog button results in toDialogClick.
 */
public class Camera2BasicFragment extends NewBaseFragment implements ToCloseVoiceListener, DialogClickListener {

    private static final String TAG = "Camera2RecordActivity";

    private static final int CAPTURE_OK = 0;

    @BindView(R2.id.soundSwitch)
    Switch soundSwitch;
    @BindView(R2.id.tips)
    TextView tips;
    @BindView(R2.id.soundSwitchText)
    TextView soundSwitchText;
    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.ll_previous)
    LinearLayout ll_previous;

    /**
     * Position of this page in the host flow, read from the "pageNum" argument. "Previous"
     * navigates to pageNumber - 1, and the captured photo is shown under the same number.
     */
    private int pageNumber;
    String orderNO;

    @OnClick(R2.id.switchCamera)
    void toSwitchCamClick() {
        // CheckTextUtil.isFastDoubleClick() makes a rapid second tap a no-op.
        if (CheckTextUtil.isFastDoubleClick()) return;
        switchCamera();
    }

    @OnClick(R2.id.imageViewBack)
    void toCloseClick() {
        if (CheckTextUtil.isFastDoubleClick()) return;
    }

    @OnClick(R2.id.ll_tishi)
    void showTipClick() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        // The dialog is shown first. Then any player already running, whether a prompt clip or an
        // earlier tips sound, is released, so only one MediaPlayer exists at a time. While the
        // tips sound plays, player stays non-null, so playSound starts no prompt clip until it
        // ends.
        TestSkinTipDialog.getInstance(false, this).show(getChildFragmentManager(), "TestSkinTipDialog");

        if (player != null) {
            player.release();
            player = null;
        }
        if (player == null) {
            player = MediaPlayer.create(getActivity(), R.raw.test_skin_tips_sound);
        }
        player.start();
        // Releasing and nulling on completion is what lets playSound create its next clip.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.release();
                player = null;
            }
        });

    }

    @Override
    public void toCloseVoice() {
        // Stops whichever sound currently owns the shared player, the tips sound or a prompt clip.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /***上一项*/
    @OnClick(R2.id.ll_previous)
    void toPreviousClick() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        // The host must be a TestSuitActivity or the cast throws ClassCastException. getActivity()
        // is null once the fragment is detached, and then only a toast is shown.
        TestSuitActivity activity = (TestSuitActivity) getActivity();
        if (activity != null) {
            activity.showTakePhotosView(pageNumber - 1);
        } else {
            showToast("异常操作，请重试！");
        }
    }

    /**
     * init reads the "orderNO" and "pageNum" keys back, so these keys must stay in step with it.
     */
    public static Camera2BasicFragment getInstance(String orderNO, int pageNum ) {
        Camera2BasicFragment fragment = new Camera2BasicFragment();
        Bundle args = new Bundle();
        args.putString("orderNO", orderNO);
        args.putInt("pageNum", pageNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera2_basic;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Expects the arguments that getInstance sets.
        orderNO = getArguments().getString("orderNO");
        pageNumber = getArguments().getInt("pageNum");
        // This must run before initScreen, because setTipsSize reads scannerBottom. For example,
        // if screenhigh returns 2000 and screenWith returns 1000, the result is 2000 * 0.15 + 1000
        // * 0.8 = 1100 px.
        scannerBottom = ScreenUtils.screenhigh(getActivity()) * 0.15f + ScreenUtils.screenWith(getActivity()) * 0.8f;
        initScreen();
        initMediaPlayer();
        // The tag "FaceDetection" must match the one getCameraXFaceDetectionFragment looks up.
        getChildFragmentManager().beginTransaction().add(R.id.faceContainer,
                new CameraXFaceDetectionFragment(), "FaceDetection").commit();
        //默认打开语音播报
        soundSwitch.setChecked(true);
        // setChecked(true) runs before the listener is attached, so the listener does not fire for
        // this default. The "on" background is therefore set by hand here.
        soundSwitch.setBackgroundResource(R.drawable.div_sw_on);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    soundSwitchText.setText("人声引导：开");
                    soundSwitch.setBackgroundResource(R.drawable.div_sw_on);
                } else {
                    soundSwitchText.setText("人声引导：关");
                    soundSwitch.setBackgroundResource(R.drawable.div_sw_off);
                }
            }
        });
    }

    /**
     * The values 0 to 3 are also positions in sounds. Value 5 has no clip of its own, so playSound
     * plays position 0 for it.
     */
    private int SOUND_相机对准脸部 = 0;
    private int SOUND_远一点 = 2;
    private int SOUND_近一点 = 1;
    private int SOUND_距离合适请闭眼闪光灯 = 3;
    private int SOUND_脸部对准正中心 = 5;

    private void initMediaPlayer() {
        // Order matters: each clip's position must equal the SOUND_ value it belongs to.
        sounds.add(R.raw.qqlbdz);
        sounds.add(R.raw.jyd);
        sounds.add(R.raw.yyd);
        sounds.add(R.raw.jjpz);
    }

    private void initScreen() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(params);
        setTipsSize(tips);
    }

    /**
     * 设置提示文字的位置（位于扫描区域下方）
     */
    private void setTipsSize(TextView view) {
        // The current size is copied into new margin parameters. The top margin is scannerBottom
        // plus 24 dp, for example 1100 px plus 24 dp, which puts the tips just below the scan
        // area.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int topMargin = (int) scannerBottom + ScreenUtils.dip2px(getActivity(), 24);
        int rightMargin = ScreenUtils.dip2px(getActivity(), 12);
        layoutParams.setMargins(ScreenUtils.dip2px(getActivity(), 12), topMargin, rightMargin, 0);
        view.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
        view.setVisibility(View.VISIBLE);

    }

    private List<Integer> sounds = new ArrayList<>();

    /**
     * The one active MediaPlayer, shared by prompts and the tips sound. A null value means nothing
     * is playing.
     */
    MediaPlayer player;

    private float scannerBottom;  // 扫描线底部坐标

    /**
     * Set to true only for a SOUND_距离合适请闭眼闪光灯 call. The next playSound call resets it, and the
     * completion callback checks it before capturing.
     */
    public boolean isCanPhoto;


    public void playSound(int index) {
        // While a scale animation runs, the whole call is ignored, sound included.
        if (isAnim) return;
        // View changes are posted to the main thread so this method can be called from other
        // threads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset on every call, so any later index cancels a capture still pending from an
                // earlier SOUND_距离合适请闭眼闪光灯 clip.
                isCanPhoto = false;
                if (index == SOUND_相机对准脸部) {
                    tips.setVisibility(View.VISIBLE);
                }
                if (index == SOUND_近一点) {
                    moreNearly();
                }
                if (index == SOUND_远一点) {
                    moreFar();
                }
                if (index == SOUND_距离合适请闭眼闪光灯) {
                    tips.setVisibility(View.VISIBLE);
                    isCanPhoto = true;
                }
                if (index == SOUND_脸部对准正中心) {
                    tips.setVisibility(View.VISIBLE);

                }
                // Only the text changes are throttled by isFastDoubleYiClick. The visibility
                // changes above still apply on every call.
                if (!CheckTextUtil.isFastDoubleYiClick()) {
                    if (index == SOUND_相机对准脸部) {
                        tips.setText("请将脸部对准扫描区域");
                    }
                    if (index == SOUND_距离合适请闭眼闪光灯) {
                        tips.setText("距离合适，即将开始拍照");
                    }
                    if (index == SOUND_脸部对准正中心) {
                        tips.setText("请将正脸对准中心位置");
                    }
                }

            }

        });

        // A new clip starts only when no player is active and the fragment is resumed, so calls
        // made during a clip update the UI only. The index picks the clip: 3 plays sounds.get(3),
        // while 5 is not below 4 and plays sounds.get(0).
        if (player == null && isCanPlay) {
            player = MediaPlayer.create(getActivity(), sounds.get(index < 4 ? index : 0));
            // With the switch off, the clip is muted rather than skipped, so its completion
            // callback still runs and the capture below still happens.
            if (!soundSwitch.isChecked()) player.setVolume(0f, 0f);
            player.start();

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                    player = null;
                    // 提示音播放完毕后再拍照
                    if (index == SOUND_距离合适请闭眼闪光灯) {
                        if (isCanPhoto) {
                            getCameraXFaceDetectionFragment().createPicture();
                        }
                    }
                }
            });
        }

    }

    /**
     * 远一点/近一点动画执行期间为 true
     */
    private boolean isAnim = false;

    /**
     * 远一点
     */
    private void moreFar() {
        // isAnim blocks playSound for the 1000 ms shrink to half size. The end handler restores
        // scale 1, hides the tips and only then clears the flag.
        isAnim = true;
        tips.setText("远一点");
        tips.setVisibility(View.VISIBLE);
        ViewCompat.animate(tips).scaleX(0.5f).scaleY(0.5f).setDuration(1000)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        tips.setScaleX(1f);
                        tips.setScaleY(1f);
                        tips.setVisibility(View.GONE);
                        isAnim = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
    }

    /**
     * 近一点
     */
    private void moreNearly() {
        // Same flow as moreFar, but the tips grow to 1.5 times their size.
        isAnim = true;
        tips.setText("近一点");
        tips.setVisibility(View.VISIBLE);
        ViewCompat.animate(tips).scaleX(1.5f).scaleY(1.5f).setDuration(1000)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        tips.setScaleX(1f);
                        tips.setScaleY(1f);
                        tips.setVisibility(View.GONE);
                        isAnim = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
    }

    /**
     * False between onPause and onResume, so no clip starts while the fragment is not visible.
     */
    public boolean isCanPlay = true;

    @Override
    public void onResume() {
        super.onResume();
        isCanPlay = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops any clip and frees the player.
        isCanPlay = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        getCameraXFaceDetectionFragment().changeCamera();
    }

    CameraXFaceDetectionFragment getCameraXFaceDetectionFragment(){
        // Returns null when no fragment with this tag, of this type, is attached.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("FaceDetection");
        if (fragment instanceof CameraXFaceDetectionFragment) {
            return (CameraXFaceDetectionFragment) fragment;
        } else {
            return null;
        }
    }

    public void setupImageReader(String path) {
        // Hands the captured file path and this page's number to the activity so it can show the
        // preview page.
        TestSuitActivity activity = (TestSuitActivity) getActivity();
        if (activity != null) {
            activity.showPicturesView( pageNumber, path);
        } else {
            showToast("异常操作，请重试！");
        }

    }

    @Override
    public void toDialogClick(int type, String message) {
        switch (type) {
            case 1:
                // Type 1 deletes the "testSkin" folder under the app's external files directory
                // and then finishes the activity. Any other type is ignored. getExternalFilesDir
                // returns null when that storage is unavailable, and then the activity simply
                // finishes.
                File appDir = getActivity().getApplicationContext().getExternalFilesDir(null);
                if (appDir == null) {
                    finishActivity();
                } else {
                    String appDirPath = appDir.getPath();
                    File appDirResult = new File(appDirPath + File.separator + "testSkin");
                    if (!appDirResult.exists()) {
                        finishActivity();
                    } else {
                        FileUtils.delFolder(appDirResult.getPath(), getActivity());
                        finishActivity();
                    }
                }
                break;
            default:
                break;
        }
    }
}
