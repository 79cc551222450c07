/*
 * Carries one meeting room record: ids, a host flag, times, a meeting code, a password, a user
 * signature, status and type codes, an app id, a new-message flag and a super-manager flag. Each
 * private field has a plain setter and getter with no checks. The class is Serializable, so the
 * whole record can be written with Java serialization. Unset ints read 0 and unset strings read
 * null.
 */
package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class MeetingDateInfo implements Serializable {
    private int m_id;
    private String nick_name;
    private String mobile;
    /**
     * The host flag is kept as a String, unlike the int flags yn and isSuperManager.
     */
    private String isEmcee;
    private String user_sig;
    private String c_time;
    private String end_time;
    private String meeting_code;
    private String password;
    /**
     * room_id is an int while meeting_code is a String, and each is set on its own.
     */
    private int room_id;
    private String start_time;
    private int status;//会议状态：1=直播中，2=预告 3=直播结束 4=已过期（结束时间&时长
    private String title;
    private int type;//会议标识：1=会议号，2=邀请链接
    private int user_id;
    private String appid;
    private int yn;//是否有新消息：0=否,1=是新消息
    /**
     * The explicit 0 equals the int default, so it only spells out the starting value.
     */
    private int isSuperManager=0;//是否有超级管理员权限 0=否  1=是

    /**
     * Takes any int, though only 0 and 1 carry the meaning noted on the field.
     */
    public void setIsSuperManager(int isSuperManager) {
        this.isSuperManager = isSuperManager;
    }

    public int getIsSuperManager() {
        return isSuperManager;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setIsEmcee(String isEmcee) {
        this.isEmcee = isEmcee;
    }

    public String getIsEmcee() {
        return isEmcee;
    }

    public void setUser_sig(String user_sig) {
        this.user_sig = user_sig;
    }

    public String getUser_sig() {
        return user_sig;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getC_time() {
        return c_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public int getM_id() {
        return m_id;
    }

    public void setMeeting_code(String meeting_code) {
        this.meeting_code = meeting_code;
    }

    public String getMeeting_code() {
        return meeting_code;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Stores any int. An unset record reads 0, which is none of the four status codes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Returns 0, meaning no new message, until setYn is called.
     */
    public int getYn() {
        return yn;
    }

    public void setYn(int yn) {
        this.yn = yn;
    }
}
