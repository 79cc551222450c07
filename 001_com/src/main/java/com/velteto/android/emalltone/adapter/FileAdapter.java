/*
 * Lists FileInfo entries from the ArrayAdapter base as rows of adapter_announce, the same layout
 * NewAdapter uses. Each row shows the file name as its title and the upload time as its date.
 * Views are cached in a ViewHolder tag when a row is first inflated and are reused for recycled
 * rows.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.FileInfo;

import java.text.DateFormat;

/**
 * @Description 文件
 */
public class FileAdapter extends ArrayAdapter<FileInfo>{
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	private DateFormat dateFormat;
	
	public FileAdapter(Context context){
		
		super(context, 0);
		
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		// One DateFormat is created here and reused for every row. getDateTimeInstance uses the
		// default locale's medium date and time style, so the upload time text follows the device
		// locale.
		dateFormat = DateFormat.getDateTimeInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		if (convertView == null){
			convertView = layoutInflater.inflate(R.layout.adapter_announce, null);
			viewHolder = new ViewHolder();
			
			viewHolder.anTime = (TextView)convertView.findViewById(R.id.adapter_announce_time);
			viewHolder.anTitle = (TextView)convertView.findViewById(R.id.adapter_announce_title);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		FileInfo item = getItem(position);
		
		viewHolder.anTime.setText(dateFormat.format(item.dtmUpTime));
		viewHolder.anTitle.setText(item.varFileName);
		
		return convertView;
	}

	static final class ViewHolder {
		
		TextView anTitle,anTime;
	}
}
