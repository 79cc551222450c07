package com.velteto.android.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.model.WithdrawRecord;

/**
 * 提现记录：每行一条 WithdrawRecord（申请时间、金额、银行、备注）。
 */
public class WithdrawRecordAdapter extends ArrayAdapter<WithdrawRecord> {
	private LayoutInflater inflater;

	public WithdrawRecordAdapter(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_withdraw_record, parent, false);
		}
		WithdrawRecord record = getItem(position);
		((TextView) convertView.findViewById(R.id.withdraw_item_date)).setText(StringUtils.getDateNormal4(record.dtmSendTime));
		((TextView) convertView.findViewById(R.id.withdraw_item_money)).setText(record.mnyTotalCash);
		((TextView) convertView.findViewById(R.id.withdraw_item_bank)).setText(record.varBankName);
		((TextView) convertView.findViewById(R.id.withdraw_item_remark)).setText(record.varRemark);
		return convertView;
	}
}
