package com.velteto.android.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.MenuEntity;

import java.util.List;

/**
 * 首页菜单网格。
 */
public class MenuAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<MenuEntity> menus;

	public MenuAdapter(Context context, List<MenuEntity> menus) {
		this.inflater = LayoutInflater.from(context);
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public MenuEntity getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_menu, parent, false);
		}
		((TextView) convertView.findViewById(R.id.menu_name)).setText(getItem(position).name);
		return convertView;
	}
}
