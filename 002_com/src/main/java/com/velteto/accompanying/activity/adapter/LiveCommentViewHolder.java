package com.velteto.accompanying.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.event.DeleteLIveCommentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 回放评论的一行；页脚行只有传入的页脚视图。点删除发出 DeleteLIveCommentEvent（评论页删除该位置的评论）
 */
public class LiveCommentViewHolder extends RecyclerView.ViewHolder {

    TextView content;
    TextView time;
    TextView name;
    TextView delete;
    ImageView iamgeView;
    TextView expand_all;

    public LiveCommentViewHolder(View itemView, boolean isFooter) {
        super(itemView);
        if (isFooter) {
            return;
        }
        content = (TextView) itemView.findViewById(R.id.comment_content);
        time = (TextView) itemView.findViewById(R.id.comment_time);
        name = (TextView) itemView.findViewById(R.id.comment_name);
        delete = (TextView) itemView.findViewById(R.id.comment_delete);
        iamgeView = (ImageView) itemView.findViewById(R.id.comment_head);
        expand_all = (TextView) itemView.findViewById(R.id.comment_expand_all);
        delete.setOnClickListener(v -> EventBus.getDefault().post(new DeleteLIveCommentEvent(getAdapterPosition())));
    }
}
