/*
 * Holds two int settings, gift_config and im_config. LiveDetail keeps fields of the same names as
 * strings.
 */
package com.velteto.accompanying.base.model.bean;

public class LiveConfig {

    public int gift_config;
    public int im_config;
}
