/*
 * Builds one shared ApiService on the first getInstance call. It runs over an OkHttp client with
 * 40-second timeouts, connection retry, a body-level logging interceptor and a header interceptor.
 * The logging interceptor doubles as an error detector: it tries to parse each logged line as a
 * JSON Result. Any code other than 200 or 0 goes to the registered ErrorHttpCallBack. dispose
 * clears that callback and cancels every queued and running call on the client.
 */
package com.velteto.accompanying.base.net;

import android.text.TextUtils;

import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.interceptor.VeltetoHeaderInterceptor;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {

    private static RetrofitManager instance;
    /**
     * Static, so setListener on any instance replaces the single callback that the static logger
     * reads.
     */
    private static ErrorHttpCallBack callBack;

    public void setListener(ErrorHttpCallBack mErrorHttpCallBack) {
        callBack = mErrorHttpCallBack;
    }

    private static OkHttpClient okHttpClient;
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {

            LogS.i("Net== " + message);
            try {
                if (!TextUtils.isEmpty(message)) {
                    // Header and status lines fail to parse and fall into the catch, so only body
                    // lines that parse as a Result reach the code check; for example, a body with
                    // code 401 calls errorCallback(401, message).
                    Result result = CheckTextUtil.getGson().fromJson(message, Result.class);
                    if (callBack != null && result.code != 200 && result.code != 0) {
                        callBack.errorCallback(result.code, result.message);
                    }
                }
            } catch (Exception e) {
                // 非 JSON 的日志行忽略
            }
        }
    });

    public ApiService apiService;

    private RetrofitManager(OkHttpClient mHttpClient) {
        // BODY level is what makes response bodies appear as log lines, and the error check in the
        // logger depends on that.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        apiService = new Retrofit.Builder()
                .baseUrl(BuildConfigWapper.SX_API)
                .addConverterFactory(ModelGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mHttpClient)
                .build()
                .create(ApiService.class);
    }

    public static RetrofitManager getInstance() {
        // Creates the instance only on the first call; later calls reuse it together with the
        // client built then.
        if (instance == null) {
            instance = new RetrofitManager(getOkhttpClient());
        }
        return instance;
    }

    private static OkHttpClient getOkhttpClient() {
        CookieManager cookieManager = new CookieManager();

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new VeltetoHeaderInterceptor())
                .build();
        return okHttpClient;
    }

    public void dispose() {
        setListener(null);
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
