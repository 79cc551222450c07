package com.velteto.android.oa.event;

/**
 * Otto 事件：已签署协议或完成认证。
 */
public class AgreementSignedEvent {
}
