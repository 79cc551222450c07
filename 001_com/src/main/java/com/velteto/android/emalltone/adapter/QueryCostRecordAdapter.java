/*
 * Binds CostRecordBean payment records into the rows of a cost-record list, reusing inflated rows
 * through a ViewHolder kept in each view's tag. The isShop flag, set at construction, decides
 * whether the shop wallet label is replaced by the personal one, and that replacement is written
 * into the bean itself. Pay and check times are formatted with StringUtils.getDateNormal4 and the
 * pay amount with getTwoFormat.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.CostRecordBean;
import com.velteto.android.emalltone.utils.StringUtils;

public class QueryCostRecordAdapter extends ArrayAdapter<CostRecordBean> {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private boolean isShop = false;
	
	public QueryCostRecordAdapter(Context context,boolean isShop) {
		super(context, 0);
		mContext = context;
		this.isShop = isShop;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// No recycled row: inflate adapter_query_cost_item with a null parent, cache its nine
		// TextViews once and store the holder as the view's tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_query_cost_item, null);
			viewHolder = new ViewHolder();
			viewHolder.query_cost_record_num = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_num);
			viewHolder.query_cost_record_mny = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_mny);
			viewHolder.query_cost_record_costtype = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_type);
			viewHolder.query_cost_record_status = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_statu);
			viewHolder.query_cost_record_paytype = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_paytype);
			viewHolder.query_cost_record_paytiem = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_paytime);
			viewHolder.query_cost_record_successtime = (TextView) convertView
					.findViewById(R.id.query_cost_record_item_successtime);
			viewHolder.query_cost_record_paynum = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_paynum);
			viewHolder.query_cost_record_remark = (TextView) convertView
					.findViewById(R.id.adapter_query_cost_item_remark);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		CostRecordBean bean = getItem(position);
		viewHolder.query_cost_record_num.setText(bean.varPaymentCode);
		viewHolder.query_cost_record_mny.setText(StringUtils.getTwoFormat(bean.mnyPayNum));
		viewHolder.query_cost_record_costtype.setText(bean.varPaymentType);
		viewHolder.query_cost_record_status.setText(bean.chrStatus);
		// chrAccountType must not be null here. The relabelling is stored back into the bean, so
		// the item keeps the personal label after this bind, on later binds of the same item and
		// for any other code that reads the bean.
		if (!isShop && bean.chrAccountType.equals("店支付账户")) {
			bean.chrAccountType = "支付账户";
		}
		viewHolder.query_cost_record_paytype.setText(bean.chrAccountType);
		viewHolder.query_cost_record_paytiem
				.setText(StringUtils.getDateNormal4(bean.dtmPayTime));
		// The check time is shown only when its string form is not empty; the else branch clears
		// the text so a recycled row does not keep the previous record's check time.
		if(!StringUtils.isEmpty(String.valueOf(bean.dtmCheckTime))) {
			viewHolder.query_cost_record_successtime
			.setText(StringUtils.getDateNormal4(bean.dtmCheckTime));
		}
		else {
			viewHolder.query_cost_record_successtime
			.setText("");
		}
		viewHolder.query_cost_record_paynum.setText(bean.varPayForID);
		viewHolder.query_cost_record_remark.setText(bean.varRemark);

		return convertView;
	}

	static final class ViewHolder {
		TextView query_cost_record_num;
		TextView query_cost_record_mny;
		TextView query_cost_record_costtype;
		TextView query_cost_record_status;
		TextView query_cost_record_paytype;
		TextView query_cost_record_paytiem;
		TextView query_cost_record_successtime;
		TextView query_cost_record_paynum;
		TextView query_cost_record_remark;
	}
}
