package com.velteto.accompanying.base.listener;

/**
 * 弹窗点击回调：clickType 区分按钮，clickData 附带数据
 */
public interface DialogClickListener {
    void toDialogClick(int clickType, String clickData);
}
