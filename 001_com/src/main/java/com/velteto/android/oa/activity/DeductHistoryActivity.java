/*
 * Shows the user's settled bonus history as a table of HistoryBonus rows. createAdapter wraps a
 * TableAdapter in an endless adapter whose single fetch calls the SearchHistoryBonus web method.
 * bindView then fills each row's labelled cells with dates, amounts and a frozen or normal status.
 */
package com.velteto.android.oa.activity;

import android.text.TextUtils;
import android.widget.ListAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.model.HistoryBonus;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;
import com.velteto.android.oa.widget.TableItemView;

public class DeductHistoryActivity extends 
	TableActivity<HistoryBonus> {
	
	@Override
	public ListAdapter createAdapter() {
		TableAdapter adapter = new TableAdapter(this);
		EndlessAdapter wrapper = new AbsEndlessAdapter<HistoryBonus>(this, adapter){
			@Override
			protected boolean cacheInBackground() throws Exception {
				Method method = Context.current().method("SearchHistoryBonus");
				method.add("strUID", getUser_2().getVarUID());
				
				com.velteto.android.emalltone.task.Result result = method.invoke(
						com.velteto.android.emalltone.task.Result.class,
						com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
				// On success the whole list from this one call becomes the adapter's items, and on
				// failure the service message is shown as a toast.
				if(result.isSuccess()) {
					itemList = result.historyBonusList;
				} else {
					showToast(result.getMessage());
				}
				// Returning false tells the endless adapter that there is nothing more to load, so
				// the history is fetched only once with no paging.
				return false;
			}
		};
		return wrapper;
	}
	
	@Override
	public void bindView(TableItemView view, HistoryBonus bonus) {
		view.cell("结算日期").date(bonus.dtmFees_Time);
		
		// TextUtils.equals also handles null, so a missing chrIsFreeze shows "正常". Only the exact
		// value "1" marks the row as frozen in red.
		if(TextUtils.equals(bonus.chrIsFreeze, "1"))
			view.cell("状态").text("冻结").red();
		else view.cell("状态").text("正常");
		
		view.cell("销售提成").money(bonus.mnyB1);
		view.cell("市场补贴").money(bonus.mnyB2_1);
		view.cell("零售优惠").money(bonus.mnyB3_2);
		view.cell("零售封顶奖").money(bonus.mnyB3);
		view.cell("店补").money(bonus.mnyB4);
		view.cell("店级差").money(bonus.mnyB5);
		// The management fee and every dividend tax cell are shown in red, marking them as amounts
		// taken off.
		view.cell("综合管理费").money(bonus.mnyB7).red();
		view.cell("合计").money(bonus.mnyB0);
		view.cell("旅游积分").money(bonus.mnyTravelPoints);
		
		view.cell("分红（皇冠）").money(bonus.mnyDividendBonus1);
		view.cell("分红扣税（皇冠）").money(bonus.mnyDBTax1).red();
		
		view.cell("分红（双皇冠）").money(bonus.mnyDividendBonus2);
		view.cell("分红扣税（双皇冠）").money(bonus.mnyDBTax2).red();
		
		view.cell("分红（三皇冠）").money(bonus.mnyDividendBonus3);
		view.cell("分红扣税（三皇冠）").money(bonus.mnyDBTax3).red();
		
		view.cell("分红（四皇冠）").money(bonus.mnyDividendBonus4);
		view.cell("分红扣税（四皇冠）").money(bonus.mnyDBTax4).red();
		
		view.cell("分红（五皇冠）").money(bonus.mnyDividendBonus5);
		view.cell("分红扣税（五皇冠）").money(bonus.mnyDBTax5).red();
		
		view.cell("分红（六皇冠）").money(bonus.mnyDividendBonus6);
		view.cell("分红扣税（六皇冠）").money(bonus.mnyDBTax6).red();

		view.cell("福利积分").money(bonus.mnyWelfare_Points);
	}
}
