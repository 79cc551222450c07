package com.velteto.android.emalltone.ui.photo.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.emalltone.widget.GFImageView;

import java.util.List;
import java.util.Map;

/**
 * 照片多选列表：每格一张缩略图，已选的显示勾
 */
public class PhotoListAdapter extends BaseAdapter {
	private final Activity mActivity;
	private final List<PhotoInfo> mList;
	private final Map<String, PhotoInfo> mSelectMap;
	private final int mRowWidth;

	public PhotoListAdapter(Activity activity, List<PhotoInfo> list, Map<String, PhotoInfo> selectMap, int screenWidth) {
		mActivity = activity;
		mList = list;
		mSelectMap = selectMap;
		mRowWidth = screenWidth / 3;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PhotoInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gf_adapter_photo_list_item, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(mRowWidth, mRowWidth));
		}
		PhotoInfo photoInfo = mList.get(position);
		GFImageView ivThumb = (GFImageView) convertView.findViewById(R.id.iv_thumb);
		Drawable defaultDrawable = mActivity.getResources().getDrawable(R.drawable.ic_gf_default_photo);
		GalleryFinal.getCoreConfig().getImageLoader().displayImage(mActivity, photoInfo.getPhotoPath(), ivThumb,
				defaultDrawable, mRowWidth, mRowWidth);
		convertView.findViewById(R.id.iv_check).setVisibility(
				mSelectMap.containsKey(photoInfo.getPhotoPath()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
