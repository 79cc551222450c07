/*
 * Lists the secure-element kinds: SD card, VIPOS and TSM.
 */
package com.dramenia.UnionPayLib.smartcard;

/**
 * 智能卡类型：SD智能卡、银联安全模块、银联安全远程模块等
 */
public enum SmartCardType {
	SD,				// SD智能卡
	VIPOS,
	TSM,
	
}
