/*
 * Shows a list of GetExchangeSellBefore records as rows of exchange_info_item, one row per list
 * entry. The constructor replaces a null list with an empty one, so getCount, getItem and getView
 * can read the list without null checks, and a missing list gives zero rows. The list is kept by
 * reference, not copied, so changes the caller makes to it appear once the list view is told to
 * refresh. getView reads the record at the given position, writes its number as it is, and passes
 * its four amounts through StringUtils.getTwoFormat.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.GetExchangeSellBefore;
import com.velteto.android.emalltone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeInfoAdapter extends BaseAdapter {

	private List<GetExchangeSellBefore> lists;
	private LayoutInflater inflater;

	public ExchangeInfoAdapter(Context context,
			List<GetExchangeSellBefore> lists) {
		super();
		// A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
		if (lists == null) {
			this.lists = new ArrayList<GetExchangeSellBefore>();
		} else {
			this.lists = lists;
		}

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so a record gets a different id when entries before
		// it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新创建视图，不复用 convertView
		if (true) {

			convertView = inflater.inflate(R.layout.exchange_info_item, null);
			holder = new ViewHolder();

			holder.info_no = (TextView) convertView
					.findViewById(R.id.exchange_info_no);
			holder.info_totle = (TextView) convertView
					.findViewById(R.id.exchange_info_totle);
			holder.info_celled = (TextView) convertView
					.findViewById(R.id.exchange_info_selled);
			holder.info_current = (TextView) convertView
					.findViewById(R.id.exchange_info_current_celled);
			holder.info_less = (TextView) convertView
					.findViewById(R.id.exchange_info_less);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.info_no.setText(lists.get(position).sellNO);
		holder.info_totle.setText(StringUtils.getTwoFormat(lists.get(position).sellValue));
		holder.info_celled.setText(StringUtils.getTwoFormat(lists.get(position).balanceValue));
		holder.info_current.setText(StringUtils.getTwoFormat(lists.get(position).consumeValue));
		holder.info_less.setText(StringUtils.getTwoFormat(lists.get(position).surplusValue));

		return convertView;
	}

	class ViewHolder {
		public TextView info_no;
		public TextView info_totle;
		public TextView info_celled;
		public TextView info_current;
		public TextView info_less;
	}
	
	

}
