/*
 * Loads shop-center wallets through Api's callback-based searchWalletShopCenter, with no explicit
 * user argument, once when the view is ready and again on each onRefresh. It binds the list on
 * success or hands the result to onResultFailed.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.oa.activity.ShopWalletActivity;

import java.util.List;

public class ShopWalletPresenter extends BasePresenter<ShopWalletActivity> {
	@Override
	protected void onViewReady() {
		super.onViewReady();
		loadData();
	}

	private void loadData() {
		view.showProgress();
		Api.searchWalletShopCenter(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// Progress is dismissed first in the callback, whatever the outcome.
				view.dismissProgress();
				if (result.bSuccess) {
					List<Wallet> shopWallet = result.shopCenterWalletList;
					view.bindData(shopWallet);
				} else {
					view.onResultFailed(result);
				}
			}
		});
	}

	public void onRefresh() {
		loadData();
	}
}
