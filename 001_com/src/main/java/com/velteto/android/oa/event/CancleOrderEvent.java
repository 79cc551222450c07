package com.velteto.android.oa.event;

/**
 * Otto 事件：取消订单 varOrderNO。
 */
public class CancleOrderEvent {
	public final String varOrderNO;

	public CancleOrderEvent(String varOrderNO) {
		this.varOrderNO = varOrderNO;
	}
}
