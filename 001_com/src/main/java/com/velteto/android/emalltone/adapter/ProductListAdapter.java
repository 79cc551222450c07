/*
 * Backs a list view with a caller-supplied List<Object>, one row per element, each row inflated
 * from adapter_product_list. getCount and getItem read the list directly, so it must not be null.
 * When a new row is created, its seven text views are found once and cached in a ViewHolder set as
 * the row's tag. These cover product number, name, order amount, single PV and price, and total PV
 * and price. A recycled row keeps the views and tag it already has.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Object> list;
	private LayoutInflater layoutInflater;
	
	public ProductListAdapter(Context context,List<Object> list){
		
		this.mContext = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift when elements are inserted or removed before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null){
			ViewHolder viewHolder = new ViewHolder();
			
			convertView = layoutInflater.inflate(R.layout.adapter_product_list, null);
			
			viewHolder.product_num = (TextView)convertView.findViewById(R.id.adapter_product_list_num);
			viewHolder.product_name = (TextView)convertView.findViewById(R.id.adapter_product_list_name);
			viewHolder.order_amount = (TextView)convertView.findViewById(R.id.adapter_product_list_order_amount);
			viewHolder.single_pv = (TextView)convertView.findViewById(R.id.adapter_product_list_single_pv);
			viewHolder.single_price = (TextView)convertView.findViewById(R.id.adapter_product_list_single_price);
			viewHolder.total_pv = (TextView)convertView.findViewById(R.id.adapter_product_list_total_pv);
			viewHolder.total_price = (TextView)convertView.findViewById(R.id.adapter_product_list_total_price);
			
			
			convertView.setTag(viewHolder);
		}else{
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		return convertView;
	}
	
	
	static final class ViewHolder {
		
		TextView product_num,product_name,order_amount,single_pv,
				single_price,total_pv,total_price;
	}

}
