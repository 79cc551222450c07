/*
 * Binds ExchangePrizesList records, read from the ArrayAdapter base through getItem, to rows of
 * adapter_record_exchange. Each row shows the order number, receiver, phone and memo as they are.
 * The status goes through OrderHelper.getOrderStatus, the total through StringUtils.getTwoFormat
 * and the creation time through StringUtils.getDateNormal. Views are looked up once per new row
 * and kept in a ViewHolder tag for recycled rows. A carrier button appears only when
 * OrderHelper.isSendOut accepts the status, and tapping it opens CarrierListActivity with the
 * order number.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ExchangePrizesList;
import com.velteto.android.emalltone.ui.CarrierListActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.util.OrderHelper;

public class ExchangeRecordAdapter extends ArrayAdapter<ExchangePrizesList> {

	private Context mContext;
	private LayoutInflater layoutInflater;

	public ExchangeRecordAdapter(Context context) {
		// Passes 0 as the resource to the base, because each row's layout is inflated in getView.
		super(context, 0);
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.adapter_record_exchange, null);

			viewHolder.query_exchange_num = (TextView) convertView
					.findViewById(R.id.adapter_exchange_num);
			viewHolder.query_exchange_state = (TextView) convertView
					.findViewById(R.id.adapter_exchange_state);
			viewHolder.query_exchange_money = (TextView) convertView
					.findViewById(R.id.adapter_exchange_mnyPayment);
			viewHolder.query_exchange_time = (TextView) convertView
					.findViewById(R.id.adapter_exchange_time);
			viewHolder.query_exchange_receiveman = (TextView) convertView
					.findViewById(R.id.adapter_exchange_receiverman);
			viewHolder.query_exchange_phone = (TextView) convertView
					.findViewById(R.id.adapter_exchange_phone);
			viewHolder.query_exchange_remark = (TextView) convertView
					.findViewById(R.id.adapter_exchange_remark);

			viewHolder.query_exchange_carrier = (Button) convertView
					.findViewById(R.id.adapter_exchange_carrier);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The record is final so the click listener below can capture it. Each bind installs a new
		// listener, so a recycled row opens the carrier list for the order it shows now.
		final ExchangePrizesList exchange = getItem(position);
		viewHolder.query_exchange_num.setText(exchange.varOrderNO);
		viewHolder.query_exchange_state.setText(OrderHelper.getOrderStatus(exchange.chrStatus));
		viewHolder.query_exchange_money.setText(StringUtils.getTwoFormat(exchange.mnyTotalPV));
		viewHolder.query_exchange_time.setText(StringUtils.getDateNormal(exchange.dtmCreateTime));
		viewHolder.query_exchange_receiveman.setText(exchange.varReceiveMan);
		viewHolder.query_exchange_phone.setText(exchange.varPhone);
		viewHolder.query_exchange_remark.setText(exchange.varMemo);

		// Visibility is set in both branches because button views are reused. Without the GONE
		// branch, a row recycled from a sent-out order would still show the button for an order
		// that has not shipped.
		if (OrderHelper.isSendOut(exchange.chrStatus)) {
			viewHolder.query_exchange_carrier.setVisibility(View.VISIBLE);
			viewHolder.query_exchange_carrier
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									CarrierListActivity.class);
							// The order number is sent under the extra key varOrderNo, and the
							// receiving screen has to read that same key.
							intent.putExtra("varOrderNo", exchange.varOrderNO);
							mContext.startActivity(intent);
						}
					});
		} else {
			viewHolder.query_exchange_carrier.setVisibility(View.GONE);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView query_exchange_num;
		TextView query_exchange_state;
		TextView query_exchange_money;
		TextView query_exchange_time;
		TextView query_exchange_receiveman;
		TextView query_exchange_phone;
		TextView query_exchange_remark;

		Button query_exchange_carrier;

	}

}
