/*
 * Holds a user's head image, nickname and union id as public strings.
 */
package com.velteto.android.emalltone.entity;

public class BaseUserInfo {
    public String headImg;
    public String nickName;
    public String unionId;
}
