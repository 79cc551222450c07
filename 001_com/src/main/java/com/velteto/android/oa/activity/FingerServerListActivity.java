/*
 * Lists the session user's sale records. init binds views, shows a progress message and fetches
 * the records in the background. A successful result fills the list through FingerAdapter under a
 * header label; a failure is shown as a toast.
 */
package com.velteto.android.oa.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.FingerSell;
import com.velteto.android.oa.adapter.FingerAdapter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

/**
 * 指麦服务网点
 */
public class FingerServerListActivity extends SessionActivity {

	@InjectView(android.R.id.list)
	ListView listView;

	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

	@Override
	protected void init() {
		// Must run before listView is used, since it assigns the field through the generated
		// injector.
		ButterKnife.inject(this);
		showProgress("加载中...");
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				return Webservice.searchEShopUserSales(getUser_2().getVarUserID());
			}
			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissProgress();
				// dismissProgress runs first so the indicator goes away on both outcomes.
				if (result.bSuccess) {
					bindData(result.saleList);
				} else {
					showToast(result.strMsg);
				}
			}
		});
	}

	private void bindData(List<FingerSell> saleList) {
		FingerAdapter mAdapter = new FingerAdapter(saleList);
		View view=LayoutInflater.from(this).inflate(R.layout.widget_form, null);
		((TextView)view.findViewById(R.id.label)).setText("查看指麦优品全部会员已结算业绩和未结算的业绩");
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(view);
		listView.setAdapter(mAdapter);
	}

}
