/*
 * Shows chat room messages in a RecyclerView as one text line each: the sender's nickname,
 * coloured, followed by a colon and the message content. onCreateViewHolder inflates a row and
 * gives it whatever click listener is set at that moment. onBindViewHolder builds each row's text
 * through getSpannable. The adapter keeps the caller's list reference and displays at most its
 * first 100 entries.
 */
package com.velteto.accompanying.activity.chat.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.chat.callback.OnItemClickListener;

import java.util.List;

public class ChatRoomMsgAdapter extends RecyclerView.Adapter<MsgViewHolder> {

    /**
     * The caller's list is held by reference, so the caller's changes appear only after it
     * notifies the adapter.
     */
    List<ChatRoomMessage> messages;

    public ChatRoomMsgAdapter(List<ChatRoomMessage> messages) {
        this.messages = messages;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_msg, parent, false);
        // The listener is captured when the holder is built, so setOnItemClickListener must be
        // called before rows are created. Holders created earlier keep the listener they were
        // given, which may be null.
        return new MsgViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        ChatRoomMessage chatRoomMessage = messages.get(position);
        bindText(holder, chatRoomMessage);
    }

    private void bindText(MsgViewHolder holder, ChatRoomMessage message) {
        holder.textView.setText(getSpannable(message));
    }

    /**
     * For any type other than text, all three parts stay empty, so the result is ": " and the span
     * colours only the colon.
     */
    public Spannable getSpannable(ChatRoomMessage message) {
        String portraitUrl = "";
        String nickName = "";
        String content = "";
        if (message.getMsgType() == MsgTypeEnum.text) {
            // Despite its name, this holds the sender account, which the manager-prefix check
            // below reads. When the account is null it falls back to the extension's sender
            // avatar, and to an empty string when there is no extension.
            portraitUrl = message.getFromAccount();
            if (portraitUrl == null) {
                ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
                if (extension == null) {
                    portraitUrl = "";
                } else {
                    portraitUrl = extension.getSenderAvatar();
                }
            }
            nickName = message.getFromNick();

            // A missing nickname falls back first to the extension's sender nick and then to a
            // fixed anonymous-user label.
            if (nickName == null) {
                ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
                if (extension == null) {
                    nickName = "匿名用户";
                } else {
                    nickName = extension.getSenderNick() == null ? "匿名用户" : extension.getSenderNick();
                }
            }

            content = message.getContent();
        }
        // Default name colour is a mid gray.
        int nameColor = Color.parseColor("#8A8A8A");
        // Manager accounts get their name highlighted in red
        if (portraitUrl.startsWith("RolmeManager")) {
            nameColor = Color.RED;
        }
        SpannableString string = new SpannableString(nickName + ": " + content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(nameColor);
        // The span covers the nickname plus its colon. For nickname "Amy" the text is "Amy: hi"
        // and the span 0..4 colours "Amy:", leaving the space and the content uncoloured.
        // INCLUSIVE_EXCLUSIVE makes text inserted at the start take the colour.
        string.setSpan(colorSpan, 0, nickName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return string;
    }


    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 100, so a list of 250 messages shows only positions 0 to 99.
        return messages.size() < 100 ? messages.size() : 100;
    }
}
