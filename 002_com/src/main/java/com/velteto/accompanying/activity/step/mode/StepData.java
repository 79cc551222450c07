package com.velteto.accompanying.activity.step.mode;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 每日步数（today: yyyy-MM-dd）
 */
@Entity
public class StepData {
    @Id(autoincrement = true)
    private Long id;
    private String today;
    private String step;

    public StepData(Long id, String today, String step) {
        this.id = id;
        this.today = today;
        this.step = step;
    }

    public StepData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToday() {
        return this.today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return this.step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
