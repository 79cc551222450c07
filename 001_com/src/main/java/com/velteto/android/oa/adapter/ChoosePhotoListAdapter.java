/*
 * Shows a list of PhotoInfo images, one GFImageView tile per item, with the tile height derived
 * from the screen width. Remote http(s) paths and local file paths are both loaded through Glide,
 * with a default photo shown when loading fails. Item and id are both just the position.
 */
package com.velteto.android.oa.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.emalltone.utils.DeviceUtils;
import com.velteto.android.emalltone.widget.GFImageView;

import java.util.List;

public class ChoosePhotoListAdapter extends BaseAdapter {

    public ChoosePhotoListAdapter(Activity context, List<PhotoInfo> list) {
        mActivity = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mScreenWidth = DeviceUtils.getScreenPix(mActivity).widthPixels;
    }

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<PhotoInfo> mList;
    /**
     * Read once in the constructor and used for the height of every tile the adapter creates.
     */
    private int mScreenWidth;

    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the position as an Integer, not the PhotoInfo at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call instead of reusing convertView. The layout's root
        // must be a GFImageView or the cast below fails.
        convertView = mInflater.inflate(R.layout.adapter_photo_list_item,parent, false);
        GFImageView ivPhoto = (GFImageView) convertView;
        setHeight(ivPhoto);
        PhotoInfo photoInfo = mList.get(position);
        String imgPath = null;
        // Only http and https paths are loaded as given; every other path is treated as a local file.
        if (photoInfo.getPhotoPath().startsWith("http://") || photoInfo.getPhotoPath().startsWith("https://")) {
            imgPath = photoInfo.getPhotoPath();
        } else {
            imgPath ="file://"+ photoInfo.getPhotoPath();
        }
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        // override(100, 100) makes Glide decode at 100x100 px whatever the tile size is.
        Glide.with(mActivity).load(imgPath).error(drawable).override(100, 100).into(ivPhoto);
        return convertView;
    }

    //设置控件的高度为屏幕宽度的三分之一减8
    private void setHeight(View convertView) {
        // For example, a 1080 px wide screen gives 1080 / 3 - 8 = 352 px.
        int height = mScreenWidth / 3 - 8;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        convertView.setLayoutParams(params);
    }

}
