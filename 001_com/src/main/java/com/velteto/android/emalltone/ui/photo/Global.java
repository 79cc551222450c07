package com.velteto.android.emalltone.ui.photo;

/** 全局共享的相册相关引用
 
 */
public class Global {
	/**
	 * 相册界面
	 */
	public static PhotoSelectActivity mPhotoSelectActivity;
}
