package com.velteto.accompanying.basic.oa.utils;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velteto.accompanying.base.model.bean.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OA 的同步请求（在子线程调用）与文件下载
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public interface CallBack {
        void countLength(int length);

        void progress(int progress);

        void finished(File file);

        void exception();
    }

    /**
     * 表单提交，返回的 JSON 对象按字符串取值；失败返回 null
     */
    public static Map<String, String> post(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        String body = execute(new Request.Builder().url(url).post(form.build()).build());
        if (body == null) {
            return null;
        }
        Map<String, Object> map = new Gson().fromJson(body, new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            result.put(e.getKey(), v instanceof Double && (Double) v == Math.floor((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v));
        }
        return result;
    }

    /**
     * 提交请求体，返回 {StatusCode, Message, Data}；网络失败时 StatusCode 为 0
     */
    public static Result post(String url, RequestBody requestBody) {
        String body = execute(new Request.Builder().url(url).post(requestBody).build());
        Result result = body == null ? null : new Gson().fromJson(body, Result.class);
        if (result == null) {
            result = new Result();
            result.Message = "网络异常，请稍后重试";
        }
        return result;
    }

    private static String execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException e) {
            Log.e(TAG, "post " + request.url(), e);
            return null;
        }
    }

    /**
     * 同步下载到存储卡 dir 目录（相对存储卡根目录）下；失败返回 null
     */
    public static File downlaodFile(String url, String dir, String fileName) {
        return download(url, dir, fileName, null);
    }

    /**
     * 子线程下载，结果回调 callBack
     */
    public static void downlaodFile(final String url, final String dir, final String fileName, final CallBack callBack) {
        new Thread(() -> {
            File file = download(url, dir, fileName, callBack);
            if (file == null) {
                callBack.exception();
            } else {
                callBack.finished(file);
            }
        }).start();
    }

    private static File download(String url, String dir, String fileName, CallBack callBack) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            File folder = new File(Environment.getExternalStorageDirectory(), dir);
            folder.mkdirs();
            File file = new File(folder, fileName);
            int length = (int) body.contentLength();
            if (callBack != null) {
                callBack.countLength(length);
            }
            byte[] buffer = new byte[8192];
            long done = 0;
            try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    done += len;
                    if (callBack != null && length > 0) {
                        callBack.progress((int) (done * 100 / length));
                    }
                }
            }
            return file;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "download " + url, e);
            return null;
        }
    }
}
