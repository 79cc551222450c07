/*
 * Sets an empty start and end time query once the view is ready. loadData runs the paged
 * withdrawal search on the caller's thread and returns the raw Result to that caller.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.oa.activity.WithdrawRecordActivity;
import com.velteto.android.oa.webservice.Webservice;

public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordActivity> {

	@Override
	protected void onViewReady() {
		super.onViewReady();
		view.setQuery("", "");
	}

	public com.velteto.android.emalltone.task.Result loadData(String startTime, String endTime, int amount, int page) {
		return Webservice.PageSearchTakeCashList(getUser().getVarUserID(),
				startTime, endTime, amount, page);
	}
}
