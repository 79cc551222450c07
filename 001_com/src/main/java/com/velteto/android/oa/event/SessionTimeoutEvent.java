package com.velteto.android.oa.event;

/**
 * Otto 事件：会话超时或被强制下线：回到登录。
 */
public class SessionTimeoutEvent {
}
