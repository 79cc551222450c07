/*
 * Walks the user through photographing face regions one at a time, using index 1 to 5. For each
 * index, checkCurrentIndex shows one guide view (ertou, yanzhou, lianjia, bizi or xiaba) and
 * passes its bounds to PartGraphicOverlay as the target rectangle. A CameraX preview and capture
 * are bound once layout is done. createPicture saves to testSkin/<getName()>, processes the image
 * with the overlay's point, and hands the result to TestSuitActivity.showPicturesView, which moves
 * the flow on. The back button shows an exit dialog whose confirmation deletes testSkin and
 * finishes the activity.
 */
package com.velteto.accompanying.basic.facedetector.camerax;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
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
import androidx.fragment.app.FragmentActivity;

import com.google.common.util.concurrent.ListenableFuture;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.utils.DialogShowUtils;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.facedetector.TestSkinTipDialog;
import com.velteto.accompanying.basic.facedetector.TestSuitActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Implements DialogClickListener so the exit dialog from DialogShowUtils.showGoOut reports its
 * button through toDialogClick.
 */
public class CameraXFacePartFragment extends Fragment implements DialogClickListener {

    private PreviewView previewView;
    private TextView partName;
    private AppCompatImageView ertou,lianjia,yanzhou,bizi,xiaba;
    private PartGraphicOverlay graphicOverlay;
    private View previousLayout;

    /**
     * The current region number, 1 to 5; it defaults to 1 when no arguments are set, and it drives
     * the guide visibility, the file name and navigation.
     */
    private int index = 1;


    private ImageCapture imageCapture;

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    int screenAspectRatio;
    private static double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static double RATIO_16_9_VALUE = 16.0 / 9.0;

    //是否是后置摄像头
    private boolean isBackCamera = false;

    /**
     * Set when a capture starts; showPic's OK button or a capture error clears it, so repeated
     * taps on takePhoto are ignored meanwhile.
     */
    private boolean isSaving = false;

    /**
     * Stores the region index in the arguments under "index" so it survives fragment recreation;
     * onViewCreated reads it back.
     */
    public static CameraXFacePartFragment getInstance(int index){

        CameraXFacePartFragment fragment = new CameraXFacePartFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index" , index);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_camerax_face_part,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // If arguments exist but lack the key, getInt yields 0; checkCurrentIndex then changes
            // nothing and getName falls back to face.jpg.
            index = getArguments().getInt("index");
        }

        initScreen();

        previewView = view.findViewById(R.id.previewView);
        partName = view.findViewById(R.id.partName);
        ertou = view.findViewById(R.id.ertou);
        lianjia = view.findViewById(R.id.lianjia);
        yanzhou = view.findViewById(R.id.yanzhou);
        bizi = view.findViewById(R.id.bizi);
        xiaba = view.findViewById(R.id.xiaba);
        graphicOverlay = view.findViewById(R.id.graphicOverlay);

        view.findViewById(R.id.imageViewBack).setOnClickListener(v -> DialogShowUtils.showGoOut(getActivity(),CameraXFacePartFragment.this));

        view.findViewById(R.id.switchCamera).setOnClickListener(v -> changeCamera());

        view.findViewById(R.id.takePhoto).setOnClickListener(v -> createPicture());

        view.findViewById(R.id.hintLayout).setOnClickListener(v -> {
            //跳转提示页面
            TestSkinTipDialog mDialog = TestSkinTipDialog.getInstance(true,null);
            mDialog.show(getChildFragmentManager(), "TestSkinTipDialog");
        });

        previousLayout = view.findViewById(R.id.previousLayout);
        previousLayout.setOnClickListener(v -> {
            // On the first region there is nothing to go back to, so the tap is ignored.
            if (index <= 1){
                return;
            }

            // The host must be TestSuitActivity; the previous step is reached by asking the
            // activity to show the take-photo view for index - 1.
            TestSuitActivity activity = (TestSuitActivity) getActivity();
            if (activity != null){
                activity.showTakePhotosView(index - 1);
            }else {
                ToastUtils.showToast("异常操作，请重试！");
            }
        });

