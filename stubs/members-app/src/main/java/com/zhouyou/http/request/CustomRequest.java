/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * A Retrofit for the caller's own API interface; the request's params go on each call's query unless the call
 * already names them. call() runs the call on a background thread and answers on the main thread.
 */
public class CustomRequest extends BaseRequest<CustomRequest> {
    private String baseUrl;
    private final List<Converter.Factory> converters = new ArrayList<>();
    private Retrofit retrofit;

    public CustomRequest() {
        super(null);
    }

    public CustomRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public CustomRequest addConverterFactory(Converter.Factory factory) {
        converters.add(factory);
        return this;
    }

    public CustomRequest build() {
        OkHttpClient client = client().newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            HttpUrl.Builder b = url.newBuilder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                if (e.getValue() != null && url.queryParameter(e.getKey()) == null) b.addQueryParameter(e.getKey(), e.getValue());
            }
            return chain.proceed(chain.request().newBuilder().url(b.build()).build());
        }).build();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        for (Converter.Factory f : converters) builder.addConverterFactory(f);
        retrofit = builder.build();
        return this;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
