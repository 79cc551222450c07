/*
 * Binds Order items into the rows of an order list and wires one action view per row whose role
 * depends on the order's status. Shipped orders get a carrier link that, given either of two
 * permissions from NavigationHelper, opens CarrierListActivity for the row's order number;
 * cancellable orders whose number contains "OL" get a cancel action that posts a cancel event on
 * MainApp's bus, shop or personal by isShop; any other order hides the view. The isShop flag also
 * picks the two payment label texts. The ViewHolder in each row's tag also keeps the action view's
 * original layout text.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.ui.CarrierListActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.event.CancleOrderEvent;
import com.velteto.android.oa.event.CancleOrderPersonalEvent;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.util.OrderHelper;

import java.text.DateFormat;

public class QueryOrderAdapter extends ArrayAdapter<Order> {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private DateFormat dateFormat;
	private boolean isShop = false;

	public QueryOrderAdapter(Context context, boolean isShop) {
		super(context, 0);
		mContext = context;
		this.isShop = isShop;
		layoutInflater = LayoutInflater.from(mContext);
		dateFormat = DateFormat.getDateTimeInstance();
		// navigationHelper is declared further down but must be set here, before any click
		// listener built in getView runs its permission check.
		navigationHelper = new NavigationHelper();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// New row: inflate adapter_query_order with a null parent and look up every view once; the
		// holder then lives in the row's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.adapter_query_order,
					null);

			viewHolder.query_order_num = (TextView) convertView
					.findViewById(R.id.adapter_query_order_num);
			viewHolder.label1 = (TextView) convertView.findViewById(R.id.label1);
			viewHolder.label2 = (TextView) convertView.findViewById(R.id.label2);
			viewHolder.query_order_type = (TextView) convertView
					.findViewById(R.id.adapter_query_order_type);
			viewHolder.query_order_state = (TextView) convertView
					.findViewById(R.id.adapter_query_order_state);
			viewHolder.query_order_total_amount = (TextView) convertView
					.findViewById(R.id.adapter_query_order_total_amount);
			viewHolder.query_order_total_pv = (TextView) convertView
					.findViewById(R.id.adapter_query_order_total_pv);
			viewHolder.query_order_trans_cost = (TextView) convertView
					.findViewById(R.id.adapter_query_order_transfer_cost);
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
			// Captures the action view's text as inflated, before any bind changes it, so the
			// carrier branch can put it back on reuse.
			viewHolder.carrier_msg_text = viewHolder.query_order_carrier_msg.getText();
			viewHolder.query_order_mnyPayment = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyPayment);
			viewHolder.query_order_mnyPaymentPV = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyPaymentPV);
			viewHolder.query_order_mnyIntegral = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyIntegral);
			viewHolder.query_order_mnyIntegralPV = (TextView) convertView
					.findViewById(R.id.adapter_query_order_mnyIntegralPV);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Order order = getItem(position);
		
		// Both labels are set in each branch, so a recycled row never keeps the other mode's
		// wording.
		if (isShop) {
			viewHolder.label1.setText("扣店支付金额：");
			viewHolder.label2.setText("店支付库存：");
		}else {
			viewHolder.label1.setText("扣支付账户金额：");
			viewHolder.label2.setText("支付账户库存：");
		}

		viewHolder.query_order_num.setText(order.varOrderNO);
		viewHolder.query_order_type.setText(OrderHelper
				.orderTypeByPayment(order.chrOrderType));
		viewHolder.query_order_state.setText(OrderHelper
				.getOrderStatus(order.chrStatus));
		viewHolder.query_order_total_amount.setText(StringUtils
				.getTwoFormat(order.mnyTotalMoney));
		viewHolder.query_order_total_pv.setText(StringUtils
				.getTwoFormat(order.mnyTotalPV));
		viewHolder.query_order_trans_cost.setText(StringUtils
				.getTwoFormat(order.mnyCost));
		viewHolder.query_order_date
				.setText(StringUtils.getDateNormal(order.dtmCreateTime));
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

		// A final copy so the anonymous listener below can reach this row's views.
		final ViewHolder holder = viewHolder;
		// Shipped status wins: the cancel check below runs only when OrderHelper.isSendOut is
		// false.
		if (OrderHelper.isSendOut(order.chrStatus)) {

			viewHolder.query_order_carrier_msg.setVisibility(View.VISIBLE);
			viewHolder.query_order_carrier_msg.setText(viewHolder.carrier_msg_text);
			// A new listener replaces the earlier one on each bind, so a recycled row does not
			// keep the cancel action of the order it showed before.
			viewHolder.query_order_carrier_msg
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (navigationHelper.isOk("查看承运信息")
									|| navigationHelper.isOk("承运信息(个人)")) {
								Intent intent = new Intent(mContext,
										CarrierListActivity.class);
								// The order number is read from the row's number view at click
								// time; since that view and this listener are both reset on each
								// bind, they refer to the same order.
								intent.putExtra("varOrderNo",
										holder.query_order_num.getText()
												.toString());
								mContext.startActivity(intent);
							} else {
								// Without either permission only a toast with the no-permission
								// string appears and no activity starts.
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

			// For example, a cancellable order whose number lacks "OL" fails this test and falls
			// to the else branch, which hides the action view.
			if (OrderHelper.isCanCancle(order.chrStatus) && OrderHelper.isOrderNOContain(order.varOrderNO, "OL")) {
				viewHolder.query_order_carrier_msg.setVisibility(View.VISIBLE);
				// The carrier branch restores the layout's original text, so a recycled row does
				// not keep showing the cancel text above a carrier click handler.
				viewHolder.query_order_carrier_msg.setText("取消订单");
				viewHolder.query_order_carrier_msg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// order is this bind's final local, so the event carries this row's order
						// number; isShop decides which event type subscribers receive.
						if (isShop) {
							MainApp.getBus().post(
									new CancleOrderEvent(order.varOrderNO));
						} else {
							MainApp.getBus().post(
									new CancleOrderPersonalEvent(
											order.varOrderNO));
						}

					}
				});
			} else {
				// GONE hides the view and frees its space; its text and listener stay as they
				// were, but both visible branches reset them before it shows again.
				viewHolder.query_order_carrier_msg.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Created in the constructor; the click handlers in getView call its isOk permission check.
	 */
	NavigationHelper navigationHelper;

	static final class ViewHolder {
		TextView label1;
		TextView label2;
		TextView query_order_num;
		TextView query_order_type;
		TextView query_order_state;
		TextView query_order_total_amount;
		TextView query_order_total_pv;
		TextView query_order_trans_cost;
		TextView query_order_date;
		TextView query_order_recevier;
		TextView query_order_phone;
		TextView query_order_remark;
		TextView query_order_carrier_msg;
		TextView query_order_mnyPayment;
		TextView query_order_mnyPaymentPV;
		TextView query_order_mnyIntegral;
		TextView query_order_mnyIntegralPV;
		/**
		 * Original action-view text from the inflated layout, kept per row so the carrier branch
		 * can restore it.
		 */
		CharSequence carrier_msg_text;

	}
}
