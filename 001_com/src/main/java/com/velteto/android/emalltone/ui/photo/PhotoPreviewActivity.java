package com.velteto.android.emalltone.ui.photo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.emalltone.widget.GFImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览：显示 photo_list 中 currentPosition 这一张，点击看下一张
 */
public class PhotoPreviewActivity extends Activity {
	private List<PhotoInfo> mPhotoList;
	private int mCurrentPosition;
	private GFImageView mIvPhoto;
	private TextView mTvIndicator;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gf_activity_photo_preview);
		mPhotoList = (List<PhotoInfo>) getIntent().getSerializableExtra("photo_list");
		if (mPhotoList == null) {
			mPhotoList = new ArrayList<PhotoInfo>();
		}
		mCurrentPosition = getIntent().getIntExtra("currentPosition", 0);
		mIvPhoto = (GFImageView) findViewById(R.id.iv_photo);
		mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
		mIvPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mPhotoList.isEmpty()) {
					mCurrentPosition = (mCurrentPosition + 1) % mPhotoList.size();
					show();
				}
			}
		});
		show();
	}

	private void show() {
		if (mPhotoList.isEmpty()) {
			mTvIndicator.setText("0/0");
			return;
		}
		mTvIndicator.setText((mCurrentPosition + 1) + "/" + mPhotoList.size());
		CoreConfig coreConfig = GalleryFinal.getCoreConfig();
		if (coreConfig != null && coreConfig.getImageLoader() != null) {
			int width = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;
			coreConfig.getImageLoader().displayImage(this, mPhotoList.get(mCurrentPosition).getPhotoPath(), mIvPhoto,
					new ColorDrawable(0xFFE0E0E0), width, height);
		}
	}
}
