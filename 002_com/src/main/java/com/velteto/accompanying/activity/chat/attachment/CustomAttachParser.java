/*
 * Builds a CustomAttachment from each attachment JSON string the messaging SDK passes in; all
 * decoding and event posting happens in fromJson.
 */
package com.velteto.accompanying.activity.chat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = new CustomAttachment();
        attachment.fromJson(json);
        return attachment;
    }
}
