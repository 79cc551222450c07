package com.velteto.android.oa.event;

/**
 * Otto 事件：重复消费单的商品总金额已变化。
 */
public class ReConsumeAdd {
	public final String totle;

	public ReConsumeAdd(String totle) {
		this.totle = totle;
	}
}
