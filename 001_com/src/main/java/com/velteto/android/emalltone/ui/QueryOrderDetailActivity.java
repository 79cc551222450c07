/*
 * Shows one order's detail. The "detailType" extra selects a plain variant (0) or a prize-exchange
 * variant (1). onCreate stores that extra in a static field before super.onCreate, so the theme
 * can be chosen first. init then looks up views, reads the order number and calls loadData.
 * loadData picks the data source by whether the user is a shop: the async API with session-timeout
 * handling, or a MainTask calling the personal web service. The exchange variant also fetches
 * exchange records into ShellAdapter and relabels fields. Tapping the product row puts the product
 * list in the session, opens OrderProductListActivity and closes this screen.
 */
package com.velteto.android.emalltone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.GetExchangeSell;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.task.TaskD;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.util.OrderHelper;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderDetailActivity extends SessionActivity {
	private TextView detail_spare_contact, detail_spare_phone, detail_order_type, detail_shop_no, detail_order_no, detail_order_time, detail_remark,
			detail_pay_type;
	private TextView detail_receiver, detail_address, detail_code, detail_phone;
	private TextView detail_order_time_lable;
	/**
	 * 订单编号
	 */
	private String orderNO;

	private RelativeLayout all_order_detail_product_list_layout;
	private List<Product> list;
	private LinearLayout exhange_shell_layout;
	private MyListView exhange_shell_list;

	private TextView type_NO;

	/**
	 * Static, so it is shared by every instance of this screen. Each onCreate with an intent
	 * overwrites it, using 0 when the extra is absent.
	 */
	private static int detailType = 0;

	/**
	 * Adds no "detailType" extra, so onCreate resolves the plain variant, 0.
	 */
	public static Intent createIntent(Context context, String orderNO) {
		Intent intent = new Intent(context, QueryOrderDetailActivity.class);
		intent.putExtra("order_no", orderNO);
		return intent;
	}

	/**
	 * Only 1 selects the exchange variant; every check in this class compares with 1, so any other
	 * value behaves like 0.
	 */
	public static Intent createIntent(Context context, String orderNO, int intSpacialType) {
		Intent intent = new Intent(context, QueryOrderDetailActivity.class);
		intent.putExtra("order_no", orderNO);
		intent.putExtra("detailType", intSpacialType);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			detailType = intent.getIntExtra("detailType", 0);
		}
		if (detailType == 1) {
			// Set before super.onCreate, because Android needs the theme applied before the
			// activity's views are created.
			setTheme(R.style.LuckDrawTheme);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void init() {
		initUI();
		orderNO = getIntent().getStringExtra("order_no");
		loadData();
	}

	private void loadData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		// Shop users get the company-detail API with a session-timeout check. Other users go
		// through the personal web service, whose failures go straight to doCheckSystem.
		if (getUser_2().isChrIsShop()) {
			Api.getOrderCompanyDetailAsync(orderNO, new TaskD.TaskDCallback() {

				@Override
				public void onTaskDComplete(TaskD task, Detail result) {
					if (isFinishing())
						return;
					if (isSessionTimeout(result)) {
						onSessionTimeout();
					} else {
						dismissWaitDialog();
						if (result.bSuccess) {
							list = result.DetailList;
							bindData(result);
						} else {
							UIHelper.doCheckSystem(QueryOrderDetailActivity.this, result);
						}
					}
				}

			});
		} else {
			execute(new MainTask<Detail>() {

				@Override
				public Detail doInBackground() {
					return Webservice.OrderCompanyDetail_Personal(orderNO, getUser_2().getVarUID());
				}

				@Override
				public void postResult(Detail result) {
					dismissWaitDialog();
					if (result.bSuccess) {
						list = result.DetailList;
						bindData(result);
					} else {
						UIHelper.doCheckSystem(QueryOrderDetailActivity.this, result);
					}
				}
			});
		}
		// Called right after the detail request is started, so in the exchange variant the
		// exchange-record fetch runs alongside it instead of waiting for it.
		detailType();
	}

	private void detailType() {
		if (detailType == 1) { // 如果是兑换商品列表风格
			showExchangeList();
		}
	}

	// 显示兑换商品贝壳
	private void showExchangeList() {
		// The section is made visible before its data arrives. If the request fails it stays
		// visible with no adapter set.
		exhange_shell_layout.setVisibility(View.VISIBLE); 
		new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
			@Override
			protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
				return Webservice.GetExchangeSell(getUser_2().getVarUID(), orderNO);
			}

			@Override
			protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
				// result.GetExchangeSell may be null; ShellAdapter replaces a null list with an
				// empty one, so the list then shows no rows.
				if (result.bSuccess)
					exhange_shell_list.setAdapter(new ShellAdapter(result.GetExchangeSell));
			}
		}.execute();
	}

	private void bindData(Detail detail) {
		// The exchange variant puts fixed texts in the order type and two labels. Otherwise the
		// order type comes from the Detail, according to the user's shop type.
		if (detailType == 1) {
			detail_order_type.setText("奖品兑换单");
			type_NO.setText("经销商编号");
			detail_order_time_lable.setText("兑换日期");
		} else {
			detail_order_type.setText(detail.getOrderType(getUser_2().getChrShopType()));
		}
		detail_shop_no.setText(detail.varShopUserID);
		detail_order_no.setText(orderNO);
		detail_order_time.setText(detail.dtmCreateTime);
		detail_remark.setText(detail.varMemo);
		// The pay-type text is derived from chrOrderType through OrderHelper, not from a wallet
		// field.
		detail_pay_type.setText(OrderHelper.orderTypeByPayment(detail.chrOrderType));
		detail_receiver.setText(detail.varReceiveMan);
		detail_address.setText(detail.getAddress());
		detail_code.setText(detail.varZipCode);
		detail_phone.setText(detail.varPhone);
		detail_spare_contact.setText(detail.varSpareContacts);
		detail_spare_phone.setText(detail.varSparePhone);

	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == all_order_detail_product_list_layout) {
				Intent intent = new Intent(getApplicationContext(), OrderProductListActivity.class);
				// The product list travels through the session instead of the intent. The order
				// number and detailType go along as extras, and finish() removes this screen from
				// the back stack.
				getSession().set("productList", list);
				intent.putExtra("order_no", orderNO);
				intent.putExtra("detailType", detailType);
				startActivity(intent);
				finish();
			}
		}
	};

	private void initUI() {
		all_order_detail_product_list_layout = (RelativeLayout) findViewById(R.id.all_order_detail_product_list_layout);

		exhange_shell_layout = (LinearLayout) findViewById(R.id.exchange_shell_layout);
		exhange_shell_list = (MyListView) findViewById(R.id.exchange_shell_list);

		all_order_detail_product_list_layout.setOnClickListener(buttonListener);
		detail_order_type = (TextView) findViewById(R.id.all_order_detail_order_type);
		detail_shop_no = (TextView) findViewById(R.id.all_order_detail_store_num);
		detail_order_no = (TextView) findViewById(R.id.all_order_detail_store_dnum);
		detail_order_time = (TextView) findViewById(R.id.all_order_detail_in_date);
		detail_order_time_lable = (TextView) findViewById(R.id.all_order_detail_in_date_lable);
		detail_remark = (TextView) findViewById(R.id.all_order_detail_remark);
		detail_pay_type = (TextView) findViewById(R.id.all_order_detail_pay_type);

		detail_receiver = (TextView) findViewById(R.id.all_order_detail_receiver);
		detail_address = (TextView) findViewById(R.id.all_order_detail_address);
		detail_code = (TextView) findViewById(R.id.all_order_detail_code);
		detail_phone = (TextView) findViewById(R.id.all_order_detail_phone);
		detail_spare_contact = (TextView) findViewById(R.id.order_detail_spare_contact);
		detail_spare_phone = (TextView) findViewById(R.id.order_detail_spare_phone);

		type_NO = (TextView) findViewById(R.id.type_NO);
		// detailType is already set by onCreate when this runs, so the exchange variant hides both
		// pay-type rows before any data is bound.
		if (detailType == 1) {
			findViewById(R.id.all_order_detail_about_pay_type_layout).setVisibility(View.GONE);
			findViewById(R.id.all_order_detail_pay_type_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows one row per exchange record, with its sellNO and its consumeValue formatted by
	 * StringUtils.getTwoFormat.
	 */
	class ShellAdapter extends BaseAdapter {

		List<GetExchangeSell> sellList = null;
		LayoutInflater inflater = null;

		public ShellAdapter(List<GetExchangeSell> sellList) {
			if (sellList == null)
				this.sellList = new ArrayList<GetExchangeSell>();
			else
				this.sellList = sellList;
			inflater = LayoutInflater.from(QueryOrderDetailActivity.this);
		}

		@Override
		public int getCount() {
			return sellList.size();
		}

		@Override
		public Object getItem(int position) {
			return sellList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, without a parent.
			View view = inflater.inflate(R.layout.exchange_sell_item, null);
			TextView exchange_num = (TextView) view.findViewById(R.id.exchange_sell_num);
			TextView exchange_sell = (TextView) view.findViewById(R.id.exchange_sell);
			exchange_num.setText(sellList.get(position).sellNO);
			exchange_sell.setText(StringUtils.getTwoFormat(sellList.get(position).consumeValue));
			return view;
		}

	}

}
