package com.velteto.android.emalltone.ui.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.velteto.android.emalltone.ui.photo.modle.PhotoFolderInfo;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机相册：第一项为全部照片，其后每个相册一项
 */
public class PhotoTools {

	public static List<PhotoFolderInfo> getAllPhotoFolder(Context context, List<PhotoInfo> selectPhotoList) {
		List<PhotoFolderInfo> allPhotoFolderList = new ArrayList<PhotoFolderInfo>();
		SparseArray<PhotoFolderInfo> bucketMap = new SparseArray<PhotoFolderInfo>();
		PhotoFolderInfo allPhotoFolderInfo = new PhotoFolderInfo();
		allPhotoFolderInfo.setFolderId(0);
		allPhotoFolderInfo.setFolderName("所有图片");
		allPhotoFolderList.add(allPhotoFolderInfo);
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
					String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File file = new File(path);
					if (!file.exists() || file.length() == 0) {
						continue;
					}
					PhotoInfo photoInfo = new PhotoInfo();
					photoInfo.setPhotoId(imageId);
					photoInfo.setPhotoPath(path);
					if (allPhotoFolderInfo.getCoverPhoto() == null) {
						allPhotoFolderInfo.setCoverPhoto(photoInfo);
					}
					allPhotoFolderInfo.getPhotoList().add(photoInfo);
					PhotoFolderInfo folderInfo = bucketMap.get(bucketId);
					if (folderInfo == null) {
						folderInfo = new PhotoFolderInfo();
						folderInfo.setFolderId(bucketId);
						folderInfo.setFolderName(bucketName);
						folderInfo.setCoverPhoto(photoInfo);
						bucketMap.put(bucketId, folderInfo);
						allPhotoFolderList.add(folderInfo);
					}
					folderInfo.getPhotoList().add(photoInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return allPhotoFolderList;
	}
}
