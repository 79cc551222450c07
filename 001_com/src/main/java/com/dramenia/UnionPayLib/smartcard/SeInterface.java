/*
 * Common contract for the SD, VIPOS and TSM secure-element classes. The lifecycle calls init,
 * open, close and destroy surround APDU exchange through sendCommand. The SD-path and search-index
 * queries are answered with null, 0 or -1 by the classes that have no SD card.
 */
package com.dramenia.UnionPayLib.smartcard;

import android.content.Context;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;

import java.io.IOException;

public interface SeInterface {
	// 初始化
	public void init(Context context);
	
	// 打开
	public void open() throws UnionPayPaymentException, IOException;
	
	// 关闭
	public void close() throws IOException, UnionPayPaymentException;
	
	// 获取设备信息
	public byte[] getDevInfo() throws IOException, UnionPayPaymentException;
	
	// 发送APDU命令
	public byte[] sendCommand(byte[] command) throws IOException, UnionPayPaymentException;
	
	// 获取设备类型
	public byte getDevType();
	
	// 销毁
	public void destroy(Context context);

	// 复位设备
	public byte[] resetDevice() throws IOException, UnionPayPaymentException;
	
	// 获取SD卡智能卡路径
	public String[] GetSDCardMountRoots();

	// 获取记录位置
	public int getSearchIndex();
	
	//重置查询起始位置下标
	public void resetSearchIndex();
	
	// 获取SD智能卡的Root地址
	public String getmSmartCardRoot();
}
