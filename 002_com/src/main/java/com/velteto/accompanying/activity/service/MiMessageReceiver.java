/*
 * Handles Xiaomi push callbacks for the app. Pass-through messages are only logged, and each
 * arriving notification is recorded on the BaseApplication singleton. A click on a notification
 * that carries a "data" extra opens the app's launch activity with that payload and also posts it
 * on EventBus. Command results update per-instance fields with their first arguments, and a
 * successful registration subscribes to a fixed topic.
 */
package com.velteto.accompanying.activity.service;

import android.content.Context;
import android.content.Intent;

import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.event.NotificationEvent;
import com.velteto.accompanying.base.utils.LogS;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * These fields are set only when the matching command reports result code 0, from the first
     * command argument, or from the first two for accept-time.
     */
    private  String mRegId;
    private  String mAlias;
    private  String mTopic;
    private String mStartTime;
    private String mEndTime;
    private  String mAccount;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogS.i("==-   onReceivePassThroughMessage called msg = "+miPushMessage.toString());
        miPushMessage.getTitle();
        miPushMessage.getDescription();

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // If the extra map has no "data" key, a click does nothing here.
        Map<String, String> maps = message.getExtra();
        if(maps.containsKey("data")){
            LogS.i("==- maps   "+context.getPackageName());
            // This gets the launcher intent for this app's own package, which is null when the
            // package has no launch entry; in that case only the EventBus event below is sent.
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                launchIntent.putExtra("data", maps.get("data"));
                // The started activity reads the payload with getStringExtra("data"), as
                // SplashActivity.toActivity does.
                context.startActivity(launchIntent);
            }
            // The event is posted whether or not an activity was started, so subscribers that are
            // already running also get the payload.
            EventBus.getDefault().post(new NotificationEvent(maps.get("data")));
        }


    }
    /**
     * 小米云
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogS.i("==-  onNotificationMessageArrived called msg = "+message.toString());
        String title = message.getTitle();
        String description = message.getDescription();
        String content = message.getContent();
        String text = "收到通知 " + "标题："+"="+title+"内容："+"="+description+"ext = "+content;
        LogS.i("==-  "+text);
        //接收到通知栏消息
        BaseApplication.getInstance().setMSG_PUSH_NUM();

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogS.i("==-  onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // These guard against a null or short argument list; for example, one argument gives
        // cmdArg1 = that value and cmdArg2 = null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";
        if ("register".equals(command)) {
            // Result code 0 means success; on failure only the reason is logged and the fields
            // stay unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "注册成功 regId = "+cmdArg1;
            } else {
                log = "注册失败" + message.getReason();
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "设置别名成功 mAlias = "+mAlias;
            } else {
                log = "设置别名失败" + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On a successful unset, mAlias holds the alias that was removed rather than being
                // cleared.
                mAlias = cmdArg1;
                log = "删除别名成功 mAlias = "+mAlias;
            } else {
                log = "删除别名失败" + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log ="设置账号成功 mAlias = "+mAccount;
            } else {
                log = "设置账号失败" + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "删除账号成功 mAlias = "+mAccount;
            } else {
                log = "删除账号失败" + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            // The topic and accept-time branches never assign log, so the final log line prints an
            // empty value for them.
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, the start time and the end time.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            // For any unrecognised command, only the reason text is logged.
            log = message.getReason();
        }
        LogS.i("==-  onCommandResult log="+log);

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "注册成功 regId = "+mRegId;
                // Each successful registration re-subscribes to this one fixed topic, passing a
                // null category.
                MiPushClient.subscribe(context,"SX-ALL-NEW",null);
            } else {
                log ="注册失败" +message.getReason();
            }
        } else {
            log = message.getReason();
        }
        LogS.i("==-   onReceiveRegisterResult log="+log);

    }
}
