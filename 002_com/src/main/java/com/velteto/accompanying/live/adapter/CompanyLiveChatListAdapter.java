/*
 * Shows live-room chat messages in a RecyclerView. setData swaps in a list and redraws every row.
 * Each row binds a sender avatar, the message text and, for gift messages, a gift image. Holders
 * are recycled, so binding resets the avatar and the gift view's visibility on every pass.
 */
package com.velteto.accompanying.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.model.livebean.ChatBean;
import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.live.R;

import java.util.ArrayList;

public class CompanyLiveChatListAdapter extends RecyclerView.Adapter<CompanyLiveChatListAdapter.CompanyViewHolder> {

    private ArrayList<ChatBean> chatList;

    private Context context;

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to it show
     * only after another notify call. A null list is allowed and counts as zero rows.
     */
    public void setData(ArrayList<ChatBean> chatBeans) {
        chatList = chatBeans;
        notifyDataSetChanged();
    }

    /**
     * Gives the same count as getItemCount, null-safe in the same way.
     */
    public int getDataSize() {
         if (chatList != null)
             return chatList.size();
         else
             return 0;
    }

    public CompanyLiveChatListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CompanyLiveChatListAdapter.CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_live_chat, viewGroup, false);
        return new CompanyLiveChatListAdapter.CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyLiveChatListAdapter.CompanyViewHolder holder, int i) {
        // If the position is past the end of the list or the item is null, the holder keeps
        // whatever it showed before.
        if (null != chatList && chatList.size() > i) {
            ChatBean chatBean = chatList.get(i);
            if (null != chatBean) {
                if (!TextUtils.isEmpty(chatBean.header_image)) {
                    // Appends a query asking the image server for a 100 by 100 fill-resized
                    // thumbnail instead of the full avatar.
                    Glide.with(context).load(chatBean.header_image + "?x-oss-process=image/resize,m_fill,h_100,w_100").into(holder.header);
                } else {
                    // The holder may be recycled from a row that had an avatar, so the image must
                    // be cleared or the old picture stays.
                    Glide.with(context).clear(holder.header);
                }
                if (chatBean.type.equals("TXT")) {
                    holder.message.setText(TextUtils.isEmpty(chatBean.message) ? "" : chatBean.message);
                }

                // GIFT rows show the text plus the gift image. Every other type hides the gift
                // view, so a recycled gift row does not keep its image.
                if (chatBean.type.equals("GIFT")) {
                    holder.message.setText(TextUtils.isEmpty(chatBean.message) ? "" : chatBean.message);
                    holder.gift.setVisibility(View.VISIBLE);
                    Glide.with(context).load(chatBean.giftImage).into(holder.gift);
                } else {
                    holder.gift.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return chatList == null ? 0 : chatList.size();

    }

    /**
     * Looks up the three row views once per inflated row, so binding does not call findViewById
     * again.
     */
    class CompanyViewHolder extends RecyclerView.ViewHolder {
        public ImageView gift;
        public OvalImageView header;
        public TextView message;

        CompanyViewHolder(View itemView) {
            super(itemView);
            header = (OvalImageView) itemView.findViewById(R.id.header);
            message = (TextView) itemView.findViewById(R.id.message);
            gift = (ImageView) itemView.findViewById(R.id.gift);
        }
    }
}
