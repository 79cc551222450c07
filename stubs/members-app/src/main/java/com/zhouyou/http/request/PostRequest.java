/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A form post (multipart when files are given); the answer is handed to the callback as String or parsed by Gson. */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final CallBack<T> callBack) {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                if (e.getValue() != null) multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, HttpParams.FileWrapper> e : params.fileParamsMap.entrySet()) {
                HttpParams.FileWrapper f = e.getValue();
                multi.addFormDataPart(e.getKey(), f.fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.file));
            }
            body = multi.build();
        }
        final long length = contentLength(body);
        MAIN.post(callBack::onStart);
        client().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.onError(new ApiException(e, 1002)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    Type type = valueType(callBack);
                    final T value = type == null || type == String.class ? (T) text : new Gson().fromJson(text, type);
                    MAIN.post(() -> {
                        for (HttpParams.FileWrapper f : params.fileParamsMap.values()) {
                            if (f.listener != null) f.listener.onUIResponseProgress(length, length, true);
                        }
                        callBack.onSuccess(value);
                        callBack.onCompleted();
                    });
                } catch (Exception e) {
                    MAIN.post(() -> callBack.onError(new ApiException(e, response.code())));
                }
            }
        });
    }

    private static long contentLength(RequestBody body) {
        try {
            return body.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    private static Type valueType(Object callBack) {
        Type t = callBack.getClass().getGenericSuperclass();
        while (t instanceof Class && t != Object.class) t = ((Class<?>) t).getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
    }
}
