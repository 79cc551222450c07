/*
 * Shows RSFW records as rows of adapter_pay_detail. Each row has a date from FV02 through
 * StringUtils.getDateNormal and four amounts, FW05, FW07, FW06 and FW08, through
 * StringUtils.getTwoFormat. It also shows two derived values, FW05 minus FW07 and FW06 minus FW08,
 * computed with BigDecimal by bigdicemalToString. A null list is replaced by an empty one, so the
 * adapter then shows zero rows.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.RSFW;
import com.velteto.android.emalltone.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayDetailListAdapter extends BaseAdapter {

	private List<RSFW> RSFWList = null;
	private Context context;

	public PayDetailListAdapter(Context context, List<RSFW> RSFWList) {
		this.context = context;
		if (RSFWList == null)
			this.RSFWList = new ArrayList<RSFW>();
		else
			this.RSFWList = RSFWList;
	}
	@Override
	public int getCount() {
		 return RSFWList.size();
	}

	@Override
	public RSFW getItem(int position) {
		return RSFWList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// The inflater is fetched from the context for each new row; recycled rows reuse the
			// views stored in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pay_detail,null);
			
			viewHolder.fv02 = (TextView)convertView.findViewById(R.id.fv02);
			viewHolder.fw05 = (TextView)convertView.findViewById(R.id.fw05);
			viewHolder.fw07 = (TextView)convertView.findViewById(R.id.fw07);
			
			viewHolder.fw57 = (TextView)convertView.findViewById(R.id.fw05_07);
			
			viewHolder.fw06 = (TextView)convertView.findViewById(R.id.fw06);
			viewHolder.fw08 = (TextView)convertView.findViewById(R.id.fw08);
			
			viewHolder.fw68 = (TextView)convertView.findViewById(R.id.fw06_08);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.fv02.setText(StringUtils.getDateNormal(RSFWList.get(position).FV02));
		viewHolder.fw05.setText(StringUtils.getTwoFormat(RSFWList.get(position).FW05));
		viewHolder.fw07.setText(StringUtils.getTwoFormat(RSFWList.get(position).FW07));
		// fw57 shows FW05 minus FW07 and fw68 shows FW06 minus FW08. Both are computed from the
		// raw BigDecimal values, not from the formatted text.
		viewHolder.fw57.setText(bigdicemalToString(RSFWList.get(position).FW05,RSFWList.get(position).FW07));
		viewHolder.fw06.setText(StringUtils.getTwoFormat(RSFWList.get(position).FW06));
		viewHolder.fw08.setText(StringUtils.getTwoFormat(RSFWList.get(position).FW08));
		viewHolder.fw68.setText(bigdicemalToString(RSFWList.get(position).FW06,RSFWList.get(position).FW08));
		
		
		
		return convertView;
	}
	
	class ViewHolder {
		public TextView fv02,fw05,fw07,fw57,fw06,fw08,fw68;
	}
	
	// 用来把两个大数之差转换成二位小数点字符串
	private String  bigdicemalToString(BigDecimal lager, BigDecimal small){
		  // The pattern 0.00 always gives two decimals and a leading zero, with DecimalFormat's
		  // default HALF_EVEN rounding. For example, 12.5 minus 3.456 is 9.044, shown as 9.04, and
		  // 3 minus 5 gives -2.00. A null on either side throws NullPointerException from
		  // subtract.
		  DecimalFormat df=new DecimalFormat("0.00");
		  return df.format(lager.subtract(small)).toString();
	}

}
