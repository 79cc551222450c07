package com.velteto.accompanying.activity.ui;

import com.velteto.accompanying.basic.oa.WebAgreeActivity;

/**
 * 用户协议（bundle 中 type 1），网页显示同 WebAgreeActivity
 */
public class UserInfoAgreeActivity extends WebAgreeActivity {
}
