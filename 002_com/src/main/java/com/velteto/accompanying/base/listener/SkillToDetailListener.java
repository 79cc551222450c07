package com.velteto.accompanying.base.listener;

/**
 * 直播间讲解商品卡片点击: type 1 关闭, 2 查看详情
 */
public interface SkillToDetailListener {
    void toSkillToDetail(int state, int c_id, String c_no, String url);
}
