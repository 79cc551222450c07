package com.velteto.android.emalltone.ui.photo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.modle.PhotoFolderInfo;
import com.velteto.android.emalltone.widget.GFImageView;

import java.util.List;

/**
 * 相册列表：封面、名字、张数，当前相册显示勾
 */
public class FolderListAdapter extends BaseAdapter {
	private final Activity mActivity;
	private final List<PhotoFolderInfo> mList;
	private int mSelectPosition;

	public FolderListAdapter(Activity activity, List<PhotoFolderInfo> list) {
		mActivity = activity;
		mList = list;
	}

	public void setSelectFolder(int position) {
		mSelectPosition = position;
	}

	public int getSelectPosition() {
		return mSelectPosition;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PhotoFolderInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gf_adapter_folder_list_item, parent, false);
		}
		PhotoFolderInfo folder = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(folder.getFolderName());
		((TextView) convertView.findViewById(R.id.tv_photo_count)).setText(folder.getPhotoList().size() + "张");
		GFImageView ivCover = (GFImageView) convertView.findViewById(R.id.iv_cover);
		if (folder.getCoverPhoto() != null && GalleryFinal.getCoreConfig() != null) {
			GalleryFinal.getCoreConfig().getImageLoader().displayImage(mActivity, folder.getCoverPhoto().getPhotoPath(),
					ivCover, mActivity.getResources().getDrawable(R.drawable.ic_gf_default_photo), 200, 200);
		}
		convertView.findViewById(R.id.iv_folder_check).setVisibility(position == mSelectPosition ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
