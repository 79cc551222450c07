/*
 * Binds each Order to a row of the adapter_see_double layout, showing its number, type, status,
 * totals, creation date, receiver, phone, memo and the amount and PV paid from each payment
 * source. The isShop flag passed to the constructor decides the wording of two payment captions on
 * every row. Only orders whose status OrderHelper.isSendOut accepts get a visible carrier link.
 * Tapping it opens CarrierListActivity for that order number when navigationHelper.isOk allows it,
 * and otherwise shows a no-permission toast. Row views are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.velteto.android.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.ui.CarrierListActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.util.OrderHelper;

import java.text.DateFormat;

/**
 * Shows the double consumption orders
 * 
 */
public class SeeDoubleConsompAdapter extends ArrayAdapter<Order> {

	/**
	 * Built once from the constructor context and reused for every row inflation.
	 */
	private LayoutInflater layoutInflater;
	private Context mContext;
	private DateFormat dateFormat;
	/**
	 * Consulted only inside the click handler, so the permission answer is taken at the moment of
	 * the tap, not when the row is bound.
	 */
	NavigationHelper navigationHelper;

	/**
	 * Fixed for the adapter's life; it changes only caption text, never which figures are shown.
	 */
	private boolean isShop = false;

	public SeeDoubleConsompAdapter(Context context, boolean isShop) {
		super(context, 0);
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		dateFormat = DateFormat.getDateTimeInstance();
		navigationHelper = new NavigationHelper();

		this.isShop = isShop;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// First use of a row: inflate it and look up every TextView once, caching them in a
		// ViewHolder set as the tag so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.adapter_see_double,
					null);
			viewHolder.query_order_num = (TextView) convertView
					.findViewById(R.id.adapter_query_order_num);
			viewHolder.query_order_type = (TextView) convertView
					.findViewById(R.id.adapter_query_order_type);
			viewHolder.query_order_state = (TextView) convertView
					.findViewById(R.id.adapter_query_order_state);
			viewHolder.query_order_total_amount = (TextView) convertView
					.findViewById(R.id.adapter_query_order_total_amount);
			viewHolder.query_order_total_pv = (TextView) convertView
					.findViewById(R.id.adapter_query_order_total_pv);
			viewHolder.query_order_date = (TextView) convertView
					.findViewById(R.id.adapter_query_order_date);
			viewHolder.query_order_recevier = (TextView) convertView
					.findViewById(R.id.adapter_query_order_receiver);
			viewHolder.query_order_phone = (TextView) convertView
					.findViewById(R.id.adapter_query_order_phone);
			viewHolder.query_order_remark = (TextView) convertView
					.findViewById(R.id.adapter_query_order_remark);
			viewHolder.query_order_carrier_msg = (TextView) convertView
					.findViewById(R.id.adapter_query_order_carrier);

