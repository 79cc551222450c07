/*
 * Front end for talking to a card reader through the headphone jack. open checks for a wired
 * headset, then tries each pooled AudioDevice in order and keeps the first that opens. The other
 * calls forward to that device, or do nothing or return zeros while none is open.
 */
package com.dramenia.UnionPayLib.vipos;

import android.content.Context;
import android.media.AudioManager;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;

import java.io.IOException;
import java.util.Vector;

public class ViposSmartProtocol {
	private static String TAG = "ViposSmartProtocol";
	private Context mcontext;

	private Vector<AudioDevice> mDevicePool = new Vector<AudioDevice>();
	private AudioDevice mDevice = null;

	public ViposSmartProtocol() {
		mDevicePool.add(new SunyardDevice());
	}

	public void init(Context context) {
		mcontext = context;
	}

	public void open() throws UnionPayPaymentException, IOException {
		AudioManager lAudioManager = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
		boolean lAudioDevice = lAudioManager.isWiredHeadsetOn();
		if (!lAudioDevice) {
			throw new UnionPayPaymentException(25);
		} else {
			for (int i = 0; i < mDevicePool.size(); i++) {
				mDevice = mDevicePool.get(i);
				mDevice.init(mcontext);
				if (mDevice.open()) {
					return;
				}
			}
		}
		// Reached only when every pooled device failed to open; clears the selection before
		// throwing code 26.
		mDevice = null;
		throw new UnionPayPaymentException(26);
	}

	public void close() throws IOException, UnionPayPaymentException {
		if (mDevice != null)
			mDevice.close();
		mDevice = null;
	}

	public byte[] getDevInfo() throws IOException, UnionPayPaymentException {

		// Two-byte reply: byte 0 holds the device type, or 0 without an open device; byte 1 is
		// always 0.
		byte[] data = new byte[2];
		data[0] = 0;
		data[1] = 0;
		if (mDevice != null) {
			data[0] = mDevice.getDevInfo();
		}
		return data;
	}

	public byte getDevType() {

		byte type = 0;
		if (mDevice != null) {
			type = mDevice.getDevInfo();
		}
		return type;
	}

	public byte[] resetDevice() throws IOException, UnionPayPaymentException {
		// Does not touch the device; always returns two zero bytes.
		byte[] data = new byte[2];
		data[0] = 0;
		data[1] = 0;
		return data;
	}

	public byte[] sendCommand(byte[] cmd) throws IOException, UnionPayPaymentException {
		byte[] readBuff = null;
		// Returns null rather than throwing when open has not selected a device.
		if (mDevice == null)
			return readBuff;
		readBuff = mDevice.sendCommand(cmd);
		if (readBuff == null) // 发送失败
		{
			throw new UnionPayPaymentException(27);
		}

		return readBuff;
	}

	public void destroy(Context context) {
		if (mDevice != null) {
			mDevice.destroy(context);
		}
	}
}