        //绑定摄像头
        //使用View.post方法，摄像头绑定在在界面视图加载完成之后
        view.post(() -> {
            // Deferred with post because checkCurrentIndex reads getLeft/getWidth of the guide
            // views, which are still 0 before layout, and binding needs previewView attached to a
            // display.
            startProcessCamera();
            checkCurrentIndex();
        });

    }

    /**
     * Adds the translucent-status-bar flag to the host window, and does nothing when the fragment
     * is not attached to an activity.
     */
    private void initScreen() {

        if (getActivity() == null){
            return;
        }

        //设置透明状态栏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Selects the guide view for the current index, hides the others, sets the part label, and
     * hides the previous button on region 1. The chosen view's bounds then become the overlay's
     * part rectangle. The index order is 1 ertou, 2 yanzhou, 3 lianjia, 4 bizi, 5 xiaba, which
     * differs from the field declaration order.
     */
    private void checkCurrentIndex(){

        View targetView = null;
        if (index == 1){
            partName.setText("额头");

            ertou.setVisibility(View.VISIBLE);
            lianjia.setVisibility(View.INVISIBLE);
            yanzhou.setVisibility(View.INVISIBLE);
            bizi.setVisibility(View.INVISIBLE);
            xiaba.setVisibility(View.INVISIBLE);

            previousLayout.setVisibility(View.INVISIBLE);

            targetView = ertou;
        }

        if (index == 2){

            partName.setText("眼周");

            ertou.setVisibility(View.INVISIBLE);
            lianjia.setVisibility(View.INVISIBLE);
            yanzhou.setVisibility(View.VISIBLE);
            bizi.setVisibility(View.INVISIBLE);
            xiaba.setVisibility(View.INVISIBLE);

            previousLayout.setVisibility(View.VISIBLE);

            targetView = yanzhou;
        }

        if (index == 3){
            partName.setText("脸颊");
            ertou.setVisibility(View.INVISIBLE);
            lianjia.setVisibility(View.VISIBLE);
            yanzhou.setVisibility(View.INVISIBLE);
            bizi.setVisibility(View.INVISIBLE);
            xiaba.setVisibility(View.INVISIBLE);

            previousLayout.setVisibility(View.VISIBLE);

            targetView = lianjia;

        }

        if (index == 4){
            partName.setText("鼻子");
            ertou.setVisibility(View.INVISIBLE);
            lianjia.setVisibility(View.INVISIBLE);
            yanzhou.setVisibility(View.INVISIBLE);
            bizi.setVisibility(View.VISIBLE);
            xiaba.setVisibility(View.INVISIBLE);

            previousLayout.setVisibility(View.VISIBLE);

            targetView = bizi;
        }

        if (index == 5){
            partName.setText("下巴");
            ertou.setVisibility(View.INVISIBLE);
            lianjia.setVisibility(View.INVISIBLE);
            yanzhou.setVisibility(View.INVISIBLE);
            bizi.setVisibility(View.INVISIBLE);
            xiaba.setVisibility(View.VISIBLE);

            previousLayout.setVisibility(View.VISIBLE);

            targetView = xiaba;
        }

        // An index outside 1 to 5 leaves all views unchanged and does not update the overlay.
        if (targetView == null){
            return;
        }
        // The bounds are relative to the guide view's parent; for example, left 100, top 400,
        // width 300 and height 200 give RectF(100, 400, 400, 600).
        int left = targetView.getLeft();
        int top = targetView.getTop();
        int width = targetView.getWidth();
        int height = targetView.getHeight();

        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = rectF.left + width;
        rectF.bottom = rectF.top + height;

        Log.i("VVVVVVV","left-->" + left + "  top-->" + top + "  width-->" + width + "  height-->" + height);

        graphicOverlay.setPartRect(rectF);

    }

    /**
     * Flips the lens and rebinds; startCameraX reads isBackCamera, so the flag must flip first.
     */
    public void changeCamera(){
        isBackCamera = !isBackCamera;
        startProcessCamera();
    }

    /**
     * 创建CameraX拍照
     */
    protected void startProcessCamera() {
        // A fresh provider future is requested on every call; the listener then binds on the main
        // thread.
        cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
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
     * The main-thread executor is shared by the provider listener and the capture callbacks, so
     * they can touch views directly.
     */
    private Executor getExecutor() {
        return ContextCompat.getMainExecutor(getContext());
    }

    /**
     * Same binding as the detection fragment but without frame analysis: the preview and capture
     * use the screen-matched aspect ratio and display rotation, and all earlier use cases are
     * unbound before the new group is bound to this fragment's lifecycle.
     */
    private void startCameraX(ProcessCameraProvider cameraProvider) {

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(isBackCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT)
                .build();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        previewView.getDisplay().getRealMetrics(displayMetrics);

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

        // Replaced on each bind; createPicture needs at least one bind to have finished before it
        // runs.
        imageCapture = new ImageCapture.Builder()
                //优化捕获速度，可能降低图片质量
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build();


        ViewPort viewPort = new ViewPort.Builder(new Rational(720,720),ViewPort.FILL_START).build();

        //解绑之前绑定的所有用例
        cameraProvider.unbindAll();

        UseCaseGroup.Builder builder = new UseCaseGroup.Builder();
        UseCaseGroup useCaseGroup = builder.addUseCase(preview)
                .addUseCase(imageCapture)
                .build();

        //使用 ProcessCameraProvider 的 bindToLifecycle 方法将所需的 UseCase 和 Fragment 绑定到生命周期。
        cameraProvider.bindToLifecycle(this,cameraSelector, useCaseGroup);
    }

    /**
     *  [androidx.camera.core.ImageAnalysis]需要设置
     *  分辨率。如果你的应用程序的分辨率接近 4:3 或 16:9，您可以使用此辅助函数来获取要设置的正确分辨率
     */
    private int aspectRatio(int width, int height) {
        // Example: 1080×1440 gives 1.333, which matches 4:3 exactly; 1080×2400 gives 2.22, which
        // is nearer 16:9. Exact ties go to 4:3.
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }


    /**
     * Maps the region index to its output file name, so each region keeps its own photo in
     * testSkin and retakes overwrite it; any other index yields face.jpg.
     */
    private String getName(){

        if (index == 5){
            return "xiaba.jpg";
        }

        if (index == 4){
            return "bizi.jpg";
        }

        if (index == 3){
            return "lianjia.jpg";
        }

        if (index == 2){
            return "yanzhou.jpg";
        }

        if (index == 1){
            return "ertou.jpg";
        }

        return "face.jpg";
    }
    public void createPicture(){
        if (isSaving){
            return;
        }
        // Set before the asynchronous capture so that a second tap during saving returns at the
        // check above.
        isSaving = true;
        File rootFile = getContext().getApplicationContext().getExternalFilesDir(null);

        File mImgDir = new File(rootFile.getPath() + File.separator + "testSkin");
        if (!mImgDir.exists()) {
            mImgDir.mkdir();
        }

        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());

        Log.i("VVVVVV","状态栏高度-->" + statusBarHeight);

        // The file name depends on the current index, so the index must not change between capture
        // and save.
        File file = new File(mImgDir, getName());
        imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), getExecutor(), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                try {
                    // The EXIF rotation of the saved JPEG and the full real display size are
                    // passed to saveFaceImage along with the overlay's point 0 and the
                    // front-camera flag.
                    Exif exif = Exif.createFromFile(file);
                    int rotation = exif.getRotation();


                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    previewView.getDisplay().getRealMetrics(displayMetrics);

                    //处理图片
                    File picFile = FileUtils.saveFaceImage(mImgDir, file, rotation, graphicOverlay.getPoint(0), !isBackCamera,displayMetrics.widthPixels,displayMetrics.heightPixels);
                    // The processed file goes to the host activity together with the current
                    // index; the fragment itself does not advance the index here.
                    showPicView(picFile);
                } catch (IOException e) {
                    // Failures while reading EXIF or processing are rethrown unchecked on the main
                    // thread, and isSaving stays set.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // Capture errors are logged, reported to the user and allow a new capture.
                exception.printStackTrace();
                isSaving = false;
                ToastUtils.showToast("拍照失败，请重试！");
            }
        });

    }

    private void showPicView(File file){
        FragmentActivity activity = getActivity();

        // The result is forwarded only when the host is TestSuitActivity; otherwise nothing
        // happens.
        if (activity instanceof TestSuitActivity){
            ((TestSuitActivity)activity).showPicturesView(index , file.getPath());
        }
    }
    /**
     * Shows the captured bitmap with its EXIF rotation in a non-cancelable dialog; OK clears
     * isSaving, moves to the next region and refreshes the guides and overlay rectangle.
     */
    private void showPic(File file){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(),null));
        linearLayout.addView(imageView);

        try {
            Exif exif = Exif.createFromFile(file);
            int rotation = exif.getRotation();

            TextView tipText = new TextView(getContext());
            tipText.setText("图片旋转角度-->" + rotation);
            linearLayout.addView(tipText);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(linearLayout);

        builder.setView(scrollView);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isSaving = false;
                // The index is advanced before checkCurrentIndex so the next region's guide is
                // shown; after region 5 it becomes 6 and the guides stay as they were.
                index ++;
                checkCurrentIndex();
            }
        });
        builder.show();
    }


    @Override
    public void toDialogClick(int type, String tag) {
        // Only button type 1 acts. The activity finishes whether or not anything was deleted: a
        // missing external directory or a missing testSkin folder skips deletion.
        if (type == 1) {
            File rootFile = getActivity().getApplicationContext().getExternalFilesDir(null);
            if (rootFile == null) {
                finishActivity();
                return;
            }
            String rootPath = rootFile.getPath();
            File mImgDir = new File(rootPath + File.separator + "testSkin");
            if (!mImgDir.exists()) {
                finishActivity();
                return;
            }

            // All photos captured in this session are removed before leaving.
            FileUtils.delFolder(mImgDir.getPath(),getActivity());
            finishActivity();
        }
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
