/*
 * Shows each Trans record as one row of the trade-record list. The constructor caches a layout
 * inflater and the device's date-only format from the given context. getView inflates a row only
 * when no recycled view is passed in, and keeps its text views in a ViewHolder stored as the row's
 * tag. It then fills in the wallet name, a type label, the three money amounts, the creation date
 * and two free-text fields.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Trans;
import com.velteto.android.emalltone.utils.StringUtils;

import java.text.DateFormat;

/**
 * 交易记录
 * 
 */
public class ShopDealRecordAdapter extends
		ArrayAdapter<com.velteto.android.emalltone.model.Trans> {
	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Comes from Android's getDateFormat, so the time column shows only the date in the user's
	 * chosen order, with no time of day.
	 */
	DateFormat dateFormat;

	public ShopDealRecordAdapter(Context context) {
		super(context, 0);
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		dateFormat = android.text.format.DateFormat.getDateFormat(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated without a parent, so nothing is attached here; the list attaches
			// the returned view itself.
			convertView = layoutInflater.inflate(
					R.layout.adapter_shop_trade_record, null);
			holder = new ViewHolder();
			holder.shop_deal_type = (TextView) convertView
					.findViewById(R.id.shop_deal_type);
			holder.shop_wallet_type = (TextView) convertView
					.findViewById(R.id.shop_wallet_type);
			holder.shop_deal_bf_mny = (TextView) convertView
					.findViewById(R.id.shop_deal_bf_mny);
			holder.shop_deal_money = (TextView) convertView
					.findViewById(R.id.shop_deal_mny);
			holder.shop_deal_af_mny = (TextView) convertView
					.findViewById(R.id.shop_deal_af_mny);
			holder.shop_deal_time = (TextView) convertView
					.findViewById(R.id.shop_deal_time);
			holder.shop_deal_remark = (TextView) convertView
					.findViewById(R.id.shop_remark);
			holder.shop_deal_description = (TextView) convertView
					.findViewById(R.id.instruction);

			// Storing the holder as the tag lets later recycled rows skip every findViewById
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Trans trans = getItem(position);

		holder.shop_wallet_type.setText(trans.WalletName);
		// A record gets a fixed label if either its type text or its chrTadeType code matches. The
		// first branch is tested before the second, and any other type falls through to its raw
		// TadeType text.
		if (trans.TadeType.equals("支付资格替换")|| trans.chrTadeType.equals("56")) {
			holder.shop_deal_type.setText("支付注册");
		}
		else if (trans.TadeType.equals("置废资格替换") || trans.chrTadeType.equals("57")) {
			holder.shop_deal_type.setText("注册置废");
		}
		else
			holder.shop_deal_type.setText(trans.TadeType);
		// The before, amount and after values all pass through StringUtils.getTwoFormat, so the
		// three columns share one number format.
		holder.shop_deal_bf_mny.setText(StringUtils.getTwoFormat(trans.mnyTradBefore));
		holder.shop_deal_money.setText(StringUtils.getTwoFormat(trans.mnyTradMoney));
		holder.shop_deal_af_mny.setText(StringUtils.getTwoFormat(trans.mnyTradAfter));
		holder.shop_deal_time.setText(dateFormat
				.format(trans.dtmCreateTime));
		
		holder.shop_deal_remark.setText(trans.varDescription);
		holder.shop_deal_description.setText(trans.varRemarks);

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; each inflated row gets one instance for its
	 * lifetime.
	 */
	static final class ViewHolder {

		TextView shop_deal_type;
		TextView shop_wallet_type;
		TextView shop_deal_bf_mny;
		TextView shop_deal_money;
		TextView shop_deal_af_mny;
		TextView shop_deal_time;
		TextView shop_deal_remark;
		TextView shop_deal_description;
	}

}
