/*
 * Lists name-change records by returning the same type code "2" as the form.
 */
package com.velteto.android.oa.activity;

/**
 * Description : 修改姓名单记录
 */
public class RequesModifyNmaeRecordActivity extends ReqBaseRecordActivity {

    @Override
    protected String getType() {
        return "2";
    }
}
