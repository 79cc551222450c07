package com.velteto.accompanying.base.event;

/**
 * 更新vip数据的event
 */
public class GetVipInfoEvent {
}
