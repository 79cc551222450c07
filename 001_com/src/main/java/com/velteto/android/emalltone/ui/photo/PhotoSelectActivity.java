package com.velteto.android.emalltone.ui.photo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.adapter.PhotoListAdapter;
import com.velteto.android.emalltone.ui.photo.modle.PhotoFolderInfo;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 照片多选界面：显示相册里的照片，点选后按“完成”返回
 */
public class PhotoSelectActivity extends PhotoBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final int REQUEST_FOLDER = 1001;

	private GridView mGvPhotoList;
	private TextView mTvFolderName;
	private TextView mTvChooseCount;
	private TextView mTvEmpty;
	private PhotoListAdapter mPhotoListAdapter;
	private final List<PhotoInfo> mCurPhotoList = new ArrayList<PhotoInfo>();
	/** 已选照片，按路径 */
	private final LinkedHashMap<String, PhotoInfo> mSelectPhotoMap = new LinkedHashMap<String, PhotoInfo>();
	private int mMaxSize;
	private int mFolderPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FunctionConfig config = GalleryFinal.getFunctionConfig();
		if (config == null || GalleryFinal.getCoreConfig() == null) {
			resultData(null);
			return;
		}
		Global.mPhotoSelectActivity = this;
		setContentView(R.layout.gf_activity_photo_select);
		mMaxSize = config.getMaxSize();
		for (PhotoInfo info : config.getSelectedList()) {
			mSelectPhotoMap.put(info.getPhotoPath(), info);
		}
		mGvPhotoList = (GridView) findViewById(R.id.gv_photo_list);
		mTvFolderName = (TextView) findViewById(R.id.tv_folder_name);
		mTvChooseCount = (TextView) findViewById(R.id.tv_choose_count);
		mTvEmpty = (TextView) findViewById(R.id.tv_empty_view);
		mPhotoListAdapter = new PhotoListAdapter(this, mCurPhotoList, mSelectPhotoMap,
				getResources().getDisplayMetrics().widthPixels);
		mGvPhotoList.setAdapter(mPhotoListAdapter);
		mGvPhotoList.setOnItemClickListener(this);
		PauseOnScrollListener pauseOnScrollListener = GalleryFinal.getCoreConfig().getPauseOnScrollListener();
		if (pauseOnScrollListener != null) {
			pauseOnScrollListener.setActivity(this);
			mGvPhotoList.setOnScrollListener(pauseOnScrollListener);
		}
		mTvFolderName.setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		refreshCount();
		getPhotos();
	}

	private void getPhotos() {
		mTvEmpty.setText("正在加载...");
		new AsyncTask<Void, Void, List<PhotoFolderInfo>>() {
			@Override
			protected List<PhotoFolderInfo> doInBackground(Void... params) {
				return PhotoTools.getAllPhotoFolder(PhotoSelectActivity.this, new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
			}

			@Override
			protected void onPostExecute(List<PhotoFolderInfo> folders) {
				showFolder(folders.get(0));
			}
		}.execute();
	}

	private void showFolder(PhotoFolderInfo folder) {
		mTvFolderName.setText(folder.getFolderName());
		mCurPhotoList.clear();
		mCurPhotoList.addAll(folder.getPhotoList());
		mPhotoListAdapter.notifyDataSetChanged();
		mTvEmpty.setText(mCurPhotoList.isEmpty() ? "没有照片" : "");
	}

	private void refreshCount() {
		mTvChooseCount.setText("已选" + mSelectPhotoMap.size() + "/" + mMaxSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoInfo info = mCurPhotoList.get(position);
		if (mSelectPhotoMap.containsKey(info.getPhotoPath())) {
			mSelectPhotoMap.remove(info.getPhotoPath());
		} else if (mSelectPhotoMap.size() >= mMaxSize) {
			toast("最多只能选择" + mMaxSize + "张");
			return;
		} else {
			mSelectPhotoMap.put(info.getPhotoPath(), info);
		}
		mPhotoListAdapter.notifyDataSetChanged();
		refreshCount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			if (mSelectPhotoMap.isEmpty()) {
				toast("请选择照片");
				return;
			}
			resultData(new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
		} else if (v.getId() == R.id.tv_folder_name) {
			Intent intent = new Intent(this, FolderSelectActivity.class);
			intent.putExtra("position", mFolderPosition);
			startActivityForResult(intent, REQUEST_FOLDER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FOLDER && resultCode == RESULT_OK && data != null) {
			mFolderPosition = data.getIntExtra("position", 0);
			showFolder((PhotoFolderInfo) data.getSerializableExtra("folder"));
		}
	}

	@Override
	protected void takeResult(PhotoInfo photoInfo) {
		mSelectPhotoMap.put(photoInfo.getPhotoPath(), photoInfo);
		refreshCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Global.mPhotoSelectActivity == this) {
			Global.mPhotoSelectActivity = null;
		}
	}
}
