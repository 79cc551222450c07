/*
 * Hosts a WebView that loads the OA login page, or the page named by the "url" extra, and gives
 * that page a JavaScript bridge called "android". Through the bridge the page can move on after
 * login, clear its cache, and start QR scanning, ID card capture, head image upload, file and
 * image downloads and payment. Launched screens report back through onActivityResult, keyed by
 * request code, and the activity pushes each result into the page by loading a "javascript:" URL
 * that calls a page function. Payment outcomes instead arrive over EventBus in payRel, so the
 * activity registers in init and unregisters in onDestroy.
 */
package com.velteto.accompanying.basic.oa;

import android.Manifest;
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
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogClickListener so the shared ShowPicDialog can report the user's take, pick or
 * finish choice back to toDialogClick.
 */
public class OaLoginActivity extends NewBaseActivity implements DialogClickListener {

    @BindView(R2.id.webView)
    WebView webView;

    /**
     * Request codes for the system album and camera flows; the scan (101), file chooser (10086)
     * and ID card (10088) codes are written as literals where they are used.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;

    /**
     * Created when the activity is constructed, so posted runnables run on the main thread;
     * download() uses it to show its success toast from the upload listener callback.
     */
    Handler mhander = new Handler();

    /*拍照照片路径*/
    private File outputImagePath;

    /**
     * The bound views webView, progressView and downloadText all come from this layout through
     * their R2 ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_oa_login;
    }

    /**
     * EventBus subscriber for payment results; code 52 matches the flag that toSubminOrder sets,
     * so other PayFinish events are ignored here.
     */
    @Subscribe
    public void payRel(PayFinish payEvent) {
        if (payEvent != null) {
            if (payEvent.code == 52) {
                // 支付结果回传给网页
                webView.loadUrl("javascript:internationOrderPayResult(" + payEvent.message + ")");
            }
        }
    }

    /**
     * 进入支付页面
     *
     * @param data
     */
    public void toSubminOrder(Activity mActivity, String data) {
        // Parses the page's JSON into SubminOrderInfo and copies each field across to PayDataInfo
        // before opening the payment page; a null parse result does nothing, and any exception
        // from parsing or launching ends in the same "data error" toast.
        try {
            SubminOrderInfo submitInfo = CheckTextUtil.getGson().fromJson(data, SubminOrderInfo.class);
            if (submitInfo != null) {
                PayDataInfo payDataInfo = new PayDataInfo();
                payDataInfo.userId = submitInfo.user_id;
                payDataInfo.source = submitInfo.source;
                payDataInfo.pay_amount = submitInfo.pay_amount;
                payDataInfo.back_url = submitInfo.back_url;
                payDataInfo.ch_way = submitInfo.ch_way;
                payDataInfo.order_no = submitInfo.order_no;
                payDataInfo.user_oa = submitInfo.user_oa;
                payDataInfo.deep_color = submitInfo.deep_color;
                payDataInfo.shallow_color = submitInfo.shallow_color;
                payDataInfo.pay_source = submitInfo.pay_source;
                payDataInfo.user_type = submitInfo.user_type;
                payDataInfo.sysid = submitInfo.sysid;
                // This flag is what payRel checks for when the payment screen posts its result,
                // tying the returned event to this request.
                payDataInfo.flag = 52;
                payDataInfo.signKey = BuildConfigWapper.PAY_SIGNKEY;
                payDataInfo.privateKey = BuildConfigWapper.PAY_PRIVATEKEY;
                payDataInfo.extra_flag = submitInfo.extra_flag;

                payDataInfo.wxAppId = "";

                if (BuildConfigWapper.DEBUG) {
                    VeltetoPayUtils.setIsProduct(true);
                } else {
                    VeltetoPayUtils.setIsProduct(false);
                }
                // No result is read here; the outcome reaches the page only through payRel.
                VeltetoPayUtils.goPayPage(mActivity, payDataInfo, BuildConfigWapper.PAY_SX_API);
            }
        } catch (Exception e) {
            ToastUtils.showToast("数据异常");
        }
    }

