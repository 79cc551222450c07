/*
 * Shows one page of the gift picker as a grid and keeps a single gift selected across all pages.
 * getInstance packs the page index, the screen rotation and the full gift list into the arguments.
 * onCreate cuts out this page's slice, and init builds the grid and registers with EventBus.
 * Tapping an unselected gift posts a GiftEvent. Every registered page then marks only the gift
 * with the matching id as selected and redraws.
 */
package com.velteto.accompanying.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.event.GiftEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.livebean.GiftBean;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectGiftFragment extends NewBaseFragment {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private ArrayList<GiftBean> giftList;
    /**
     * A rotation of 0 or 2 gives 8 gifts per page in 4 columns; any other value gives 6 gifts in 6
     * columns, which is one row.
     */
    private int mobileRotation;
    private GiftAdapter giftAdapter;
    /**
     * Zero-based page index used to compute this page's slice.
     */
    int position;

    public static SelectGiftFragment getInstance(int position, int mobileRotation, ArrayList<GiftBean> giftList) {
        SelectGiftFragment fragment = new SelectGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("mobileRotation", mobileRotation);
        bundle.putSerializable("giftList", giftList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        mobileRotation = bundle.getInt("mobileRotation");
        giftList = (ArrayList<GiftBean>) bundle.getSerializable("giftList");
        if (giftList != null) {
            int size = 6;
            if (mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180) {
                size = 8;
            }

            // With rotation 0 and position 2, from is 16 and to is 24, clipped to 20 if the list
            // holds 20 gifts, giving gifts 16 to 19. position * size must not exceed the list
            // size, or subList throws.
            int from = position * size;
            int to = from + size;
            if (to > giftList.size()) {
                to = giftList.size();
            }
            List<GiftBean> result = giftList.subList(from, to);
            // The slice is copied into its own list, so it no longer depends on the full list it
            // came from.
            giftList = new ArrayList<>(result);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_gift;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? 4 : 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        giftAdapter = new GiftAdapter(giftList);
        recyclerView.setAdapter(giftAdapter);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void giftSelected(GiftEvent giftEvent) {
        // Every page receives the event, so gifts on other pages are cleared too, leaving at most
        // one gift marked across the picker.
        for (GiftBean giftBean : giftList) {
            giftBean.isSelected = giftBean.gift_id == giftEvent.selected.gift_id;
        }
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops a destroyed page from receiving selection events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    static class GiftAdapter extends RecyclerView.Adapter<VH> {
        private ArrayList<GiftBean> giftList;

        GiftAdapter(ArrayList<GiftBean> giftList) {
            this.giftList = giftList;
        }

        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            GiftBean gift = giftList.get(position);
            // Glide loads the image asynchronously into the recycled row, and the row's selected
            // state mirrors the bean's flag.
            Glide.with(holder.root.getContext()).load(gift.img_url).into(holder.image);
            holder.root.setSelected(gift.isSelected);
            holder.name.setText(gift.gift_name);
            // The cost is shown with a fixed unit suffix.
            holder.cost.setText(gift.cost + "麦粒");
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the gift that is already selected posts nothing, so no page redraws.
                    if (gift.isSelected)
                        return;
                    EventBus.getDefault().post(new GiftEvent(gift));
                }
            });
        }

        @Override
        public int getItemCount() {
            return giftList.size();
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView image;
        TextView name;
        TextView cost;

        public VH(View view) {
            super(view);
            root = (LinearLayout) view.findViewById(R.id.root);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            cost = (TextView) view.findViewById(R.id.cost);
        }
    }
}
