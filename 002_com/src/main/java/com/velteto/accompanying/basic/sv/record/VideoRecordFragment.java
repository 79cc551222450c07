/*
 * Drives the short-video recording screen. It fetches the anchor's maximum recording length, shows
 * the camera, and hands a finished recording and its first-frame cover to
 * PublicShortVideoActivity. Both starting a recording and opening the local picker go through
 * checkShortVideo, which proceeds only when the server answers with code 200. CaptureLayout
 * callbacks start and stop CameraView recording, and CameraView reports the finished file back
 * through recordSuccess. Resume, pause and destroy are forwarded to cameraView.
 */
package com.velteto.accompanying.basic.sv.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.event.HiddenSelectedViewEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.ImageUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.sv.PublicShortVideoActivity;
import com.velteto.accompanying.basic.sv.edit.utls.VideoUtils;
import com.velteto.accompanying.basic.sv.record.listener.CameraListener;
import com.velteto.accompanying.basic.sv.record.listener.CaptureListener;
import com.velteto.accompanying.basic.sv.record.view.CameraView;
import com.velteto.accompanying.basic.sv.record.view.CaptureLayout;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoRecordFragment extends NewBaseFragment {

    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.cameraView)
    CameraView cameraView;
    @BindView(R2.id.switchCamera)
    ImageView switchCamera;
    @BindView(R2.id.imageViewBack)
    ImageView imageViewBack;
    @BindView(R2.id.selectVideo)
    ImageView selectVideo;
    @BindView(R2.id.captureLayout)
    CaptureLayout captureLayout;

    /**
     * Recording limit in milliseconds. It is 15000 until loadAnchorInfo replaces it with the
     * server value, and it is also passed on to SelectLocalVideoActivity.
     */
    private int maxRecordDuration = 15 * 1000;

    public static VideoRecordFragment getInstance() {
        return new VideoRecordFragment();
    }

    @OnClick(R2.id.imageViewBack)
    void imageViewBackClick() {
        finishActivity();
    }

    @OnClick(R2.id.switchCamera)
    void switchCameraClick() {
        cameraView.switchCamera();
    }

    @OnClick(R2.id.selectVideo)
    void selectVideoClick() {
        // Type 2 means the local picker is opened once the server check passes.
        checkShortVideo(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_record;
    }

    private void initScreen() {
        if (getActivity() == null) return;
        // A translucent status bar lets the layout draw behind it, so statusBarView is sized to
        // the bar height to keep the content below clear of it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏高度
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initScreen();
        // The request is asynchronous; a non-200 answer or an unusable value closes the activity.
        loadAnchorInfo();

        String tempVideoRecordSavePath = Environment.getExternalStorageDirectory() + "/Velteto/shot-videos/";
        File tempFile = new File(tempVideoRecordSavePath);
        // Passes the shot-videos directory to VideoUtils.deleteFile before a new output path under
        // it is assigned.
        VideoUtils.deleteFile(tempFile);

        // One timestamp names the video file, the saved cover and the name extra, which ties the
        // three together.
        final long currentTimeMillis = System.currentTimeMillis();

        cameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "Velteto/shot-videos/" + currentTimeMillis);
        cameraView.setCameraLisenter(new CameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame, long duration) {
                Log.i("Solmelix", url);
                // The cover is saved before the recycle below, because recycling frees the
                // bitmap's pixels and would leave nothing to write.
                File saveVideoFirstFrame = FileUtils.saveVideoFirstFrame(currentTimeMillis, firstFrame);
                if (firstFrame != null && !firstFrame.isRecycled()) {
                    firstFrame.recycle();
                }
                //保存封面成功
                if (saveVideoFirstFrame != null && saveVideoFirstFrame.exists()) {

                    // The extras are the video path, the timestamp name, the duration reported by
                    // CameraView, the cover path and the cover dimensions from
                    // ImageUtils.getPicWH.
                    Intent intent = new Intent(getActivity(), PublicShortVideoActivity.class);
                    intent.putExtra("videoPath", url);
                    intent.putExtra("name", currentTimeMillis);
                    intent.putExtra("duration",duration);

                    intent.putExtra("coverPath", saveVideoFirstFrame.getAbsolutePath());
                    intent.putExtra("width_height", ImageUtils.getPicWH(saveVideoFirstFrame.getAbsolutePath()));
                    startActivity(intent);
                    // Resets the capture button and shows again the controls hidden in
                    // recordStart, so the screen is ready for another take.
                    captureLayout.resetButton();

                    switchCamera.setVisibility(View.VISIBLE);
                    selectVideo.setVisibility(View.VISIBLE);
                    imageViewBack.setVisibility(View.VISIBLE);
                } else {
                    showToast("获取封面错误");
                }
            }
        });


        captureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {

            }

            @Override
            public void recordShort(long time) {

            }

            // Hides the controls that must not be used while recording and posts
            // HiddenSelectedViewEvent for other subscribers before CameraView starts.
            @Override
            public void recordStart() {
                switchCamera.setVisibility(View.INVISIBLE);
                selectVideo.setVisibility(View.INVISIBLE);
                imageViewBack.setVisibility(View.INVISIBLE);

                EventBus.getDefault().post(new HiddenSelectedViewEvent());

                cameraView.record();
            }

            @Override
            public void recordEnd(long time) {
                // Passes the recorded time to CameraView, whose result comes back through
                // recordSuccess.
                cameraView.stopRecord(time);
            }

            @Override
            public void recordZoom(float zoom) {

            }

            @Override
            public void recordError() {

            }

            @Override
            public void onCLick() {
                // A plain tap on the capture button asks checkShortVideo to start recording (type
                // 1) instead of recording at once.
                checkShortVideo(1);
            }

            @Override
            public void recordProgress(int millisUntilFinished) {

            }
        });
    }

    /**
     * Type 1 starts recording and any other value opens SelectLocalVideoActivity. Either action
     * happens only for code 200; otherwise the server message is shown.
     */
    private void checkShortVideo(final int type) {
        showWaitingDialog();
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                return api.checkShortVideo();
            }

            @Override
            public void postResult(Result<Object> result) {
                dismissWaitingDialog();
                if(result.code == 200){
                    if (type == 1) {
                        //开始
                        captureLayout.startRecord();
                    } else {
                        //选择
                        Intent intent = new Intent(getActivity(), SelectLocalVideoActivity.class);
                        // The picker receives the current limit, which is the server value once
                        // loadAnchorInfo has finished.
                        intent.putExtra("maxDuration", maxRecordDuration);
                        startActivity(intent);
                    }
                }else{
                    showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String errMsg) {

            }
        });

    }

    private void loadAnchorInfo() {
        showWaitingDialog();
        execute(new FragmentTask<Integer>() {
            @Override
            public Observable<Result<Integer>> doInBackground(Map<String, Object> params, ApiService api) {
                return api.anchorVideoInfo();
            }

            @Override
            public void postResult(Result<Integer> result) {
                dismissWaitingDialog();
                if(result.code==200) {
                    try {
                        // result.data is in seconds, e.g. 30 becomes 30000 ms. A null data fails
                        // on unboxing and falls into the catch, which closes the screen.
                        maxRecordDuration = result.data * 1000;
                        captureLayout.setDuration(maxRecordDuration);
                    } catch (Exception e) {
                        showToast(result.message);
                        finishActivity();
                    }
                }else{
                    showToast(result.message);
                    finishActivity();
                }
            }

            @Override
            public void errorResult(int code, String errMsg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to cameraView after the superclass has run.
        cameraView.onResume();
        Log.i("Solmelix", "短视频 onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.onPause();
        Log.i("Solmelix", "短视频 onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.onDestroy();
        Log.i("Solmelix", "短视频 onDestroy");
    }

}
