/*
 * Lets the user pick one video from the device in a four-column grid and pass it on for editing.
 * init registers for EventBus and reads the allowed duration. It then wires the adapter to the
 * shared listData list and starts loadLocalVideo, whose result is appended to listData. Tapping a
 * tile opens a preview, and tapping its checkbox toggles the single entry in selectData. That
 * entry enables the next button, which hands the chosen path and maxDuration to VideoEditActivity.
 * The bus registration and the load subscription are both released in onDestroy.
 */
package com.velteto.accompanying.basic.sv.record;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.event.CloseSelectLocalVideoEvent;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.widget.GridLayoutItemDecoration;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.sv.PreviewShortVideoActivity;
import com.velteto.accompanying.basic.sv.edit.VideoEditActivity;
import com.velteto.accompanying.basic.sv.edit.model.LocalVideoModel;
import com.velteto.accompanying.basic.sv.record.utils.LocalVideoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectLocalVideoActivity extends NewBaseActivity {

    /**
     * onCheckBoxClick turns this button white and enabled when a video is checked, and gray and
     * disabled when it is unchecked.
     */
    @BindView(R2.id.nextBtn)
    TextView nextBtn;
    @BindView(R2.id.videosRecyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;

    /**
     * Holds the subscription made in loadLocalVideo so that onDestroy can clear it and stop load
     * callbacks from reaching the views of a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Duration limit in milliseconds, forwarded unchanged to both the preview screen and the edit
     * screen.
     */
    private int maxDuration;

    /**
     * Upper bound on selectData; with a value of 1, unchecking any tile can safely empty the whole
     * selection.
     */
    private static final int MAX_SELECTED = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_local_video;
    }

    @OnClick(R2.id.backImage)
    void backClick() {
        finish();
    }

    @OnClick(R2.id.nextBtn)
    void nextBtnClick() {

        Intent intent = new Intent(this, VideoEditActivity.class);
        // Uses the first and only selected entry; onCheckBoxClick enables this button only after
        // adding an entry to selectData and disables it when clearing it.
        intent.putExtra("videoPath", selectData.get(0).getVideoPath());
        intent.putExtra("maxDuration", maxDuration);
        startActivity(intent);
        // Finishing here removes the picker from the back stack, so leaving the editor does not
        // return to it.
        finish();
    }


    @Override
    public void init(final Bundle savedInstanceState) {
        // Registration lets closeActivity receive CloseSelectLocalVideoEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Falls back to 15 * 1000 = 15000 ms when the caller sends no maxDuration extra.
        maxDuration = getIntent().getIntExtra("maxDuration", 15 * 1000);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        GridLayoutItemDecoration itemDecoration = new GridLayoutItemDecoration(10);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter keeps a reference to listData itself, so later addAll calls on listData only
        // need a notify call to appear in the grid.
        adapter = new Adapter(listData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SelectLocalVideoActivity.this, PreviewShortVideoActivity.class);
                intent.putExtra("videoPath", listData.get(position).getVideoPath());
                intent.putExtra("maxDuration", maxDuration);
                startActivity(intent);
            }

            @Override
            public void onCheckBoxClick(int position) {
                // Example: with one video already checked, checking a second one shows the toast
                // and leaves both lists and the button unchanged.
                if (!listData.get(position).isSelected) {
                    if (selectData.size() >= MAX_SELECTED) {
                        showToast("只能选择" + MAX_SELECTED + "个视频");
                    } else {
                        listData.get(position).isSelected = true;
                        selectData.add(listData.get(position));
                        adapter.notifyItemChanged(position);
                        nextBtn.setTextColor(Color.WHITE);
                        nextBtn.setEnabled(true);
                    }
                } else {
                    listData.get(position).isSelected = false;
                    // Clearing instead of removing a single item works because selectData never
                    // holds more than MAX_SELECTED entries.
                    selectData.clear();
                    adapter.notifyItemChanged(position);
                    nextBtn.setTextColor(Color.GRAY);
                    nextBtn.setEnabled(false);
                }
            }
        });

        // Called last so that the adapter and its listener exist before any result can arrive.
        loadLocalVideo();
    }


    /**
     * Lets another screen close this picker by posting CloseSelectLocalVideoEvent on the default
     * bus.
     */
    @Subscribe
    public void closeActivity(CloseSelectLocalVideoEvent event) {
        finish();
    }


    private void loadLocalVideo() {
        LocalVideoUtils
                .loadLocalVideos(this)
                .subscribe(new Observer<ArrayList<LocalVideoModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ArrayList<LocalVideoModel> localVideoModelArrayList) {
                        // The spinner is hidden on both success and error; a null list leaves the
                        // grid empty.
                        progressBar.setVisibility(View.GONE);
                        if (localVideoModelArrayList != null) {
                            listData.addAll(localVideoModelArrayList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        showToast("加载本地视频失败");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * listData backs the grid; selectData holds the checked entries, which are the same objects as
     * in listData.
     */
    ArrayList<LocalVideoModel> listData = new ArrayList<>();
    ArrayList<LocalVideoModel> selectData = new ArrayList<>();
    Adapter adapter;

    /**
     * Binds each LocalVideoModel to a square tile showing its thumbnail, length and check state,
     * and forwards tile and checkbox taps to the listener set by the activity.
     */
    static class Adapter extends RecyclerView.Adapter<Adapter.VH> {

        private ArrayList<LocalVideoModel> list;

        Adapter(ArrayList<LocalVideoModel> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                      R.layout.item_select_video, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            LocalVideoModel videoModel = list.get(position);
            // The duration is in milliseconds and is truncated to whole seconds before formatting,
            // e.g. 65432 ms becomes 65.
            holder.duration.setText(DateUtils.getTimeWithoutHour((int) (videoModel.getDuration() / 1000)));
            Glide.with(holder.itemView.getContext())
                    .load(Uri.fromFile(new File(videoModel.getThumbPath())))
                    .into(holder.coverImage);
            // Both branches set an image, so a reused holder never keeps the checkbox state of its
            // previous item.
            if (videoModel.isSelected) {
                holder.checkBox.setImageResource(R.mipmap.checkbox_checked);
            } else {
                holder.checkBox.setImageResource(R.mipmap.checkbox_normal);
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Taps are ignored while no listener is set; the position passed is the
                        // one captured when this holder was bound.
                        onItemClickListener.onCheckBoxClick(position);
                    }
                }
            });

            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        static class VH extends RecyclerView.ViewHolder {
            ConstraintLayout constraintLayout;
            TextView duration;
            ImageView coverImage, checkBox;

            public VH(@NonNull View itemView) {
                super(itemView);
                constraintLayout = itemView.findViewById(R.id.constraintLayout);

                // 封面为正方形，边长为 (屏幕宽度 - 50) / 4
                int cover_w_h = (ScreenUtils.screenWith(itemView.getContext()) - 50) / 4;
                ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
                layoutParams.width = cover_w_h;
                layoutParams.height = cover_w_h;
                constraintLayout.setLayoutParams(layoutParams);

                coverImage = itemView.findViewById(R.id.coverImage);
                duration = itemView.findViewById(R.id.duration);
                checkBox = itemView.findViewById(R.id.checkBox);
            }
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
            void onCheckBoxClick(int position);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in init, so the bus no longer refers to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }
}
