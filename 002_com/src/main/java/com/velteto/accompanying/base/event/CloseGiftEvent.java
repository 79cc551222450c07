package com.velteto.accompanying.base.event;

/**
 * 关闭礼物选择并且弹出充值提示
 */
public class CloseGiftEvent {

}
