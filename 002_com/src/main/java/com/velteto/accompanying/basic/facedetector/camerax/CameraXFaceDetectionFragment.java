/*
 * Runs a live CameraX face check: the chosen front or back lens feeds a preview, a still-capture
 * use case and a per-frame analysis use case. The analysis hands frames to FaceTrackingAnalyzer,
 * which draws into the shared GraphicOverlay, and the overlay reports results back through
 * callback(int), which asks the parent fragment to play a sound. createPicture saves a JPEG,
 * passes it with the overlay's point and the screen size to FileUtils.saveFaceImage, and gives the
 * resulting path to the parent's setupImageReader. The isSaving flag ties these together: while it
 * is set, new captures and sound callbacks are ignored.
 */
package com.velteto.accompanying.basic.facedetector.camerax;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.core.impl.utils.Exif;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.facedetector.Camera2BasicFragment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Implements GraphicFaceCheckCallBack so the overlay can report face-check outcomes to
 * callback(int); this fragment must be a child of Camera2BasicFragment, because both callback and
 * the capture path call methods on getParent().
 */
public class CameraXFaceDetectionFragment extends NewBaseFragment implements GraphicOverlay.GraphicFaceCheckCallBack {

    @BindView(R2.id.previewView)
    PreviewView previewView;

    @BindView(R2.id.graphicOverlay)
    GraphicOverlay graphicOverlay;


    private ImageCapture imageCapture;

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    int screenAspectRatio;
    /**
     * Reference long-side/short-side ratios that aspectRatio compares the screen against; they are
     * never reassigned.
     */
    private static double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static double RATIO_16_9_VALUE = 16.0 / 9.0;
    
