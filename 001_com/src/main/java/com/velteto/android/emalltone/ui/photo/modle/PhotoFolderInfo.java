package com.velteto.android.emalltone.ui.photo.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：编号、名字、封面和其中的照片
 */
public class PhotoFolderInfo implements Serializable {
	private int folderId;
	private String folderName;
	private PhotoInfo coverPhoto;
	private List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public PhotoInfo getCoverPhoto() {
		return coverPhoto;
	}

	public void setCoverPhoto(PhotoInfo coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public List<PhotoInfo> getPhotoList() {
		return photoList;
	}
}
