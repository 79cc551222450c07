/*
 * Wraps OkHttp for the pay SDK. A lazily created singleton holds default long- and short-timeout
 * clients and, once a Wi-Fi network appears, matching clients bound to that network. init
 * registers Wi-Fi and Ethernet network callbacks: the Wi-Fi one rebuilds the Wi-Fi clients, the
 * Ethernet one binds the whole process to Ethernet, and both report changes to a listener. Each
 * request picks a client through getOkHttpClient, builds its body in requestBuilder and runs sync
 * or async. Async results go to an HttpCallback whose onParseRspData runs on the OkHttp thread and
 * whose onResponse is posted to the Handler made in init. The fy methods add parsing of the
 * server's result envelope, and downloadFile streams a response to disk.
 */
package com.talvatia.pay.lib.httplibrary.okhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;

import com.talvatia.pay.sdk.FUPayManager;
import com.talvatia.pay.utils.DesUtils;
import com.talvatia.pay.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    private static volatile HttpManager manager;
    /**
     * Default clients built in the constructor: the long one uses connectTimeSecond,
     * readTimeSecond and writeTimeSecond, the short one uses 3 seconds for each.
     */
    OkHttpClient longHttpClient, shortHttpClient;
    /**
     * Clients whose sockets and DNS lookups go through the Wi-Fi Network; they stay null until
     * setWifiClient first runs.
     */
    OkHttpClient longWifiHttpClient, shortWifiHttpClient;
    private static final int MSG_START_REQUEST = 1;
    /**
     * Created in init on the calling thread's Looper and used to post onHttpStart and onResponse;
     * it stays null until init is called.
     */
    private Handler handler;
    public static final String TAG = "HttpManager";
    /**
     * Set only by setWifi; on its own it does not switch clients, see useWifiNetwork.
     */
    private boolean wifi;//是否使用WiFi模式访问网络
    /**
     * Written from ConnectivityManager callback threads and read by isHasETH and by the listener
     * calls.
     */
    private boolean hasETH;//当前是否有有线网络
    /**
     * Becomes true once setWifiClient has built both Wi-Fi clients and is never reset in this
     * class.
     */
    private boolean supportNetChange;//当前是否可以使用无线网络模式 初始化是否成功
    private OnNetworkChangeListener onNetworkChangeListener;
    public static final long LONG_TIME_OUT = 45000L;
    private static SimpleDateFormat formatYYYY_MM_DD_HHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private long connectTimeSecond = 20L;
    private long readTimeSecond = 60L;
    private long writeTimeSecond = 60L;
    /**
     * When false, init only creates the handler and registers no callbacks, and useWifiNetwork
     * always returns false.
     */
    private boolean useNetChange = true;
    /**
     * Passed to retryOnConnectionFailure for every client, so OkHttp does not retry failed
     * connections on its own.
     */
    public static final boolean httpRetry = false;

    /**
     * Both default clients share one TLS context built from the platform's default trust store
     * (init with a null KeyStore) and are limited to HTTP/1.1. If any step throws, the exception
     * is only printed and the two clients stay null.
     */
    private HttpManager() {
        try {

            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

          SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The first trust manager is cast to X509TrustManager because OkHttp's
            // sslSocketFactory overload needs it alongside the factory.
            final X509TrustManager trustManager=(X509TrustManager) trustManagers[0];


            longHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(httpRetry)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .connectTimeout(connectTimeSecond, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeSecond, TimeUnit.SECONDS).readTimeout(readTimeSecond, TimeUnit.SECONDS)
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .build();

            shortHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(httpRetry)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .writeTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS)
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls create only one
     * instance.
     */
    public static HttpManager getInstance() {
        if (manager == null) {
            synchronized (HttpManager.class) {
                if (manager == null) {
                    manager = new HttpManager();
                }
            }
        }
        return manager;

    }

    private ConnectivityManager connectivityManager;

    public void setOnNetworkChangeListener(OnNetworkChangeListener onNetworkChangeListener) {
        this.onNetworkChangeListener = onNetworkChangeListener;
    }

    /**
     * 网络相关初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Must run before any async request that has a callback, because notifyCallback posts to
        // this handler without a null check. Calling init again replaces the handler and registers
        // another pair of network callbacks.
        handler = new Handler();
        if (!useNetChange)
            return;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NetworkRequest and requestNetwork need API 21, so below that no Wi-Fi clients are built
        // and useWifiNetwork stays false.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Asks for a Wi-Fi network with internet capability; every onAvailable rebuilds
                // the Wi-Fi clients for the Network it receives.
                NetworkRequest ethRequest = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                ConnectivityManager.NetworkCallback wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        LogUtils.i("ConnectivityManager NetworkCallback onAvailable wifi");
                        setWifiClient(network);

                    }

                };
                connectivityManager.requestNetwork(ethRequest, wifiNetworkCallback);


                // A second request, for any Ethernet network; its callback moves the process
                // default network instead of building separate clients.
                NetworkRequest request = new NetworkRequest.Builder()
                        /* 以太网网络 */
                        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                        .build();
                final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        /* 监听网络是连接状态才能真正的使用 */
                        LogUtils.i("ConnectivityManager NetworkCallback onAvailable eth");
                        // bindProcessToNetwork exists from API 23, and older versions use the
                        // static setProcessDefaultNetwork; the boolean result is only logged.
                        // Afterwards, sockets opened by the default clients go over Ethernet.
                        LogUtils.i("设置默认网络为有线网络 " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                connectivityManager.bindProcessToNetwork(network)
                                : ConnectivityManager.setProcessDefaultNetwork(network)));
                        hasETH = true;
                        if (onNetworkChangeListener != null) {
                            onNetworkChangeListener.onNetworkEthChange(hasETH);
                        }

                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        /* 网络断开连接，移除默认网络设置 */
                        hasETH = false;
                        LogUtils.i("ConnectivityManager NetworkCallback onLost eth");
                        // On loss the process is rebound to whatever network is now active
                        // (possibly null) on API 23+, or the binding is cleared below 23, so the
                        // default clients fall back to the system's choice.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Network newNetwork = connectivityManager.getActiveNetwork();
                            connectivityManager.bindProcessToNetwork(newNetwork);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(null);
                        }
                        LogUtils.i("网线断开，设置最佳网络模式");

                        if (onNetworkChangeListener != null) {
                            onNetworkChangeListener.onNetworkEthChange(hasETH);
                        }
                    }
                };
                connectivityManager.requestNetwork(request, networkCallback);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Reuses the current Wi-Fi clients' settings through newBuilder when they exist, otherwise
     * starts from the same timeouts as the default clients. It then swaps in this Network's socket
     * factory and the shared NetworkDns set to this Network. No custom SSL factory is set, so
     * these clients use OkHttp's default TLS setup.
     */
    private void setWifiClient(Network network) {
        SocketFactory socketFactory = network.getSocketFactory();
        OkHttpClient.Builder builder = longWifiHttpClient == null ? new OkHttpClient.Builder()
                .retryOnConnectionFailure(httpRetry)
                .connectTimeout(connectTimeSecond, TimeUnit.SECONDS)
                .writeTimeout(writeTimeSecond, TimeUnit.SECONDS).readTimeout(readTimeSecond, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1)) :
                longWifiHttpClient.newBuilder();
        OkHttpClient.Builder builder3 = shortWifiHttpClient == null ? new OkHttpClient.Builder()
                .retryOnConnectionFailure(httpRetry)
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1)) : shortWifiHttpClient.newBuilder();
        NetworkDns networkDns = NetworkDns.getInstance();
        networkDns.setNetwork(network);
        builder.socketFactory(socketFactory)
                .dns(networkDns);
        builder3.socketFactory(socketFactory).dns(networkDns);
        // Both fields are assigned before supportNetChange is set, so useWifiNetwork never returns
        // true while they are still null.
        longWifiHttpClient = builder.build();
        shortWifiHttpClient = builder3.build();
        LogUtils.i("初始化wifiOkHttpCLient " + true);

        supportNetChange = true;
        if (onNetworkChangeListener != null) {
            // The listener receives the Ethernet flag here, not a Wi-Fi flag.
            onNetworkChangeListener.onNetworkHttpWifi(hasETH);

        }


    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    /**
     * All three flags must hold: the feature enabled, the Wi-Fi clients built, and the caller
     * having chosen Wi-Fi with setWifi(true).
     */
    public boolean useWifiNetwork() {
        return useNetChange && supportNetChange && wifi;
    }

    public boolean isHasETH() {
        return hasETH;
    }

    /**
     * Example: with wifi true but no Wi-Fi network seen yet, supportNetChange is false, so a long
     * request gets longHttpClient.
     */
    private OkHttpClient getOkHttpClient(boolean longTime) {
        if (useWifiNetwork()) {
            LogUtils.i("使用WifiHttpClient wifi：" + wifi);
            return longTime ? longWifiHttpClient : shortWifiHttpClient;
        } else {
            LogUtils.i("使用默认HttpClient wifi:  " + wifi);
            return longTime ? longHttpClient : shortHttpClient;
        }
    }


    /**
     * With no files, GET moves the params into the query string, POST sends them form-encoded,
     * POST_JSON sends httpParams.getJSON() as the body, and other methods send no body. When
     * httpFiles is non-null the request is always a multipart POST, whatever httpMethod says.
     */
    private Request.Builder requestBuilder(String url, HttpMethod httpMethod, Map<String, String> headers, HttpParams httpParams) {
        // A null httpParams becomes an empty one so the loops and the logging below still work.
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        // The plain URL is set first; only the GET branch replaces it.
        builder.url(url);
        if (httpParams.httpFiles == null) {
            switch (httpMethod) {
                case GET:
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                    for (String key : httpParams.keySet()) {
                        urlBuilder.addQueryParameter(key, httpParams.get(key).toString());
                    }
                    builder.url(urlBuilder.build());
                    break;
                case POST:
                    FormBody.Builder fBuilder = new FormBody.Builder();
                    for (String key : httpParams.keySet()) {
                        fBuilder.add(key, httpParams.get(key).toString());

                    }
                    builder.post(fBuilder.build());
                    break;
                case POST_JSON:
                    RequestBody body = RequestBody.create(JSON, httpParams.getJSON());
                    builder.post(body);
                    break;
                default:
                    break;
            }
        } else {
            List<HttpFile> filePathLists = httpParams.httpFiles;
            MultipartBody.Builder mBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Each file becomes a part named by its key and carrying the file name from its path;
            // the ordinary params follow as text parts.
            for (HttpFile httpFile : filePathLists) {
                File file = new File(httpFile.getFilePath());
                String fileName = file.getName();
                mBuilder.addFormDataPart(httpFile.getKey(), fileName,
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
            for (String key : httpParams.keySet()) {
                mBuilder.addFormDataPart(key, httpParams.get(key).toString());
            }
            builder.post(mBuilder.build());
        }

        LogUtils.d("request url=" + url);
        LogUtils.d("request platform=" + httpParams.platformType);
        LogUtils.d("request params\n" + httpParams.getJSON());
        return builder;
    }

    /**
     * Uses the long-timeout client.
     */
    public HttpStatus reqSync(String url, HttpMethod httpMethod, Map<String, String> headers, HttpParams httpParams) {
        return reqSync(url, true, httpMethod, headers, httpParams);
    }

    /**
     * Blocks the calling thread. success means only that some HTTP response arrived, so a 404 or
     * 500 still sets success, with httpCode holding the status. On IOException success is not set
     * here and msg holds the network error text.
     */
    public HttpStatus reqSync(String url, boolean isLongTime, HttpMethod httpMethod, Map<String, String> headers, HttpParams httpParams) {
        HttpStatus status = new HttpStatus();
        Call call = getOkHttpClient(isLongTime).newCall(requestBuilder(url, httpMethod, headers, httpParams).build());
        try {
            Response response = call.execute();
            status.httpCode = response.code();
            status.obj = response.body().string();
            status.success = true;
            status.msg = "成功";
        } catch (IOException e) {
            status.msg = "网络请求失败,请检查网络";
            LogUtils.e("网络请求失败：" + e);
        }
        LogUtils.d("rsp url=" + url);
        LogUtils.d("rsp:\n" + status.obj);
        return status;
    }

    public void reqAsync(String url, HttpMethod httpMethod, Map<String, String> headers, HttpParams httpParams, HttpCallback httpCallback) {
        // Uses the long-timeout client.
        reqAsync(url, true, httpMethod, headers, httpParams, httpCallback);
    }

    /**
     * onHttpStart is posted only when init has created the handler. The request is queued on
     * OkHttp's dispatcher and ends in one of the two callbacks below, which share one HttpStatus.
     */
    public void reqAsync(String url, boolean isLongTime, HttpMethod httpMethod, Map<String, String> headers, HttpParams httpParams, final HttpCallback callback) {
        if (callback != null) {
            if (callback != null && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHttpStart();
                    }
                });
            }
        }
        final HttpStatus status = new HttpStatus();
        if (httpParams != null) {
            // The params tag is copied so the caller can match the response to its request.
            status.tag = httpParams.tag;
        }
        Call call = getOkHttpClient(isLongTime).newCall(requestBuilder(url, httpMethod, headers, httpParams).build());
        final long startTime = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                LogUtils.d("url=" + url);
                LogUtils.d("rsp:请求失败 耗时：" + (System.currentTimeMillis() - startTime) + e);
                // The timeOut flag lets callers tell a timeout apart from other IO failures.
                if (e instanceof SocketTimeoutException) {
                    status.setTimeOut(true);
                }
                if (callback != null) {
                    status.msg = "网络请求失败,请检查网络";
                    notifyCallback(callback, status);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status counts as success here; envelope checks happen later, in
                // onParseRspData.
                status.success = true;
                status.httpCode = response.code();
                status.msg = "成功";
                status.obj = response.body().string();
                LogUtils.d("url=" + url);
                LogUtils.d("httpCode=" + response.code() + " 耗时：" + (System.currentTimeMillis() - startTime));
                LogUtils.d("rsp:\n" + status.obj);
                if (callback != null) {
                    // onParseRspData runs on the OkHttp worker thread and may change status before
                    // onResponse is posted to the handler thread.
                    callback.onParseRspData(status);
                    notifyCallback(callback, status);
                }

            }
        });

    }

    /**
     * 下载文件并保存到指定目录
     *
     * @param url
     * @param savePath
     * @param fileName
     * @param onDownloadListener
     */
    public void downloadFile(String url, final String savePath, final String fileName, final OnDownloadListener onDownloadListener) {


        // A plain GET on the long client with no headers. Both listener methods are called on the
        // OkHttp worker thread, not through the handler.
        Request request = new Request.Builder().url(url).build();
        final Call call = getOkHttpClient(true).newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("下载失败：" + e);

                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadCallback(false, e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath);
                    // Creates the target directory tree and removes any existing file with the
                    // same name before writing.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File file1 = new File(file, fileName);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    fos = new FileOutputStream(file1);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is reported only when the server gives a content length.
                        // Example: a total of 10000 bytes after reading 2048 gives 2048/10000*100
                        // = 20.48, cast to 20.
                        if (total > 0 && onDownloadListener != null) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            onDownloadListener.onDownloadProgress(progress);
                        }
                    }
                    fos.flush();
                    //下载完成
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadCallback(true, "下载文件成功");
                    }


                } catch (Exception e) {
                    // Any exception while reading or writing ends in a failed callback carrying
                    // the exception message.
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadCallback(false, e.getLocalizedMessage());
                    }
                } finally {
                    // Each close has its own try so that a failure closing the input still lets
                    // the file stream close.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public void fyPostAsync(String url, HttpParams httpParams, HttpCallback callback) {
        // Form-encoded variant of the enveloped async POST.
        fyPostAsync(url, HttpMethod.POST, httpParams, callback);
    }

    public void fyPostJsonAsync(String url, HttpParams httpParams, HttpCallback callback) {
        // JSON-body variant of the enveloped async POST.
        fyPostAsync(url, HttpMethod.POST_JSON, httpParams, callback);
    }

    public void fyPostAsync(String url, HttpMethod httpMethod, final HttpParams params, final HttpCallback callback) {

        // Wraps the caller's callback so the raw body is parsed as the server envelope on the
        // worker thread before onResponse reaches the caller on the handler thread.
        reqAsync(url, httpMethod, null, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (callback != null) {
                    callback.onHttpStart();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    try {
                        // Only platformType ALL is parsed; other types leave status as reqAsync
                        // set it.
                        switch (params.platformType) {
                            case ALL:
                                handleAllRes(params, status, callback);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        status.success = false;
                        status.msg = "请求数据错误，请稍后再试";
                    }
                } else {
                    // Prefixes the code to the message, e.g. code 12 and msg X become [12]X.
                    status.msg = "[" + status.code + "]" + status.msg;
                }

            }

            @Override
            public void onResponse(HttpStatus status) {
                if (callback != null) {
                    callback.onResponse(status);
                }
            }
        });
    }

    /**
     * Reads resp_code and resp_desc from the body, and only resp_code "0000" counts as success. On
     * success the encrypted message field is decrypted into decodeRSARspMsg and the caller's
     * onParseRspData is called. Example: resp_code "0001" sets success false and skips both
     * decryption and forwarding. A JSONException propagates to the catch in fyPostAsync.
     */
    private void handleAllRes(final HttpParams params, HttpStatus status, HttpCallback callback) throws JSONException {
        JSONObject jsont = new JSONObject(status.obj.toString());
        status.code = jsont.optString("resp_code");
        status.success = "0000".equals(status.code);
        status.msg = jsont.optString("resp_desc");
        status.rspJSONObject = jsont;
        if (status.success) {
            status.decodeRSARspMsg = decodeDESRspMsg(status);
        }
        if (status.success) {
            if (callback != null) {
                callback.onParseRspData(status);
            }

        }
    }

    /**
     * Decrypts the message field with DesUtils, using the current order's order_token as the key;
     * a JSON parse error is printed and yields an empty string.
     */
    private String decodeDESRspMsg(HttpStatus status) {
        String decodeMsg = "";
        try {
            JSONObject data = new JSONObject(status.obj.toString());
            String encodeMsg = data.opt("message").toString();
            String key = FUPayManager.getInstance().getPayModel().order_token;
            LogUtils.i("message=" + encodeMsg);
            decodeMsg = DesUtils.decryptDES(encodeMsg, key);
            LogUtils.i("message decrypted");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return decodeMsg;
    }


    // 同步post请求
    public HttpStatus fyPostSync(String url, HttpMethod httpMethod, HttpParams httpParams) {
        // Uses the long client. On transport success the body is read as an envelope in which only
        // resultCode "000000" succeeds, msg comes from resultMsg and obj is replaced by the data
        // field; a body that is not JSON yields success false with a [-2] message.
        final HttpStatus httpStatus = reqSync(url, httpMethod, null, httpParams);
        if (httpStatus.success) {
            try {
                JSONObject jsont = new JSONObject(httpStatus.obj.toString());
                httpStatus.code = jsont.optString("resultCode");
                httpStatus.success = "000000".equals(httpStatus.code);
                httpStatus.msg = jsont.optString("resultMsg");
                httpStatus.obj = jsont.opt("data");
                httpStatus.rspJSONObject = jsont;
            } catch (JSONException e) {
                e.printStackTrace();
                httpStatus.success = false;
                httpStatus.msg = "[-2]请求数据错误，请稍后再试";
            }
        } else {
            // Transport failures get the current code prefixed to msg.
            httpStatus.msg = "[" + httpStatus.code + "]" + httpStatus.msg;
        }
        return httpStatus;
    }

    private void notifyCallback(final HttpCallback callback, final HttpStatus httpStatus) {
        // Delivers onResponse on the handler's thread, so the handler must already exist.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(httpStatus);
            }
        });
    }
}
