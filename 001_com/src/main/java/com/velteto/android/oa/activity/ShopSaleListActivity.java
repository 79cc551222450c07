/*
 * Fills the sale-list template's loading hooks with the shop versions of the Api calls. loadData
 * shows a progress dialog and chooses the request by action on a background thread. Back on the
 * main thread it hides the dialog and either binds the list or shows the error message as a toast.
 * toAddFrinend opens the add-friend screen for a side under the parent of the current frame.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.task.Result;

public class ShopSaleListActivity extends SaleListTempleteActivity {
    @Override
    public void loadData(final String userId, final SalesAction action) {
        showCustonDialog();
        AsyncTask<Void, Void, Result> asyncTask = new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                Result result = null;
                // top, up and down all reload with search flag 1, search uses 0, and bottom uses
                // its own request.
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
                    bindData(result.SalesList, action);
                } else {
                    showToast(result.getMessage());
                }
            }
        };
        asyncTask.execute();
    }

    @Override
    public int getType() {
        return SHOP_SALE_LIST;
    }

    @Override
    protected Result getSalesList(String userId, String searchFlg) {
        return Api.getShopSalesList(userId, searchFlg);
    }

    @Override
    protected Result getSalesListBottom(String userId) {
        return Api.getShopSalesListBottom(userId);
    }

    @Override
    protected void toAddFrinend(View v, NodeType nodeType) {
        boolean isRight = (nodeType == NodeType.rightChild);
        boolean isLeftNone = currentFrame.leftChild == null;

        // Goes ahead unless a right child is asked for while the left one is empty: left always
        // opens with type 1, right with type 2 only when a left child exists.
        if (!isRight || !isLeftNone) {
            // 1 = left side, 2 = right side
            int type = 1;
            if (isRight) {
                type = 2;
            }
            Intent intent = AddFriendActivity.createIntent(ShopSaleListActivity.this,
                    currentFrame.parent.getVarUserId(), type);
            startActivity(intent);
            // Closes this list after the launch, so going back from the add screen does not return
            // here.
            finish();
        }
    }
}
