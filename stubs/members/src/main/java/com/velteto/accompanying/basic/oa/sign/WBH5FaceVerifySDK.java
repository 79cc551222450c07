/*
 * Stand-in for the face-verify vendor's H5 helper (WBH5FaceVerifySDK, shipped by the vendor as a source
 * file to copy into the app; not in the repo and served by no registry). 002_com's e-sign page
 * (H5FaceWebChromeClient, SignWebActivity) calls it. Written from those callers: it tells the vendor's
 * face-verify pages by their address or the file chooser's video accept type, and records the face video
 * with the system camera for a page that asks for one, handing the video back to the page's callback.
 */
package com.velteto.accompanying.basic.oa.sign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WBH5FaceVerifySDK {
    public static final int VIDEO_REQUEST = 0x11;
    /** Address part of the vendor's face-verify pages. */
    public static final String FACE_VERIFY_PATH = "/face-verify/";

    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();
    private ValueCallback<Uri> videoCallback;
    private ValueCallback<Uri[]> videoCallbacks;

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    public boolean isTencentH5FaceVerify(String url) {
        return url != null && url.contains(FACE_VERIFY_PATH);
    }

    public boolean isTencentH5FaceVerify(WebView webView, WebChromeClient.FileChooserParams params, String acceptType) {
        String type = acceptType;
        if (params != null && params.getAcceptTypes() != null && params.getAcceptTypes().length > 0) {
            type = params.getAcceptTypes()[0];
        }
        boolean video = type != null && type.startsWith("video");
        String url = webView == null ? null : webView.getUrl();
        return video && (url == null || isTencentH5FaceVerify(url));
    }

    public boolean recordVideoForApiBelow21(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        if (callback == null || activity == null || acceptType == null || !acceptType.startsWith("video")) {
            return false;
        }
        videoCallback = callback;
        activity.startActivityForResult(recordIntent(), VIDEO_REQUEST);
        return true;
    }

    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                       WebChromeClient.FileChooserParams params) {
        if (callback == null || activity == null || !isTencentH5FaceVerify(webView, params, null)) {
            return false;
        }
        videoCallbacks = callback;
        activity.startActivityForResult(recordIntent(), VIDEO_REQUEST);
        return true;
    }

    /** Hands the recorded video to the page; true when the result was the recording's. */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (videoCallbacks != null) {
            videoCallbacks.onReceiveValue(video == null ? new Uri[0] : new Uri[]{video});
            videoCallbacks = null;
        }
        if (videoCallback != null) {
            videoCallback.onReceiveValue(video);
            videoCallback = null;
        }
        return true;
    }

    private static Intent recordIntent() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        return intent;
    }
}
