/*
 * A user's profile and session strings, including token, platform_token, oakey and im_sig, with
 * int member, role, gender and status codes. All fields are public and there is no behavior.
 */
package com.velteto.accompanying.base.model.bean;

public class UserBean {

    public String userId;
    public String userName;
    public String mobile;
    public String recommend;
    public String nickName;
    public String authorities;
    public int memberType;
    public String avatar;
    public int gender;
    public int status;
    public int roleId;
    public String platform_token;
    public String roleName;
    public int is_add_valid;
    public String token;
    public String login_time;
    public String oakey;
    public int isBindRecommend;
    public String pushMSG;

    public String im_sig;
}
