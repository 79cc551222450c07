/*
 * Pairs an IM account string with its signature string and has no behavior.
 */
package com.velteto.accompanying.base.model.bean;

public class IMSignInfo {
    public String im_account;
    public String im_sig;
}
