/*
 * Loads the signed-in user's personal shop-center wallets by user ID in a presenter task, once
 * when the view is ready and again on each onRefresh.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.oa.activity.ShopWallet_PersonActivity;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

public class ShopWalletPersonalPresenter extends BasePresenter<ShopWallet_PersonActivity> {
	@Override
	protected void onViewReady() {
		super.onViewReady();
		loadData();
	}

	private void loadData() {
		view.showProgress();
		execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				return Webservice.SearchWalletShopCenterByID_Personal(getUser()
						.getVarUID());
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				view.dismissProgress();
				// On success shopCenterWalletList is bound as is; any failure is passed whole to
				// the view's onResultFailed.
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
