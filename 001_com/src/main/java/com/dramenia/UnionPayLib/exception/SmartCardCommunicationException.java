package com.dramenia.UnionPayLib.exception;

/**
 * 通讯接口返回错误 SmartCardCommunicationException
 */
public class SmartCardCommunicationException extends UnionPayPaymentException {
	private int mCommunicationErrorCode;// SD卡操作错误码

	/**
	 * 构造函数
	 * 
	 * @param errorCode
	 *            SD卡操作错误码
	 */
	public SmartCardCommunicationException(int errorCode) {
		super(21);
		mCommunicationErrorCode = errorCode;
	}

	/**
	 * 获取SD卡操作错误码
	 * 
	 * @return SD卡操作错误码
	 */
	public int getCommunicationErrorCode() {
		return this.mCommunicationErrorCode;
	}
}
