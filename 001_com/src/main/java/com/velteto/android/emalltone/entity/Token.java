/*
 * Holds the token fields: access token, refresh token, expiry, openid and scope.
 */
package com.velteto.android.emalltone.entity;

public class Token {
    public String access_token;
    public long expires_in;
    public String openid;
    public String refresh_token;
    public String scope;
}
