/*
 * Shows a fixed 50 chat message rows, each inflated from item_chat_msg, and gives each row a
 * landscape or portrait background picked from one orientation flag. Calling setSCREEN_ORIENTATION
 * stores the flag and rebinds every row.
 */
package com.velteto.accompanying.activity.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.accompanying.activity.R;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomViewHolder> {

    // 0 means landscape, anything else portrait
    private int SCREEN_ORIENTATION = 1;

    @Override
    public ChatRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_msg, parent, false);
        return new ChatRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatRoomViewHolder holder, int positon) {
        // Binding sets only the background; no message content is filled in here.
        if (SCREEN_ORIENTATION == 0) {
            holder.chat_msg_layout.setBackgroundResource(R.drawable.chat_msg_land);
        } else {
            holder.chat_msg_layout.setBackgroundResource(R.drawable.chat_msg_port);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 50 with no backing data list, so the row count never changes.
        return 50;
    }

    public void setSCREEN_ORIENTATION(int SCREEN_ORIENTATION) {
        this.SCREEN_ORIENTATION = SCREEN_ORIENTATION;
        // Without this, rows already on screen would keep the old background until they are
        // rebound.
        notifyDataSetChanged();
        Log.i("solmelix", "change");
    }
}
