/*
 * Base activity for payment screens. onCreate sets the subclass layout, binds views with
 * ButterKnife and then calls init. executeO and execute both run a request the subclass supplies
 * on the IO scheduler and hand the PayResult to the task on the main thread. execute also logs the
 * data and passes a new Gson. Errors go first to PayNetSubscribe's own handling and reach the
 * task's errorResult only while isSplashShow is true. onDestroy disposes the shared Retrofit
 * manager.
 */
package com.velteto.paysdk.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.net.PayApiService;
import com.velteto.paysdk.net.PayNetSubscribe;
import com.velteto.paysdk.net.PayRetrofitManager;
import com.velteto.paysdk.utils.PayLogS;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public abstract class PayBaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public PayRetrofitManager retrofitManager = PayRetrofitManager.getInstance();

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views exist only after it, and precede
        // init so subclasses can use them there.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    public interface ActivityTaskO<T> {
        Observable<PayResult<T>> doInBackground(Map<String, Object> params, PayApiService apiService);

        void postResult(PayResult<T> o);

        void errorResult(int code, String msg);
    }

    public <T> void executeO(final ActivityTaskO<T> activityTaskO) {
        activityTaskO.doInBackground(new HashMap<>(), retrofitManager.apiService).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayNetSubscribe<PayResult<T>>(this) {
                    @Override
                    public void onNext(PayResult<T> t) {
                        activityTaskO.postResult(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // With isSplashShow false (its default), errorResult is never called and
                        // failures are seen only through PayNetSubscribe. When it is true, the
                        // task always gets code 400 and "error", not the real cause.
                        if (isSplashShow) {
                            activityTaskO.errorResult(400, "error");
                        }
                    }
                });

    }


    public interface ActivityTask<T> {
        Observable<PayResult<T>> doInBackground(Map<String, Object> params, PayApiService apiService);

        void postResult(PayResult<T> o, Gson gson);

        void errorResult(int code, String msg);
    }

    /**
     * Read by the error paths of both executeO and execute.
     */
    public boolean isSplashShow;

    public <T> void execute(final ActivityTask<T> activityTask) {
        activityTask.doInBackground(new HashMap<>(), retrofitManager.apiService).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayNetSubscribe<PayResult<T>>(PayBaseActivity.this) {
                    @Override
                    public void onNext(PayResult<T> t) {
                        PayLogS.d("结果data-->" + t.data);
                        Gson gson = new Gson();
                        activityTask.postResult(t, gson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isSplashShow) {
                            activityTask.errorResult(400, "error");
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        retrofitManager.dispose();
    }

    public void showToast(String msg) {
        Toast.makeText(PayBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
