/*
 * Lists the current user's fee payment records. On start it fetches them off the main thread using
 * the user's ID, then binds the returned list to the screen's ListView through
 * PayDetailListAdapter, or shows the server's message as a toast.
 */
package com.velteto.android.emalltone.ui;

import android.os.AsyncTask;
import android.widget.ListView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.PayDetailListAdapter;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.webservice.Webservice;

/**
 * 缴费明细列表
 */
public class PayDetailListActivity extends SessionActivity {

	private ListView shopDealListView;
	private PayDetailListAdapter adapter = null;

	@Override
	protected void init() {
		initUI();
		loadData();
	}

	private void loadData() {
		showProgress("正在加载...");
		new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
			@Override
			protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
				// Runs on a background thread. onPostExecute runs on the main thread, so it can
				// touch the views.
				return Webservice.SearchAgentFeeItem(getUser_2().getVarUID());
			};

			@Override
			protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
				super.onPostExecute(result);
				if (result.bSuccess) {
					// The progress dialog is dismissed in both branches before the list or the
					// toast is shown.
					dismissProgress();
					adapter = new PayDetailListAdapter(PayDetailListActivity.this, result.RSFW);
					shopDealListView.setAdapter(adapter);
				} else {
					dismissProgress();
					showToast(result.strMsg);
				}
			};
		}.execute();

	}

	private void initUI() {
		// android.R.id.list is the id the listview layout gives its ListView.
		shopDealListView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

}
