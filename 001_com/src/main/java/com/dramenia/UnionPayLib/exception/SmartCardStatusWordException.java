/*
 * Wraps an SD card status word and derives an error code from it in the constructor and a readable
 * message in getMessage. Both decode the same status word: the low four bits of a 0x63cX word are
 * read as the remaining PIN tries.
 */
package com.dramenia.UnionPayLib.exception;

/**
 * SD卡数据操作异常
 */
public class SmartCardStatusWordException extends UnionPayPaymentException {

	/** SD卡命令返回状态码==》错误码 ==》 错误信息 **/
	private static final int STATUSWORD_VERIFYPINX = 0x63c0;
	private static final int STATUSWORD_LOCKED1 = 0x6983;
	private static final int STATUSWORD_LOCKED2 = 0x6a83;
	private static final int DEFAULT_STATUS = 0x0000;
	private static final String DEFAULT_EEROR = "SD卡操作异常";
	

	/**
	 * Keeps the raw status word, so getMessage and getStatusWord can use it after the error code
	 * has been derived.
	 */
	private int mStatusWord = DEFAULT_STATUS;//SD 操作错误码

	
	
	/**
	 * 构造函数
	 * 
	 * @param errorCode
	 *            SD卡操作错误码
	 */
	public SmartCardStatusWordException(int errorCode) {
		super(18);
		mStatusWord = errorCode;
		switch (errorCode) {
		case STATUSWORD_LOCKED1:
			mErrorCode = 229;
			break;

		default:
			// 密码错误：低4位为剩余次数
			if ((errorCode & 0xfff0) == STATUSWORD_VERIFYPINX) {
				// Worked example: for 0x63c2, masking with 0xfff0 gives 0x63c0, so the error code
				// becomes 2 + 3616 = 3618.
				mErrorCode = (errorCode & 0x000f) + 3616;
			}
			break;
		}
	}

	/**
	 * 获取SD卡操作状态码
	 * 
	 * @return SD卡操作状态码
	 */
	public int getStatusWord() {
		return this.mStatusWord;
	}

	/**
	 * 获取异常内容
	 * 
	 * @return 异常内容
	 */
	@Override
	public String getMessage() {
		String errorMsg = DEFAULT_EEROR;
		if (mStatusWord == DEFAULT_STATUS) {
			errorMsg = DEFAULT_EEROR;
		} else {
			// Only 0x63c0 to 0x63c6 get the tries message; a word such as 0x63c8 falls to the hex
			// form below.
			switch (mStatusWord) {

			// PIN码验证失败，低4位为剩余次数
			case 0x63c0:
			case 0x63c1:
			case 0x63c2:
			case 0x63c3:
			case 0x63c4:
			case 0x63c5:
			case 0x63c6:
				errorMsg = "SD卡密码错误，还剩" + (mStatusWord & 0x000f) + "次";
				break;
			// PIN码错误次数超限，已锁定
			case 0x6983:
				errorMsg = "SD卡密码错误次数超限，已被锁定";
				break;
			default:
				// Integer.toHexString gives lowercase digits with no leading zeros, so 0x6a83
				// reads as "0x6a83" and 0x0100 as "0x100".
				errorMsg = "SD卡操作异常，错误码:0x" + Integer.toHexString(mStatusWord);
				break;
			}

		}
		return errorMsg;
	}
}
