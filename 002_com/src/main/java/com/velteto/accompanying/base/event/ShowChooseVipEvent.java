package com.velteto.accompanying.base.event;

/**
 * 显示选择vip弹窗
 */
public class ShowChooseVipEvent {

}
