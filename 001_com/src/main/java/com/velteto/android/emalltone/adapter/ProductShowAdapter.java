/*
 * Binds Product entries from the ArrayAdapter base to rows of adapter_product_show, showing a
 * picture, the name, and the price and PV through StringUtils.getTwoFormat. One BitmapManager,
 * built in the constructor around the default_ig bitmap, serves every row. getView hands it the
 * row's ImageView and a URL made of the session's picUrl value followed by the product's
 * varSmallPic. Views are cached in a ViewHolder tag, so recycled rows only rebind.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.commen.BitmapManager;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.utils.StringUtils;

public class ProductShowAdapter extends ArrayAdapter<Product>{

	private Context mCotext;
	private LayoutInflater layoutInflater;
	private BitmapManager bitmapManager;

	public ProductShowAdapter(Context context){
		
		super(context, 0);
		
		mCotext = context;
		layoutInflater = LayoutInflater.from(mCotext);
		
		// The placeholder bitmap is decoded once here and shared through this single manager, not
		// decoded for each row.
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_ig));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null){
			convertView = layoutInflater.inflate(R.layout.adapter_product_show, null);
			viewHolder = new ViewHolder();
			
			viewHolder.product_iv = (ImageView)convertView.findViewById(R.id.adapter_product_show_imageview);
			viewHolder.product_name = (TextView)convertView.findViewById(R.id.adapter_product_show_name);
			viewHolder.product_price = (TextView)convertView.findViewById(R.id.adapter_product_show_price);
			viewHolder.product_pv = (TextView)convertView.findViewById(R.id.adapter_product_show_pv);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Product p = getItem(position);
		// loadBitmap gets the ImageView on every bind, recycled rows included, together with the
		// current product's picture path.
		bitmapManager.loadBitmap(MainApp.getSession().get("picUrl") + p.varSmallPic, viewHolder.product_iv);
		viewHolder.product_name.setText(p.varProductName);
		viewHolder.product_price.setText(StringUtils.getTwoFormat(p.mnyProductPrice));
		viewHolder.product_pv.setText(StringUtils.getTwoFormat(p.mnyProductPV));
		
		return convertView;
	}
	
	
	static final class ViewHolder {
		
		ImageView product_iv;
		TextView product_name,product_price,product_pv;
	}
}
