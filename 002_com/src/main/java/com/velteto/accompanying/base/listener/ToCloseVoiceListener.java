package com.velteto.accompanying.base.listener;

/**
 * 测肤提示弹窗关闭时通知页面停止提示音
 */
public interface ToCloseVoiceListener {
    void toCloseVoice();
}
