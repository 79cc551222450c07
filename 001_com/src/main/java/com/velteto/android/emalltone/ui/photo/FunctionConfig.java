package com.velteto.android.emalltone.ui.photo;

import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册功能配置：可选张数、已选照片、是否可编辑/裁剪/旋转/拍照/预览
 */
public class FunctionConfig implements Serializable {
	private final boolean enableEdit;
	private final boolean enableCrop;
	private final boolean enableRotate;
	private final boolean enableCamera;
	private final boolean enablePreview;
	private final int maxSize;
	private final ArrayList<PhotoInfo> selectedList;

	private FunctionConfig(Builder builder) {
		enableEdit = builder.enableEdit;
		enableCrop = builder.enableCrop;
		enableRotate = builder.enableRotate;
		enableCamera = builder.enableCamera;
		enablePreview = builder.enablePreview;
		maxSize = builder.maxSize;
		selectedList = new ArrayList<PhotoInfo>(builder.selectedList);
	}

	public boolean isEnableEdit() {
		return enableEdit;
	}

	public boolean isEnableCrop() {
		return enableCrop;
	}

	public boolean isEnableRotate() {
		return enableRotate;
	}

	public boolean isEnableCamera() {
		return enableCamera;
	}

	public boolean isEnablePreview() {
		return enablePreview;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public ArrayList<PhotoInfo> getSelectedList() {
		return selectedList;
	}

	public static class Builder {
		private boolean enableEdit;
		private boolean enableCrop;
		private boolean enableRotate;
		private boolean enableCamera;
		private boolean enablePreview;
		private int maxSize;
		private List<PhotoInfo> selectedList = new ArrayList<PhotoInfo>();

		public Builder setEnableEdit(boolean enableEdit) {
			this.enableEdit = enableEdit;
			return this;
		}

		public Builder setEnableCrop(boolean enableCrop) {
			this.enableCrop = enableCrop;
			return this;
		}

		public Builder setEnableRotate(boolean enableRotate) {
			this.enableRotate = enableRotate;
			return this;
		}

		public Builder setEnableCamera(boolean enableCamera) {
			this.enableCamera = enableCamera;
			return this;
		}

		public Builder setEnablePreview(boolean enablePreview) {
			this.enablePreview = enablePreview;
			return this;
		}

		public Builder setMutiSelectMaxSize(int maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		public Builder setSelected(List<PhotoInfo> selectedList) {
			this.selectedList = selectedList == null ? new ArrayList<PhotoInfo>() : selectedList;
			return this;
		}

		public FunctionConfig build() {
			return new FunctionConfig(this);
		}
	}
}
