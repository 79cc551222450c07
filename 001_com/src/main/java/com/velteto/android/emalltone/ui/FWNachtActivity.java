/*
 * Loads the history of new sales once in init and shows it in a list. The list view is looked up
 * first so the callback can bind to it. doCheckPsw(0) is called right after the request starts,
 * without waiting for it.
 */
package com.velteto.android.emalltone.ui;

import android.widget.ListView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.FWNachtAdapter;
import com.velteto.android.emalltone.model.FWNachtBean;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.List;

public class FWNachtActivity extends SessionActivity {

    private ListView fwn_listView;
    private FWNachtAdapter fwn_adapter;

    @Override
    protected void init() {
        intUI();
        loadData();
        doCheckPsw(0);
    }

    private void loadData() {
        showWaitDialog(R.string.waiting_dialog_loading);
        Api.getHistoryNewSalesAsync(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                // On failure only the server message is toasted and no adapter is set; on success,
                // binding is skipped if the screen is closing.
                if (result.bSuccess) {
                    if (!isFinishing()) {
                        bindData(result.HistoryNewSales);
                    }
                } else {
                    UIHelper.ToastMessage(getApplicationContext(),
                            result.strMsg);
                }
            }
        });
    }

    private void intUI() {
        fwn_listView = (ListView) findViewById(R.id.fwnacht_listview);
    }

    private void bindData(List<FWNachtBean> list) {
        // Each call replaces the adapter with one built from the whole list.
        fwn_adapter = new FWNachtAdapter(this, list);
        fwn_listView.setAdapter(fwn_adapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_fwnacht;
    }

}
