/*
 * Runs a six-photo skin test screen for one order: it asks for the camera permission, then swaps
 * camera and preview fragments into one container while recording each photo's local path by page
 * number 1 to 6. The fragments call back into the public show and set methods. openSkinTest then
 * uploads the six photos strictly one after another. For each photo it first fetches upload info
 * from the API, then sends the file to OSS and stores the returned URL. After page 6 succeeds it
 * posts a SkinRNEvent carrying the URLs and the origin values, then closes the activity.
 */
package com.velteto.accompanying.basic.facedetector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.dialog.ProgressDialog;
import com.velteto.accompanying.base.event.PointEvent;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.SkinScreenInfo;
import com.velteto.accompanying.base.model.bean.TestSkinInfo;
import com.velteto.accompanying.base.model.bean.UpLoadFileInfo;
import com.velteto.accompanying.base.net.AliyunOss;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.facedetector.camerax.CameraXFacePartFragment;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TestSuitActivity extends NewBaseActivity {

    /**
     * Local file paths per page, filled by showPicturesView and read by getSkinPath during upload.
     */
    private TestSkinInfo testSkinInfo;
    /**
     * Remote URLs per page, recreated on each openSkinTest call so a new run never reuses URLs
     * from an earlier one.
     */
    private TestSkinInfo testSkinInfo_upto_h5;
    private String origin;
    private String originID;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_suit;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        testSkinInfo = new TestSkinInfo();
        testSkinInfo.setSdrId(getIntent().getStringExtra("orderNO"));
        origin = getIntent().getStringExtra("origin");
        originID = getIntent().getStringExtra("originID");
        registerPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The rationale callback continues the request without asking the user. A grant opens the
     * camera for page 1 together with the sounding tip dialog. A permanent denial opens the system
     * permission settings, while a plain denial asks through showDialog whether to request again.
     */
    private void registerPermission() {
        AndPermission.with(this).permission("android.permission.CAMERA")
                .rationale((Context context, List<String> permissions, RequestExecutor executor) ->
                {
                    executor.execute();
                })
                .onGranted(data -> {
                    showTakePhotosView(1);
                    TestSkinTipDialog dialog = TestSkinTipDialog.getInstance(true, null);
                    dialog.show(getSupportFragmentManager(), "TestSkinTipDialog");
                })
                .onDenied(data -> {
                    if (AndPermission.hasAlwaysDeniedPermission(this, new String[]{"android.permission.CAMERA"})) {
                        AndPermission.permissionSetting(this).execute();
                    } else {
                        showDialog();
                    }
                }).start();
    }

    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("权限被拒绝，是否继续申请？");
        builder.setNegativeButton("退出",
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
        builder.setPositiveButton("重新申请",
                (dialog, which) -> {
                    dialog.dismiss();
                    registerPermission();
                });
        builder.show();
    }

    /**
     * The page number is posted as a string PointEvent before the path is stored, and then the
     * preview replaces whatever fragment the container held.
     */
    public void showPicturesView(int pageNum, String path) {
        PointEvent ev = new PointEvent();
        ev.data = String.valueOf(pageNum);
        EventBus.getDefault().post(ev);
        setSkinPath(pageNum, path);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ShowPicturesFragment.getInstance(pageNum, path))
                .commit();
    }

    public void showTakePhotosView(int pageNum) {
        LogS.i("==- TAKE takePhotoClick   " + pageNum);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CameraXFacePartFragment.getInstance(pageNum))
                .commit();
    }

    /**
     * The order number is read again from the intent rather than from testSkinInfo; both come from
     * the same "orderNO" extra.
     */
    public void showTestFaceView(int pageNum) {
        String orderNo = getIntent().getStringExtra("orderNO");
        LogS.i("==- TAKE takePhotoClick   " + pageNum);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, Camera2BasicFragment.getInstance(orderNo, pageNum))
                .commit();
    }

    /**
     * Created once and reused across openSkinTest calls; it is dismissed when the chain reaches
     * page 7 or stops on a failed page.
     */
    ProgressDialog progressDialog;

    public void openSkinTest() {
        testSkinInfo_upto_h5 = new TestSkinInfo();
        testSkinInfo_upto_h5.setSdrId(getIntent().getStringExtra("orderNO"));
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.createLoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        // Starts the upload chain at page 1; each page's success triggers the next page.
        uploadCover(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 10086 repeats the permission flow, which opens the camera
        // and the tip dialog again if access is now granted.
        if (requestCode == 10086) {
            registerPermission();
        }
    }

    /**
     * Pages 1 to 6 map to forehead, eyes, cheeks, nose, lips and the main image; any other number
     * is ignored.
     */
    public void setSkinPath(int pageNum, String path) {
        if (pageNum == 1) {
            testSkinInfo.setForeheadImg(path);
        } else if (pageNum == 2) {
            testSkinInfo.setEyesImg(path);
        } else if (pageNum == 3) {
            testSkinInfo.setCheeksImg(path);
        } else if (pageNum == 4) {
            testSkinInfo.setNoseImg(path);
        } else if (pageNum == 5) {
            testSkinInfo.setLipsImg(path);
        } else if (pageNum == 6) {
            testSkinInfo.setImgUrl(path);
        }
    }

    /**
     * Page 7 is one past the last photo. For example, the OSS success for page 6 calls
     * uploadCover(7), which ends the chain instead of uploading.
     */
    private void uploadCover(int pageNumber) {
        if (pageNumber == 7) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The event is posted and the activity finished on the UI thread, because this method
            // can be reached from an OSS callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SkinScreenInfo info = new SkinScreenInfo();
                    info.fp = "one";
                    info.data = testSkinInfo_upto_h5;
                    info.origin = origin;
                    info.originID = originID;
                    EventBus.getDefault().post(new SkinRNEvent(1, "", "", info, 0));
                    finish();
                }
            });
        } else {
            uploadImage(pageNumber);
        }
    }

    /**
     * The local path is captured before the request starts. On a 200 result with data, the upload
     * info gets that path and is passed to OSS. Any other result, or an error, shows a toast and
     * dismisses the progress dialog, so the chain stops at this page without retry.
     */
    private void uploadImage(int pageNumber) {
        String imagePath = getSkinPath(pageNumber);
        execute(new ActivityTask<UpLoadFileInfo>() {
            @Override
            public Observable<Result<UpLoadFileInfo>> doInBackground(Map<String, Object> map, ApiService apiService) {
                map.put("fileName", "liveImage.jpg");
                map.put("code", 7);
                return apiService.getUploadInfo(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(map)));
            }

            @Override
            public void postResult(Result<UpLoadFileInfo> result) {
                if (result.code == 200 && result.data != null) {
                    UpLoadFileInfo upLoadFileInfo = result.data;
                    upLoadFileInfo.filePath = imagePath;
                    upLoadFileInfo.fileName = "skinImage.jpg";
                    upLoadFileInfo.type = (7);
                    uploadImageToOss(upLoadFileInfo, pageNumber);
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    private void uploadImageToOss(UpLoadFileInfo upLoadFileInfo, int pageNumber) {
        // On success the URL is stored for this page and the next page starts, so page n+1 never
        // uploads before page n has finished. On error a toast is shown, the progress dialog is
        // dismissed and the chain stops there.
        AliyunOss.upload(upLoadFileInfo, new AliyunOss.AliyunOssListener() {
            @Override
            public void success(String url) {
                setSkinPathH5(pageNumber, url);
                uploadCover(pageNumber + 1);
            }

            @Override
            public void error(int errorType, String msg) {
                runOnUiThread(() -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                });
                showToast("网络不佳，请重试！");
            }

            @Override
            public void progress(float progress) {

            }
        });
    }

    /**
     * Uses the same page mapping as setSkinPath but fills the object that is sent in the final
     * event.
     */
    public void setSkinPathH5(int pageNum, String path) {
        if (pageNum == 1) {
            testSkinInfo_upto_h5.setForeheadImg(path);
        } else if (pageNum == 2) {
            testSkinInfo_upto_h5.setEyesImg(path);
        } else if (pageNum == 3) {
            testSkinInfo_upto_h5.setCheeksImg(path);
        } else if (pageNum == 4) {
            testSkinInfo_upto_h5.setNoseImg(path);
        } else if (pageNum == 5) {
            testSkinInfo_upto_h5.setLipsImg(path);
        } else if (pageNum == 6) {
            testSkinInfo_upto_h5.setImgUrl(path);
        }
    }

    /**
     * Returns an empty string for page numbers outside 1 to 6.
     */
    public String getSkinPath(int pageNum) {
        if (pageNum == 1) {
            return testSkinInfo.getForeheadImg();
        } else if (pageNum == 2) {
            return testSkinInfo.getEyesImg();
        } else if (pageNum == 3) {
            return testSkinInfo.getCheeksImg();
        } else if (pageNum == 4) {
            return testSkinInfo.getNoseImg();
        } else if (pageNum == 5) {
            return testSkinInfo.getLipsImg();
        } else if (pageNum == 6) {
            return testSkinInfo.getImgUrl();
        }
        return "";
    }

}
