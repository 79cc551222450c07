/*
 * Uploads a local file to OSS object storage through one static client that is built the first
 * time it is needed. If the client is missing, upload creates a main-looper handler and hands it
 * to init. init builds the client on a new thread and then signals the handler, which calls upload
 * again. That second pass sends an asynchronous put to bucket/path and reports to the listener: a
 * progress fraction, the file URL on success, or -1 and -2 error codes.
 */
package com.velteto.accompanying.base.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.model.bean.UpLoadFileInfo;
import com.velteto.accompanying.base.utils.LogS;

/**
 * oss 上传帮助类
 */
public class AliyunOss {

    /**
     * Shared by every upload; it stays null until the thread started in init assigns it.
     */
    private static OSS oss;

    /**
     * Builds the client off the main thread, then sends message 1 to the handler; the handler
     * ignores the message contents and treats its arrival only as the signal to retry.
     */
    private static void init(Handler handler, UpLoadFileInfo mUpLoadFileInfo) {
        new Thread() {
            public void run() {
                // The provider fetches temporary credentials from the token address in the upload
                // info, so no access keys are held here.
                OSSAuthCredentialsProvider provider = new OSSAuthCredentialsProvider(mUpLoadFileInfo.getOssTokenUrl);
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(20 * 1000); // 连接超时
                conf.setSocketTimeout(20 * 1000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                // The info's domain serves as the endpoint, and the same domain is later prefixed
                // to the object path to form the returned URL.
                oss = new OSSClient(BaseApplication.getInstance(), mUpLoadFileInfo.domain, provider, conf);
                OSSLog.enableLog();
                LogS.i("Net=     OSS初始化成功");
                // Sent only after oss is assigned, so the retried upload finds a non-null client.
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    public static void upload(UpLoadFileInfo mUpLoadFileInfo, AliyunOssListener listener) {
        if (oss == null) {
            // Runs on the main looper, so the retried upload call starts on the main thread.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // 初始化完成后重新上传
                    upload(mUpLoadFileInfo, listener);
                }
            };
            init(handler, mUpLoadFileInfo);
            // Returns early; the listener hears nothing until the retry runs.
            return;
        }
        // A null info or an empty file path skips the put without calling the listener at all.
        if (mUpLoadFileInfo != null && !TextUtils.isEmpty(mUpLoadFileInfo.filePath)) {
            PutObjectRequest putObjectRequest = new PutObjectRequest(mUpLoadFileInfo.bucket, mUpLoadFileInfo.path, mUpLoadFileInfo.filePath);
            // Progress is currentSize divided by totalSize as a float; for example, 512 of 2048
            // bytes reports 0.25.
            putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
                if (listener != null)
                    listener.progress(currentSize / ((float) totalSize));
            });
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Domain and path are joined with no separator; for example, "d/" and "x.png"
                    // give "d/x.png", so any slash must already be in one of them.
                    if (listener != null)
                        listener.success(mUpLoadFileInfo.domain + mUpLoadFileInfo.path);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (listener != null) {
                        // Both exceptions can be present, in which case error fires twice: first
                        // with -1, then with -2.
                        if (clientException != null) {
                            listener.error(-1, clientException.getMessage());
                        }
                        if (serviceException != null) {
                            // 服务异常
                            listener.error(-2, serviceException.getMessage());
                        }
                    }
                }
            });

        }
    }

    /**
     * Callbacks from upload. success receives the joined URL, error receives -1 for a client
     * failure or -2 for a service failure plus the exception message, and progress receives a
     * fraction from 0 to 1.
     */
    public interface AliyunOssListener {
        void success(String fileUrl);

        void error(int code, String msg);

        void progress(float progress);
    }
}
