/*
 * Checked exception for SD card operation failures, built only with a message text.
 */
package com.dramenia.UnionPayLib.exception;

/**
 * SD卡操作异常
 */
public class SmartCardException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Private, so every instance must be built with a message.
	 */
	private SmartCardException() {
		
	}
	
	/**
	 * 构造函数
	 * 
	 * @param message
	 *            异常信息
	 */
	public SmartCardException(String message) {
		super(message);
	}
}
