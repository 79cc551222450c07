/*
 * Base for audio-jack card readers that turns callback-driven device calls into blocking ones.
 * Each public call clears the shared result state and runs the subclass action, which is expected
 * to block in waitTimeout. It then reads what onSuccessed or onFailed stored under the same lock.
 */
package com.dramenia.UnionPayLib.vipos;

import android.content.Context;

public abstract class AudioDevice {
	protected static final String TAG = "AudioDevice";

	private Object lock = new Object();
	private volatile byte[] mResponseData;
	private volatile boolean mReceiveOK = false;

	abstract public void init(Context context);

	/**
	 * Returns true only if a success callback arrived during openDevice.
	 */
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
		synchronized (lock) {
			mResponseData = null;
		}
		sendCommandImp(data);
		synchronized (lock) {
			byte[] response = mResponseData;
			mResponseData = null;
			return response;
		}
	}

	abstract protected void sendCommandImp(byte[] data);

	abstract public void destroy(Context context);

	public byte getDevInfo() {
		synchronized (lock) {
			mResponseData = null;
		}
		getInfoDevice();
		byte[] response;
		synchronized (lock) {
			response = mResponseData;
			mResponseData = null;
		}
		// Clears the lowest bit of the first response byte, so 0x03 becomes 0x02; with no response
		// the result is 0.
		return response != null ? (byte) (response[0] & (byte) 0xfe)
				: 0;
	}

	protected void waitTimeout(int time) {
		synchronized (lock) {
			try {
				// Returns when a callback calls notifyAll or after time milliseconds, whichever
				// comes first.
				lock.wait(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onSuccessed(byte[] data) {
		synchronized (lock) {
			mResponseData = data;
			mReceiveOK = true;
			lock.notifyAll();
		}
	}

	protected void onFailed(String msg) {
		synchronized (lock) {
			mResponseData = null;
			mReceiveOK = false;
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
