/*
 * Shows a live room's staff messages in a reversed list fed from two sources: paged fetches from
 * api.getLivemanagerrecord, made when the view is created and on each pull-down, and EventBus
 * events that add or remove single messages. Both sources edit the one managerMsgList that Adapter
 * reads, and each edit is followed by a full notifyDataSetChanged. Tapping a row opens a popup
 * that copies the row's text, and a nested ManagerItemAdapter shows each row's images, which open
 * PreviewActivity when tapped. Build the fragment with getInstence, because onCreate reads live_id
 * from its arguments.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.chat.attachment.ImageObj;
import com.velteto.accompanying.activity.chat.attachment.ManagerMsg;
import com.velteto.accompanying.activity.chat.callback.OnItemClickListener;
import com.velteto.accompanying.activity.entity.Result;
import com.velteto.accompanying.activity.event.DeleteManagerEvent;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.ui.PreviewActivity;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.activity.utils.TimeUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//直播房间工作人员消息管理界面
public class ChatManagerFragment extends BaseFragment {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;


    private Adapter messageAdapter;

    /**
     * Stores live_id in the arguments bundle so onCreate can read it back, including after the
     * system recreates the fragment. onCreate needs these arguments to be present.
     */
    public static ChatManagerFragment getInstence(String live_id) {
        ChatManagerFragment fragment = new ChatManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("live_id", live_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. Between the two calls, the @Subscribe methods
        // below receive posted ManagerMsg and DeleteManagerEvent objects.
        EventBus.getDefault().register(this);
        live_id = getArguments().getString("live_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_manager, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setStackFromEnd(false);
        // Reverse layout puts list index 0 at the bottom. Messages that receiveManagerMsg inserts
        // at index 0 appear at the bottom, and pages that loadRemoteData appends stack above the
        // rows already shown.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        messageAdapter = new Adapter();
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                showOPrationMenu(v, position);
            }
        });
        recyclerView.setAdapter(messageAdapter);
        swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // page starts at 0, so this first call asks for page 1; later pages come from the refresh
        // listener.
        loadRemoteData();
    }

    /**
     * Builds a one-item popup anchored to the tapped row, where item id 1 copies the row's
     * content. The message is looked up before the popup shows, so the listener acts on the row
     * that was tapped.
     */
    private void showOPrationMenu(View v, int position) {
        final ManagerMsg message = managerMsgList.get(position);
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.getMenu().add(1, 1, 1, "复制文字内容");
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        copyToClipboard(message.content);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "text" and confirms with toas.
     */
    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(myClip);
        toas("已经复制到剪贴板");
    }


    /**
     * Index 0 holds the newest message inserted by an event, and fetched pages are appended at the
     * end.
     */
    private List<ManagerMsg> managerMsgList = new ArrayList<>();
    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadRemoteData();
        }
    };


    String live_id;
    /**
     * Last page requested. For example, if pages 1 and 2 succeed and page 3 fails, page goes back
     * to 2, so the next pull asks for 3 again.
     */
    int page = 0;
    String page_size = "10";

    /**
     * The spinner is shown first so that both the early return for a missing live_id and the
     * response path can switch it off again.
     */
    private void loadRemoteData() {
        swipeRefreshLayout.setRefreshing(true);
        page++;
        if (live_id == null || live_id.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {
                params.put("live_id", live_id);
                params.put("page", String.valueOf(page));
                params.put("page_size", page_size);
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getLivemanagerrecord(params);
            }

            @Override
            public void postResponse(String json) {
                // A success with an empty list only shows the server message, and page keeps its
                // advanced value, so the next pull asks for the following page.
                Result result = invoke(json, Result.class);
                swipeRefreshLayout.setRefreshing(false);
                if (result.isSucess()) {
                    if (result.managerMsgList.isEmpty()) {
                        Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                    } else {
                        // Appends instead of replacing, so each pull-down adds the next page to
                        // what is already shown.
                        managerMsgList.addAll(result.managerMsgList);
                        messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    page--;
                    Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Adds a pushed message at index 0 unless a message with the same _id is already listed, then
     * scrolls to index 0, which the reversed layout shows at the bottom.
     */
    @Subscribe
    public void receiveManagerMsg(ManagerMsg managerMsg) {
        if (managerMsg != null) {
            for (ManagerMsg item : managerMsgList) {
                if (managerMsg._id == item._id) {
                    return;
                }
            }
            managerMsgList.add(0, managerMsg);
            messageAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
    }

    //删除工作人员消息
    @Subscribe
    public void deleteManagerMsg(DeleteManagerEvent event) {
        // Removes only the first row whose _id equals the event's, then returns. With no match,
        // the list is left unchanged.
        if (event != null) {
            for (int i = 0; i < managerMsgList.size(); i++) {
                ManagerMsg item = managerMsgList.get(i);
                if (item._id == event._id) {
                    managerMsgList.remove(i);
                    messageAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Looks up the row's views once. getLayoutPosition is read at click time, so the position
     * reflects where the row is now, not where it was when bound.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, time, content, hint;
        RelativeLayout itemLayout;
        RecyclerView images;

        public ViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            hint = (TextView) itemView.findViewById(R.id.hint);
            images = (RecyclerView) itemView.findViewById(R.id.images);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Rows read managerMsgList by position. The click listener must be set before the first
     * onCreateViewHolder, because each holder keeps the listener it was built with.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        OnItemClickListener onItemClickListener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_manager, parent, false);
            return new ViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ManagerMsg managerMsg = managerMsgList.get(position);
            holder.content.setText(managerMsg.content);
            // Without a create_time, the row shows fixed placeholder text instead of parsing a
            // time.
            if (managerMsg.create_time == null || managerMsg.create_time.isEmpty()) {
                holder.time.setText("未知时间");
                holder.hint.setText("之前");
            } else {
                holder.time.setText(managerMsg.create_time);
                holder.hint.setText(TimeUtils.sumDate(TimeUtils.dateToLong(managerMsg.create_time)));
            }
            // More than one image uses a three-column grid, and a single image uses a vertical
            // list. The layout manager is set on every bind because a holder is reused across
            // messages.
            if (managerMsg.getImages().size() > 1) {
                holder.images.setLayoutManager(new GridLayoutManager(getContext(), 3));
            } else {
                holder.images.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            // A new image adapter is made on every bind. An empty image list hides the nested list
            // instead.
            if (!managerMsg.getImages().isEmpty()) {
                holder.images.setVisibility(View.VISIBLE);
                holder.images.setAdapter(new ManagerItemAdapter(managerMsg.getImages()));
            } else {
                holder.images.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return managerMsgList.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    class ManagerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Adapter for one message's images. needReSize is fixed from the list size when the adapter is
     * built, matching the grid that Adapter chose: with several images, each is decoded at 400x400
     * pixels and wraps its height, while a single image fills the width at imageHeight.
     */
    class ManagerItemAdapter extends RecyclerView.Adapter<ManagerViewHolder> {

        List<ImageObj> images;
        boolean needReSize;
        int imageHeight;

        ManagerItemAdapter(List<ImageObj> images) {
            this.needReSize = images.size() > 1;
            this.images = images;
            // 200 passed through DisplayUtil.dip2px; used only in the single-image case.
            imageHeight = DisplayUtil.dip2px(getContext(), 200);
        }

        @Override
        public ManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_chat_manager_image, parent, false);
            return new ManagerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ManagerViewHolder holder, int position) {
            final ImageObj obj = images.get(position);
            // The remote path is appended to a fixed base URL for display, while the preview below
            // receives remUrl without that base.
            RequestBuilder<Bitmap> builder = Glide.with(getActivity())
                    .asBitmap().load("http://images.example/view/" + obj.remUrl);
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            if (needReSize) {
                builder.override(400, 400);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = imageHeight;
            }
            holder.imageView.setLayoutParams(layoutParams);
            builder.into(holder.imageView);
            // Tapping any image opens PreviewActivity with that image's remUrl as the "path"
            // extra.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PreviewActivity.class);
                    intent.putExtra("path", obj.remUrl);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
