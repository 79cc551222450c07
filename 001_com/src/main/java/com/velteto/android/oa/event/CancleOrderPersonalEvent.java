package com.velteto.android.oa.event;

/**
 * Otto 事件：取消订单 varOrderNO（个人）。
 */
public class CancleOrderPersonalEvent {
	public final String varOrderNO;

	public CancleOrderPersonalEvent(String varOrderNO) {
		this.varOrderNO = varOrderNO;
	}
}
