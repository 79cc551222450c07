/*
 * Shows the photo just taken for one page of the TestSuitActivity flow and offers three actions.
 * Confirming moves to the next page, retaking returns to this page's capture view and deletes the
 * file, and "back" opens an exit dialog whose confirmation deletes the testSkin folder and closes
 * the activity. The page number and file path arrive as arguments from getInstance.
 */
package com.velteto.accompanying.basic.facedetector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DialogShowUtils;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;

import java.io.File;

public class ShowPicturesFragment extends NewBaseFragment implements DialogClickListener {

    /**
     * Decides where confirm and retake navigate. Pages up to 5 use the photo view, and pages above
     * 5 use the face-test view.
     */
    private int pageNumber;
    private String path;

    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.previewImage)
    ImageView previewImage;

    @OnClick(R2.id.ll_sureBtn)
    void sureBtnClick() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        TestSuitActivity activity = (TestSuitActivity) getActivity();
        if (activity != null) {
            // For example, page 3 goes to showTakePhotosView(4), page 5 goes to
            // showTestFaceView(6), and page 6 or higher calls openSkinTest.
            if (pageNumber == 5) {
                activity.showTestFaceView(pageNumber + 1);

            } else if (pageNumber < 5) {
                activity.showTakePhotosView(pageNumber + 1);
            } else {
                activity.openSkinTest();
            }
        } else {
            showToast("异常操作，请重试！");
        }
    }

    @OnClick(R2.id.ll_remake)
    void remakeBtnClick() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        try {
            TestSuitActivity activity = (TestSuitActivity) getActivity();
            if (activity != null) {
                // Retake reopens the same page in the view type chosen by the same threshold as
                // confirm: above 5 uses the face-test view, otherwise the photo view.
                if (pageNumber > 5) {
                    activity.showTestFaceView(pageNumber);
                } else {
                    activity.showTakePhotosView(pageNumber);
                }
                // The rejected photo is deleted only after navigation has been requested. Any
                // exception in this block, including a failed cast, is caught and ignored.
                FileUtils.deleteFile(path);
            } else {
                showToast("异常操作，请重试！");
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R2.id.imageViewBack)
    void imageViewBackClick() {
        if (CheckTextUtil.isFastDoubleClick()) return;
        // The dialog reports the user's choice back through toDialogClick.
        DialogShowUtils.showGoOut(getActivity(), this);
    }

    public static ShowPicturesFragment getInstance(int pageNum, String path) {
        ShowPicturesFragment fragment = new ShowPicturesFragment();
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_show_picture;
    }

    private void initScreen() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(params);
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // Without arguments there is no path or page number, so the page shows a toast and closes
        // instead.
        if (getArguments() == null){
            showToast("参数有误");
            finishActivity();
            return;
        }
        path = getArguments().getString("path");
        pageNumber = getArguments().getInt("pageNum");
        initScreen();
        // With an empty path the preview stays blank. BitmapFactory.decodeFile returns null for an
        // unreadable file, which leaves the image empty.
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            previewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void toDialogClick(int type, String message) {
        switch (type) {
            case 1:
                // Same exit flow as the camera page: type 1 deletes the "testSkin" folder under
                // the app's external files directory if it exists, then finishes the activity.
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
