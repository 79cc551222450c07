/*
 * Implements the audio device over the Ipos reader library. Each operation submits a request
 * object to ipos, then blocks in waitTimeout until its callback reports through onSuccessed or
 * onFailed. Nothing is sent until init has created ipos.
 */
package com.dramenia.UnionPayLib.vipos;

import android.content.Context;

import com.sunyard.ipos.Apdu;
import com.sunyard.ipos.Connect;
import com.sunyard.ipos.Disconnect;
import com.sunyard.ipos.Info;
import com.sunyard.ipos.Ipos;

public class SunyardDevice extends AudioDevice {
	private static final String TAG = "SunyardDevice";
	private Ipos ipos;

	@Override
	public void init(Context context) {
		if (ipos == null) {
			ipos = new Ipos(context);
		}
	}

	@Override
	public void openDevice() {
		if (ipos != null) {

			ipos.execute(new Connect() {
				@Override
				public void onSuccess(byte[] resp) {
					// A null payload still marks the open as successful.
					SunyardDevice.this.onSuccessed(null);
				}

				@Override
				public void onFail(int ret) {
					SunyardDevice.this.onFailed("connect fail:" + Integer.toString(ret));
				}
			});

			// Waits at most 1.5 seconds for the connect callback.
			waitTimeout(1500);
		}
	}

	@Override
	public void closeDevice() {
		if (ipos != null) {

			ipos.execute(new Disconnect() {
				@Override
				public void onSuccess(byte[] resp) {
					SunyardDevice.this.onSuccessed(null);
				}
			});

			waitTimeout(1500);
		}
	}

	@Override
	public void getInfoDevice() {
		if (ipos != null) {

			ipos.execute(new Info() {
				@Override
				public void onSuccess(byte[] resp) {
					// only the device type byte at offset 52 is kept
					byte[] dataResp = new byte[resp.length];
					// The base class reads only element 0, so the rest of this buffer stays zero.
					System.arraycopy(resp, 52, dataResp, 0, 1);
					SunyardDevice.this.onSuccessed(dataResp);
				}

				@Override
				public void onFail(int ret) {
					SunyardDevice.this.onFailed("info:failCode" + Integer.toString(ret));
				}
			});

			waitTimeout(1500);
		}
	}

	@Override
	public void sendCommandImp(byte[] data) {
		if (ipos != null) {

			ipos.execute(new Apdu(data) {
				@Override
				public void onSuccess(byte[] resp) {
					SunyardDevice.this.onSuccessed(resp);
				}

				@Override
				public void onFail(int ret) {
					SunyardDevice.this.onFailed("apdu:failCode" + Integer.toString(ret));
				}
			});

			// APDU exchanges get a 10.5 second wait, longer than the other operations.
			waitTimeout(10500);
		}
	}

	@Override
	public void stopDevice() {
		if (ipos != null) {
			ipos.stop();
			// No callback is registered here, so nothing ends this wait early.
			waitTimeout(200);
		}
	}

	@Override
	public void destroy(Context context) {
	}

}
