package com.velteto.accompanying.activity.ui.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.velteto.accompanying.activity.entity.Result;
import com.velteto.accompanying.activity.event.NetStatusConnectionEvent;
import com.velteto.accompanying.activity.ui.WifiStatusActivity;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.utils.CommonUtil;
import com.velteto.accompanying.activity.utils.Constants;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.CustomRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * 旧版页面基类：网络请求（RetrofitTask）、提示、进度框、网络状态
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /** One offline screen for all open screens: set when one opens, cleared when it closes. */
    private static boolean offlineShowing;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            netStatusChange(CommonUtil.checkNetworkState(context));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        EventBus.getDefault().unregister(this);
        dimissDialog();
        super.onDestroy();
    }

    /**
     * 网络恢复（断网页点击重试）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetStatusConnection(NetStatusConnectionEvent event) {
        netStatusConnection();
    }

    public void netStatusConnection() {
    }

    /**
     * @param status -1 无网络（打开断网页），否则为网络类型（1 WiFi）
     */
    public void netStatusChange(int status) {
        if (status == -1 && !offlineShowing) {
            offlineShowing = true;
            startActivity(new Intent(this, WifiStatusActivity.class));
        }
    }

    @Override
    public void finish() {
        if (this instanceof WifiStatusActivity) {
            offlineShowing = false;
        }
        super.finish();
    }

    /**
     * 网络请求处理,完毕进入post（主线程）
     */
    public void execute(final RetrofitTask task) {
        HttpParams httpParams = new HttpParams();
        task.parameters(task.params);
        httpParams.put(task.params);
        CustomRequest mRetrofit = EasyHttp.custom()
                .baseUrl(task.baseUrl())
                .params(httpParams)
                .build();
        ApiService service = mRetrofit.create(ApiService.class);
        Observable<ResponseBody> observable = mRetrofit.call(task.doInBackground(service));
        observable.subscribe(responseBody -> task.postResponse(responseBody.string()), throwable -> {
            dimissDialog();
            toast("数据请求异常，请检查网络连接");
        });
    }

    public abstract class RetrofitTask {

        public Map<String, String> params = new HashMap<>();

        public String baseUrl() {
            return Constants.URL_DOMAIN;
        }

        public abstract Observable<ResponseBody> doInBackground(ApiService service);

        public abstract void postResponse(String response);

        public <T> T invoke(String response, Class<T> tClass) {
            if (response == null) {
                return (T) Result.EXCEPTION_RESULT;
            }
            return new Gson().fromJson(response, tClass);
        }

        public abstract void parameters(Map<String, String> params);

    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgrssDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dimissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
