package com.velteto.android.emalltone.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 申请成功后需要执行对应申请id的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

	/**
	 * 方法对应的requestCode
	 *
	 * @return requestCode
	 */
	int value();
}
