package com.velteto.accompanying.base.net.uploadfile;

import android.app.Activity;
import android.os.Environment;

import com.velteto.accompanying.base.utils.LogS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：新版本 apk、RN jsbundle 压缩包、OA 文件
 */
public class UploadFileUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static void loadApk(Activity activity, String url, String fileName, UploadFileListener listener) {
        download(activity, url, new File(dir(activity, Environment.DIRECTORY_DOWNLOADS), fileName), listener);
    }

    public static void loadJSBundle(Activity activity, String url, String fileName, UploadFileListener listener) {
        download(activity, url, new File(new File(activity.getCacheDir(), "jsbundle_zip"), fileName), listener);
    }

    public static void loadOAFileToSD(Activity activity, String url, String fileName, UploadFileListener listener) {
        download(activity, url, new File(dir(activity, "oa_file"), fileName), listener);
    }

    private static File dir(Activity activity, String type) {
        File dir = activity.getExternalFilesDir(type);
        return dir != null ? dir : new File(activity.getFilesDir(), type);
    }

    private static void download(Activity activity, String url, File target, UploadFileListener listener) {
        new Thread(() -> {
            try {
                Request request = new Request.Builder().url(url).build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        int code = response.code();
                        activity.runOnUiThread(() -> listener.error(code, "下载失败：" + code));
                        return;
                    }
                    target.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(target)) {
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                float progress = done * 100f / total;
                                activity.runOnUiThread(() -> listener.progress(progress));
                            }
                        }
                    }
                }
                activity.runOnUiThread(() -> listener.success(target.getPath()));
            } catch (Exception e) {
                LogS.i("Net==- download " + url + " " + e);
                target.delete();
                activity.runOnUiThread(() -> listener.error(-1, "下载失败"));
            }
        }).start();
    }
}
