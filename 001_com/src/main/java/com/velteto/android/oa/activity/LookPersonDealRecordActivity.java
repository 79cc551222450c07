/*
 * Shows one staff member's paged transaction records, filtered by wallet type, trade type and a
 * start and end date. init builds the list header, then loadSpinnerData fetches both filter lists
 * in the background, binds them to the spinners and only then calls loadTransList. loadTransList
 * reads the current filters and sets a fresh endless adapter, which fetches 10 records per page
 * until the server's total is reached. The date fields open a picker that writes the chosen date
 * back into the field, and the look button reloads the list with the current filters.
 */
package com.velteto.android.oa.activity;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.adapter.ShopDealRecordAdapter;
import com.velteto.android.emalltone.model.TradeType;
import com.velteto.android.emalltone.model.Trans;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.webservice.Webservice;

import java.util.Calendar;

/**
 * 查看员工交易明细
 * 
 */

public class LookPersonDealRecordActivity extends SessionActivity {

	/**
	 * Used only by initUI to inflate the header holding the filter controls.
	 */
	private LayoutInflater layoutInflater;
	private LinearLayout headView;
	/**
	 * Replaced by a new instance on every loadTransList call, so each search starts from an empty
	 * list.
	 */
	private ShopDealRecordAdapter shopDealRecordAdapter;
	// spinner
	private Spinner shop_wallet_type_spinner;// 钱包类型
	private Spinner shop_trade_type_spinner;// 交易类型
	/**
	 * The text shown here is sent unchanged as the start time of the search, so it holds whatever
	 * formatDateText last wrote.
	 */
	private TextView shop_record_list_deal_date_start;
	private TextView shop_record_list_deal_date_end;
	private ListView shopDealListView;

	@Override
	protected void init() {
		setTitle("交易记录");

		// Views must exist before loading, because the spinner callback binds to and reads from
		// them.
		initUI();
		loadSpinnerData();
		doCheckPsw(0);
	}

