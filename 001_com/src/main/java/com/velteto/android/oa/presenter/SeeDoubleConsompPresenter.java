/*
 * Prepares a double-consumption view screen by requesting the payType and orderStatus dictionaries
 * together. It fills the spinners and loads data only when both return. doCheckPsw is called
 * immediately after the request is sent.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.oa.activity.SeeDoubleConsomptopnActivity;

public class SeeDoubleConsompPresenter extends BasePresenter<SeeDoubleConsomptopnActivity> {

    @Override
    protected void onViewReady() {
        super.onViewReady();
        loadSpinnerData();
        view.doCheckPsw(0);
    }

    private void loadSpinnerData() {
        view.showProgress(R.string.waiting_dialog_loading);
        String typeList = "payType" + "," + "orderStatus";
        Api.getDicByListAsync(typeList, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                view.dismissProgress();
                // If the call fails or either list is null, the spinners stay empty and loadData
                // is not called.
                if (result.bSuccess && result.GoodsOrderType != null && result.OrderStatus != null) {
                    view.bindSpinner(result);
                    view.loadData();
                }
            }
        });
    }
}
