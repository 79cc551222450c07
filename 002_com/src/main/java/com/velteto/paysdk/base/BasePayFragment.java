/*
 * Base fragment for payment screens. It inflates the subclass layout, binds its views with
 * ButterKnife and then calls init once the view exists. execute runs a request the subclass
 * supplies on the IO scheduler. It hands either the server result or an error, wrapped as a
 * PayResult, to the same postResult callback on the main thread. Toasts, the waiting dialog,
 * permission checks and finishing are passed on to the host activity, and the shared Retrofit
 * manager is disposed when the fragment is destroyed.
 */
package com.velteto.paysdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velteto.accompanying.base.activity.ReactBaseActivity;
import com.velteto.accompanying.base.dialog.ShowPermissionDialog;
import com.velteto.accompanying.base.dialog.WaitingDialog;
import com.velteto.accompanying.base.net.NetSubscribe;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.net.PayApiService;
import com.velteto.paysdk.net.PayRetrofitManager;
import com.velteto.paysdk.utils.PayLogS;
import com.velteto.accompanying.base.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePayFragment extends Fragment {

    public abstract int getLayoutId();

    /**
     * Process-wide instance from getInstance: execute takes its apiService, and onDestroy calls
     * its dispose.
     */
    PayRetrofitManager retrofitManager = PayRetrofitManager.getInstance();

    public abstract void init(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens here, before onViewCreated calls init, so subclasses can already use
        // their bound views inside init.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState);
    }

    public void execute(final FragmentTask fragmentTask) {
        // The task gets a fresh empty map for its request parameters. The request runs on the IO
        // scheduler and its callbacks run on the main thread, so postResult may touch views.
        fragmentTask.doInBackground(new HashMap<>(), retrofitManager.apiService).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<PayResult<Object>>(BasePayFragment.this.getContext()) {
                    // One Gson per request, shared by the success and error paths.
                    final Gson gson = new Gson();

                    @Override
                    public void onNext(PayResult<Object> t) {
                        PayLogS.d("结果data-->" + t.data);
                        fragmentTask.postResult(t, gson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure becomes a PayResult with code 0 and the exception message, so
                        // postResult must check code to tell failure from success. The message may
                        // be null.
                        PayResult<Object> basePayResult = new PayResult<>();
                        basePayResult.code = 0;
                        basePayResult.message = e.getMessage();
                        fragmentTask.postResult(basePayResult, gson);
                    }
                });
    }

    public interface FragmentTask {
        Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService);

        void postResult(PayResult<Object> o, Gson gson);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        retrofitManager.dispose();
    }

    public void showToast(String msg) {
        ToastUtils.showToastOnUiThread(getActivity(), msg);
    }

    public void showWaitingDialog() {
        WaitingDialog.getInstance().show(BasePayFragment.this.getChildFragmentManager(), "WaitingDialog");
    }

    public void dismissWaitingDialog() {
        // The dialog is found by the tag that showWaitingDialog used. If it was never shown or is
        // already gone, nothing happens.
        WaitingDialog waitingDialog = (WaitingDialog) BasePayFragment.this.getChildFragmentManager().findFragmentByTag("WaitingDialog");
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    public String readValue(EditText et) {
        return et.getText().toString().trim();
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void checkPermission(String permission, String desc, ShowPermissionDialog.PermissionCallback permissionCallback) {
        FragmentActivity fragmentActivity = getActivity();
        // Only a ReactBaseActivity host runs the check; under any other host the callback is never
        // invoked.
        if (fragmentActivity instanceof ReactBaseActivity) {
            ((ReactBaseActivity) fragmentActivity).checkPermission(permission, desc, permissionCallback);
        }
    }

}
