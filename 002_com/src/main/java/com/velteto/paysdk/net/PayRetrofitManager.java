/*
 * Builds and holds one process-wide Retrofit client for the payment API. init creates the instance
 * only on its first call, wiring an OkHttp client whose interceptors log, add headers and then
 * sign and encrypt each request, plus a Gson-based converter given the private key. getInstance
 * throws until init has run, so init must come first. The OkHttp client sits in a static field so
 * dispose can cancel every queued and running call on it.
 */
package com.velteto.paysdk.net;

import com.velteto.paysdk.utils.PayLogS;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class PayRetrofitManager {
    private static PayRetrofitManager instance;
    public PayApiService apiService;
    public static boolean IS_PRODUCT;

    private PayRetrofitManager(OkHttpClient okhttpClient, String baseUrl, String privateKey) {
        // The logging interceptor is static final, so it already exists here although it is
        // declared at the end of the class.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(PayModelGsonConverterFactory.create(privateKey))
                .client(okhttpClient)
                .build();
        // Retrofit generates the implementation; each relative endpoint path resolves against
        // baseUrl.
        apiService = retrofit.create(PayApiService.class);
    }

    public static void init(String baseUrl, String signkey, String privateKey, String sysid) {
        // Only the first call builds the instance; keys and URL passed to later calls are ignored.
        if (instance == null) {
            instance = new PayRetrofitManager(
                    getOkhttpClient(new SignInterceptor(signkey, privateKey, sysid)), baseUrl, privateKey);
        }
    }

    public static PayRetrofitManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("支付SDK初始化失败");
        }
        return instance;
    }

    private static OkHttpClient okHttpClient;

    public void dispose() {
        // Null only while no client has been built, so dispose before init does nothing.
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }

    private static OkHttpClient getOkhttpClient(SignInterceptor signInterceptor) {
        // Interceptors run in the order added, so logging sees the request before
        // HeaderInterceptor and SignInterceptor rewrite it; each timeout is 60 seconds and failed
        // connections are retried.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(signInterceptor)
                .build();
        return okHttpClient;
    }

    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(PayLogS::d);
}
