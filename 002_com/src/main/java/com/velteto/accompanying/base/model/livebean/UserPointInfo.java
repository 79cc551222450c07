/*
 * Holder for a user's two integer balances, maiLang and maiLi, with no logic.
 */
package com.velteto.accompanying.base.model.livebean;

public class UserPointInfo {
    public int maiLang;//用户的麦浪数
    public int maiLi;//用户麦粒
}
