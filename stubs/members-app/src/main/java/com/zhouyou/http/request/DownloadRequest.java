/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/** A GET saved to savePath/saveName on a background thread. */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public <T> void execute(final DownloadProgressCallBack<T> callBack) {
        MAIN.post(callBack::onStart);
        new Thread(() -> {
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) throw new java.io.IOException("HTTP " + response.code());
                File dir = new File(savePath);
                dir.mkdirs();
                File file = new File(dir, saveName != null ? saveName : url.substring(url.lastIndexOf('/') + 1));
                long total = response.body().contentLength();
                long read = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        read += n;
                    }
                }
                final long done = read;
                final long length = total > 0 ? total : read;
                MAIN.post(() -> {
                    callBack.update(done, length, true);
                    callBack.onComplete(file.getAbsolutePath());
                });
            } catch (Exception e) {
                MAIN.post(() -> callBack.onError(new ApiException(e, 1002)));
            }
        }).start();
    }
}
