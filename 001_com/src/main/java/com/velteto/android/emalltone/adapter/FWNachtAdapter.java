/*
 * Binds FWNachtBean records to rows of adapter_fwnacht; the records are held by the ArrayAdapter
 * base from the list given to the constructor. Views are looked up once per new row and cached in
 * a ViewHolder tag, so recycled rows only get their text replaced. Each row shows a start date
 * from dtmBegin_Time and an end date from dtmFees_Time, both through StringUtils.getDateFormat. It
 * also shows the amounts mnyNew_A and mnyNew_B through StringUtils.getTwoFormat.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.FWNachtBean;
import com.velteto.android.emalltone.utils.StringUtils;

import java.util.List;

public class FWNachtAdapter extends ArrayAdapter<FWNachtBean>{
	

	private LayoutInflater layoutInflater;

	public FWNachtAdapter(Context context, List<FWNachtBean> objects){
		super(context, 0, objects);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;

		if (convertView == null){
			convertView = layoutInflater.inflate(R.layout.adapter_fwnacht, null);
			viewHolder = new ViewHolder();
			
			viewHolder.startDate = (TextView) convertView.findViewById(R.id.start_date);
			viewHolder.endDate = (TextView) convertView.findViewById(R.id.end_date);
			
			viewHolder.item_news_A = (TextView)convertView.findViewById(R.id.item_fwnacht_new_a_value);
			viewHolder.item_news_B = (TextView)convertView.findViewById(R.id.item_fwnacht_new_b_value);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// All four text views are rewritten on each call, so nothing from the record a recycled
		// row showed before is left behind.
		FWNachtBean item = getItem(position);
		
		viewHolder.startDate.setText(StringUtils.getDateFormat(item.dtmBegin_Time));
		viewHolder.endDate.setText(StringUtils.getDateFormat(item.dtmFees_Time));
		
		viewHolder.item_news_A.setText(StringUtils.getTwoFormat(item.mnyNew_A));
		viewHolder.item_news_B.setText(StringUtils.getTwoFormat(item.mnyNew_B));

		return convertView;
	}


	static final class ViewHolder {
		
		TextView startDate,endDate,item_news_A,item_news_B;


	}
}
