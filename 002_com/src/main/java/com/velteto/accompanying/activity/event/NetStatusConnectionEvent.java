package com.velteto.accompanying.activity.event;

/**
 * 发现网络可用
 */
public class NetStatusConnectionEvent {
}
