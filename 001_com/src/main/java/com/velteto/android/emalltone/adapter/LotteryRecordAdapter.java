/*
 * Binds MyLotteryRecordList entries from the ArrayAdapter base to rows of lottery_list_item. The
 * eight text views are looked up once and cached in a ViewHolder tag, so recycled rows skip
 * findViewById. FZ03, FZ04, FZ05 and FZCount are shown as they are; FZ06, FZ08 and FZMoney go
 * through StringUtils.getTwoFormat, and FZ07 goes through StringUtils.getDateFormat.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.MyLotteryRecordList;
import com.velteto.android.emalltone.utils.StringUtils;

public class LotteryRecordAdapter extends ArrayAdapter<MyLotteryRecordList> {

	private LayoutInflater inflater;

	public LotteryRecordAdapter(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.lottery_list_item, null);
			// Field names and view ids do not match one to one: FZ03 goes to exchange_info_no,
			// FZCount to luck_draw_times_already, FZ05 to luck_draw_times_less, FZ08 to
			// product_already, FZMoney to all_cell and FZ06 to less.
			holder.FZ03 = (TextView) convertView.findViewById(R.id.exchange_info_no);
			holder.FZ04 = (TextView) convertView.findViewById(R.id.luck_draw_times);
			holder.FZCount = (TextView) convertView.findViewById(R.id.luck_draw_times_already);
			holder.FZ05 = (TextView) convertView.findViewById(R.id.luck_draw_times_less);
			holder.FZ08 = (TextView) convertView.findViewById(R.id.product_already);
			holder.FZMoney = (TextView) convertView.findViewById(R.id.all_cell);
			holder.FZ06 = (TextView) convertView.findViewById(R.id.less);
			holder.FZ07 = (TextView) convertView.findViewById(R.id.FZ07);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// All eight views are written on every call, so a recycled row carries nothing over from
		// its earlier record.
		MyLotteryRecordList list = getItem(position);
		
		holder.FZ03.setText(list.FZ03);
		holder.FZ04.setText(list.FZ04);
		holder.FZ05.setText(list.FZ05);

		holder.FZ06.setText(StringUtils.getTwoFormat(list.FZ06));

		holder.FZ07.setText(StringUtils.getDateFormat(list.FZ07));
		holder.FZ08.setText(StringUtils.getTwoFormat(list.FZ08));
		holder.FZCount.setText(list.FZCount);
		holder.FZMoney.setText(StringUtils.getTwoFormat(list.FZMoney));
		
		return convertView;
	}

	class ViewHolder {
		public TextView FZ02, FZ03, FZ04, FZ05, FZ06, FZ07, FZ08;

		public TextView FZCount, FZMoney;
	}
	
	
}
