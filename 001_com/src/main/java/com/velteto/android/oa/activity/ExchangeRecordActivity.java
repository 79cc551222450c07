/*
 * Shows the current user's exchange orders in a paged list topped by a search header with two text
 * fields, a status spinner and a search button. On init the header is added to the list, the
 * order-status dictionary is requested, and the operation password is checked, either directly
 * when the session already records it or through a dialog. Once the dictionary arrives, the
 * spinner is filled and the first query runs. Each search replaces the list adapter with a new
 * endless adapter that fetches ten records per page, and tapping a row opens the detail screen for
 * that order number.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.ExchangeRecordAdapter;
import com.velteto.android.emalltone.model.ExchangePrizesList;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.QueryOrderDetailActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.fragment.CheckPwdDialog;
import com.velteto.android.oa.util.Session;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

public class ExchangeRecordActivity extends SessionActivity implements
		PasswordDialog.PasswordOnButtonListener {

	private LinearLayout headView;

	private EditText achievement_num;
	private EditText exchange_num;
	private Spinner order_status_sp;
	private Button btn_search;

	@InjectView(android.R.id.list)
	ListView record_ist;
	private List<WalletType> order_status_list;

	private ExchangeRecordAdapter exchangeRecordAdapter;

	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

	@Override
	protected void init() {
		// Fills record_ist before intHeadView uses it; reversing these two calls would leave the
		// list null.
		ButterKnife.inject(this);
		intHeadView();
	}

	/**
	 * @category 初始化列表头部view及item的点击事件
	 */
	private void intHeadView() {
		headView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.exchange_list_top, null);
		achievement_num = (EditText) headView
				.findViewById(R.id.achievement_record_num);
		exchange_num = (EditText) headView
				.findViewById(R.id.exchange_record_num);
		order_status_sp = (Spinner) headView
				.findViewById(R.id.exchange_state_spinner);
		//查询列表
		btn_search = (Button) headView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		//初始化列表项，默认查询全部，可以选择对应的查询类型
		record_ist.addHeaderView(headView);
		// The header is added before any setAdapter call, which older ListView versions require.
		// The adapter is first set in loadData, which runs only after this request succeeds.
		loadSpinnerData();
		//验证操作密码
		doCheckPsw(0);

		//列表项点击事件，跳转到列表详情界面
		record_ist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter taken from parent wraps the one set in loadData and counts the
				// header row, so position can be passed to getItem unchanged.
				ExchangePrizesList order = (ExchangePrizesList) parent
						.getAdapter().getItem(position);
				Intent intent = QueryOrderDetailActivity.createIntent(
						getApplicationContext(), order.varOrderNO,
						1);
				startActivity(intent);
			}
		});
	}

	@Override
	public void doCheckPsw(int pwdtype) {
		// When the session already marks the password as checked, onPwdChecked runs at once with
		// no dialog; otherwise the dialog reports back to this activity. pwdtype is not read.
		Session session = MainApp.getSession();
		if (session.isPwdChecked()) {
			onPwdChecked();
		} else {
			CheckPwdDialog passwordDialog = new CheckPwdDialog(this, this);
			passwordDialog.SetPasswordListener(this);
			passwordDialog.show();
		}
	}

	@Override
	public void OnButtonListener(int btnType, String strText) {
		// Only button type 3 is handled, by resetting the operation password; every other type
		// does nothing.
		switch (btnType) {
		case 3:
			reSetOpPwd();
			break;
		}

	}

	private void loadSpinnerData() {
		showProgress(R.string.waiting_dialog_loading);
		String typeList = "" + "orderStatus";
		Api.getDicByListAsync(typeList, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// The progress is dismissed on any result. On failure, or with a null OrderStatus,
				// the list gets no adapter until the search button is pressed, and that search
				// then uses status -1 because the spinner has no items.
				dismissProgress();
				if (result.bSuccess && result.OrderStatus != null) {
					bindSpinner(result);
					loadData();
				}
			}
		});
	}

	/**
	 * @category 查询用户的兑换订单
	 */
	public void loadData() {
		String ac_num = achievement_num.getText().toString().trim();
		String ex_num = exchange_num.getText().toString().trim();
		// Without a selection the "all" value -1 is used; bindSpinner puts the "all" entry with
		// value -1 first.
		WalletType selectedStatus = (WalletType) order_status_sp.getSelectedItem();
		String status = selectedStatus != null ? selectedStatus.varDicValue : "-1";
		// A fresh adapter and wrapper are built on every search, so rows from an earlier search
		// are dropped and paging starts over with the new wrapper's own state.
		exchangeRecordAdapter = new ExchangeRecordAdapter(this);
		EndlessAdapter wrapper = new AbsEndlessAdapter<ExchangePrizesList>(this,
				exchangeRecordAdapter) {

			@Override
			protected boolean cacheInBackground() throws Exception {
				// cacheInBackground runs off the UI thread, so a failed result is posted to
				// handler rather than shown here.
				com.velteto.android.emalltone.task.Result result = Webservice.ExchangePrizesList(getUser_2()
						.getVarUID(), ac_num, ex_num, status, 10,
						nextPage);
				boolean hasMore = false;
				if (result.bSuccess) {
					itemList = result.ExchangePrizesList;
					// For example, with TotalRecord 25: nextPage 2 gives 25 > 20, so loading
					// continues; nextPage 3 gives 25 > 30, so it stops. A failed call also stops
					// further loading.
					hasMore = (result.TotalRecord > (nextPage * 10));
				} else {
					handler.obtainMessage(0, result).sendToTarget();
				}
				return hasMore;
			}
		};
		record_ist.setAdapter(wrapper);
	}

	public void bindSpinner(com.velteto.android.emalltone.task.Result result) {
		if (result.OrderStatus != null) {
			order_status_list = result.OrderStatus;
			String varDicValue = "";
			for (int i = 0; i < order_status_list.size(); i++) {
				varDicValue = order_status_list.get(i).varDicValue;
				// The non-short-circuit | evaluates all four equals calls but gives the same
				// result as ||. Statuses 0, 4, 5 and 6 are removed from the choices, in place,
				// from the list held by result.
				if (varDicValue.equals("0") | varDicValue.equals("4")
						| varDicValue.equals("5") | varDicValue.equals("6")) {
					order_status_list.remove(order_status_list.get(i));
					// stay on this index so the element shifted into it is checked too
					i--;
				}
			}
			// Inserted after filtering at index 0, so it becomes the spinner's initial selection.
			order_status_list.add(0, new WalletType("-1", StringUtils
					.getString(getApplicationContext(), R.string.all)));
			// A plain ArrayAdapter shows each WalletType through its toString in both the spinner
			// and its drop-down.
			ArrayAdapter<WalletType> adapter = new ArrayAdapter<WalletType>(
					this, android.R.layout.simple_spinner_item,
					order_status_list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_status_sp.setAdapter(adapter);

		}

	}

}
