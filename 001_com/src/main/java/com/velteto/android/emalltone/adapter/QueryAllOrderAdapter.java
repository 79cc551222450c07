/*
 * Binds ShopOrder items into the rows of an order list, reusing inflated rows through a ViewHolder
 * stored as each row's tag so the findViewById lookups run only once per row. The isShop flag,
 * fixed at construction, is read on every bind to decide which wallet label text the row shows.
 * Each bind formats the money and PV amounts with StringUtils.getTwoFormat, the sale time with
 * StringUtils.getDateNormal and the sale type through OrderHelper.getSaleType.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ShopOrder;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.util.OrderHelper;

import java.text.DateFormat;

public class QueryAllOrderAdapter extends ArrayAdapter<ShopOrder> {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private DateFormat dateFormat;
	private boolean isShop = false;

	/**
	 * isShop decides whether the shop wallet label is kept in the row binding.
	 */
	public QueryAllOrderAdapter(Context context, boolean isShop) {
		// getView never asks the superclass for a row view; each row comes from its own inflation
		// of adapter_query_all_order.
		super(context, 0);
		mContext = context;
		this.isShop = isShop;
		layoutInflater = LayoutInflater.from(mContext);
		dateFormat = DateFormat.getDateTimeInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle: inflate one, look up every TextView
		// once and keep them all in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the root's XML layout parameters are not resolved against the
			// list.
			convertView = layoutInflater.inflate(
					R.layout.adapter_query_all_order, null);
			viewHolder.query_all_order_num = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_num);
			viewHolder.query_all_order_type = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_type);
			viewHolder.query_all_order_state = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_status);
			viewHolder.query_all_order_dealer_num = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_dealer_num);
			viewHolder.query_all_order_total_amount = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_total_amount);
			viewHolder.query_all_order_total_pv = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_total_pv);
			viewHolder.query_all_order_date = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_date);
			viewHolder.home_shop = (TextView) convertView
					.findViewById(R.id.home_shop);
			viewHolder.query_all_order_appleyer = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_applyer);
			viewHolder.query_all_order_strWalletType = (TextView) convertView
					.findViewById(R.id.adapter_query_all_order_strWalletType);
			viewHolder.home_shop_num = (TextView) convertView
					.findViewById(R.id.home_shop_num);



			
			convertView.setTag(viewHolder);

		} else {
			// Assumes each recycled view was built in the branch above and carries a ViewHolder
			// tag; any other view would fail the cast or give a null holder.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each field bound below is rewritten on every call, so a recycled row does not keep the
		// previous order's values; home_shop is looked up but left as the layout sets it.
		ShopOrder order = getItem(position);

		viewHolder.query_all_order_num.setText(order.varSellNO);
		viewHolder.query_all_order_type.setText(OrderHelper
				.getSaleType(order.charSaleType));
		viewHolder.query_all_order_state.setText(order.getChrStatus());
		viewHolder.query_all_order_dealer_num.setText(order.varUserID);
		viewHolder.query_all_order_date
				.setText(StringUtils.getDateNormal(order.dtmSaleTime));
		viewHolder.query_all_order_total_amount.setText(StringUtils
				.getTwoFormat(order.mnySaleMoney));
		viewHolder.query_all_order_total_pv.setText(StringUtils
				.getTwoFormat(order.mnySalePV));
		viewHolder.query_all_order_appleyer.setText(order.OrderUser);
		viewHolder.query_all_order_strWalletType.setText(order.getWalletType());
		viewHolder.home_shop_num.setText(order.shopUserID);
		// Overwrites the text set two lines above. Outside shop mode the shop wallet label is shown
		// as the personal one here. equals is called on getWalletType(), so that
		// value must not be null.
		if (!isShop && order.getWalletType().equals("店支付账户")) {
			viewHolder.query_all_order_strWalletType.setText("支付账户");
		}else {
			viewHolder.query_all_order_strWalletType.setText(order.getWalletType());
		}
		
		return convertView;
	}

	static final class ViewHolder {
		TextView query_all_order_num;
		TextView query_all_order_type;
		TextView query_all_order_state;
		TextView query_all_order_dealer_num;
		TextView query_all_order_total_amount;
		TextView query_all_order_total_pv;
		TextView query_all_order_date;
		TextView home_shop;
		TextView query_all_order_strWalletType;
		TextView query_all_order_appleyer;
		TextView home_shop_num;

	}
}
