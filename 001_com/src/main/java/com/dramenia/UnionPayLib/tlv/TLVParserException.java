/*
 * Checked exception for TLV parsing errors that can carry an extra message next to the normal one.
 * printStackTrace writes that extra message to standard error before the trace.
 */
package com.dramenia.UnionPayLib.tlv;

import java.io.PrintStream;

public class TLVParserException extends Exception{

	/** 
	 * 额外的错误码
	 */ 
	private String mExtMessage;
	
	public TLVParserException(String msg){
		super(msg);
	}
	
	public TLVParserException(String msg,String extMessage) {
		super(msg);
		mExtMessage = extMessage;
	}

	/**
	 * @return the mExtMessage
	 */
	public String getExtMessage() {
		// Null when the one-argument constructor was used.
		return mExtMessage;
	}

	/**
	 * @see java.lang.Throwable#printStackTrace()
	 */
	@Override
	public void printStackTrace() {
		PrintStream err = System.err;
		err.println("TLVParser extMessage "+mExtMessage);  
		super.printStackTrace();
	}

	
}