			viewHolder.query_order_mnyPayment = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyPayment);
			viewHolder.query_order_mnyPaymentPV = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyPaymentPV);
			viewHolder.query_order_mnyIntegral = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyIntegral);
			viewHolder.query_order_mnyIntegralPV = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyIntegralPV);
			viewHolder.see_double_mnyWage = (TextView) convertView
					.findViewById(R.id.adapter_see_double_mnyWage);
			viewHolder.see_double_mnyWagePV = (TextView) convertView
					.findViewById(R.id.adapter_see_double_mnyWagePV);
			viewHolder.need_chage_lable1 = (TextView) convertView
					.findViewById(R.id.need_chage_lable1);
			viewHolder.need_chage_lable2 = (TextView) convertView
					.findViewById(R.id.need_chage_lable2);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view always carries a holder, because every view this method returns was
			// tagged when it was created.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// True gives shop-payment wording and false gives payment-account wording; the values
		// beside both captions come from the same Order fields either way.
		if (isShop) {
			viewHolder.need_chage_lable1.setText("扣店支付金额：");
			viewHolder.need_chage_lable2.setText("店支付库存：");
		} else {
			viewHolder.need_chage_lable1.setText("扣支付账户金额：");
			viewHolder.need_chage_lable2.setText("支付账户库存：");
		}

		// Every field is rewritten on each bind so a recycled row keeps nothing from the order it
		// showed before.
		Order order = getItem(position);
		viewHolder.query_order_num.setText(order.varOrderNO);
		viewHolder.query_order_type.setText(OrderHelper
				.orderTypeByPayment(order.chrOrderType));
		viewHolder.query_order_state.setText(OrderHelper
				.getOrderStatus(order.chrStatus));
		// All money and PV figures go through the same StringUtils.getTwoFormat call, so they
		// share one display format.
		viewHolder.query_order_total_amount.setText(StringUtils
				.getTwoFormat(order.mnyTotalMoney));
		viewHolder.query_order_total_pv.setText(StringUtils
				.getTwoFormat(order.mnyTotalPV));
		viewHolder.query_order_date.setText(StringUtils
				.getDateNormal(order.dtmCreateTime));
		viewHolder.query_order_recevier.setText(order.varReceiveMan);
		viewHolder.query_order_phone.setText(order.varPhone);
		viewHolder.query_order_remark.setText(order.varMemo);

		viewHolder.query_order_mnyPayment.setText(StringUtils
				.getTwoFormat(order.mnyPayment));
		viewHolder.query_order_mnyPaymentPV.setText(StringUtils
				.getTwoFormat(order.mnyPaymentPV));
		viewHolder.query_order_mnyIntegral.setText(StringUtils
				.getTwoFormat(order.mnyIntegral));
		viewHolder.query_order_mnyIntegralPV.setText(StringUtils
				.getTwoFormat(order.mnyIntegralPV));
		viewHolder.see_double_mnyWage.setText(StringUtils
				.getTwoFormat(order.mnyWage));
		viewHolder.see_double_mnyWagePV.setText(StringUtils
				.getTwoFormat(order.mnyWagePV));

		// whether display the carrier message
		if (OrderHelper.isSendOut(order.chrStatus)) {
			// Visibility is set in both branches because a recycled row may come from a shipped
			// order and still have the link showing.
			viewHolder.query_order_carrier_msg.setVisibility(View.VISIBLE);
			// Final copy so the anonymous listener can reach this row's holder.
			final ViewHolder holder = viewHolder;
			// A new listener replaces the old one on each bind. It reads the order number from the
			// row's TextView at tap time, so it opens the order the row currently shows, even
			// after recycling.
			viewHolder.query_order_carrier_msg
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (navigationHelper.isOk("重消查看承运信息")) {

								Intent intent = new Intent(mContext,
										CarrierListActivity.class);
								// The order number travels as the "varOrderNo" extra, taken from
								// the displayed text rather than from the Order object.
								intent.putExtra("varOrderNo",
										holder.query_order_num.getText()
												.toString());
								mContext.startActivity(intent);
							} else {

								// Without permission only a toast appears and no activity is
								// started.
								UIHelper.ToastMessage(
										getContext(),
										StringUtils
												.getString(
														getContext(),
														R.string.service_sorry_no_per_to_check));

							}

						}
					});
		} else {
			viewHolder.query_order_carrier_msg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row; need_chage_lable1 and need_chage_lable2 are the
	 * two captions whose text depends on isShop.
	 */
	final static class ViewHolder {
		TextView query_order_num;
		TextView query_order_type;
		TextView query_order_state;
		TextView query_order_total_amount;
		TextView query_order_total_pv;
		TextView query_order_date;
		TextView query_order_recevier;
		TextView query_order_phone;
		TextView query_order_remark;
		TextView query_order_carrier_msg;

		TextView query_order_mnyPayment;// pv支付金额
		TextView query_order_mnyPaymentPV;// pv支付PV

		TextView query_order_mnyIntegral;// 积分支付金额
		TextView query_order_mnyIntegralPV;// 积分支付PV

		TextView see_double_mnyWage;// 沉淀币支付金额
		TextView see_double_mnyWagePV;// 沉淀币支付PV

		TextView need_chage_lable1;
		TextView need_chage_lable2;
	}
}
