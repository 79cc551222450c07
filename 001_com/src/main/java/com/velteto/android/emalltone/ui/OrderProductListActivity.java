/*
 * Lists the products of an order kept in the session and shows totals of quantity, real quantity,
 * PV and price. The product list is read from the session in a background task, and the views are
 * then looked up and filled on the main thread. The detailType extra switches the theme and the
 * quantity label. An order number whose fifth character is P hides the PV.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.widget.ProductListLayout;
import com.velteto.android.oa.activity.SessionActivity;

import java.math.BigDecimal;
import java.util.List;

public class OrderProductListActivity extends SessionActivity{
	private LinearLayout product_list_layout;
	private RelativeLayout product_real_qty_layout;
	private TextView order_num_tv;
	private TextView total_pv_tv;
	private TextView total_price_tv;
	private TextView order_real_qty;
	private TextView order_num_tv_lable;
	private List<Product> list;
	private Boolean hidden;
	
	/**
	 * Static, so the last value read from an intent is shared by every instance; each onCreate
	 * overwrites it and falls back to 0 when the extra is absent.
	 */
	private static int detailType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		if(intent != null){
			detailType = intent.getIntExtra("detailType", 0);
		}
		
		// setTheme comes before super.onCreate so that the theme applies before any view is
		// inflated.
		if(detailType == 1){
			setTheme(R.style.LuckDrawTheme);
		}
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void init() {
		initUI();
	}

	private void initData() {

		String order_no = getIntent().getStringExtra("order_no");
		// With no order number the products are still listed, with their PV shown.
		if(order_no == null){
			list = (List<Product>) getSession().getObj("productList");
			hidden = false;
		}else{
			list = (List<Product>) getSession().getObj("productList");
			// order_no needs at least five characters here, or charAt throws.
			char for_prefix4 = order_no.charAt(4);//取第5个字符
			hidden = String.valueOf(for_prefix4).equals("P");

		}

	}
	private void initUI(){
		// initData runs in doInBackground, which always returns true, and bindData runs in
		// onPostExecute on the main thread, so list and hidden are set before any view uses them.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				initData();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				if (aBoolean) {
					bindData();
				}
			}
		}.execute();
	}
	private void bindData() {
		
		product_list_layout = (LinearLayout)findViewById(R.id.product_list_layout);
		 product_real_qty_layout = (RelativeLayout)findViewById(R.id.product_list_order_real_num_layout);
		// hidden is a Boolean set by initData in both branches before the views are bound.
		ProductListLayout listlayout = new ProductListLayout(this,list,hidden,9,detailType);
		product_list_layout.addView(listlayout);
		order_num_tv = (TextView)findViewById(R.id.product_list_order_num);
		order_num_tv_lable = (TextView)findViewById(R.id.product_list_order_num_lable);
		if(detailType == 1){
			order_num_tv_lable.setText("兑换数量");
		}
		order_real_qty = (TextView)findViewById(R.id.product_list_order_real_num);
		total_pv_tv = (TextView)findViewById(R.id.product_list_order_total_pv);
		total_price_tv = (TextView)findViewById(R.id.product_list_order_total_price);
		int total_num = 0;
		int real_qty = 0;
		BigDecimal total_pv = new BigDecimal(0);
		BigDecimal total_price = new BigDecimal(0);
		// Quantities add as ints, and PV and price add as BigDecimal; for items with intQTY 2 and
		// 3, the order count shows 5.
		for(int i=0;i<list.size();i++){
			total_num+=list.get(i).intQTY;
			real_qty +=list.get(i).intRealQty;
			total_pv = total_pv.add(list.get(i).mnyTotalPV);
			total_price = total_price.add(list.get(i).mnyTotalPrice);
		}
		order_num_tv.setText(""+total_num);
		order_real_qty.setText(""+real_qty);
		product_real_qty_layout.setVisibility(View.VISIBLE);
		//总PV
		if(hidden){
			// For a hidden order the PV shows 0.00, whatever the summed value.
			total_pv_tv.setText("0.00");
		}else{
			total_pv_tv.setText(StringUtils.getTwoFormat(total_pv));
		}
		//总金额
		total_price_tv.setText(StringUtils.getTwoFormat(total_price));

	}
	@Override
	protected int getLayout() {
		return R.layout.activity_product_list;
	}
}
