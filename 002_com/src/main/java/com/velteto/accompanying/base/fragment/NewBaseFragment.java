/*
 * Abstract base for ordinary fragments. It inflates getLayoutId(), binds views with ButterKnife,
 * and then calls init from onViewCreated. execute runs a FragmentTask: doInBackground builds the
 * request from the manager's apiService, the request runs on the io scheduler, and postResult or
 * errorResult gets the outcome on the main thread. Helpers show and dismiss a WaitingDialog under
 * the child fragment manager, using one shared tag. Other helpers read trimmed EditText values,
 * finish the host activity, and forward permission checks to a ReactBaseActivity host.
 */
package com.velteto.accompanying.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.velteto.accompanying.base.activity.ReactBaseActivity;
import com.velteto.accompanying.base.dialog.ShowPermissionDialog;
import com.velteto.accompanying.base.dialog.WaitingDialog;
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
 * Fragment的基类
 */
public abstract class NewBaseFragment extends Fragment {

    /**
     * Taken from RetrofitManager.getInstance() when the fragment object is built, and used by
     * execute and onDestroy.
     */
    RetrofitManager retrofitManager = RetrofitManager.getInstance();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    public <D> void execute(FragmentTask<D> fragmentTask) {
        // The params map starts empty on each call, so the task supplies all its own arguments.
        Observable<Result<D>> observable = fragmentTask.doInBackground(new HashMap<>(), retrofitManager.apiService);
        retrofitManager.setListener(new ErrorHttpCallBack() {
            @Override
            public void errorCallback(int errCode, String errMsg) {
                // Errors come through the manager's listener rather than the subscriber, so
                // errorResult is moved onto the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentTask.errorResult(errCode, errMsg);
                    }
                });

            }
        });
        // subscribeOn puts the request on an io thread and observeOn delivers results on the main
        // thread, so postResult can update views.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscribe<Result<D>>(getContext()) {

            @Override
            public void onNext(@NonNull Result<D> result) {
                fragmentTask.postResult(result);
            }
        });
    }

    /**
     * Fragment方法异步执行接口
     *
     * @param <D> 返回数据类型
     */
    public interface FragmentTask<D> {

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
    public void onDestroy() {
        super.onDestroy();
        // Calls dispose on the manager when the fragment is destroyed.
        retrofitManager.dispose();
    }

    public void showToast(String messageText) {
        Toast.makeText(getContext(), messageText, Toast.LENGTH_SHORT).show();
    }

    public void showWaitingDialog() {
        // Shown under the tag "WaitingDialog" in the child fragment manager, and
        // dismissWaitingDialog finds it with that same tag.
        WaitingDialog.getInstance().show(getChildFragmentManager(), "WaitingDialog");
    }

    public void dismissWaitingDialog() {
        // Looks the dialog up by the tag used in showWaitingDialog. If no dialog is shown under
        // that tag, the lookup returns null and nothing happens.
        WaitingDialog waitingDialog = (WaitingDialog) getChildFragmentManager().findFragmentByTag("WaitingDialog");
        if (waitingDialog != null)
            waitingDialog.dismiss();
    }

    public String readValue(EditText editText) {
        // Trims leading and trailing whitespace, so "  abc " gives "abc" and an input of only
        // spaces gives "".
        return editText.getText().toString().trim();
    }

    /**
     * 关闭当前页面
     */
    public void finishActivity() {
        // getActivity() is null once the fragment is detached, so this check skips finish in that
        // case.
        if (getActivity() != null)
            getActivity().finish();
    }

    public void checkPermission(String permission, String typeDescribe, ShowPermissionDialog.PermissionCallback callback) {
        FragmentActivity activity = getActivity();
        // If the host activity is not a ReactBaseActivity, nothing happens and the callback is
        // never called.
        if (activity instanceof ReactBaseActivity) {
            ((ReactBaseActivity) activity).checkPermission(permission, typeDescribe, callback);
        }
    }
}