	private void loadSpinnerData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));
		// The network call runs in doInBackground; postResult gets its result.
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				com.velteto.android.emalltone.task.Result r = Webservice
						.InitShopCenterTransList_Personal(getUser_2()
								.getVarUID());
				if (r.walletTypeList != null) {
					for (WalletType s : r.walletTypeList) {
						// Rewrites one wallet type's display label in place before the list
						// reaches the spinner; varDicValue, which is what the search sends, is
						// left unchanged.
						if (s.varDicDesc.equals("店支付库存")) {
							s.varDicDesc = "支付账户";
						}
					}
				}
				return r;
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result r) {
				dismissWaitDialog();
				// The list is loaded only after a successful bind, since loadTransList needs a
				// selected item in both spinners.
				if (r.isSuccess()) {
					// 绑定
					bindSpinner(r);
					// 加载列表数据
					loadTransList();
				} else {
					UIHelper.doCheckSystem(LookPersonDealRecordActivity.this,
							r);
				}
			}

		});

	}

	/**
	 * 加载列表
	 */
	private void loadTransList() {
		// Returns with the list untouched if either spinner has nothing selected, for example when
		// its type list came back empty.
		if (shop_wallet_type_spinner.getSelectedItem() == null
				|| shop_trade_type_spinner.getSelectedItem() == null) {
			return;
		}
		// The filter values are copied into finals so every page request in this adapter uses the
		// same filters, even if the spinners change later.
		final String walletType = ((WalletType) shop_wallet_type_spinner
				.getSelectedItem()).varDicValue;
		final String tradeType = ((TradeType) shop_trade_type_spinner.getSelectedItem()).varDicValue;
		final String startTime = shop_record_list_deal_date_start.getText()
				.toString();
		final String endTime = shop_record_list_deal_date_end.getText()
				.toString();
		final int PageSize = 10;
		shopDealRecordAdapter = new ShopDealRecordAdapter(this);
		EndlessAdapter endlessShopDealRecordAdapter = new AbsEndlessAdapter<Trans>(
				this, shopDealRecordAdapter) {
			@Override
			protected boolean cacheInBackground() throws Exception {
				com.velteto.android.emalltone.task.Result r = Webservice.PageSearchShopCenterTransList_Personal(
						getUser_2().getVarUID(), walletType, tradeType, startTime,
						endTime, String.valueOf(PageSize),
						String.valueOf(nextPage));
				// Stays false on failure, so a failed page also stops further loading.
				boolean hasMore = false;
				if (r.isSuccess()) {
					itemList = r.transShopCenterList;
					// 判断是否已经到了数据的末页，否返回true
					hasMore = r.TotalRecord > nextPage * PageSize;
				} else {
					// 错误处理
					handler.obtainMessage(0, r).sendToTarget();
				}
				return hasMore;
			}

		};
		shopDealListView.setAdapter(endlessShopDealRecordAdapter);
	}

	// ///////////////////////////////Spinner/////////////////////////
	protected void bindSpinner(com.velteto.android.emalltone.task.Result r) {
		// 钱包
		ArrayAdapter<WalletType> adapterWalleType = new ArrayAdapter<WalletType>(
				this, android.R.layout.simple_spinner_item, r.walletTypeList);
		adapterWalleType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shop_wallet_type_spinner.setAdapter(adapterWalleType);
		// 交易类型
		ArrayAdapter<TradeType> adapterTradeType = new ArrayAdapter<TradeType>(
				this, android.R.layout.simple_spinner_item, r.tradeTypeList);
		adapterTradeType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shop_trade_type_spinner.setAdapter(adapterTradeType);
	}

	// /////////////////////////////////init////////////////////////
	private void initUI() {
		// 初始化headview
		layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent because the ListView adopts it as a header below.
		headView = (LinearLayout) layoutInflater.inflate(
				R.layout.widget_record_list_top, null);
		// spinner
		shop_wallet_type_spinner = (Spinner) headView
				.findViewById(R.id.record_list_type_spinner);
		shop_trade_type_spinner = (Spinner) headView
				.findViewById(R.id.record_list_deal_type);
		shop_record_list_deal_date_start = (TextView) headView
				.findViewById(R.id.record_list_deal_date_start);
		shop_record_list_deal_date_start.setOnClickListener(buttonListener);
		shop_record_list_deal_date_end = (TextView) headView
				.findViewById(R.id.record_list_deal_date_end);
		shop_record_list_deal_date_end.setOnClickListener(buttonListener);
		headView.findViewById(R.id.record_list_deal_btn_look).setOnClickListener(
				buttonListener);
		
		shopDealListView = (ListView) findViewById(android.R.id.list);
		// The header is added here, before loadTransList sets any adapter, which older Android
		// releases require.
		shopDealListView.addHeaderView(headView);

	}

	@Override
	protected int getLayout() {
		// This layout must contain a ListView with the id android.R.id.list, which initUI looks
		// up.
		return R.layout.listview;
	}

	// / 事件处理
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves both date fields and the look button, and each is told apart by
			// its view id.
			switch (v.getId()) {
			case R.id.record_list_deal_date_start:
				pickDate(shop_record_list_deal_date_start);
				break;
			case R.id.record_list_deal_date_end:
				pickDate(shop_record_list_deal_date_end);
				break;
			case R.id.record_list_deal_btn_look:
				// Starts a new search with a new adapter, dropping the pages already loaded.
				loadTransList();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 定义时间
	 * 
	 * @param target
	 */
	protected void pickDate(final TextView target) {
		// The picker opens at today's date, whatever the field already shows.
		Calendar cal = Calendar.getInstance();
		DatePickerDialog dp = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Runs only when the user confirms a date; cancelling leaves the field
						// unchanged.
						target.setText(formatDateText(year, monthOfYear,
								dayOfMonth));
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dp.show();
	}

	/**
	 * 格式化时间
	 */
	private String formatDateText(int year, int month, int day) {
		char dateSeperator = '-';
		// DatePicker months are zero-based, hence month + 1; fields are not zero-padded, so year
		// Y, month 0, day 5 gives "Y-1-5".
		return new StringBuilder().append(year).append(dateSeperator)
				.append(month + 1).append(dateSeperator).append(day)
				.toString();
	}
}
