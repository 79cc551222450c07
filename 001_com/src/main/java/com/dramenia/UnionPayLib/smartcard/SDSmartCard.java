/*
 * Adapts an SD smart card to SeInterface by forwarding most calls to one SmartCardProtocol, which
 * is held by a lazily created singleton. A caller opens the card with open, exchanges APDUs
 * through sendCommand, and ends with close. init and destroy do nothing here.
 */
package com.dramenia.UnionPayLib.smartcard;

import android.content.Context;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.sd.SmartCardProtocol;

import java.io.IOException;

public class SDSmartCard implements SeInterface {
	
	/**
	 * Created once with the singleton, so all callers share one protocol connection.
	 */
	private SmartCardProtocol mSmartCardProtocol = new SmartCardProtocol();
	
	private static SDSmartCard mSelf;
	
	private SDSmartCard(){
	}

	public static SDSmartCard getInstance() {
		if (mSelf == null) {
			mSelf = new SDSmartCard();
		}
		return mSelf;
	}

	@Override
	public void init(Context context) {
	}

	@Override
	public void open() throws UnionPayPaymentException, IOException{
		// The steps run in a fixed order: open, disconnect, connect, then pps. Failures of
		// disconnect and pps are only printed, so the sequence still completes, while failures of
		// open and connect propagate to the caller.
		mSmartCardProtocol.open();
		try{
			mSmartCardProtocol.disconnect();
		}catch (Exception e){
			e.printStackTrace();
		}		
		mSmartCardProtocol.connect();
		try{
			mSmartCardProtocol.pps();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void close() throws IOException, UnionPayPaymentException{
		// do not handle exception
		try {
			// The finally block makes close run even when disconnect throws, and the disconnect
			// exception still reaches the caller.
			mSmartCardProtocol.disconnect();
		} finally {
			mSmartCardProtocol.close();
		}
	}

	@Override
	public byte[] getDevInfo() throws IOException, UnionPayPaymentException {
		return mSmartCardProtocol.getDevInfo();
	}

	@Override
	public byte[] sendCommand(byte[] command) throws IOException, UnionPayPaymentException {
		return mSmartCardProtocol.sendApduCommand(command);
	}

	@Override
	public byte getDevType() {
		return 1;
	}

	@Override
	public void destroy(Context context) {
	}

	@Override
	public byte[] resetDevice() throws IOException, UnionPayPaymentException {
		return mSmartCardProtocol.getResetResponse();
	}
	
	public String[] GetSDCardMountRoots()
	{
		return mSmartCardProtocol.GetSDCardMountRoots();
	}
	
	public String[] getALLRootPath(){
		return mSmartCardProtocol.getALLRootPath();
	}
	
	@Override
	public int getSearchIndex(){
		return mSmartCardProtocol.getSearchIndex();
	}
	
	@Override
	public void resetSearchIndex(){
		mSmartCardProtocol.resetSearchIndex();
	}
	
	public String getmSmartCardRoot(){
		return mSmartCardProtocol.getmSmartCardRoot();
	}
}
