/*
 * Provides a process-wide singleton that reads the card serial number from a smart card.
 * getInstance sets the global device type to SD and fetches the matching reader. getCSN stores the
 * context, serialises card access with a lock, and powers up and selects the application via
 * initSmartCard. It then reads the serial and always powers the card down afterwards.
 */
package com.dramenia.UnionPayLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dramenia.UnionPayLib.basestructer.PBOCContext;
import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.smartcard.SmartCardReader;
import com.dramenia.UnionPayLib.smartcard.SmartCardType;
import com.dramenia.UnionPayLib.smartcard.TSMSmartCard;
import com.dramenia.UnionPayLib.util.Constants;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  <p>
 *  UPPCardAppInterface<br>
 *  封装银联手机卡基础库的Api<br>
 *  
 *  <p>一般调用：UPPCardAppInterface UPPCI = UPPCardAppInterface.getInstance();
 */
public class UPPCardAppInterface {
	/**
	 * A serial equal to this value is treated as unread and triggers another read.
	 */
	private static final String EMPTY_CSN = "00000000000000000000";

	private static UPPCardAppInterface mSelf;
	
	/**
	 * Static and assigned only in getInstance, so getInstance must run before getCSN.
	 */
	private static SmartCardReader mSmartCardReader;
	
	static {
		mSelf = new UPPCardAppInterface();
	}
	
	/**
	 * TSM支付令牌AID
	 */
	public static String TSM_AID = "";
	/**
	 * 多线程访问智能卡时互斥
	 */
	private Lock mLock = new ReentrantLock();
	
	private UPPCardAppInterface() {
	};
	
	/**
	 *  获取UPPCardAppInterface的一个实例
	 *  <p>无参
	 *  @return
	 */
	public static UPPCardAppInterface getInstance() {
		
		Constants.SMARTDEVICE_TYPE = SmartCardType.SD;
		mSmartCardReader = SmartCardReader.getInstance(Constants.SMARTDEVICE_TYPE);
		return mSelf;
	}
	
	/**
	 * 给智能卡模块初始化
	 * @param cxt
	 */
	public static void init(Context cxt) {
		Constants.context = cxt;
		// initSmartCard reads Constants.context, so this must run first; getCSN does it on every
		// call.
		PBOCContext.resetPBOC();
	}
	
	private void initSmartCard(boolean iAutoVerify) throws UnionPayPaymentException,IOException {
		
		try {
			mSmartCardReader.powerUp();
			Log.i("JT", "powerUp");
			mSmartCardReader.selectCupmobile();
			Log.i("JT", "selectCupmobile");
			if(iAutoVerify) {
				mSmartCardReader.verify();
			}
			String path = mSmartCardReader.getmSmartCardRoot();
			Log.i("JT", "path = " + path);
			// The root path found is saved under LIB_PATH with commit, which writes synchronously;
			// a failure overwrites it with a blank value.
			SharedPreferences setting = Constants.context.getSharedPreferences("LIB_PATH", 0);
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("LIB_PATH", path);
			editor.commit();
		} catch (UnionPayPaymentException e) {
			SharedPreferences setting = Constants.context.getSharedPreferences("LIB_PATH", 0);
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("LIB_PATH", "");
			editor.commit();
			if(e.getErrorCode() == 20) {  /// 未发现可读写的路径
				/// 已搜索全部挂载的目录则抛出，否则掉电后继续搜索下一个目录
				if(mSmartCardReader.getSearchIndex() >= mSmartCardReader.GetSDCardMountRoots().length) {
					throw e;
				}
				mSmartCardReader.powerDownNoReset();
				initSmartCard(iAutoVerify);
				return;
			}
			throw e;
		}finally {
			// Resets the reader's search index whenever this call exits, whether it returned,
			// retried or threw.
			mSmartCardReader.resetSearchIndex();
		}
	}
	
	public String getCSN(Context cxt) throws UnionPayPaymentException,IOException {
		String csn;
		try {
			init(cxt);
			mLock.lock();
			
			///对于TSM模式，要等待服务先启动
			if(Constants.SMARTDEVICE_TYPE == SmartCardType.TSM) {
				int maxWait = 0;
				// Waits at most 30 polls of 100 ms, about three seconds, for the TSM service; it
				// then proceeds whether or not the service has started.
				while(!TSMSmartCard.getInstance().TsmServiceStarted() && maxWait < 30) {
					
					maxWait ++;
					try {
	                    Thread.sleep(100);
                    } catch (Exception e) {
                    }
				}
			}
			
			initSmartCard(false);
			int retryCount = 0;
			// Reads the serial up to three times; if every read returns the empty serial, error 19
			// is thrown.
			while(retryCount < 3) {
				retryCount ++;
				csn = mSmartCardReader.getCardSerialNumber();
				if(csn.equals(EMPTY_CSN)) {	/// 如果获取到的CSN是空，则重读
					continue;
				} else {
					Log.i("JT", "csn = " + csn);
					return csn;
				}
				
			}
			throw new UnionPayPaymentException(19); /// 抛出异常表示卡可能未激活
			
		} finally {
			// Runs on success and on every exception, so the card is powered down and the lock
			// released.
			mSmartCardReader.powerDown();
			mLock.unlock();
		}
		
	}

}
