/*
 * Access token data: expiry as a long, refresh and access tokens, openid and scope.
 */
package com.velteto.accompanying.activity.entity;

public class Token {
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String access_token;
    public String scope;
}
