/*
 * Shows a list of Table entries as label and value rows from item_travel, with Code as the label
 * and Count as the value. The list is kept by reference, so changes made to it by the caller
 * appear only after notifyDataSetChanged is called.
 */
package com.velteto.android.oa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.model.Table;

import java.util.List;

public class TravelAdapter extends BaseAdapter {

	/**
	 * Created lazily from the first parent's context because the constructor receives no Context.
	 */
	private LayoutInflater mLayoutInflater;
	private List<Table> tables;

	public TravelAdapter(List<Table> tables) {
		this.tables = tables;
	}

	@Override
	public int getCount() {
		return tables.size();
	}

	@Override
	public Table getItem(int postition) {
		return tables.get(postition);
	}

	@Override
	public long getItemId(int postition) {

		// The position doubles as the id, so ids follow list order rather than the items
		// themselves.
		return postition;
	}

	@Override
	public View getView(int postition, View convertView, ViewGroup parent) {
		ViewHoler viewHolder;

		if (convertView == null) {
			if (mLayoutInflater == null) {
				mLayoutInflater = LayoutInflater.from(parent.getContext());
			}

			// Inflating against parent with attachToRoot false applies the row's layout params
			// without attaching it; the list view attaches the returned view itself.
			convertView = mLayoutInflater.inflate(R.layout.item_travel, parent,
					false);

			viewHolder = new ViewHoler();
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.lable);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.value);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHoler) convertView.getTag();
		}

		Table t = getItem(postition);

		viewHolder.tvTitle.setText(t.Code);
		viewHolder.tvContent.setText(t.Count);

		return convertView;
	}

	static class ViewHoler {
		public TextView tvTitle;
		public TextView tvContent;
	}

}
