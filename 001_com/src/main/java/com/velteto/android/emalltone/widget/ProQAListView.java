/*
 * Builds a list of checkable product rows as direct child views instead of through an adapter.
 * loadData inflates one item_qa row per ProductDetail and fills in the name and a two-decimal
 * price after a yuan sign. Every checkbox starts checked, and the last row gets a bottom
 * background. Tapping a row flips its checkbox and reports the row index and the state from before
 * the flip to the registered QAListItemListener.
 */
package com.velteto.android.emalltone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ProductDetail;
import com.velteto.android.emalltone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProQAListView extends LinearLayout {

	private List<ProductDetail> list = new ArrayList<ProductDetail>();// Item数组对象数组
	/**
	 * Never assigned, so it is always null when passed to getConvertView.
	 */
	private View convertView;
	private LayoutInflater mLayoutInflater;

	public ProQAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	private Context mContext;

	/**
	 * Each call adds rows for the given list without removing existing child views.
	 */
	public void loadData(List<ProductDetail> list) {
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A top margin of -2 pixels pulls each row up onto the one above it.
			params.setMargins(0, -2, 0, 0);
			addView(getConvertView(i, convertView, null), params);
		}
	}

	private static final class ViewHolder {
		TextView proName, proPrice;
		CheckBox proCheck;
	}

	/**
	 * Since convertView arrives null, a fresh row is inflated on every call; with a null parent,
	 * inflate returns that row itself. position must be a valid index into list.
	 */
	private View getConvertView(final int position, View convertView,
			ViewGroup parent) {
		final int selected = position;
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_qa, parent);
			holder = new ViewHolder();
			holder.proCheck = (CheckBox) convertView
					.findViewById(R.id.item_qa_checkbox);
			holder.proName = (TextView) convertView
					.findViewById(R.id.item_qa_name);
			holder.proPrice = (TextView) convertView
					.findViewById(R.id.item_qa_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductDetail bean = list.get(position);
		holder.proName.setText(bean.varProductName);
		holder.proPrice.setText("￥: "
				+ StringUtils.getTwoFormat(bean.mnyProductPrice));
		holder.proCheck.setChecked(true);
		// getSize counts the whole list, so with 3 items only position 2 gets bottom_bg.
		if (position == getSize() - 1) {
			convertView.setBackgroundResource(R.drawable.bottom_bg);
		}
		final ViewHolder holderf = holder;
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isSelect is read before the toggle, so the listener gets the earlier state. A
				// row that starts checked reports true on its first tap and then shows unchecked.
				boolean isSelect = holderf.proCheck.isChecked();
				holderf.proCheck.setChecked(!isSelect);
				if (qaListItemListener != null)
					qaListItemListener.onItemClick(selected, isSelect, v);
			}
		});
		return convertView;
	}

	public int getSize() {
		return list.size();
	}

	public Object getItemObject(int position) {
		return list.get(position);
	}

	public interface QAListItemListener {
		/**
		 * 条目点击监听
		 * 
		 * @param position
		 *            条目序号
		 * @param isSelected
		 *            当前是否选中，true表示当前已选中，false表示当前条目未选中
		 */
		void onItemClick(int position, boolean isSelected, View v);
	}

	private QAListItemListener qaListItemListener;

	public void setQAListItemListener(QAListItemListener qaListItemListener) {
		this.qaListItemListener = qaListItemListener;
	}
}