    /**
     * Holds the WebView's file chooser callback from onShowFileChooser until the 10086 result
     * arrives; the WebView waits for onReceiveValue before it can open another chooser.
     */
    private ValueCallback<Uri[]> filePickCallback;

    /**
     * Full-screen overlay that is shown while a page is loading and hidden once it finishes.
     */
    @BindView(R2.id.progressView)
    LinearLayout progressView;

    @Override
    public void init(Bundle savedInstanceState) {

        // The camera app can cause the activity to be recreated, so the photo path saved in
        // onSaveInstanceState is restored here; otherwise the CODE_CAMERA_REQUEST branch would
        // have no file to read.
        if (savedInstanceState != null) {
            outputImagePath = (File) savedInstanceState.getSerializable("outputImagePath");
        }

        // initData adds the bridge before the first loadUrl, so the first page can already see the
        // "android" object.
        initData();

        // Registers this activity for PayFinish events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        progressView.setBackgroundResource(R.mipmap.oa_web_office);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressView.setVisibility(View.VISIBLE);
                LogS.i("==- onPageStarted :   ");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
                LogS.i("==- onPageFinished :   ");
            }

            // Newer overload that passes the URL string to the older one, so both API paths apply
            // the same routing rule.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because && binds tighter than ||, every tel: link goes out, while an http or
                // https link goes out only when its host differs from the host of OA_LOGIN_URL;
                // for example, a page on the login host stays in the WebView and a page on any
                // other host opens in an external app via ACTION_VIEW.
                if (url.startsWith("tel:") || url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BuildConfigWapper.OA_LOGIN_URL).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Other schemes and same-host pages fall through to the default, which lets the
                // WebView load them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 此接口获取到该次请求的所有头部信息列表。
                Map<String, String> requestHeaders = request.getRequestHeaders();
                // Returns the default response, so each request is still fetched by the WebView
                // unchanged.
                return super.shouldInterceptRequest(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored so onActivityResult can answer the page once the picker closes.
                filePickCallback = filePathCallback;

                PhotoSelectBuilder photoSelectBuilder = new PhotoSelectBuilder();
                photoSelectBuilder.setThemeId(2);
                photoSelectBuilder.maxSelect(1);
                photoSelectBuilder.setCamera(false);
                photoSelectBuilder.setCrop(false);
                // Must equal the 10086 branch in onActivityResult, where the picked photos are
                // turned into file Uris for the callback.
                int REQUEST_CODE = 10086;
                photoSelectBuilder.open(OaLoginActivity.this, REQUEST_CODE);
                // Returning true tells the WebView that the app will deliver the chosen files
                // through the callback.
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        //支持js代码
        webSettings.setJavaScriptEnabled(true);
        //支持viewport
        webSettings.setUseWideViewPort(true);
        //设置加载的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Pages loaded from file URLs may not read content from other origins or from other file
        // URLs, but general file access stays on.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 允许加载图片
        webSettings.setBlockNetworkImage(false);
        // 设置可以访问localStorage
        webSettings.setDomStorageEnabled(true);
        // Mixed content mode is set only above API 21; compatibility mode lets HTTPS pages load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT > 21)
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * If the "url" extra is present it is loaded, and if that extra is null only a toast is shown
     * and nothing loads; with no extra the default OA login URL is used.
     */
    public void initData() {
        // 让Js调用android方法
        webView.addJavascriptInterface(new WebInterface(), "android");

        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            String url = intent.getStringExtra("url");
            if (url != null) {
                webView.loadUrl(url);
            } else {
                ToastUtils.showToast("null url");
            }
        } else {
            webView.loadUrl(BuildConfigWapper.OA_LOGIN_URL);
        }
    }

    /**
     * 和js交互接口
     */
    class WebInterface {

