/*
 * Handles WebView chrome events for SignWebActivity, splitting camera and file-chooser requests
 * between a face-verification flow and an ordinary image picker. For face-verification pages, the
 * request objects are stored in fields and the activity is asked for permissions. Once the
 * activity has them, it calls back enterTrtcFaceVerify or enterOldModeFaceVerify, which read those
 * fields. Other file requests are placed in the activity's upload callback fields before its image
 * chooser opens, and JavaScript confirm dialogs are accepted without being shown.
 */
package com.velteto.accompanying.basic.oa.sign;

import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class H5FaceWebChromeClient extends WebChromeClient {


    private static final String TAG = "H5FaceWebChromeClient";
    private SignWebActivity activity;
    public H5FaceWebChromeClient(SignWebActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Every confirm() is answered as OK without showing a dialog; returning true tells the
        // WebView the dialog was handled.
        result.confirm();
        return true;
    }

    private ValueCallback<Uri> uploadMsg; // 腾讯H5刷脸时保存的文件回调（API 21以下）
    private String acceptType; // 腾讯H5刷脸时保存的acceptType
    private WebView webView; //  记录WebView
    private WebChromeClient.FileChooserParams fileChooserParams; // 腾讯H5刷脸时保存的选择参数
    private ValueCallback<Uri[]> filePathCallback; // 腾讯H5刷脸时保存的文件回调（API 21及以上）
    private PermissionRequest request;

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only requests from face-verification origins are kept for later granting; any other
        // origin is denied at once, and a null request is ignored.
        if (request != null) {
            if (request.getOrigin() != null && WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(request.getOrigin().toString())) { // 腾讯刷脸的URL
                Log.d(TAG, "onPermissionRequest 发起腾讯h5刷脸的相机授权");
                this.request = request;
                if (activity != null) {
                    activity.requestCameraPermission();
                }
            } else {
                request.deny();
            }
        }
    }

    /** PermissionRequest权限申请 */
    public void enterTrtcFaceVerify() {
        // Called once camera permission is settled. It grants every resource the stored request
        // asked for, but only when that request's origin matches face verification. With no stored
        // request, it steps back one page in the WebView saved by onShowFileChooser.
        Log.d(TAG, "enterTrtcFaceVerify");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request != null && request.getOrigin() != null) {
                Log.d(TAG, "enterTrtcFaceVerify getOrigin()!=null");
                if (WBH5FaceVerifySDK.getInstance()
                        .isTencentH5FaceVerify(request.getOrigin().toString())) {
                    // 动态权限
                    request.grant(request.getResources());
                    request.getOrigin();
                }
            } else if (request == null) {
                Log.d(TAG, "enterTrtcFaceVerify request==null");
                    // 本轮刷脸就结束了
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }
    }

    //以下是兼容低版本

    //For Android  >= 2.3(Api level 9)/ 3.0(Api level 11) && Android < 3.0(Api level 11)
    public void openFileChooser(ValueCallback<Uri> uploadMsg){
        Log.d(TAG,"openFileChooser---Android < 3.0----");
        activity.uploadMessage = uploadMsg;
        activity.openImageChooserActivity();
    }
    //For Android 3.0+(Api level 11)
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
        Log.d(TAG,"openFileChooser---Android >= 3.0----");
        // recordVideoForApiBelow21 returns true when it has taken over the callback; otherwise the
        // plain image chooser receives it.
        if(WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity)){
            return;
        }
        activity.uploadMessage = uploadMsg;
        activity.openImageChooserActivity();
    }
    //For Android 4.1
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
        Log.d(TAG,"openFileChooser-------");
        // Matches face verification by acceptType alone; the callback and type are saved for
        // enterOldModeFaceVerify(true), which runs after the activity obtains permissions.
        if(WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(null, null, acceptType)){
            this.uploadMsg = uploadMsg;
            this.acceptType = acceptType;
            if (activity != null) {
                activity.requestCameraAndSomePermissions(true);
            }
            return;
        }
        activity.uploadMessage = uploadMsg;
        activity.openImageChooserActivity();
    }

    // For Android API >= 21(5.0 5.1 ... )
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
        Log.d(TAG,"onShowFileChooser-------");
        // For face-verification choosers, the WebView, callback and params are saved for
        // enterOldModeFaceVerify(false) and enterTrtcFaceVerify; other choosers hand the callback
        // to the activity.
        if(WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(webView, fileChooserParams, null)){ // 腾讯刷脸的URL
            this.webView = webView;
            this.filePathCallback = filePathCallback;
            this.fileChooserParams = fileChooserParams;
            if (activity != null) {
                activity.requestCameraAndSomePermissions(false);
            }
        }else{
            activity.uploadMessageAboveL = filePathCallback;
            activity.openImageChooserActivity();
        }
        // Returning true on both branches means the WebView waits for whoever now holds
        // filePathCallback to invoke it, instead of using its own chooser.
        return true;
    }

    /** 走手动录视频专用 */
    public boolean enterOldModeFaceVerify(boolean isApiBelow21) {
        // Replays the saved chooser state into the SDK's recorder. The below-21 path uses
        // uploadMsg and acceptType from openFileChooser, and the other path uses the WebView,
        // callback and params from onShowFileChooser. A false return means the SDK declined,
        // leaving the caller to handle the saved callback.
        Log.d(TAG, "enterOldFaceVerify");
        // 5.0以下走这个
        if(isApiBelow21){
            if(WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(this.uploadMsg, acceptType, activity)){
                return true;
            }
        }else{ // 5.0及以上走这个
           if(WBH5FaceVerifySDK.getInstance().recordVideoForApi21(this.webView, filePathCallback, activity, fileChooserParams)){
               return true;
           }
        }
        return false;
    }
}
