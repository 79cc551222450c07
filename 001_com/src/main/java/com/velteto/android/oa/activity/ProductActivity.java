/*
 * Shows an endlessly scrolling product list and opens a product's detail screen on tap when the
 * user has the matching permission. The adapter's background loader fetches ten products per page,
 * stores the returned picture URL in the session, and decides from the total record count whether
 * another page exists.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.ProductShowAdapter;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.ProductDetailActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.util.NavigationHelper;

public class ProductActivity extends SessionActivity implements
		AdapterView.OnItemClickListener {

	NavigationHelper navigationHelper = new NavigationHelper();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_show);
		init();
	}

	@Override
	protected void init() {
		initProduct();
	}

	private void initProduct() {
		ListView productList = (ListView) findViewById(R.id.product_show_listview);
		EndlessAdapter endAdapter = new AbsEndlessAdapter<Product>(
				ProductActivity.this, new ProductShowAdapter(this)) {

			@Override
			protected boolean cacheInBackground() throws Exception {

				boolean moreData = false;
				Result result = Api.searchProductSync(10, nextPage);
				if (result.bSuccess) {
					ProductActivity.this.getSession().set("picUrl", result.PicUrl);
					itemList = result.ProductList;
					if (result.TotalRecord > (10 * nextPage)) {
						moreData = true;
					}
				} else {
					handler.obtainMessage(0, result).sendToTarget();
				}
				return moreData;
			}

		};
		productList.setAdapter(endAdapter);
		productList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Permission is looked up by the label 产品详情; without it a no-permission toast replaces
		// navigation.
		if(navigationHelper.isOk("产品详情")){
		Product p = (Product) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("proNO", p.varProductNO);
		startActivity(intent);
		}else{
			UIHelper.ToastMessage(getApplicationContext(),
				 StringUtils.getString(getApplicationContext(),R.string.no_per_to_check));
		}
	}

}
