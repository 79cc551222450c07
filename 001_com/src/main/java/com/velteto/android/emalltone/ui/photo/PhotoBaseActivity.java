package com.velteto.android.emalltone.ui.photo;

import android.app.Activity;
import android.widget.Toast;

import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;

import java.util.ArrayList;

/**
 * 相册界面的基类：把选择结果交给 GalleryFinal 的回调
 */
public abstract class PhotoBaseActivity extends Activity {

	/**
	 * 拍照完成
	 */
	protected abstract void takeResult(PhotoInfo photoInfo);

	protected void resultData(ArrayList<PhotoInfo> photoList) {
		GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.getCallback();
		if (callback != null) {
			if (photoList != null && !photoList.isEmpty()) {
				callback.onHanlderSuccess(GalleryFinal.getRequestCode(), photoList);
			} else {
				callback.onHanlderFailure(GalleryFinal.getRequestCode(), "没有选择照片");
			}
		}
		finish();
	}

	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
