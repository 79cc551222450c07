/*
 * Fills the cost-record query screen. When the view is ready, it requests three dictionaries in
 * one async call and sets a default query. The returned lists then become spinner options, each
 * headed by a "-1" entry that the default query fields match. Later queries from the view are
 * passed back to it unchanged through onQuery.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.QueryCostRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class CostRecordPresenter extends BasePresenter<QueryCostRecordActivity> {

	@Override
	protected void onViewReady() {
		loadSpinnerData();
		Query query = new Query();
		query.id = "";
		query.paymentType = "-1";
		query.walletType = "-1";
		query.feeStatus = "-1";
		view.setQuery(query);
		view.doCheckPsw(0);
	}

	public void onQuery(Query query) {
		view.setQuery(query);
	}

	private void loadSpinnerData() {
		view.showProgress(R.string.waiting_dialog_loading);
		// The three dictionary names go out as one comma-separated string, and the result exposes
		// them as PaymentType, wallettype and PayFeeStatus.
		String typeList = "paymentType" + ","
				+ "wallettype" + ","
				+ "payFeeStatus";
		Api.getDicByListAsync(typeList, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// Progress is dismissed before the success check, so it closes on both outcomes.
				view.dismissProgress();
				if (result.bSuccess) {
					bindSpinner(result);
				} else {
					UIHelper.ToastMessage(view, result.strMsg);
				}
			}
		});
	}

	private void bindSpinner(com.velteto.android.emalltone.task.Result data) {
		List<DicBean> paymentType = new ArrayList<DicBean>();
		paymentType.add(new DicBean("全部", "-1"));
		paymentType.addAll(data.PaymentType);

		List<DicBean> walletType = new ArrayList<DicBean>();
		walletType.add(new DicBean("全部", "-1"));
		// Value "1" is always kept, and "2" is kept and relabelled only for non-shop users; all
		// other values are dropped, so dictionary values 1,2,3 give -1,1,2 for a non-shop user and
		// -1,1 for a shop.
		for (int i = 0; i < data.wallettype.size(); i++) {
			String value = data.wallettype.get(i).varDicValue;
			if (!getUser().isChrIsShop() && value.equals("2")) {
				data.wallettype.get(i).varDicDesc = "支付账户";
				walletType.add(data.wallettype.get(i));
			} else if (value.equals("1")) {
				walletType.add(data.wallettype.get(i));
			}
		}

		List<DicBean> feeStatus = new ArrayList<DicBean>();
		feeStatus.add(new DicBean("全部", "-1"));
		feeStatus.addAll(data.PayFeeStatus);
		view.bindSpinner(paymentType, walletType, feeStatus);
	}

	public static class Query {
		public String id;
		public String paymentType;
		public String walletType;
		public String feeStatus;
	}
}