    //是否是后置摄像头
    private boolean isBackCamera = false;
    /**
     * Set when a capture starts and left set afterwards, so a second tap and any overlay callbacks
     * are ignored; within this class the OK button of showPic's dialog or a failed capture clears it.
     */
    private boolean isSaving = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camerax_facedetection;
    }
    
    @Override
    public void init(Bundle savedInstanceState) {
        graphicOverlay.startAnim(2000);
        // The callback is registered before the camera is bound, so the first analysed frames can
        // already report through callback(int).
        graphicOverlay.setGraphicFaceCheckCallBack(this);
        startProcessCamera();
    }

    /**
     * Flips the lens and rebinds everything; startCameraX reads isBackCamera when it builds its
     * selector, so the flag must change before the rebind.
     */
    public void changeCamera(){
        isBackCamera = !isBackCamera;
        startProcessCamera();
    }


    public void createPicture(){

        // Guards against overlapping captures: because isSaving is set before the asynchronous
        // takePicture call, a second tap made before the save finishes returns here.
        if (isSaving){
            return;
        }
        isSaving = true;
        // The app-specific external files directory is used, and testSkin is created one level
        // under it when absent.
        File rootFile = getContext().getApplicationContext().getExternalFilesDir(null);

        File mImgDir = new File(rootFile.getPath() + File.separator + "testSkin");
        if (!mImgDir.exists()) {
            mImgDir.mkdir();
        }

        // The name is fixed, so every capture overwrites the previous face.jpg in testSkin.
        File file = new File(mImgDir, "face.jpg");
        // The callbacks run on the main executor, which is why they can touch previewView and show
        // Toasts directly; imageCapture must already have been assigned by startCameraX.
        imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), getExecutor(), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                try {
                    Exif exif = Exif.createFromFile(file);
                    // The rotation stored in the saved JPEG's EXIF is read back here and passed
                    // on, so the image processing can account for the sensor orientation.
                    int rotation = exif.getRotation();


                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // getRealMetrics gives the full display size, including system bar areas, and
                    // that size is passed with the overlay point.
                    previewView.getDisplay().getRealMetrics(displayMetrics);

                    //处理图片
                    File picFile = FileUtils.saveFaceImage(mImgDir, file, rotation,graphicOverlay.getPoint(), !isBackCamera, displayMetrics.widthPixels,displayMetrics.heightPixels);
                    // saveFaceImage receives the front-camera flag (!isBackCamera). A null result
                    // means no processed image, so the parent is not notified and isSaving stays
                    // set.
                    if (picFile != null) {
                        getParent().setupImageReader(picFile.getPath());
                    }
                } catch (IOException e) {
                    // A failure while reading EXIF or processing the file is shown as a long
                    // Toast; isSaving is cleared so another capture can be taken.
                    isSaving = false;
                    Toast.makeText(getContext(),"保存失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                isSaving = false;
                Toast.makeText(getContext(),"保存失败: " + exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showPic(File file){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ImageView imageView = new ImageView(getContext());
        Glide.with(getActivity()).load(file).into(imageView);
        builder.setView(imageView);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isSaving = false;
            }
        });
        builder.show();
    }


    /**
     * 创建CameraX拍照
     */
    protected void startProcessCamera() {
        // A fresh provider future is requested on every call, so each camera switch waits for the
        // provider again before rebinding.
        cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        // The listener runs once the provider is ready, on the main thread, because startCameraX
        // reads views and binds to the fragment's lifecycle.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                startCameraX(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, getExecutor());


    }

    /**
     * One main-thread executor serves the provider listener, the capture callbacks and the frame
     * analyzer, so all of them run on the UI thread.
     */
    private Executor getExecutor() {
        return ContextCompat.getMainExecutor(getContext());
    }

    /**
     * Builds the preview, capture and analysis use cases with the same aspect ratio and display
     * rotation, so the frames line up with the overlay. It then unbinds whatever was bound before
     * and binds the new group to this fragment's lifecycle.
     */
    private void startCameraX(ProcessCameraProvider cameraProvider) {

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(isBackCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT)
                .build();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        previewView.getDisplay().getRealMetrics(displayMetrics);

        // Example: a 1080×2340 screen gives a ratio of 2.17, which is 0.39 from 16:9 and 0.83 from
        // 4:3, so RATIO_16_9 is chosen.
        screenAspectRatio = aspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels);

        //获取屏幕方向
        int rotation = previewView.getDisplay().getRotation();

        Preview preview = new Preview.Builder()
                //设置预览的长宽比，要和屏幕比例一致
                .setTargetAspectRatio(screenAspectRatio)
                //设置屏幕方向
                .setTargetRotation(rotation)
                .build();

        //绑定SurfaceProvider
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Assigned anew on every bind, and createPicture always uses the instance from the latest
        // bind.
        imageCapture = new ImageCapture.Builder()
                //优化捕获速度，可能降低图片质量
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build();

        // With KEEP_ONLY_LATEST, frames that arrive while the analyzer is still busy are dropped,
        // so only the newest frame gets analysed.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                //只对最新图像保持固定的接收速度，其他不管
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build();


        ViewPort viewPort = new ViewPort.Builder(new Rational(720,720),ViewPort.FILL_START).build();

        //绑定分析器，设置分析器线程处理队列的执行程序。
        imageAnalysis.setAnalyzer(getExecutor(), new FaceTrackingAnalyzer(isBackCamera ,graphicOverlay));

        //解绑之前绑定的所有用例
        cameraProvider.unbindAll();

        // All three use cases go into one group, so they are bound together to the same camera.
        UseCaseGroup.Builder builder = new UseCaseGroup.Builder();
        UseCaseGroup useCaseGroup = builder.addUseCase(preview)
                .addUseCase(imageCapture)
                .addUseCase(imageAnalysis)
                .build();

        //使用 ProcessCameraProvider 的 bindToLifecycle 方法将所需的 UseCase 和 Fragment 绑定到生命周期。
        cameraProvider.bindToLifecycle(this,cameraSelector, useCaseGroup);
    }

    /**
     *  [androidx.camera.core.ImageAnalysis]需要设置
     *  分辨率。如果你的应用程序的分辨率接近 4:3 或 16:9，您可以使用此辅助函数来获取要设置的正确分辨率
     */
    private int aspectRatio(int width, int height) {
        // Orientation-independent: the larger side is divided by the smaller, so portrait
        // 1080×1440 and landscape 1440×1080 both give 1.333.
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        // Ties go to 4:3; a ratio of exactly 1.556, midway between 1.333 and 1.778, returns
        // RATIO_4_3.
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    /**
     * Returns the parent only when it is a Camera2BasicFragment, otherwise null.
     */
    Camera2BasicFragment getParent(){
        Fragment parent = getParentFragment();

        if (parent instanceof Camera2BasicFragment){
            return (Camera2BasicFragment) parent;
        }
        return null;
    }

    @Override
    public void callback(int type) {
        // Overlay results are muted while a capture is in progress.
        if (isSaving){
            return;
        }

        // Overlay result types map to the parent's sound indices as 1→2, 2→1, 3→0 and 4→3; any
        // other type plays nothing.
        if (type == 1){
            getParent().playSound(2);
        }
        if (type == 2){
            getParent().playSound(1);
        }
        if (type == 3){
            getParent().playSound(0);
        }
        if (type == 4){
            getParent().playSound(3);
        }
    }
}
