/*
 * Adapts a VIPOS device to SeInterface by forwarding lifecycle, APDU and device-info calls to one
 * ViposSmartProtocol, created together with the lazily built singleton. The SD-specific queries
 * are answered with fixed values: null paths and a search index of -1.
 */
package com.dramenia.UnionPayLib.smartcard;

import android.content.Context;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.vipos.ViposSmartProtocol;

import java.io.IOException;

public class ViposSmartCard implements SeInterface {
	
	private static ViposSmartCard mSelf;
	
	private ViposSmartProtocol mViposProtocol;
	
	private ViposSmartCard(){
		mViposProtocol = new ViposSmartProtocol();
	}

	public static ViposSmartCard getInstance() {
		if (mSelf == null) {
			mSelf = new ViposSmartCard();
		}
		return mSelf;
	}

	@Override
	public void init(Context context) {
		// Only init and destroy check the protocol for null; open, close and the other forwarding
		// methods call it directly.
		if (mViposProtocol != null) {
			mViposProtocol.init(context);
		}
	}

	@Override
	public void open() throws UnionPayPaymentException, IOException {
		mViposProtocol.open();
	}

	@Override
	public void close() throws IOException, UnionPayPaymentException {
		mViposProtocol.close();
	}

	@Override
	public byte[] getDevInfo() throws IOException, UnionPayPaymentException {
		return mViposProtocol.getDevInfo();
	}
	
	@Override
	public byte[] resetDevice() throws IOException, UnionPayPaymentException {
		return mViposProtocol.resetDevice();
	}

	@Override
	public byte[] sendCommand(byte[] command) throws IOException, UnionPayPaymentException {
		return mViposProtocol.sendCommand(command);
	}

	@Override
	public byte getDevType() {
		// Unlike the SD and TSM classes, which report a fixed 1, the device type here comes from
		// the protocol.
		return mViposProtocol.getDevType();
	}

	@Override
	public void destroy(Context context) {
		if (mViposProtocol != null) {
			mViposProtocol.destroy(context);
		}
	}

	@Override
	public String[] GetSDCardMountRoots() {
		return null;
	}

	@Override
	public int getSearchIndex() {
		// Fixed at -1, whereas TSMSmartCard returns 0 and SDSmartCard asks its protocol.
		return -1;
	}
	
	@Override
	public void resetSearchIndex(){
		
	}
	
	public String getmSmartCardRoot(){
		return null;
	}
}
