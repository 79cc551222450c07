/*
 * Four public String profile fields with no behavior or validation.
 */
package com.velteto.accompanying.activity.event;

/**
 * 微信登陆成功返回
 */
public class WechatLoginEvent {
    public String header_image;
    public String nick_name;
    public String open_id;
    public String sex;
}
