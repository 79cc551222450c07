/*
 * Keeps the row view for ChatRoomAdapter and looks up chat_msg_layout once, when the holder is
 * created, so each bind can set its background directly.
 */
package com.velteto.accompanying.activity.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.velteto.accompanying.activity.R;

class ChatRoomViewHolder extends RecyclerView.ViewHolder {

    LinearLayout chat_msg_layout;

    public ChatRoomViewHolder(View itemView) {
        super(itemView);
        this.chat_msg_layout = (LinearLayout) itemView.findViewById(R.id.chat_msg_layout);
    }
}
