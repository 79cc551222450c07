package com.velteto.android.emalltone.entity;

/**
 * 微信登录返回的用户信息
 */
public class Info {
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;

    @Override
    public String toString() {
        return "Info{openid=" + openid + ", unionid=" + unionid + ", nickname=" + nickname + ", headimgurl=" + headimgurl + "}";
    }
}
