/*
 * Lets the user pick a photo folder and returns it to the caller. Folders load on a background
 * task and fill the list on the UI thread, and the row at the position passed in is marked as
 * selected. The caller passes a "folder" and a "position" extra, and a click sends back a result
 * Intent with the same two keys before the activity finishes.
 */
package com.velteto.android.emalltone.ui.photo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.adapter.FolderListAdapter;
import com.velteto.android.emalltone.ui.photo.modle.PhotoFolderInfo;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：文件夹选择界面
 */
public class FolderSelectActivity extends PhotoBaseActivity implements AdapterView.OnItemClickListener {
    private ListView mLvFolderList;
    private FolderListAdapter mFolderListAdapter;
    private List<PhotoFolderInfo> mAllPhotoFolderList;

    /**
     * Read from the launching Intent, but replaced by the clicked folder before it is put into the
     * result.
     */
    private PhotoFolderInfo photoFolderInfo;
    /**
     * Falls back to 0 when the Intent has no "position" extra, and is handed to the adapter as the
     * selected row once the folders load.
     */
    private int currentPosition = 0;//图片的标记
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_folder);
        
		// initData runs first so that currentPosition is set before initViews starts the load that
		// uses it.
		initData();
		initViews();
    }

	private void initData() {
		Intent intent=getIntent();
		if(intent!=null){
			photoFolderInfo=(PhotoFolderInfo) intent.getSerializableExtra("folder");
			currentPosition=intent.getIntExtra("position", 0);
		}
	}
    private void initViews() {
		mLvFolderList = (ListView) findViewById(R.id.lv_folder_list);
		mLvFolderList.setOnItemClickListener(this);
		
		// The adapter is given this list object, and onPostExecute refills it in place rather than
		// replacing it.
		mAllPhotoFolderList = new ArrayList<PhotoFolderInfo>();
		mFolderListAdapter = new FolderListAdapter(this, mAllPhotoFolderList);
		mLvFolderList.setAdapter(mFolderListAdapter);
		
		getPhotos();//获取相册
	}

    /* 获取本地图片
     */
    private void getPhotos() {
        new AsyncTask<Void, Void, Boolean>() {
       	 			private List<PhotoFolderInfo> mLoadedFolders;
       	 			@Override
					protected Boolean doInBackground(Void... params) {
       	 				// The folders are read off the UI thread into a separate list; the
       	 				// adapter's list is only changed on the UI thread in onPostExecute.
       	 				mLoadedFolders = PhotoTools.getAllPhotoFolder(FolderSelectActivity.this, null);
       	 				// A null or empty result both count as failure, so a device with no photo
       	 				// folders gets the error toast instead of an empty list.
       	 				return mLoadedFolders!=null&&!mLoadedFolders.isEmpty();
       	 			}
       	 			@Override
       	 			protected void onPostExecute(Boolean result) {
       	 				if (result) {
       	 					// Clearing before addAll means a second load replaces the rows rather
       	 					// than appending duplicates.
       	 					mAllPhotoFolderList.clear();
       	 					mAllPhotoFolderList.addAll(mLoadedFolders);
	 						// The selected row is set before notifyDataSetChanged so the redraw
	 						// already shows the mark.
	 						mFolderListAdapter.setSelectFolder(currentPosition);
      	 					mFolderListAdapter.notifyDataSetChanged();
      	 				}else{
      	 					Toast.makeText(FolderSelectActivity.this, "获取相册失败,请重试", Toast.LENGTH_SHORT).show();
      	 				}
      	 			};
        }.execute(new Void[]{});
    }

	//点击自定义拍照部分
    @Override
    protected void takeResult(PhotoInfo photoInfo) {
    }

    /* 点击相册
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		folderItemClick(position);
    }

	/* 
	 * 相册被选
	 * @param position
	 */
	private void folderItemClick(int position) {
	    // The returned position is the clicked position.
	    photoFolderInfo=mAllPhotoFolderList.get(position);
	    
	    // These keys match the ones initData reads, so the caller can pass the result back in on
	    // the next launch to keep the same folder marked.
	    Intent data=new Intent();
	    data.putExtra("folder", photoFolderInfo);
	    data.putExtra("position", position);
		setResult(RESULT_OK, data);
		finish();
	}
}
