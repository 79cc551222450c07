package com.velteto.accompanying.activity.chat.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Operations a chat module can request from the object that hosts it.
 */
public interface ModuleProxy {
    // 可能修改输入框
    boolean sendMessage(IMMessage message);

    // 通知输入框收起
    void shouldCollapseInputPanel();

    // 当前是否允许点击
    boolean isLongClickEnabled();

    void onInputPanelExpand();
}
