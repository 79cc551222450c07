package com.velteto.accompanying.basic.oa.sign;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.basic.R;

/**
 * 电子签章网页（含人脸核身）：url 由 OA 网页 signDun 传入
 */
public class SignWebActivity extends NewBaseActivity {
    private static final int FILE_CHOOSER_REQUEST = 0x12;

    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    private H5FaceWebChromeClient chromeClient;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_web;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        webView = findViewById(R.id.sign_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new H5FaceWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 网页申请摄像头（H5 刷脸）
     */
    public void requestCameraPermission() {
        checkPermission(Manifest.permission.CAMERA, "人脸核身需要使用摄像头，请授予相机权限",
                () -> chromeClient.enterTrtcFaceVerify());
    }

    /**
     * 录制刷脸视频前申请相机权限
     */
    public void requestCameraAndSomePermissions(boolean isApiBelow21) {
        checkPermission(Manifest.permission.CAMERA, "人脸核身需要录制视频，请授予相机权限",
                () -> chromeClient.enterOldModeFaceVerify(isApiBelow21));
    }

    /**
     * 网页选择文件：打开系统文件选择
     */
    public void openImageChooserActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == FILE_CHOOSER_REQUEST) {
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(uri == null ? new Uri[0] : new Uri[]{uri});
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
