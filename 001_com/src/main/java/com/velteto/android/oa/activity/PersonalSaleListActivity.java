/*
 * Personal sales list built on SaleListTempleteActivity: loadData fetches on a background thread
 * and binds the list or shows the error message. The two fetch hooks call the personal web-service
 * methods with the current user's UID, and toAddFrinend opens the add-friend screen for a chosen
 * position in the tree.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.webservice.Webservice;

/**
 * 个金销售列表
 * 
 */
public class PersonalSaleListActivity extends SaleListTempleteActivity {

	@Override
	public void loadData(final String userId, final SalesAction action) {

		setTitle("销售列表");
		// 显示自定义对话框
		showCustonDialog();

		new AsyncTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... params) {

				Result result = null;
				// top, up and down all reload with search flag "1", search uses "0", and bottom
				// uses the separate bottom-list call.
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
			protected void onPostExecute(final Result result) {
				// 关闭自定义对话框
				disMissCustonDialog();
				if (result.isSuccess()) {
					bindData(result.SalesList, action);
				} else {
					showToast(result.getMessage());
				}
			};

		}.execute();

	}

	@Override
	public int getType() {

		// Returned to the template as this list's type.
		return PERSONAL_SALE_LIST;
	}

	@Override
	protected Result getSalesList(String userId, String searchFlag) {

		return Webservice.SearchSalesList_Personal(userId, getUser_2()
				.getVarUID(), searchFlag);
	}

	@Override
	protected Result getSalesListBottom(String userId) {

		return Webservice.SearchBottomList_Personal(userId, getUser_2()
				.getVarUID());
	}

	@Override
	protected void toAddFrinend(View view, NodeType type) {

		// Asking for a right child while the current frame has no left child does nothing.
		// Otherwise right maps to 2 and left to 1, and this screen finishes after starting the
		// add-friend activity for the parent's user id.
		boolean shouldAlert = type == NodeType.rightChild
				&& currentFrame.leftChild == null;
		if (!shouldAlert) {
			int child = type == NodeType.rightChild ? 2 : 1;

			Intent intent = AddFriend_PersonActivity.createIntent(
					PersonalSaleListActivity.this,
					currentFrame.parent.getVarUserId(), child);

			startActivity(intent);
			finish();
		}

	}

}
