/*
 * Loads the repeat-customer list for a user and hands it to bindData on the shared sale-list
 * screen. loadData shows a dialog and runs the web call chosen by the action on an AsyncTask. It
 * then dismisses the dialog and either binds result.RepeateList with that action or shows the
 * error as a toast. getSalesList and getSalesListBottom each build a named web method call with
 * the target user and the logged-in UID.
 */
package com.velteto.android.oa.activity;

import android.os.AsyncTask;
import android.view.View;

import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;

/**
 * 回头客
 */
public class RepeateListActivity extends SaleListTempleteActivity {
    @Override
    public void loadData(final String userId, final SalesAction action) {
        showCustonDialog();
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected Result doInBackground(Void... params) {
                Result result = null;
                // top, up and down all send isSearch "1", search sends "0", and bottom uses the
                // separate bottom call; any other action leaves result null.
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
                    default:
                        break;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                disMissCustonDialog();
                if (result.isSuccess()) {
                    bindData(result.RepeateList, action);
                } else {
                    showToast(result.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public int getType() {
        return REPEATE_LIST;
    }

    /**
     * Left empty, so this list offers no add-friend action.
     */
    @Override
    protected void toAddFrinend(View view, NodeType nodeType) {

    }

    @Override
    protected Result getSalesList(String target, String isSearch) {
        Method method = Context.current().method("GetRepeateList");
        method.add("varUserID", target);
        method.add("varLoginUID", getUser_2().getVarUID());
        method.add("isSearch", isSearch, false, true);
        return method.invoke(Result.class, Result.DEFAULT_RESULT);
    }

    @Override
    protected Result getSalesListBottom(String target) {
        Method method = Context.current().method("GetRepeateBottom ");
        method.add("varUserID", target);
        method.add("varUID", getUser_2().getVarUID(), false, true);
        return method.invoke(Result.class, Result.DEFAULT_RESULT);
    }

}
