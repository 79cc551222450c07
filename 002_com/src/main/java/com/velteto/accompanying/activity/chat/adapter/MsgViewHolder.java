package com.velteto.accompanying.activity.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.chat.callback.OnItemClickListener;

/**
 * 聊天室消息的一行（“昵称: 内容”）；点击交给 OnItemClickListener
 */
public class MsgViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    public MsgViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.chatroom_msg_text);
        if (onItemClickListener != null) {
            itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, getAdapterPosition()));
        }
    }
}
