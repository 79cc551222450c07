package com.velteto.accompanying.base.model.livebean;

public class ChooseVipInfo {
    private int lsev_id;//美妆特权套餐id
    private String name;//套餐名称
    private int money;//价格（麦粒）
    private int days;//有效天数
    private boolean isChoose;//列表中是否选中

    public int getLsev_id() {
        return lsev_id;
    }

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }

    public int getDays() {
        return days;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
