package com.velteto.accompanying.activity.step.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velteto.accompanying.activity.step.service.UploadStepService;

/**
 * 每天 22:00 的定时：上传今日步数
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, UploadStepService.class));
    }
}
