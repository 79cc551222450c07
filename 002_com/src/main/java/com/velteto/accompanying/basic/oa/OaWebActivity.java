/*
 * Shows the page whose address arrives in the "url" intent extra and bridges it to native features
 * through a JavaScript object named android. Page calls start activities, dialogs or threads for
 * photos, ID-card capture, QR scanning, downloads, payment and signing. Results come back through
 * onActivityResult or an EventBus payment event, and are pushed into the page by loading
 * javascript: URLs that name page functions. State is shared across these steps: outputImagePath
 * links the camera launch to its result, filePickCallback links the chooser to its result, and
 * images with downloadIndex link the download loop to its progress handler.
 */
package com.velteto.accompanying.basic.oa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.dialog.ShowPermissionDialog;
import com.velteto.accompanying.base.dialog.ShowPicDialog;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.model.bean.OAFileInfo;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.SubminOrderInfo;
import com.velteto.accompanying.base.net.uploadfile.UploadFileListener;
import com.velteto.accompanying.base.net.uploadfile.UploadFileUtil;
import com.velteto.accompanying.base.utils.BitmapUtils;
import com.velteto.accompanying.base.utils.CameraUtils;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.oa.sign.SignWebActivity;
import com.velteto.accompanying.basic.oa.utils.HttpUtil;
import com.velteto.lib.rolmexselectfile.PhotoSelectBuilder;
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.utils.VeltetoPayUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements DialogClickListener so that choices made in the picture dialog come back to
 * toDialogClick.
 */
public class OaWebActivity extends NewBaseActivity implements DialogClickListener {
    @BindView(R2.id.web_v)
    WebView webView;
    /**
     * Filled from the intent in init, and its host is compared with every link host in
     * shouldOverrideUrlLoading to decide which links leave the app.
     */
    private String webUrl = "";

    private ShowPicDialog showPicDialog;

