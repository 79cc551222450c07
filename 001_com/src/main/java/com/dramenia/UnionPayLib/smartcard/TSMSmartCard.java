/*
 * Talks to a secure element through a remote APDU service bound over Android IPC. startService
 * starts and binds the service, the static connection callback stores the IRemoteApdu binder it
 * receives, and sendCommand hex-encodes each command and writes it on the current channel. The
 * binder and the connection are static, so every instance shares one service link. destroy
 * unbinds, stops the service and clears the binder. Binding completes asynchronously, so
 * TsmServiceStarted reports whether sending is possible yet. init and open do nothing, and
 * getDevInfo and resetDevice return null.
 */
package com.dramenia.UnionPayLib.smartcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.util.StringEncode;
import com.unionpay.mobile.tsm.connect.IRemoteApdu;

import java.io.IOException;

public class TSMSmartCard implements SeInterface {

	/**
	 * Null until onServiceConnected runs, and null again after a disconnect or destroy; every send
	 * checks it first.
	 */
	private static IRemoteApdu remoteApduWriter = null;
	private static TSMSmartCard mSelf;
	public static Object mTSMLock = new Object();
	/**
	 * Logical channel passed to writeApdu and closeChannel; values above 4 are sent as channel 3.
	 */
	public int mChannelID = 0;

	// 注册服务
	private static ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.e("Service connect", "启动完毕！");
			remoteApduWriter = IRemoteApdu.Stub.asInterface(service);
		}

		public void onServiceDisconnected(ComponentName className) {
			remoteApduWriter = null;
		}
	};

	public boolean startService(Context context) {
		boolean ret = true;
		try {
			Log.e("Impp-base", "begin to start Tsm service");

			Intent intent = new Intent("com.unionpay.mobile.tsm.PBOCService");
			context.startService(intent);
			// bindService returns before the connection exists, so a true result only means no
			// exception was thrown, not that remoteApduWriter is set.
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			ret = false;
		}
		Log.e("Impp-base", "TsmHandler open return ret:" + ret);
		return ret;
	}

	public boolean TsmServiceStarted() {
		return remoteApduWriter != null;
	}

	public byte[] sendCommand(String cmd) {
		String rspApdu = "";
		Log.e("Impp-base", "TsmHandler:Input APDU command" + cmd);
		Log.e("Impp-base", "TsmHandler:Input channelID " + mChannelID);
		// Default result when the remote call throws or answers with an empty string: a one-byte
		// array holding 0. This differs from the null returned when no service is bound.
		byte[] rsp = new byte[1];
		try {
			if (remoteApduWriter == null) {
				Log.e("Impp-base", "TsmHandler: remoteApduWriter is null");
				return null;
			}

			// channel ids above 4 fall back to channel 3
			 int i = 0;
			 // Example: mChannelID 7 sends on channel 3, while 4 sends on channel 4.
			 if(mChannelID > 4){
				 i = 3;
			 }else{
				 i = mChannelID;
			 }
			 
			 if(mChannelID > 4){
					Log.e("Impp-base", "TsmHandler: sendCommand channelID is illegal");
				}

			rspApdu = remoteApduWriter.writeApdu(cmd, i);
		} catch (RemoteException e) {
			Log.e("Impp-base", "TsmHandler Third write command failed");
			e.printStackTrace();
		}

		if (rspApdu != null && rspApdu.length() > 0) {
			// The service answers with a hex string, which is decoded back to bytes here.
			rsp = StringEncode.hexDecode(rspApdu);
			Log.e("Impp-base", "Third part received respApdu = " + rspApdu);
			Log.e("Impp-base", "Third part received rsp[0] = " + rsp[0]
					+ "rsp[1]" + rsp[1] + "len:" + rsp.length);
		} else {
			Log.e("Impp-base", "Third part received respApdu is null ");
		}
		return rsp;
	}

	public static TSMSmartCard getInstance() {
		if (mSelf == null) {
			mSelf = new TSMSmartCard();
		}

		return mSelf;
	}

	@Override
	public void init(Context context) {

	}

	@Override
	public void open() throws UnionPayPaymentException, IOException {
		
	}

	@Override
	public void close() throws IOException, UnionPayPaymentException {
		try {
			if (remoteApduWriter != null) {
				remoteApduWriter.closeChannel(mChannelID);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public byte[] getDevInfo() throws IOException, UnionPayPaymentException {
		return null;
	}

	@Override
	public byte[] sendCommand(byte[] command) throws IOException,
			UnionPayPaymentException {
		String strCmd = StringEncode.hexEncode(command);
		return sendCommand(strCmd);
	}

	@Override
	public byte getDevType() {
		return 1;
	}

	@Override
	public void destroy(Context context) {
		Intent intent = new Intent("com.unionpay.mobile.tsm.PBOCService");
		Log.e("Impp-base", "begin to stop tsm service");
		context.unbindService(mConnection);
		context.stopService(intent);
		remoteApduWriter = null;
		Log.e("Impp-base", "stop tsm service complete");

	}

	@Override
	public byte[] resetDevice() throws IOException, UnionPayPaymentException {
		return null;
	}

	public boolean hasTsm() {
		boolean ret = false;
		String cmd = "00a4040010A0000003330101010000000000010000";
		byte[] res = getInstance().sendCommand(cmd);
		
		if (res == null) {
			Log.i("TSMSmartCard", "不支持TSM");
		}
		else {
			int len = res.length;
			// Support is accepted when the response starts with 06 01 or ends with the four bytes
			// 09 00 00 00. A null response only happens when no service is bound.
			if (len >= 2 && res[0] == 0x06 && res[1] == 0x01 || len >= 4 && res[len-1] == 0x00 && res[len-2] == 0x00 && res[len-3] == 0x00 && res[len-4] == 0x09) {
				Log.i("TSMSmartCard", "支持TSM");
				ret = true;
			} 
		}
		
		return ret;
	}

	@Override
	public String[] GetSDCardMountRoots() {
		return null;
	}

	@Override
	public int getSearchIndex() {
		return 0;
	}

	@Override
	public void resetSearchIndex() {
		
	}

	@Override
	public String getmSmartCardRoot() {
		return null;
	}

}
