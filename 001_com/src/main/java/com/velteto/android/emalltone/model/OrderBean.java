package com.velteto.android.emalltone.model;

/**
 * 订单详情
 */
public class OrderBean {
}
