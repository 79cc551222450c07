/*
 * Shows a product list passed in the "productList" intent extra, together with its totals. A
 * ProductListLayout added to the screen draws the items, and the quantity, PV and price totals are
 * summed over the same list.
 */
package com.velteto.android.emalltone.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.widget.ProductListLayout;
import com.velteto.android.oa.activity.SessionActivity;

import java.math.BigDecimal;
import java.util.List;

public class ProductListActivity extends SessionActivity {

    private LinearLayout product_list_layout;
    private TextView order_num_tv;
    private TextView total_pv_tv;
    private TextView total_price_tv;
    private List<Product> list;

	@Override
	protected void init() {
		initUI();
	}

	private void initUI(){
		product_list_layout = (LinearLayout) findViewById(R.id.product_list_layout);
		// The extra must hold a List of Product; the cast is unchecked, and a null list would fail
		// in the layout and the loop below.
		list = (List<Product>) getIntent().getSerializableExtra("productList");
		// The user's shop flag is passed to the layout along with the list.
		ProductListLayout listlayout = new ProductListLayout(this, list, getUser_2().isChrIsShop());
		product_list_layout.addView(listlayout);
		order_num_tv = (TextView) findViewById(R.id.product_list_order_num);
		total_pv_tv = (TextView) findViewById(R.id.product_list_order_total_pv);
		total_price_tv = (TextView) findViewById(R.id.product_list_order_total_price);
		// BigDecimal keeps the money sums exact. For example, two items with quantities 1 and 3
		// and total prices 10.50 and 4.25 give a count of 4 and a price of 14.75. An empty list
		// leaves all three totals at zero.
		int total_num = 0;
		BigDecimal total_pv = new BigDecimal(0);
		BigDecimal total_price = new BigDecimal(0);
		for(int i=0;i<list.size();i++){
			total_num = total_num + list.get(i).intQTY;
			total_pv = total_pv.add(list.get(i).mnyTotalPV);
			total_price = total_price.add(list.get(i).mnyTotalPrice);
		}
		// The quantity is shown as a plain integer; PV and price go through getTwoFormat.
		order_num_tv.setText(""+total_num);
		total_pv_tv.setText(StringUtils.getTwoFormat(total_pv));
		total_price_tv.setText(StringUtils.getTwoFormat(total_price));
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_product_list;
	}

}
