package com.dramenia.UnionPayLib.vipos;

import android.content.Context;

public abstract class AudioDevice {
	protected static final String TAG = "AudioDevice";

	private Object lock = new Object();
	private byte[] mResponseData;
	private boolean mReceiveOK = false;

	abstract public void init(Context context);

	public boolean open() {
		mReceiveOK = false;
		openDevice();
		return mReceiveOK;
	}

	abstract public void openDevice();

	abstract public void getInfoDevice();

	public boolean close() {
		mReceiveOK = false;
		closeDevice();
		return mReceiveOK;
	}

	abstract public void closeDevice();

	abstract public void stopDevice();

	public byte[] sendCommand(byte[] data) {
		mResponseData = null;
		sendCommandImp(data);
		return mResponseData;
	}

	abstract protected void sendCommandImp(byte[] data);

	abstract public void destroy(Context context);

	public byte getDevInfo() {
		mResponseData = null;
		getInfoDevice();
		return mResponseData != null ? (byte) (mResponseData[0] & (byte) 0xfe)
				: 0;
	}

	protected void waitTimeout(int time) {
		synchronized (lock) {
			try {
				lock.wait(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onSuccessed(byte[] data) {
		mResponseData = data;
		mReceiveOK = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	protected void onFailed(String msg) {
		mResponseData = null;
		mReceiveOK = false;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	protected void setResponseData(byte[] data) {
		mResponseData = data;
	}

	protected void setReceiveOK(boolean ok) {
		mReceiveOK = ok;
	}

}
