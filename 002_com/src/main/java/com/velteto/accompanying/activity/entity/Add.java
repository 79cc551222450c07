package com.velteto.accompanying.activity.entity;

/**
 * 启动广告（query_advert.json 的 resp）
 */
public class Add {
    public String cover_url;
    public JumpData jump_url;
}
