/*
 * Sales-list screen that plugs the sales API into SaleListTempleteActivity. getType reports
 * SALE_LIST, and loadData fetches on an AsyncTask, picking the request by action: top, up and down
 * use search flag "1", search uses "0", and bottom calls the separate bottom endpoint. Results go
 * to bindData with the same action, and failures go to a toast.
 */
package com.velteto.android.oa.activity;

import android.os.AsyncTask;
import android.view.View;

import com.velteto.android.emalltone.Api;

public class SaleListActivity extends SaleListTempleteActivity {

    @Override
    public int getType() {
        return SALE_LIST;
    }

    @Override
    protected com.velteto.android.emalltone.task.Result getSalesList(String userId, String searchFlag) {
        return Api.getSalesList(userId, searchFlag);
    }


    @Override
    public void loadData(final String userId,final SalesAction action) {
        showCustonDialog();
        new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {

            @Override
            protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
                // Set by the switch below; top, up and down share one request.
                com.velteto.android.emalltone.task.Result result = null;
                switch (action) {
                    case top:
                    case up:
                    case down:
                        result = getSalesList(userId, "1");
                        break;
                    case search:
                        result = getSalesList(userId, "0");
                        break;
                    case bottom:
                        result = getSalesListBottom(userId);
                        break;
                }
                return result;
            }

            @Override
            protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
                // The dialog is dismissed before the result is examined, whether or not the call
                // succeeded.
                disMissCustonDialog();
                if (result.isSuccess()) {
                    // The action that chose the request is passed on with the rows.
                    bindData(result.SalesList, action);
                } else {
                    showToast(result.getMessage());
                }
            }
        }.execute();
    }

    @Override
    protected com.velteto.android.emalltone.task.Result getSalesListBottom(String userId) {
        return Api.getSalesListBottom(userId);
    }

    /**
     * Left empty, so this list does nothing for this callback.
     */
    @Override
    protected void toAddFrinend(View view, NodeType type) {

    }
}
