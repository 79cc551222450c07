/*
 * Table screen of the session user's history sales. createAdapter wraps a TableAdapter in an
 * endless adapter whose background step calls the GetHistoryNewSales web method with the user's
 * UID. bindView maps each FWNachtBean to seven named cells: two dates and five money amounts
 * formatted with the session.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.model.FWNachtBean;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;
import com.velteto.android.oa.widget.TableItemView;

public class FiveWeekActivity extends TableActivity<FWNachtBean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doCheckPsw(0);
	}

	@Override
	public ListAdapter createAdapter() {
		TableAdapter adapter = new TableAdapter(this);
		EndlessAdapter wrapper = new AbsEndlessAdapter<FWNachtBean>(this,
				adapter) {

			@Override
			protected boolean cacheInBackground() throws Exception {
				Method method = Context.current().method("GetHistoryNewSales");
				method.add("varUID", getUser_2().getVarUID());
				com.velteto.android.emalltone.task.Result result = method.invoke(
						com.velteto.android.emalltone.task.Result.class,
						com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
				// On success the fetched list replaces itemList; on failure itemList is left as it
				// was and the message is shown.
				if (result.isSuccess()) {
					itemList = result.HistoryNewSales;
				} else {
					showToast(result.getMessage());
				}
				// Returning false tells the endless adapter there is no more data, so the whole
				// history comes from this single call and no further page is requested.
				return false;
			}
		};

		return wrapper;
	}

	@Override
	public void bindView(TableItemView view, FWNachtBean data) {
		view.cell("开始日期").date(data.dtmBegin_Time);
		view.cell("结束日期").date(data.dtmFees_Time);
		view.cell("营销一部").money(data.mnyNew_A, getSession());
		view.cell("营销二部").money(data.mnyNew_B, getSession());
		view.cell("重消一部").money(data.mnyNew_RepeatedSales_A, getSession());
		view.cell("重消二部").money(data.mnyNew_RepeatedSales_B, getSession());
		view.cell("个人重消").money(data.mnyRepeatedSales, getSession());
	}
}
