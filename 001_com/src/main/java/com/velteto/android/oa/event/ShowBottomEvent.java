package com.velteto.android.oa.event;

/**
 * Otto 事件：购物车是否为空（flag 为 true 表示为空）。
 */
public class ShowBottomEvent {
	public final boolean flag;

	public ShowBottomEvent(boolean flag) {
		this.flag = flag;
	}
}
