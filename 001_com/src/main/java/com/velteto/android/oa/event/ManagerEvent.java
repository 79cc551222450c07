package com.velteto.android.oa.event;

/**
 * Otto 事件：已签署高级经理承诺书。
 */
public class ManagerEvent {
}
