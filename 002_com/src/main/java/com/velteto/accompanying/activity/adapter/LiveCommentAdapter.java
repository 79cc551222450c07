/*
 * Shows a list of live comments in a RecyclerView, with an optional footer view added as one extra
 * last row. getItemCount and getItemViewType both read mFooterView, so whether a footer is set
 * decides both the row count and which position is the footer. onCreateViewHolder then either
 * wraps the footer view or inflates a comment row. Binding fills comment rows with text, time,
 * author name and avatar, and shows the delete control only on comments whose user_id matches the
 * userID given to the constructor.
 */
package com.velteto.accompanying.activity.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.entity.LiveComment;
import com.velteto.accompanying.activity.utils.ViewController;

import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentViewHolder> {
    public final static int TYPE_FOOTER = 1;
    public final static int TYPE_NORMAL = 2;

    List<LiveComment> liveCommentList;
    private View mFooterView;
    Context context;

    /**
     * user_id
     */
    int userID = -1;

    ItemClickLintener itemClickLintener;

    public LiveCommentAdapter(List<LiveComment> liveCommentList, Context context, int userId) {
        this.liveCommentList = liveCommentList;
        this.context = context;
        this.userID = userId;
    }

    @Override
    public LiveCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LiveCommentViewHolder vh=null;
        // The footer holder is used only while a footer is set; if TYPE_FOOTER arrives with no
        // footer, a normal comment row is inflated instead.
        if (mFooterView != null && viewType == TYPE_FOOTER){
            vh = new LiveCommentViewHolder(mFooterView, true);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_live_comment, parent, false);
            vh = new LiveCommentViewHolder(view, false);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(LiveCommentViewHolder holder, int position) {
        // Footer rows carry no comment and are skipped. The position indexes liveCommentList
        // directly because the footer, when present, is always after the last comment.
        if (getItemViewType(position) == TYPE_NORMAL){
                final LiveComment liveComment = liveCommentList.get(position);
                holder.content.setText(liveComment.content);
                holder.time.setText(liveComment.create_time);

                // A comment with no userInfo is shown as an anonymous user with the default avatar
                // and with no delete or expand control.
                if (liveComment.userInfo == null) {
                    holder.name.setText("匿名用户");
                    holder.delete.setVisibility(View.GONE);
                    holder.expand_all.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(R.drawable.ic_defult)
                            .override(100, 100)
                            .into(holder.iamgeView);
                } else {
                    // A userID of -1 means no user was given, so delete stays hidden. Otherwise it
                    // shows only on that user's own comments. For example, with userID 7, a
                    // comment with user_id 7 shows delete and a comment with user_id 8 hides it.
                    if (userID == -1) {
                        holder.delete.setVisibility(View.GONE);
                    } else if (userID == liveComment.user_id) {
                        holder.delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.delete.setVisibility(View.GONE);
                    }

                    // Text longer than 100 characters passes the content and expand views to
                    // ViewController.isShow. Null or shorter text hides the expand control.
                    if (liveComment.content != null && liveComment.content.length() > 100) {
                        ViewController.isShow(holder.content, holder.expand_all);
                    } else {
                        holder.expand_all.setVisibility(View.GONE);
                    }

                    holder.name.setText(liveComment.userInfo.user_name);
                    Glide.with(context)
                            .load(liveComment.userInfo.getHeader_image())
                            .placeholder(R.drawable.ic_defult)
                            .override(100, 100)
                            .into(holder.iamgeView);
                }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 comments plus a footer gives 11 rows, and position 10 is the footer.
        return mFooterView != null ? liveCommentList.size() + 1 : liveCommentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (mFooterView != null && position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public void addFootView(View view){
        this.mFooterView =view;
        // The footer is stored before this call, so getItemCount already counts it and the
        // reported position is the new last row.
        notifyItemInserted(getItemCount() -1);
    }

    public void removeFootView(){
        // Only the field is cleared; the adapter is not notified here, so the caller decides when
        // the list refreshes.
        this.mFooterView =null;
    }

    public void setItemClickLintener(ItemClickLintener lintener) {
        this.itemClickLintener = lintener;
    }



}
