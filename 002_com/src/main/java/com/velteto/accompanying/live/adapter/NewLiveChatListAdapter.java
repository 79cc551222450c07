/*
 * Chat list for a ListView. The list is given once in the constructor and read directly. getView
 * recycles row views and keeps the found child views in each view's tag. Also declares two small
 * response types holding a status, a message and a point count.
 */
package com.velteto.accompanying.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.model.livebean.ChatBean;
import com.velteto.accompanying.live.R;

import java.util.ArrayList;

public class NewLiveChatListAdapter extends BaseAdapter {

    private ArrayList<ChatBean> chatList;

    private Context context;



    /**
     * The list is kept by reference and must not be null, since getCount, getItem and getView read
     * it without a check.
     */
    public NewLiveChatListAdapter(Context context, ArrayList<ChatBean> chatBeans) {
        this.context = context;
        chatList = chatBeans;
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int i) {
        return chatList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id changes when items are inserted before it.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder = null;
        // A null convertView means the ListView has no recycled row to offer, so a new row is
        // inflated and its holder stored as the tag. Otherwise the tag gives the holder back.
        if (view == null) {
            view = View.inflate(context, R.layout.item_new_live_chat, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        ChatBean chatBean = chatList.get(i);
        if (chatBean.type.equals("TXT")) {
            holder.message.setText(chatBean.message);
        }
        // Gift visibility is set on every call because a recycled row may come from a gift
        // message.
        if (chatBean.type.equals("GIFT")) {
            holder.message.setText(chatBean.message);
            holder.gift.setVisibility(View.VISIBLE);
            Glide.with(context).load(chatBean.giftImage).into(holder.gift);
        } else {
            holder.gift.setVisibility(View.GONE);
        }

        return view;
    }

    public class MyViewHolder {
        private ImageView gift;
        private TextView message;

        public MyViewHolder(View itemView) {
            message = (TextView) itemView.findViewById(R.id.message);
            gift = (ImageView) itemView.findViewById(R.id.gift);
        }
    }

    /**
     * Plain fields for a status, a message and a nested result carrying a point value.
     */
    public static class ReqResult {
        public String status;
        public String message;
        public PointResult result;
    }

    public static class PointResult {
        public int point;
    }

}