        /**
         * Bridge methods run on a WebView background thread, not the UI thread. Expects JSON with
         * a pageURL key, then opens OaWebActivity with type 0 and that URL and finishes this
         * screen; JSON without pageURL does nothing, and malformed JSON is only logged.
         */
        @JavascriptInterface
        public void loginSuccess(String data) {
            LogS.i("==- loginSuccess :    " + data);
            if (data != null && !data.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("pageURL")) {
                        String pageURL = jsonObject.getString("pageURL");

                        Intent intent = new Intent();
                        intent.setClass(OaLoginActivity.this, OaWebActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("url", pageURL);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast("参数有误");
            }
        }

        @JavascriptInterface
        public void logout() {
            // WebView methods must run on the UI thread, so the cache clear and reload are posted
            // to the view instead of being called from the bridge thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache(true);
                    webView.reload();
                }
            });
        }

        @JavascriptInterface
        public void jsFinished() {
            finish();
        }

        /**
         * Stores the parsed list in the shared images field, then downloads the files one after
         * another on the calling bridge thread, keeping the network work off the UI thread.
         */
        @JavascriptInterface
        public void downloadImgs(String data) {
            if (data != null && !data.isEmpty()) {
                images = new Gson().fromJson(data, Images.class);
                downloadImages();
            } else {
                showToast("参数有误");
            }

        }

        @JavascriptInterface
        public void takeIdcardImage(String data) {
            LogS.i("Net==-  " + data);
            // The raw data is passed to IDCardActivity; its result comes back under 10088 and is
            // sent to the page as getIdcardImg.
            Intent intent = new Intent(OaLoginActivity.this, IDCardActivity.class);
            intent.putExtra("data", data);
            startActivityForResult(intent, 10088);
        }

        @JavascriptInterface
        public void version(String data) {
            // Compares the page's version with the one kept under VERSION_OA; for example, stored
            // "1.2" and reported "1.3" saves "1.3", clears the cache and reloads, and the next
            // call with "1.3" changes nothing. The first call after install differs from the empty
            // default, so it triggers a reload.
            String version = SPUtils.get().getString("VERSION_OA", "");
            if (!version.equals(data)) {
                SPUtils.get().put("VERSION_OA", data);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearCache(true);
                        webView.reload();
                    }
                });
            }
        }

        // 上传头像
        @JavascriptInterface
        public void takeUserHeadImage(String data) {
            // The data argument is not used; the dialog leads to camera or album, then toUpload,
            // which calls getUserHeadImage with the uploaded path.
            LogS.i("Net==- takeUserHeadImage~~~  ");
            toChoosePic();
        }

        // 扫码
        @JavascriptInterface
        public void qrCodeScan(String data) {
            LogS.i("Net==- qrCodeScan~~~  ");
            // The data argument is not used; the scanned text returns to the page through
            // getQrCodeString under request 101.
            openScanCamera();
        }

        // 下载文件
        @JavascriptInterface
        public void download(String data) {
            // The saved file name joins AK04 and fileType with a dot, so AK04 "report" and
            // fileType "pdf" give "report.pdf". Errors from the download are only logged, and
            // progress updates are ignored.
            LogS.i("Net==- download~~~  " + data);

            try {
                OAFileInfo oaFileInfo = CheckTextUtil.getGson().fromJson(data, OAFileInfo.class);
                if (oaFileInfo != null) {
                    UploadFileUtil.loadOAFileToSD(OaLoginActivity.this, oaFileInfo.downloadURL,
                            oaFileInfo.AK04 + "." + oaFileInfo.fileType, new UploadFileListener() {
                                @Override
                                public void success(String msg) {
                                    // The success toast is posted to the main-thread handler with
                                    // a 100 ms delay instead of being shown from the listener's
                                    // thread.
                                    mhander.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("下载成功");
                                        }
                                    }, 100);

                                }

                                @Override
                                public void error(int code, String error) {
                                    LogS.i("Net==- message~~~  " + error);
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

        // 打开下载列表
        @JavascriptInterface
        public void downloadList(String data) {
            // Opens the list of files that were downloaded; the data argument is not used.
            Intent intent = new Intent(OaLoginActivity.this, OaLoadFileListActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void internationOrderPay(String data) {
            LogS.i("Net==- internationOrderPay~~~  " + data);
            // The payment outcome later returns to the page through payRel, not through this call.
            toSubminOrder(OaLoginActivity.this, data);
        }
    }

    /**
     * Set by downloadImgs; downloadImages walks its files, and the progress text reads their count
     * as the total.
     */
    Images images;

    /**
     * Built on the main thread, so messages are handled there: what 1 shows "downloading
     * index/total" and what 2 shows the completion toast and hides the counter.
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
    @BindView(R2.id.downloadText)
    TextView downloadText;

    /**
     * One-based number of the image being downloaded, reset at the start of each batch.
     */
    int downloadIndex = 1;

    // 下载图片
    private void downloadImages() {
        // With an empty file list the loop is skipped and only the completion message is sent, so
        // the user still sees the "done" toast.
        downloadIndex = 1;
        for (Images.Image image : images.files) {
            // Each image goes into a fixed folder under a name made from the current time in
            // milliseconds plus ".jpg".
            File file = HttpUtil.downlaodFile(image.url, "Velteto" + File.separator + "images" + File.separator +
                    "download" + File.separator, System.currentTimeMillis() + ".jpg");
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // Sent after the media scanner broadcast, so the gallery can list the file while the
            // counter moves on.
            downloadHandler.sendEmptyMessage(1);
            downloadIndex++;
        }
        downloadHandler.sendEmptyMessage(2);
    }

    /**
     * 处理扫码、拍照、选图等页面返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code; the ID card result at the end is a separate check that runs
        // after this chain.
        super.onActivityResult(requestCode, resultCode, data);
        // Scan result: success with the text "edit" sends an empty string to the page. Any other
        // text is escaped by JSONObject.quote into a quoted string literal, so abc"1 becomes
        // "abc\"1". A failed scan shows "data error", and null data shows "data empty".
        if (requestCode == 101) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString("result_string");
                    if ("edit".equals(result)) {
                        webView.loadUrl("javascript:getQrCodeString('')");
                    } else webView.loadUrl("javascript:getQrCodeString(" + JSONObject.quote(result) + ")");
                } else if (bundle.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                    ToastUtils.showToast("数据错误");
                }
            } else {
                ToastUtils.showToast("数据为空");
            }
        } else if (requestCode == CODE_CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // Reads the file the camera wrote to outputImagePath. If decoding fails nothing is
            // uploaded and the file is kept; otherwise the original is deleted, a compressed copy
            // is saved and that copy is uploaded.
            Bitmap bitmap = BitmapFactory.decodeFile(outputImagePath.getAbsolutePath());
            if (bitmap != null) {
                // 删除拍照的图片
                outputImagePath.delete();
                // 对照片进行压缩
                bitmap = BitmapUtils.compressImage(bitmap);
                String filePath = BitmapUtils.saveBitmap(OaLoginActivity.this, bitmap);
                toUpload(filePath);
            }
        } else if (requestCode == CODE_GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            String filePath;
            // Devices above API 19 use the KitKat path reader; API 19 itself and older use the
            // earlier one.
            if (Build.VERSION.SDK_INT > 19) {
                filePath = CameraUtils.getImageOnKitKatPath(data, OaLoginActivity.this);
            } else {
                filePath = CameraUtils.getImageBeforeKitKatPath(data, OaLoginActivity.this);
            }
            toUpload(filePath);
        } else if (requestCode == 10086) {
            if (filePickCallback != null) {
                if (data == null) {
                    filePickCallback.onReceiveValue(new Uri[0]);
                    return;
                }
                ArrayList<PhotoInfo> mSelectPhotoList = (ArrayList<PhotoInfo>) data.getExtras().getSerializable("mSelectPhotoList");
                if (mSelectPhotoList == null || mSelectPhotoList.isEmpty()) {
                    filePickCallback.onReceiveValue(new Uri[0]);
                } else {
                    List<Uri> uriList = new ArrayList<>();
                    for (PhotoInfo info : mSelectPhotoList) {
                        uriList.add(Uri.fromFile(new File(info.getPhotoPath())));
                    }
                    filePickCallback.onReceiveValue(uriList.toArray(new Uri[0]));
                }
            }
        }
        // Runs only when the ID card screen returns OK with a "data" extra, which is inserted
        // between single quotes in the getIdcardImg call.
        if (resultCode == Activity.RESULT_OK && requestCode == 10088 && data != null) {
            if (data.hasExtra("data")) {
                webView.loadUrl("javascript:getIdcardImg('" + data.getStringExtra("data") + "')");
            }
        }
    }

    /**
     * Created on first use in toChoosePic and reused for every later head-image request.
     */
    private ShowPicDialog showPicDialog;

    public void toChoosePic() {
        if (showPicDialog == null) {
            showPicDialog = new ShowPicDialog(this);
            showPicDialog.setDialogClickListener(this);
        }
        showPicDialog.show();
    }

    /**
     * The index argument is ignored; only the flag chooses camera, album or closing the activity.
     */
    @Override
    public void toDialogClick(int index, String flag) {
        if ("take".equals(flag)) {
            takePhoto();
        } else if ("pick".equals(flag)) {
            openAlbum();
        } else if ("finish".equals(flag)) {
            finish();
        }
    }

    /**
     * 启用系统相机拍照
     */
    private void takePhoto() {
        // take() runs only from the permission callback, so the camera intent is launched only
        // once CAMERA has been granted.
        checkPermission(Manifest.permission.CAMERA, "当前功能需要打开相册选择图片", new ShowPermissionDialog.PermissionCallback() {
            @Override
            public void call() {
                take();
            }
        });
    }

    private void take() {
        //用当前时间给取得的图片命名
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = dateFormat.format(new Date(System.currentTimeMillis()));
        outputImagePath = new File(this.getExternalCacheDir(), filename + ".jpg");
        Intent intent = CameraUtils.getTakePhotoIntent(this, outputImagePath);
        startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * 启用相册
     */
    private void openAlbum() {
        // The album is opened only from the callback, after WRITE_EXTERNAL_STORAGE has been
        // granted.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "当前功能需要打开相册选择图片", new ShowPermissionDialog.PermissionCallback() {
            @Override
            public void call() {
                Intent intent = CameraUtils.getSelectPhotoIntent();
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
            }
        });
    }

    private boolean hasPermissions = false;

    /**
     * A path that gives no file returns silently. The upload runs on a new thread; the body is
     * form-encoded as "=" followed by JSON such as {"fileName":"a.jpg","Base64":"..."}, meaning
     * one field with an empty name.
     */
    private void toUpload(final String filePath) {
        final File file = FileUtils.getFileByPath(filePath);
        if (file == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("fileName", file.getName());
                paramsMap.put("Base64", FileUtils.encodeBase64File(file));
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "=" + new Gson().toJson(paramsMap));
                Result mapResult = HttpUtil.post(BuildConfigWapper.OA_WEB_API + "/Function/UploadImagesDoNet", requestBody);
                // Back on the UI thread, status 200 with a non-empty Path in the Data map sends
                // that path to getUserHeadImage, a 200 without a path does nothing, and any other
                // status shows the server's Message.
                runOnUiThread(() -> {
                    if (mapResult.StatusCode == 200) {
                        if (mapResult.Data != null && !TextUtils.isEmpty((CharSequence) ((Map) mapResult.Data).get("Path"))) {
                            LogS.i("==-  path  " + (String) ((Map) mapResult.Data).get("Path"));
                            webView.loadUrl("javascript:getUserHeadImage('" + (String) ((Map) mapResult.Data).get("Path") + "')");
                        }
                    } else {
                        showToast(mapResult.Message);
                    }
                });

            }
        }.start();

    }

    public void openScanCamera() {
        // Sets up the scanning library's display settings first, then asks for CAMERA; doScan
        // opens OaCaptureActivity under request 101.
        ZXingLibrary.initDisplayOpinion(this);
        checkPermission(Manifest.permission.CAMERA, "当前功能需要调用摄像头，请授予相机权限", new ShowPermissionDialog.PermissionCallback() {
            @Override
            public void call() {
                doScan();
            }
        });
    }

    private void doScan() {
        // 跳转到扫码的界面
        Intent intent = new Intent(OaLoginActivity.this, OaCaptureActivity.class);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded so the WebView resumes and pauses along with the activity.
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and closes the activity only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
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
        // File is Serializable, so the pending camera path survives recreation and is read back in
        // init.
        outState.putSerializable("outputImagePath", outputImagePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops payRel from being called after the WebView below has been
        // destroyed.
        EventBus.getDefault().unregister(this);
        webView.destroy();
    }
}
