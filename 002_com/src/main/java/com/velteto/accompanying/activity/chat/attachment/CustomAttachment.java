/*
 * Turns a received custom attachment's JSON into EventBus posts instead of storing data. Action 1
 * posts the manager message itself, and action 2 posts a DeleteManagerEvent carrying that
 * message's _id. Any other action posts nothing, and toJson sends an empty string.
 */
package com.velteto.accompanying.activity.chat.attachment;

import android.util.Log;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.velteto.accompanying.activity.event.DeleteManagerEvent;

import org.greenrobot.eventbus.EventBus;

public class CustomAttachment implements MsgAttachment {

    public void fromJson(String data) {
        // Null or empty input only logs a parse-failure message and posts nothing.
        if (data != null && !data.isEmpty()) {
            Log.i("solmelix", "收到自定义消息 Attachment=" + data);
            Gson gson = new Gson();
            AttachmentResult result = gson.fromJson(data, AttachmentResult.class);
            // action 1 posts the manager message, action 2 posts a delete event for it
            switch (result.action) {
                case 1:
                    EventBus.getDefault().post(result.managerMsg);
                    break;
                case 2:
                    DeleteManagerEvent event = new DeleteManagerEvent();
                    event._id = result.managerMsg._id;
                    EventBus.getDefault().post(event);
                    break;
            }
        } else {
            Log.i("solmelix", "数据解析失败");
        }
    }

    @Override
    public String toJson(boolean send) {
        return "";
    }
}