    /**
     * Created on the thread that builds the activity, and used only to delay the download-success
     * toast.
     */
    Handler mhander = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_oa_web;
    }

    /**
     * Parses the page's JSON order into SubminOrderInfo, copies each field into a PayDataInfo and
     * opens the payment page. Any parse or copy exception only shows a toast, so the page gets no
     * result for a malformed order.
     */
    public void toSubminOrder(Activity mActivity, String mActiveId) {
        try {
            SubminOrderInfo activityInfo = CheckTextUtil.getGson().fromJson(mActiveId, SubminOrderInfo.class);
            if (activityInfo != null) {
                PayDataInfo datainfo = new PayDataInfo();

                datainfo.userId = activityInfo.user_id;
                datainfo.source = activityInfo.source;
                datainfo.pay_amount = activityInfo.pay_amount;
                datainfo.back_url = activityInfo.back_url;
                datainfo.ch_way = activityInfo.ch_way;
                datainfo.order_no = activityInfo.order_no;
                datainfo.user_oa = activityInfo.user_oa;
                datainfo.deep_color = activityInfo.deep_color;
                datainfo.shallow_color = activityInfo.shallow_color;
                datainfo.pay_source = activityInfo.pay_source;
                datainfo.user_type = activityInfo.user_type;
                datainfo.sysid = activityInfo.sysid;
                datainfo.extra_flag = activityInfo.extra_flag;

                //签名
                datainfo.flag = 52;
                datainfo.signKey = BuildConfigWapper.PAY_SIGNKEY;
                datainfo.privateKey = BuildConfigWapper.PAY_PRIVATEKEY;
                datainfo.wxAppId = "";

                VeltetoPayUtils.setIsProduct(BuildConfigWapper.DEBUG);
                VeltetoPayUtils.goPayPage(mActivity, datainfo, BuildConfigWapper.PAY_SX_API);
            }
        } catch (Exception e) {
            ToastUtils.showToast("数据异常");
        }

    }

    /**
     * Receives payment results over EventBus, from registration in init until onDestroy.
     */
    @Subscribe
    public void payRel(PayFinish payFinish) {
        if (payFinish != null) {
            //刷新H5
            if (payFinish.code == 52) {
                // The message is inserted into the script unquoted, so it must already be a valid
                // JavaScript expression, such as a JSON object.
                webView.loadUrl("javascript:internationOrderPayResult(" + payFinish.message + ")");
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Restores the camera output file after the activity is recreated, so a camera result that
        // arrives afterwards can still find the photo.
        if (savedInstanceState != null) {
            outputImagePath = (File) savedInstanceState.getSerializable("outputImagePath");
        }
        EventBus.getDefault().register(this);
        webUrl = getIntent().getStringExtra("url");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogS.i("==- onPageStarted :   OaWebActivity");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogS.i("==- onPageFinished :   OaWebActivity");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogS.i("==- shouldOverrideUrlLoading :   OaWebActivity url=" + url);
                // Because && binds tighter than ||, this reads as tel: OR (http AND another host).
                // A tel: link or a link to a different host goes to an external app, while a
                // same-host link or any other scheme is loaded in this WebView.
                if (url.startsWith("tel:") || url.startsWith("http") && !TextUtils.equals(request.getUrl().getHost(), Uri.parse(webUrl).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // Returning true after loading the URL manually keeps navigation inside this
                    // WebView.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                request.getRequestHeaders();
                return super.shouldInterceptRequest(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // Keeps the callback for the 10086 result and opens a single-photo picker with camera
            // and crop turned off. Returning true tells the WebView that the app will answer the
            // callback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams fileChooserParams) {
                filePickCallback = callback;

                PhotoSelectBuilder photoSelectBuilder = new PhotoSelectBuilder();
                photoSelectBuilder.setThemeId(2);
                photoSelectBuilder.maxSelect(1);
                photoSelectBuilder.setCamera(false);
                photoSelectBuilder.setCrop(false);

                photoSelectBuilder.open(OaWebActivity.this, 10086);
                return true;
            }

        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Universal and file-URL cross access stay off while plain file access is on, so the page
        // can open local files without file: pages reaching other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);

        // The test is strict, so mixed content compatibility mode is set only on API 22 and above.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        initData();
    }

    /**
     * The bridge is added before loadUrl so the first page load can already see window.android.
     */
    public void initData() {
        webView.addJavascriptInterface(new WebInterface(), "android");
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView pauses and resumes its work along with the
        // activity.
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the activity only when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    class WebInterface {

        @JavascriptInterface
        public void logout() {
            LogS.i("==- logout ");
            Intent intent = new Intent();
            intent.setClass(OaWebActivity.this, OaLoginActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void jsFinished() {
            LogS.i("==- jsFinished ");
            finish();
        }

        @JavascriptInterface
        public void downloadImgs(String imgs) {
            if (imgs == null || imgs.isEmpty()) {
                showToast("参数有误");
                return;
            }
            images = new Gson().fromJson(imgs, Images.class);
            downloadImages();
        }

        @JavascriptInterface
        public void takeIdcardImage(String flg) {
            LogS.i("==- takeIdcardImage " + flg);
            Intent intent = new Intent(OaWebActivity.this, IDCardActivity.class);
            intent.putExtra("data", flg);
            startActivityForResult(intent, 10088);
        }

        @JavascriptInterface
        public void version(String flg) {
            String old = SPUtils.get().getString("VERSION_OA", "");
            if (!old.equals(flg)) {
                SPUtils.get().put("VERSION_OA", flg);
                // WebView methods must run on the UI thread, so clearing the cache and reloading
                // are posted to the view instead of being called from the bridge thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearCache(true);
                        webView.reload();
                    }
                });
            }
        }

        @JavascriptInterface
        public void takeUserHeadImage(String flg) {
            LogS.i("Net==- takeUserHeadImage~~~  ");
            toChoosePic();
        }

        @JavascriptInterface
        public void qrCodeScan(String flg) {
            LogS.i("Net==- qrCodeScan~~~  ");
            openScanCamera();
        }

        /**
         * Saves the file to storage under the name AK04 + "." + fileType. Success shows a toast
         * 100 ms later through mhander, while errors and exceptions are only logged.
         */
        @JavascriptInterface
        public void download(String json) {
            LogS.i("Net==- download~~~  " + json);
            try {
                OAFileInfo orderInfo = CheckTextUtil.getGson().fromJson(json, OAFileInfo.class);
                if (orderInfo != null) {
                    //保存数据到sd卡
                    UploadFileUtil.loadOAFileToSD(OaWebActivity.this, orderInfo.downloadURL, orderInfo.AK04 + "." + orderInfo.fileType, new UploadFileListener() {
                        @Override
                        public void success(String filePath) {
                            mhander.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("下载成功");
                                }
                            }, 100);
                        }

                        @Override
                        public void error(int errCode, String message) {
                            LogS.i("Net==- message~~~  " + message);
                        }

                        @Override
                        public void progress(float progress) {
                        }
                    });
                }
            } catch (Exception e) {
                LogS.i("Net==- Exception~~~  " + e.toString());
            }
        }

        @JavascriptInterface
        public void downloadList(String json) {
            Intent intent = new Intent(OaWebActivity.this, OaLoadFileListActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void internationOrderPay(String json) {
            LogS.i("Net==- internationOrderPay~~~  " + json);
            toSubminOrder(OaWebActivity.this, json);
        }

        @JavascriptInterface
        public void signDun(String url) {
            Intent intent = new Intent(OaWebActivity.this, SignWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the pending camera file so init can restore it if the activity is recreated
        // while the camera is open.
        outState.putSerializable("outputImagePath", outputImagePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering payment results to a destroyed activity
        // before the WebView is released.
        EventBus.getDefault().unregister(this);
        webView.destroy();
    }

    @BindView(R2.id.download_t)
    TextView downloadText;

    /**
     * Set by downloadImgs and read by both the download loop and the progress handler.
     */
    Images images;

    /**
     * Each file with a non-empty type is treated as a data URI and saved as a random-name PNG, and
     * each other file is fetched from its url. After every file a scan broadcast and a progress
     * message are sent, and message 2 follows the last file.
     */
    private void downloadImages() {
        downloadIndex = 1;
        for (Images.Image image : images.files) {
            File mFile = null;
            if (image.type != null && !image.type.isEmpty()) {
                try {
                    Log.i("Solmelix", image.data);
                    // Takes the Base64 text after the first comma. Input without a comma, or with
                    // bad Base64, throws here, and returning stops the remaining files without
                    // sending the completion message.
                    byte[] mBuffer = Base64.decode(image.data.split(",")[1], Base64.DEFAULT);
                    mFile = FileUtils.saveImage(UUID.randomUUID().toString() + ".png", mBuffer, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                String url = image.url;
                mFile = HttpUtil.downlaodFile(url,
                        "Velteto" + File.separator + "images" + File.separator
                                + "download" + File.separator,
                        System.currentTimeMillis() + ".jpg");
            }
            // 通知媒体库扫描新文件
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFile)));
            // The handler reads downloadIndex when it runs, so the text shows the counter's value
            // at that moment, not at the moment of sending.
            downloadHandler.sendEmptyMessage(1);
            downloadIndex++;
        }
        downloadHandler.sendEmptyMessage(2);
    }

    /**
     * what 1 shows the progress label with a count such as 2/5, and what 2 shows a finished toast
     * and hides the label. Returning false leaves the message to any default handling.
     */
    Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadText.setVisibility(View.VISIBLE);
                        downloadText.setText("正在下载" + downloadIndex + "/" + images.files.size());
                    }
                });
            }
            if (msg.what == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载完成，请在相册中查看");
                        downloadText.setVisibility(View.GONE);
                    }
                });
            }
            return false;
        }
    });
    int downloadIndex = 1;

    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    private File outputImagePath; //存的路径

    private boolean hasPermissions = false;

    private ValueCallback<Uri[]> filePickCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result is read regardless of resultCode, and missing data or extras end with a
        // toast or a silent return.
        if (requestCode == 101) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                if (extras.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = extras.getString(CodeUtils.RESULT_STRING);
                    // The "edit" result sends an empty string to the page. Any other text is
                    // escaped with JSONObject.quote so that quotes in the scanned code cannot
                    // break the script.
                    if (("edit").equals(result)) {
                        webView.loadUrl("javascript:getQrCodeString('')");
                    } else {
                        webView.loadUrl("javascript:getQrCodeString(" + JSONObject.quote(result) + ")");
                    }
                } else if (extras.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    ToastUtils.showToast("数据错误");
                }
            } else {
                ToastUtils.showToast("数据为空");
            }
        } else if (requestCode == CODE_CAMERA_REQUEST && resultCode == RESULT_OK) {  //调用相机后返回
            // If the photo decodes, the original is deleted and a compressed copy is uploaded. If
            // it does not decode, the raw file path is uploaded as it is.
            Bitmap bitmap = BitmapFactory.decodeFile(outputImagePath.getAbsolutePath());
            if (bitmap != null) {
                outputImagePath.delete();
                bitmap = BitmapUtils.compressImage(bitmap);
                String filePath = BitmapUtils.saveBitmap(this, bitmap); //把返回的bitmap 保存成文件
                toUpload(filePath);
            } else {
                toUpload(outputImagePath.getAbsolutePath());
            }
        } else if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK) { //从相册中选择后返回
            // The test is strict, so API 20 and above use the KitKat path helper and older
            // versions use the other one.
            if (Build.VERSION.SDK_INT > 19) {
                toUpload(CameraUtils.getImageOnKitKatPath(data, this));
            } else {
                toUpload(CameraUtils.getImageBeforeKitKatPath(data, this));
            }
        } else if (requestCode == 10086) {
            // The chooser callback always receives an array, empty when nothing was picked, so the
            // page's file input is completed with a value.
            if (filePickCallback != null) {
                if (data == null) {
                    filePickCallback.onReceiveValue(new Uri[0]);
                } else {
                    Bundle extras = data.getExtras();
                    ArrayList<PhotoInfo> mSelectPhotoList = (ArrayList<PhotoInfo>) extras.getSerializable("mSelectPhotoList");
                    if (mSelectPhotoList == null || mSelectPhotoList.isEmpty()) {
                        filePickCallback.onReceiveValue(new Uri[0]);
                    } else {
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (PhotoInfo photoInfo : mSelectPhotoList) {
                            uris.add(Uri.fromFile(new File(photoInfo.getPhotoPath())));
                        }
                        filePickCallback.onReceiveValue(uris.toArray(new Uri[0]));
                    }
                }
            }
        }

        // The ID-card result reaches the page only on success with a data extra. The value is
        // wrapped in single quotes without escaping.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10088) {
                if (data != null && data.hasExtra("data")) {
                    LogS.i("==- takeIdcardImage result   " + data.getStringExtra("data"));
                    webView.loadUrl("javascript:getIdcardImg('" + data.getStringExtra("data") + "')");
                }
            }
        }
    }

    public void toChoosePic() {
        // The dialog is built once and reused on later calls.
        if (showPicDialog == null) {
            showPicDialog = new ShowPicDialog(OaWebActivity.this);
            showPicDialog.setDialogClickListener(this::toDialogClick);
        }
        showPicDialog.show();
    }

    @Override
    public void toDialogClick(int codeId, String flg) {
        if ("take".equals(flg)) {
            takePhoto();
        } else if ("pick".equals(flg)) {
            openAlbum();
        } else if ("finish".equals(flg)) {
            finish();
        }
    }

    private void takePhoto() {
        checkPermission(Manifest.permission.CAMERA,
                "当前功能需要打开相册选择图片", new ShowPermissionDialog.PermissionCallback() {
                    @Override
                    public void call() {
                        // The name has one-second resolution and is kept in outputImagePath, so
                        // the camera result handler can read the same file.
                        @SuppressLint("SimpleDateFormat") String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        outputImagePath = new File(getExternalCacheDir(), fileName + ".jpg");
                        Intent intent = CameraUtils.getTakePhotoIntent(OaWebActivity.this, outputImagePath);
                        startActivityForResult(intent, CODE_CAMERA_REQUEST);
                    }
                });
    }

    /**
     * The gallery is opened only through the callback passed to checkPermission for storage.
     */
    private void openAlbum() {
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "当前功能需要打开相册选择图片", new ShowPermissionDialog.PermissionCallback() {
                    @Override
                    public void call() {
                        Intent intent = CameraUtils.getSelectPhotoIntent();
                        startActivityForResult(intent, CODE_GALLERY_REQUEST);
                    }
                });
    }

    /**
     * A path that does not resolve to a file ends the upload silently. Otherwise the upload runs
     * on a new thread and the page is updated on the UI thread.
     */
    private void toUpload(String userPhotoPath) {
        File mfile = FileUtils.getFileByPath(userPhotoPath);
        if (mfile == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Map<String, String> postModel = new HashMap<>();
                postModel.put("fileName", mfile.getName());
                postModel.put("Base64", FileUtils.encodeBase64File(mfile));
                // The body is "=" followed by the JSON of fileName and Base64, so it is a form
                // field with an empty name.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "=" + new Gson().toJson(postModel));
                Result mResult = HttpUtil.post(BuildConfigWapper.OA_WEB_API + "/Function/UploadImagesDoNet", requestBody);
                runOnUiThread(() -> {
                    // A 200 status calls getUserHeadImage only when Data holds a non-empty Path.
                    // Any other status shows the server message.
                    if (mResult.StatusCode == 200) {
                        if (mResult.Data != null && !TextUtils.isEmpty(((Map<String, String>) mResult.Data).get("Path"))) {
                            LogS.i("==-  path  " + ((Map<String, String>) mResult.Data).get("Path"));
                            webView.loadUrl("javascript:getUserHeadImage('" + ((Map<String, String>) mResult.Data).get("Path") + "')");
                        }
                    } else {
                        showToast(mResult.Message);
                    }
                });
            }
        }.start();

    }

    /**
     * 打开扫一扫相机
     */
    public void openScanCamera() {
        // Display settings are set up before the permission check, so the scanner has them when
        // doScan starts it.
        ZXingLibrary.initDisplayOpinion(this);
        checkPermission(Manifest.permission.CAMERA,
                "当前功能需要调用摄像头，请授予相机权限", new ShowPermissionDialog.PermissionCallback() {
                    @Override
                    public void call() {
                        doScan();
                    }
                });
    }

    /**
     * The scan result returns under request code 101 and is handled in onActivityResult.
     */
    private void doScan() {
        Intent intent = new Intent(this, OaCaptureActivity.class);
        startActivityForResult(intent, 101);
    }
}
