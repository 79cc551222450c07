package com.velteto.accompanying.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.velteto.accompanying.base.dialog.ShowPermissionDialog;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.net.ErrorHttpCallBack;
import com.velteto.accompanying.base.net.NetSubscribe;
import com.velteto.accompanying.base.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生页面 Activity 的基类
 */
public abstract class NewBaseActivity extends AppCompatActivity {

    RetrofitManager retrofitManager = RetrofitManager.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    public <D> void execute(ActivityTask<D> activityTask) {
        Observable<Result<D>> observable = activityTask.doInBackground(new HashMap<>(), retrofitManager.apiService);
        retrofitManager.setListener(new ErrorHttpCallBack() {
            @Override
            public void errorCallback(int errCode, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityTask.errorResult(errCode, errMsg);
                    }
                });

            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscribe<Result<D>>(this) {

            @Override
            public void onNext(@NonNull Result<D> result) {
                activityTask.postResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                activityTask.errorResult(-1, e.getMessage());
            }
        });
    }

    /**
     * Activity方法异步执行接口
     *
     * @param <D> 返回数据类型
     */
    public interface ActivityTask<D> {

        /**
         * 重写方法，异步执行耗时操作
         *
         * @param params     参数列表
         * @param apiService 接口请求
         * @return Observable<Result < D>>
         */
        Observable<Result<D>> doInBackground(Map<String, Object> params, ApiService apiService);

        /**
         * 重写方法，界面上正确数据显示
         *
         * @param result Result<D>
         */
        void postResult(Result<D> result);

        /**
         * 重写方法，请求错误回调
         *
         * @param errCode 错误码
         * @param errMsg  反馈信息
         */
        void errorResult(int errCode, String errMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        retrofitManager.dispose();
    }

    public void showToast(String messageText) {
        Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show();
    }

    /**
     * 已有权限直接回调，否则先说明用途再申请
     */
    public void checkPermission(String permission, String typeDescribe, ShowPermissionDialog.PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.call();
        } else {
            new ShowPermissionDialog(this, permission, typeDescribe, callback)
                    .show(getSupportFragmentManager(), "ShowPermissionDialog");
        }
    }
}
