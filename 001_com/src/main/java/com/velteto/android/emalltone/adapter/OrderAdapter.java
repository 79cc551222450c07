/*
 * Supplies rows for an order list backed by a List<OrderBean>. Each row is inflated from
 * adapter_declaration, and its order id, state, time, total amount and total PV views are found
 * once and cached in a ViewHolder tag. The row count is a constant of two, independent of the list
 * size, while getItem reads the list by position.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.OrderBean;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderBean> orderList;
	private LayoutInflater layoutInflater;

	public OrderAdapter(Context context, List<OrderBean> orderList) {

		mContext = context;
		this.orderList = orderList;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count is fixed at two and not taken from orderList, so positions 0 and 1 are the
		// only ones the list view shows.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// Because positions run from 0 to 1, orderList must be non-null and hold at least two
		// entries whenever getItem is called; otherwise get throws.
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_declaration,
					null);
			viewHolder = new ViewHolder();

			viewHolder.order_id = (TextView) convertView
					.findViewById(R.id.declaration_order_id);
			viewHolder.order_status = (TextView) convertView
					.findViewById(R.id.declaration_order_state);
			viewHolder.order_time = (TextView) convertView
					.findViewById(R.id.declaration_order_time);
			viewHolder.order_total = (TextView) convertView
					.findViewById(R.id.declaration_total_amount);
			viewHolder.order_pv = (TextView) convertView
					.findViewById(R.id.declaration_total_pv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	static final class ViewHolder {

		TextView order_id, order_type, order_status, order_time, order_total,
				order_pv;
	}
}
