package com.velteto.accompanying.activity;

interface WXLoginAidlInterface {
    void doLogin();
}
