package com.velteto.accompanying.basic.sv.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.velteto.accompanying.basic.sv.record.listener.CameraListener;

import java.io.File;

/**
 * 短视频录制预览：Camera 预览到 TextureView，MediaRecorder 录制到 saveVideoPath + ".mp4"
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Camera camera;
    private MediaRecorder recorder;
    private CameraListener listener;
    private String saveVideoPath;
    private String videoFile;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setCameraLisenter(CameraListener listener) {
        this.listener = listener;
    }

    public void switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        closeCamera();
        openCamera();
    }

    public void record() {
        if (camera == null) openCamera();
        videoFile = saveVideoPath + ".mp4";
        new File(videoFile).getParentFile().mkdirs();
        try {
            recorder = new MediaRecorder();
            if (camera != null) {
                camera.unlock();
                recorder.setCamera(camera);
            }
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(1280, 720);
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(videoFile);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.i("Solmelix", "录制失败 " + e);
            releaseRecorder();
        }
    }

    public void stopRecord(long time) {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.i("Solmelix", "停止录制失败 " + e);
        }
        releaseRecorder();
        if (camera != null) camera.lock();
        if (listener != null) listener.recordSuccess(videoFile, firstFrame(videoFile), time);
    }

    private Bitmap firstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void onResume() {
        if (surfaceTexture != null) openCamera();
    }

    public void onPause() {
        releaseRecorder();
        closeCamera();
    }

    public void onDestroy() {
        onPause();
    }

    private void openCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open(cameraId);
            if (camera != null && surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            }
        } catch (Exception e) {
            Log.i("Solmelix", "打开相机失败 " + e);
            camera = null;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        closeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
