/*
 * Shows one sale order's detail, for the order number passed in the "order_no" intent extra. init
 * looks up the views, reads the number and starts an asynchronous detail request. Its callback
 * then does one of three things: hands a session timeout to the base class, fills the text fields
 * from the returned Detail, or passes a failed reply to UIHelper.doCheckSystem. The reply's
 * product list is kept in a field and sent to ProductListActivity when the product row is tapped.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.task.TaskD;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.util.OrderHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryAllOrderDetailActivity extends SessionActivity {
	private TextView detail_order_type, detail_shop_no, detail_order_no, detail_order_time, detail_remark, detail_pay_type;
	/** 订单编号 */
	private String orderNO;
	private RelativeLayout all_order_detail_product_list_layout;
	/**
	 * Starts as an empty ArrayList in initUI and is replaced by the reply's DetailList on success;
	 * this is what the product row forwards.
	 */
	private List<Product> list;

	@Override
	protected void init() {
		// initUI must run first, because bindData writes into the views it looks up.
		initUI();
		orderNO = getIntent().getStringExtra("order_no");
		loadData();
	}

	private void loadData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		Api.getOrderSaleDetailAsync(orderNO, null, new TaskD.TaskDCallback() {

			@Override
			public void onTaskDComplete(TaskD task, Detail result) {
				// The dialog is dismissed before the isFinishing check, so it is closed even when
				// the reply arrives after the screen started finishing.
				dismissWaitDialog();
				if (isFinishing())
					return;
				if (isSessionTimeout(result)) {
					onSessionTimeout();
				} else {
					if (result.bSuccess) {
						list = result.DetailList;
						bindData(result);
					} else {
						UIHelper.doCheckSystem(QueryAllOrderDetailActivity.this, result);
					}
				}
			}

		});
	}

	private void bindData(Detail detail) {
		detail_order_type.setText(OrderHelper.getSaleType(detail.chrOrderType));
		detail_shop_no.setText(detail.varShopUserID);
		detail_order_no.setText(orderNO);
		detail_order_time.setText(detail.dtmCreateTime);
		detail_remark.setText(detail.varMemo);
		detail_pay_type.setText(detail.chrWalletType);
		// With no products in the reply the row is hidden and never gets a listener, so an empty
		// order cannot open the product list screen.
		if (NOP.isEmpty(detail.DetailList)) {
			all_order_detail_product_list_layout.setVisibility(View.GONE);
		} else {
			all_order_detail_product_list_layout.setOnClickListener(buttonListener);
		}
		// Only the value 1 reveals the tips view; any other value leaves it as the layout declares
		// it.
		if (detail.intSpecialType == 1) {
			/** 特殊商品标识 */
			findViewById(R.id.tips).setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == all_order_detail_product_list_layout) {
				Intent intent = new Intent(getApplicationContext(), ProductListActivity.class);
				// The cast succeeds only if the runtime list type is Serializable; the ArrayList
				// made in initUI is.
				intent.putExtra("productList", (Serializable) list);
				QueryAllOrderDetailActivity.this.startActivity(intent);
			}
		}
	};

	private void initUI() {
		list = new ArrayList<Product>();
		all_order_detail_product_list_layout = (RelativeLayout) findViewById(R.id.all_order_detail_product_list_layout);
		detail_order_type = (TextView) findViewById(R.id.all_order_detail_order_type);
		detail_shop_no = (TextView) findViewById(R.id.all_order_detail_store_num);
		detail_order_no = (TextView) findViewById(R.id.all_order_detail_store_dnum);
		detail_order_time = (TextView) findViewById(R.id.all_order_detail_in_date);
		detail_remark = (TextView) findViewById(R.id.all_order_detail_remark);
		detail_pay_type = (TextView) findViewById(R.id.all_order_detail_pay_type);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_all_order_detail;
	}

}
