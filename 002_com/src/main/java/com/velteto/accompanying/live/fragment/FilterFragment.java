/*
 * Shows the filter picker inside the beauty settings dialog: a seek bar for filter strength and a
 * horizontal list of filter styles. Both controls read and write state on the parent dialog's
 * livePushFragment. init casts the parent fragment, seeds the seek bar from filterLevel and then
 * builds the style list. Strength is held on the push fragment as a 0..1 float and shown here as
 * 0..100. A style tap moves the selection flags inside the adapter, then passes the item's value
 * to setFilterResourceId.
 */
package com.velteto.accompanying.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.dialog.BeautySettingDialog;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends NewBaseFragment {

    /**
     * Arguments are an empty Bundle; the fragment takes all of its state from the parent dialog,
     * not from arguments.
     */
    public static FilterFragment getInstance() {
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @BindView(R2.id.styleRecyclerview)
    RecyclerView styleRecyclerview;
    @BindView(R2.id.filterLevelSeekBar)
    AppCompatSeekBar filterLevelSeekBar;
    @BindView(R2.id.filterLevelValue)
    TextView filterLevelValue;

    BeautySettingDialog beautySettingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The parent fragment must be a BeautySettingDialog or this cast throws
        // ClassCastException; every later read and write goes through its livePushFragment.
        beautySettingDialog = (BeautySettingDialog) getParentFragment();

        filterLevelSeekBar.setMax(100);
        // Converts the stored 0..1 level to the bar's 0..100 range, truncating toward zero: a
        // level of 0.507 becomes 50.
        int progress = (int) (beautySettingDialog.livePushFragment.filterLevel * 100f);
        // Set before the listener is attached, so seeding the bar does not call setFilterLevel
        // back with the same value.
        filterLevelSeekBar.setProgress(progress);
        filterLevelValue.setText(String.valueOf(progress));
        filterLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                filterLevelValue.setText(String.valueOf(progress));
                // fromUser is not checked, so programmatic changes are forwarded too; progress 40
                // is sent as 0.4.
                beautySettingDialog.livePushFragment.setFilterLevel(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        loadStyles();
    }

    /**
     * 加载特效滤镜
     */
    private void loadStyles() {
        List<Item> list = new ArrayList<>();
        // The first entry has value -1, which no filter resource uses, and stands for no filter;
        // the true passed here is overwritten by the loop below like every other flag.
        list.add(new Item(-1, R.mipmap.audio_close, "无", true));
        list.add(new Item(R.mipmap.filter_biaozhun, R.mipmap.beauty_biaozhun, "标准", false));
        list.add(new Item(R.mipmap.filter_yinghong, R.mipmap.beauty_yinghong, "樱红", false));
        list.add(new Item(R.mipmap.filter_yunshang, R.mipmap.beauty_yunshang, "云裳", false));
        list.add(new Item(R.mipmap.filter_chunzhen, R.mipmap.beauty_chunzhen, "纯真", false));
        list.add(new Item(R.mipmap.filter_bailan, R.mipmap.beauty_bailan, "白兰", false));
        list.add(new Item(R.mipmap.filter_yuanqi, R.mipmap.beauty_yuanqi, "元气", false));
        list.add(new Item(R.mipmap.filter_chaotuo, R.mipmap.beauty_chaotuo, "超脱", false));
        list.add(new Item(R.mipmap.filter_xiangfen, R.mipmap.beauty_xiangfen, "香氛", false));
        list.add(new Item(R.mipmap.filter_white, R.mipmap.beauty_fwhite, "美白", false));
        list.add(new Item(R.mipmap.filter_langman, R.mipmap.beauty_langman, "浪漫", false));
        list.add(new Item(R.mipmap.filter_qingxin, R.mipmap.beauty_qingxin, "清新", false));
        list.add(new Item(R.mipmap.filter_weimei, R.mipmap.beauty_weimei, "唯美", false));
        list.add(new Item(R.mipmap.filter_fennen, R.mipmap.beauty_fennen, "粉嫩", false));
        list.add(new Item(R.mipmap.filter_huaijiu, R.mipmap.beauty_huaijiu, "怀旧", false));
        list.add(new Item(R.mipmap.filter_landiao, R.mipmap.beauty_landiao, "蓝调", false));
        list.add(new Item(R.mipmap.filter_qingliang, R.mipmap.beauty_qingliang, "清凉", false));
        list.add(new Item(R.mipmap.filter_rixi, R.mipmap.beauty_rixi, "日系", false));
        // Selects only the entries whose value equals the push fragment's current
        // filterResourceId; if none matches, no entry is highlighted.
        for (Item item : list) {
            item.isSelected = beautySettingDialog.livePushFragment.filterResourceId == item.value;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        styleRecyclerview.setLayoutManager(layoutManager);
        // The adapter keeps this same list, so the selection flags it changes stay on these Item
        // objects for the adapter's lifetime.
        Adapter adapter = new Adapter(list, itemClick);
        styleRecyclerview.setAdapter(adapter);
    }

    /**
     * Forwards a tapped style's value to the push fragment; for the first entry that value is -1.
     */
    FilterFragment.ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(Item item) {
            beautySettingDialog.livePushFragment.setFilterResourceId(item.value);
        }
    };

    /**
     * One style entry: value is what is handed to setFilterResourceId, icon is the picture drawn
     * in the list, and isSelected is the highlight flag the adapter mutates.
     */
    static class Item {
        int value;
        int icon;
        String name;
        boolean isSelected;

        Item(int value, int icon, String name, boolean isSelected) {
            this.value = value;
            this.icon = icon;
            this.name = name;
            this.isSelected = isSelected;
        }
    }

    static class Adapter extends RecyclerView.Adapter<VH> {
        private List<Item> items;
        private ItemClick itemClick;

        Adapter(List<Item> items, ItemClick itemClick) {
            this.items = items;
            this.itemClick = itemClick;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_live_push_audio, viewGroup, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH vh, int position) {
            Item item = items.get(position);
            // The icon is applied as the background, not as the image source; the selected marker
            // and the text color both follow isSelected.
            vh.imageView.setBackgroundResource(item.icon);
            vh.selectedView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            vh.name.setText(item.name);
            vh.name.setTextColor(ActivityCompat.getColor(vh.name.getContext(),
                    item.isSelected ? R.color.bg_actionbar : R.color.white));
            // A tap on the already selected item does nothing. Otherwise it clears every flag
            // except this position's, redraws the list and reports the item. The lambda captures
            // the position from bind time; the list is never reordered or resized here.
            vh.rootView.setOnClickListener(view -> {
                if (!item.isSelected) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).isSelected = i == position;
                    }
                    // A full refresh is used because the previously selected row, wherever it is,
                    // must lose its highlight as well.
                    notifyDataSetChanged();
                    itemClick.onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the four child views looked up by id in item_live_push_audio.
     */
    static class VH extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView imageView;
        View selectedView;
        TextView name;

        VH(@NonNull View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            imageView = view.findViewById(R.id.imageView);
            selectedView = view.findViewById(R.id.selectedView);
            name = view.findViewById(R.id.name);
        }
    }

    /**
     * Callback from the adapter to the fragment, called only when the selection moves to a
     * different item.
     */
    interface ItemClick {
        void onItemClick(Item item);
    }
}
