package com.velteto.accompanying.base.event;

/**
 * 关闭选择框
 */
public class HiddenSelectedViewEvent {
}
