package com.velteto.accompanying.activity;

interface WXLoginSucessAidlInterface {
    void loginSucess(String openid, String unionid, String nickname, String headimgurl);
}
