package com.velteto.accompanying.activity.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 计步活动（H5 报名后保存；actTimeStart/actTimeEnd: yyyy-MM-dd）
 */
@Entity
public class Activity {
    @Id(autoincrement = true)
    private Long id;
    private String user_id;
    private String activity_id;
    private String actTimeStart;
    private String actTimeEnd;

    public Activity(Long id, String user_id, String activity_id, String actTimeStart, String actTimeEnd) {
        this.id = id;
        this.user_id = user_id;
        this.activity_id = activity_id;
        this.actTimeStart = actTimeStart;
        this.actTimeEnd = actTimeEnd;
    }

    public Activity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getActivity_id() {
        return this.activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActTimeStart() {
        return this.actTimeStart;
    }

    public void setActTimeStart(String actTimeStart) {
        this.actTimeStart = actTimeStart;
    }

    public String getActTimeEnd() {
        return this.actTimeEnd;
    }

    public void setActTimeEnd(String actTimeEnd) {
        this.actTimeEnd = actTimeEnd;
    }
}
