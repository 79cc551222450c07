package com.velteto.android.oa.event;

/**
 * Otto 事件：需要重新登录。
 */
public class GoLoginEvent {
}
