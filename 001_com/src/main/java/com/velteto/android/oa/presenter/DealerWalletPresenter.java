/*
 * Loads the wallet list from Api.getMyWallet when the view is ready and again on each refresh.
 * When the call returns, it hides progress and hands either the wallet list or the failed result
 * to the view.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.oa.activity.WalletActivity;

import java.util.List;

public class DealerWalletPresenter extends BasePresenter<WalletActivity> {
	@Override
	protected void onViewReady() {
		super.onViewReady();
		loadData();
	}

	private void loadData(){
		view.showProgress();
		Api.getMyWallet(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				view.dismissProgress();
				if(result.isSuccess()){
					List<Wallet> walletList = result.walletList;
					view.bindData(walletList);
				}else{
					view.onResultFailed(result);
				}
			}
		});
	}
	
	public void onRefresh(){
		loadData();
	}
}
