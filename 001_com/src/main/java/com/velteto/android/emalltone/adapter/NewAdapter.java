/*
 * Shows a list of News items as rows of adapter_announce, each with the news title and the release
 * date passed through StringUtils.getDateFormat. The list is kept by reference, and getCount,
 * getItem and getView all read it directly by position. So it must not be null, and changes to it
 * appear once the view is refreshed.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.News;
import com.velteto.android.emalltone.utils.StringUtils;

import java.util.List;

public class NewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;

	private List<News> anList;

	public NewAdapter(Context context, List<News> anList) {

		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		this.anList = anList;
	}

	@Override
	public int getCount() {
		return anList.size();
	}

	@Override
	public Object getItem(int position) {
		return anList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// A new row is inflated only when there is none to recycle. Its two text views are found
		// once and stored in the tag so later binds can reuse them.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_announce,
					null);
			viewHolder = new ViewHolder();

			viewHolder.anTime = (TextView) convertView
					.findViewById(R.id.adapter_announce_time);
			viewHolder.anTitle = (TextView) convertView
					.findViewById(R.id.adapter_announce_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.anTime.setText(StringUtils.getDateFormat(anList
				.get(position).dtmReleaseDate));
		viewHolder.anTitle.setText(anList.get(position).varNewsTitle);

		return convertView;
	}
	
	static final class ViewHolder {
		
		TextView anTitle,anTime;
	}

}
