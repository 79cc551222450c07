/*
 * Shows a shop account's transaction records in a list whose header holds wallet type and trade
 * type spinners, start and end date fields and a query button. On start the two type lists are
 * fetched asynchronously and bound to the spinners, and only then does the first query run. The
 * query button reruns it with the current selections and dates. Each query replaces the list's
 * adapter with a new endless adapter that fetches pages of ten records in the background until the
 * server's total is reached.
 */
package com.velteto.android.emalltone.ui;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.adapter.ShopDealRecordAdapter;
import com.velteto.android.emalltone.model.TradeType;
import com.velteto.android.emalltone.model.Trans;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.Calendar;

public class LookShopDealRecordActivity extends SessionActivity  {
	private Spinner shop_wallet_type_spinner;
	private Spinner shop_trade_type_spinner;
	private ListView shopDealListView;
	private LinearLayout headView;
	// 开始日期
	private TextView shop_record_list_deal_date_start;
	// 结束日期
	private TextView shop_record_list_deal_date_end;
	// 从新生成适配器
	private ShopDealRecordAdapter shopDealRecordAdapter;
	private LayoutInflater layoutInflater;

	/**
	 * initUI must create the spinners and list before loadSpinnerData runs, because its callback
	 * binds and reads them.
	 */
	@Override
	protected void init() {
		initUI();
		loadSpinnerData();
		doCheckPsw(0);
	}

	private void loadSpinnerData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));
		Api.intShopCenterTransListAsync(new TaskCallback() {
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {

				// When the activity is finishing, the result is dropped and the dialog is left
				// alone, so no views of a closing screen are touched.
				if (!isFinishing()) {
					dismissWaitDialog();
					if (result.isSuccess()) {
						bindSpinner(result);
						// The first query runs only here, after the spinners have adapters, so it
						// has selections to read; a failed fetch leaves the list empty.
						loadTransList();
					} else {
						UIHelper.doCheckSystem(LookShopDealRecordActivity.this, result);
					}
				}
			}
		});

	}

	/**
	 * 绑定SPINNER
	 * 
	 * @param result
	 */
	protected void bindSpinner(com.velteto.android.emalltone.task.Result result) {
		// The server's list order becomes the spinner order, and each spinner starts on its first
		// item.
		ArrayAdapter<WalletType> walletTypeAdapter = new ArrayAdapter<WalletType>(
				this, android.R.layout.simple_spinner_item,
				result.walletTypeList);

		walletTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shop_wallet_type_spinner.setAdapter(walletTypeAdapter);

		ArrayAdapter<TradeType> tradeTypeAdapter = new ArrayAdapter<TradeType>(
				this, android.R.layout.simple_spinner_item,
				result.tradeTypeList);
		tradeTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shop_trade_type_spinner.setAdapter(tradeTypeAdapter);
	}
	
		 /**
		  * One listener serves both date fields and the query button, dispatching on view id;
		  * picking a date only updates the field, and the list changes only when the query button
		  * is pressed.
		  */
		 private View.OnClickListener buttonListener = new View.OnClickListener() {
				public void onClick(View v) {

					switch (v.getId()) {
					case R.id.record_list_deal_date_start:
						pickDate(shop_record_list_deal_date_start);
						break;
					case R.id.record_list_deal_date_end:
						pickDate(shop_record_list_deal_date_end);
						break;

					
					case R.id.record_list_deal_btn_look:
						loadTransList();
						break;
					}
				}
		};

	/**
	 * 获取交易列表数据
	 */
	private void loadTransList() {
		

		// A null selection (empty type list from the server) leaves nothing to query.
		if (shop_wallet_type_spinner.getSelectedItem() == null
				|| shop_trade_type_spinner.getSelectedItem() == null) {
			return;
		}
		String walletType = ((WalletType) shop_wallet_type_spinner
				.getSelectedItem()).varDicValue;// 钱包类型
		
		String tradeType = ((TradeType) shop_trade_type_spinner
				.getSelectedItem()).varDicValue; // 交易类型
		
		final String startTime = shop_record_list_deal_date_start.getText()
				.toString();// 开始日期
		
		final String endTime = shop_record_list_deal_date_end.getText()
				.toString();// 结束日期
		
		// Page size, sent to the server and also used with nextPage to decide whether more pages
		// remain.
		final int count = 10;
		
		// A fresh adapter per query discards the rows of the previous query, so paging starts
		// over.
		shopDealRecordAdapter = new ShopDealRecordAdapter(this);
		
		EndlessAdapter mAdapter = new AbsEndlessAdapter<Trans>(this,
				shopDealRecordAdapter) {

			@Override
			protected boolean cacheInBackground() throws Exception {

				// Runs off the main thread each time the endless adapter needs more rows; nextPage
				// is kept by AbsEndlessAdapter.
				com.velteto.android.emalltone.task.Result result = Api.getShopCenterTransList(walletType, tradeType,
						startTime, endTime, count, nextPage);
				if (result.isSuccess()) {
					itemList = result.transShopCenterList;
					// Loading continues while TotalRecord exceeds nextPage times count: with 25
					// records and nextPage 2, 25 > 20 keeps loading; at nextPage 3, 25 > 30 is
					// false and loading stops.
					return result.TotalRecord > nextPage * count;
				} else {
					// A failed page is passed to the adapter's handler as message 0, and the false
					// return ends the endless loading.
					handler.obtainMessage(0, result).sendToTarget();
				}
				return false;
			}

		};

		shopDealListView.setAdapter(mAdapter);
	}

	private void initUI() {
		layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent because the ListView takes it as a header view, so the
		// controls scroll with the records.
		headView = (LinearLayout) layoutInflater.inflate(
				R.layout.widget_record_list_top, null);

		// 钱包类型
		shop_wallet_type_spinner = (Spinner) headView
				.findViewById(R.id.record_list_type_spinner);
		// 交易类型
		shop_trade_type_spinner = (Spinner) headView
				.findViewById(R.id.record_list_deal_type);

		shop_record_list_deal_date_start = (TextView) headView
				.findViewById(R.id.record_list_deal_date_start);
		shop_record_list_deal_date_start.setOnClickListener(buttonListener);

		shop_record_list_deal_date_end = (TextView) headView
				.findViewById(R.id.record_list_deal_date_end);
		shop_record_list_deal_date_end.setOnClickListener(buttonListener);

		// 查询
		headView.findViewById(R.id.record_list_deal_btn_look).setOnClickListener(buttonListener);
		

		shopDealListView = (ListView) findViewById(android.R.id.list);
		// The header is added here, before loadTransList sets any adapter, which older Android
		// versions require for header views.
		shopDealListView.addHeaderView(headView);

	}

	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

	protected void pickDate(final TextView target) {
		// The dialog always opens at today's date, not at the date already in the field.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(LookShopDealRecordActivity.this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						target.setText(formatDateText(year, monthOfYear,
								dayOfMonth));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	/**
	 * DatePicker months are zero-based, hence the +1; parts are not zero-padded, so monthOfYear 0
	 * and day 5 give the year followed by -1-5.
	 */
	private String formatDateText(int year, int mounth, int day) {
		return (new StringBuilder()).append(year).append("-").append(mounth + 1)
				.append("-").append(day).toString();
	}
}
