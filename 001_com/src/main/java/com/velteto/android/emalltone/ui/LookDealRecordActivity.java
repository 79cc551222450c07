/*
 * Lists account transactions, filtered by wallet type, trade type and a start and end date. initUI
 * builds a header holding two spinners, two date fields and a look button, then attaches it to the
 * list. loadSpinnerData fetches the type lists through Api.initTransListAsync, fills the spinners
 * and runs the first query. loadTransList wraps a new DealRecordAdapter in an AbsEndlessAdapter
 * whose cacheInBackground fetches ten records per page and keeps asking for more while the
 * reported total exceeds what the pages so far cover. The date fields are filled from a
 * DatePickerDialog as year-month-day text.
 */
package com.velteto.android.emalltone.ui;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.DealRecordAdapter;
import com.velteto.android.emalltone.model.TradeType;
import com.velteto.android.emalltone.model.Trans;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.Calendar;

/**
 * 查看交易记录列表
 * 
 */
public class LookDealRecordActivity extends SessionActivity {

	private Spinner wallet_type_spinner;
	private Spinner trade_type_spinner;
	private TextView record_list_deal_date_start;
	private TextView record_list_deal_date_end;

	private LayoutInflater layoutInflater;

	private LinearLayout headView;

	private ListView dealListView;

	private DealRecordAdapter dealRecordAdapter;

	/**
	 * One listener serves all three header controls and dispatches on view id: each date field
	 * opens a picker for itself, and the look button reruns the query with the current filters.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.record_list_deal_date_start:
				pickDate(record_list_deal_date_start);
				break;
			case R.id.record_list_deal_date_end:
				pickDate(record_list_deal_date_end);
				break;
			case R.id.record_list_deal_btn_look:
				loadTransList();
				break;
			}
		}
	};

	@Override
	protected void init() {
		initUI();
		// The spinners must be filled before any query runs, because loadTransList returns without
		// querying while either spinner has no selection.
		loadSpinnerData();
	}

	private void loadSpinnerData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));
		Api.initTransListAsync(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				// On success the spinners are bound and the first query starts at once; a failure
				// goes to UIHelper.doCheckSystem and no list is loaded.
				if (result.isSuccess()) {
					bindSpinner(result);
					loadTransList();
				} else {
					UIHelper.doCheckSystem(LookDealRecordActivity.this, result);
				}
			}
		});
	}

	/**
	 * This builds a fresh adapter on each call, so every query restarts at the first page. It
	 * does nothing unless both spinners have a selection.
	 */
	private void loadTransList() {
		if (wallet_type_spinner.getSelectedItem() == null
				|| trade_type_spinner.getSelectedItem() == null) {
			return;
		}
		// The varDicValue of each selected item is the filter value sent to the server.
		final String walletType = ((WalletType) wallet_type_spinner
				.getSelectedItem()).varDicValue;
		final String tradeType = ((TradeType) trade_type_spinner
				.getSelectedItem()).varDicValue;
		// Both dates are sent exactly as the text views show them, in the form formatDateText
		// writes once a date has been picked.
		final String startTime = record_list_deal_date_start
				.getText()
				.toString();
		final String endTime = record_list_deal_date_end.getText()
				.toString();
		dealRecordAdapter = new DealRecordAdapter(this);
		EndlessAdapter wrapper = new AbsEndlessAdapter<Trans>(this,
				dealRecordAdapter) {

			@Override
			protected boolean cacheInBackground() throws Exception {
				// Page size is 10; nextPage is the page counter kept by AbsEndlessAdapter.
				com.velteto.android.emalltone.task.Result result = Api.getTransList(walletType, tradeType,
						startTime, endTime, 10, nextPage);
				boolean bool = false;
				if (result.isSuccess()) {
					itemList = result.transList;
					// More pages are requested while TotalRecord exceeds nextPage times 10. With
					// TotalRecord 25, nextPage 2 gives 25 > 20, so loading continues; nextPage 3
					// gives 25 > 30, false, so it stops.
					bool = result.TotalRecord > nextPage * 10;
				} else {
					// A failed result goes to the adapter's handler as message 0, and returning
					// false ends further loading.
					handler.obtainMessage(0, result).sendToTarget();
				}
				return bool;
			}
		};
		// Setting a new wrapper replaces whatever rows the previous query showed.
		dealListView.setAdapter(wrapper);

	}

	protected void bindSpinner(com.velteto.android.emalltone.task.Result result) {
		wallet_type_spinner.setAdapter(new ArrayAdapter<WalletType>(this,
				android.R.layout.simple_spinner_item, result.walletTypeList));
		trade_type_spinner.setAdapter(new ArrayAdapter<TradeType>(this,
				android.R.layout.simple_spinner_item, result.tradeTypeList));
		// The adapters that stay on the spinners are these last two, which also set the drop-down
		// row layout used when a spinner is opened.
		ArrayAdapter<WalletType> walletTypeAdapter = new ArrayAdapter<WalletType>(
				LookDealRecordActivity.this,
				android.R.layout.simple_spinner_item, result.walletTypeList);
		walletTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		wallet_type_spinner.setAdapter(walletTypeAdapter);

		ArrayAdapter<TradeType> tradeTypeAdapter = new ArrayAdapter<TradeType>(
				LookDealRecordActivity.this,
				android.R.layout.simple_spinner_item, result.tradeTypeList);
		tradeTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		trade_type_spinner.setAdapter(tradeTypeAdapter);
	}

	private void initUI() {
		layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent, so the header's own views are looked up on headView.
		headView = (LinearLayout) layoutInflater.inflate(
				R.layout.widget_record_list_top, null);

		wallet_type_spinner = (Spinner) headView
				.findViewById(R.id.record_list_type_spinner);
		trade_type_spinner = (Spinner) headView
				.findViewById(R.id.record_list_deal_type);
		record_list_deal_date_start = (TextView) headView
				.findViewById(R.id.record_list_deal_date_start);
		record_list_deal_date_start.setOnClickListener(buttonListener);
		record_list_deal_date_end = (TextView) headView
				.findViewById(R.id.record_list_deal_date_end);
		record_list_deal_date_end.setOnClickListener(buttonListener);
		headView.findViewById(R.id.record_list_deal_btn_look)
				.setOnClickListener(buttonListener);
		dealListView = (ListView) findViewById(android.R.id.list);
		// The header is added here, before loadTransList sets any adapter, which older Android
		// versions require for addHeaderView.
		dealListView.addHeaderView(headView);
	}

	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

	protected void pickDate(final TextView target) {
		// The picker always opens on the current date, not on the date already shown in the field.
		Calendar cal = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				target.setText(formatDateText(year, monthOfYear, dayOfMonth));
			}
		};
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				datePickerDialogListener, cal.get(Calendar.YEAR),

				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	private String formatDateText(int year, int mounth, int day) {
		char c = '-';
		// DatePicker months are zero-based, hence the + 1. Nothing is zero-padded: month 0 and day
		// 5 produce "-1-5" after the year.
		return new StringBuilder().append(year).append(c).append(mounth + 1)
				.append(c).append(day).toString();

	}
}
