/*
 * Shows a horizontal list of beauty styles and one 0–9 seek bar that edits the level of whichever
 * style is chosen, reading and writing those levels on the parent dialog's livePushFragment. init
 * takes the parent BeautySettingDialog, points the seek bar at livePushFragment.last_choose_name,
 * then builds the list; both steps dereference that parent, so it must be a BeautySettingDialog.
 * Tapping an unselected free row hides ll_primary_beauty, shows ll_high_beauty and rebinds the
 * seek bar to that row's name. For non-VIP users, rows outside five named styles instead post
 * ShowChooseVipEvent and dismiss the dialog. currBeautyName is the shared state that lets only the
 * newest seek-bar listener act.
 */
package com.velteto.accompanying.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.ShowChooseVipEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.dialog.BeautySettingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeautyFragment extends NewBaseFragment {
    @BindView(R2.id.styleRecyclerview)
    RecyclerView styleRecyclerview;

    @BindView(R2.id.beautyLevelSeekBar)
    AppCompatSeekBar beautyLevelSeekBar;
    @BindView(R2.id.beautyLevelValue)
    TextView beautyLevelValue;
    @BindView(R2.id.whiteSeekBar)
    AppCompatSeekBar whiteSeekBar;
    @BindView(R2.id.whiteValue)
    TextView whiteValue;
    @BindView(R2.id.ruddySeekBar)
    AppCompatSeekBar ruddySeekBar;
    @BindView(R2.id.ruddyValue)
    TextView ruddyValue;
    @BindView(R2.id.ll_primary_beauty)
    LinearLayout ll_primary_beauty;
    @BindView(R2.id.ll_high_beauty)
    LinearLayout ll_high_beauty;
    @BindView(R2.id.aiValue)
    TextView aiValue;
    @BindView(R2.id.aiSeekBar)
    AppCompatSeekBar aiSeekBar;

    /**
     * Name of the style the seek bar currently edits. It is set before the name is matched in
     * setAiSeekBar, so even a name with no branch replaces it.
     */
    public String currBeautyName;
    /**
     * Parent dialog, assigned in init; every later method goes through its livePushFragment, so
     * none may run before init.
     */
    BeautySettingDialog beautySettingDialog;

    /**
     * Attaches an empty Bundle; nothing in this class reads arguments from it.
     */
    public static BeautyFragment getInstance() {
        BeautyFragment fragment = new BeautyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beauty;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Throws ClassCastException if the parent fragment is another type; with no parent the
        // cast yields null and the next line fails.
        beautySettingDialog = ((BeautySettingDialog) getParentFragment());
        // Runs before any click so the slider already shows the stored level of the last chosen
        // style.
        setAiSeekBar(beautySettingDialog.livePushFragment.last_choose_name);
        loadStyles();
    }


    /**
     * Matches beautyName against string resources, reads that style's stored level from
     * livePushFragment, passes it back through the matching setter so the current level is applied
     * again, shows it, and installs a listener tied to this name. Example: for the beauty_meibai
     * name with whiteningLevel 4, setWhiteningLevel(4) runs, the bar moves to 4 and the text reads
     * "4". An unmatched name returns early, leaving bar, text and listener untouched.
     */
    private void setAiSeekBar(String beautyName) {
        currBeautyName = beautyName;
        int progress = 0;
        // Limits the bar to 0–9; setProgress clamps stored levels outside that range, while the
        // text on the value label shows the raw stored number.
        aiSeekBar.setMax(9);
        if (getResources().getString(R.string.beauty_guanghua).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.beautyLevel_0;
            beautySettingDialog.livePushFragment.setBeautyLevel_0(progress);
        } else if (getResources().getString(R.string.beauty_ziran).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.beautyLevel_1;
            beautySettingDialog.livePushFragment.setBeautyLevel_1(progress);
        } else if (getResources().getString(R.string.beauty_tiantainptu).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.beautyLevel_2;
            beautySettingDialog.livePushFragment.setBeautyLevel_2(progress);
        } else if (getResources().getString(R.string.beauty_meibai).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.whiteningLevel;
            beautySettingDialog.livePushFragment.setWhiteningLevel(progress);
        } else if (getResources().getString(R.string.beauty_hongrun).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.ruddyLevel;
            beautySettingDialog.livePushFragment.setRuddyLevel(progress);
        } else if (getResources().getString(R.string.beauty_dayan).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.eyeScaleLevel;
            beautySettingDialog.livePushFragment.setEyeScaleLevel(progress);
        } else if (getResources().getString(R.string.beauty_shoulian).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.faceSlimLevel;
            beautySettingDialog.livePushFragment.setFaceSlimLevel(progress);
        } else if (getResources().getString(R.string.beauty_vlian).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.faceVLevel;
            beautySettingDialog.livePushFragment.setFaceVLevel(progress);
        } else if (getResources().getString(R.string.beauty_xiaba).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.chinLevel;
            beautySettingDialog.livePushFragment.setChinLevel(progress);
        } else if (getResources().getString(R.string.beauty_duanlian).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.faceShortlevel;
            beautySettingDialog.livePushFragment.setFaceShortLevel(progress);
        } else if (getResources().getString(R.string.beauty_shoubi).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.noseSlimLevel;
            beautySettingDialog.livePushFragment.setNoseSlimLevel(progress);
        } else if (getResources().getString(R.string.beauty_liangyan).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.eyeLightenLevel;
            beautySettingDialog.livePushFragment.setEyeLightenLevel(progress);
        } else if (getResources().getString(R.string.beauty_baiya).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.toothWhitenLevel;
            beautySettingDialog.livePushFragment.setToothWhitenLevel(progress);
        } else if (getResources().getString(R.string.beauty_quzhou).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.wrinkleRemoveLevel;
            beautySettingDialog.livePushFragment.setWrinkleRemoveLevel(progress);
        } else if (getResources().getString(R.string.beauty_quzhouyan).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.pounchRemoveLevel;
            beautySettingDialog.livePushFragment.setPounchRemoveLevel(progress);
        } else if (getResources().getString(R.string.beauty_qufalinwen).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.smileLinesRemoveLevel;
            beautySettingDialog.livePushFragment.setSmileLinesRemoveLevel(progress);
        } else if (getResources().getString(R.string.beauty_fajixing).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.foreheadLevel;
            beautySettingDialog.livePushFragment.setForeheadLevel(progress);
        } else if (getResources().getString(R.string.beauty_yanju).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.eyeDistanceLevel;
            beautySettingDialog.livePushFragment.setEyeDistanceLevel(progress);
        } else if (getResources().getString(R.string.beauty_yanjiao).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.eyeAngleLevel;
            beautySettingDialog.livePushFragment.setEyeAngleLevel(progress);
        } else if (getResources().getString(R.string.beauty_zuixian).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.mouthShapeLevel;
            beautySettingDialog.livePushFragment.setMouthShapeLevel(progress);
        } else if (getResources().getString(R.string.beauty_biyi).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.noseWingLevel;
            beautySettingDialog.livePushFragment.setNoseWingLevel(progress);
        } else if (getResources().getString(R.string.beauty_biziwei).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.nosePositionLevel;
            beautySettingDialog.livePushFragment.setNosePositionLevel(progress);
        } else if (getResources().getString(R.string.beauty_chunhou).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.lipsThicknessLevel;
            beautySettingDialog.livePushFragment.setLipsThicknessLevel(progress);
        } else if (getResources().getString(R.string.beauty_lianxin).equals(beautyName)) {
            progress=beautySettingDialog.livePushFragment.faceBeautyLevel;
            beautySettingDialog.livePushFragment.setFaceBeautyLevel(progress);
        } else {
            // No style matched: keep the current slider state and listener.
            return;
        }
        // The previous listener is still attached here and receives this change; its name check
        // returns because currBeautyName was already replaced at the top, so the old style's level
        // is not overwritten with the new style's value.
        aiSeekBar.setProgress(progress);
        aiValue.setText(String.valueOf(progress));

        // Replaces any earlier listener; the anonymous class captures beautyName, so each listener
        // writes to one style only.
        aiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignore callbacks from a listener set up for a previously chosen style
                if (!beautyName.equals(currBeautyName)) return;
                LogS.i("==-  onProgressChanged   " + beautyName + "     " + progress);
                // Runs for user drags and for programmatic setProgress alike.
                aiValue.setText(String.valueOf(progress));
                // Same name-to-setter mapping as the read chain above; adding or renaming a style
                // means editing both chains, and a name missing here updates only the text.
                if (getResources().getString(R.string.beauty_guanghua).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setBeautyLevel_0(progress);
                } else if (getResources().getString(R.string.beauty_ziran).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setBeautyLevel_1(progress);
                } else if (getResources().getString(R.string.beauty_tiantainptu).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setBeautyLevel_2(progress);
                } else if (getResources().getString(R.string.beauty_meibai).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setWhiteningLevel(progress);
                } else if (getResources().getString(R.string.beauty_hongrun).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setRuddyLevel(progress);
                } else if (getResources().getString(R.string.beauty_dayan).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setEyeScaleLevel(progress);
                } else if (getResources().getString(R.string.beauty_shoulian).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setFaceSlimLevel(progress);
                } else if (getResources().getString(R.string.beauty_vlian).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setFaceVLevel(progress);
                } else if (getResources().getString(R.string.beauty_xiaba).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setChinLevel(progress);
                } else if (getResources().getString(R.string.beauty_duanlian).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setFaceShortLevel(progress);
                } else if (getResources().getString(R.string.beauty_shoubi).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setNoseSlimLevel(progress);
                } else if (getResources().getString(R.string.beauty_liangyan).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setEyeLightenLevel(progress);
                } else if (getResources().getString(R.string.beauty_baiya).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setToothWhitenLevel(progress);
                } else if (getResources().getString(R.string.beauty_quzhou).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setWrinkleRemoveLevel(progress);
                } else if (getResources().getString(R.string.beauty_quzhouyan).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setPounchRemoveLevel(progress);
                } else if (getResources().getString(R.string.beauty_qufalinwen).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setSmileLinesRemoveLevel(progress);
                } else if (getResources().getString(R.string.beauty_fajixing).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setForeheadLevel(progress);
                } else if (getResources().getString(R.string.beauty_yanju).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setEyeDistanceLevel(progress);
                } else if (getResources().getString(R.string.beauty_yanjiao).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setEyeAngleLevel(progress);
                } else if (getResources().getString(R.string.beauty_zuixian).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setMouthShapeLevel(progress);
                } else if (getResources().getString(R.string.beauty_biyi).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setNoseWingLevel(progress);
                } else if (getResources().getString(R.string.beauty_biziwei).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setNosePositionLevel(progress);
                } else if (getResources().getString(R.string.beauty_chunhou).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setLipsThicknessLevel(progress);
                } else if (getResources().getString(R.string.beauty_lianxin).equals(beautyName)) {
                    beautySettingDialog.livePushFragment.setFaceBeautyLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Builds five rows whose names match the first five branches of setAiSeekBar, marks the first
     * row whose name equals last_choose_name, and attaches the adapter. If no name matches, no row
     * starts highlighted.
     */
    private void loadStyles() {

        List<Item> items = new ArrayList<>();


        items.add(new Item(0, R.mipmap.beauty_ic_smooth, getResources().getString(R.string.beauty_guanghua), false));
        items.add(new Item(1, R.mipmap.beauty_ic_natural, getResources().getString(R.string.beauty_ziran), false));
        items.add(new Item(2, R.mipmap.beauty_ic_pitu, getResources().getString(R.string.beauty_tiantainptu), false));
        items.add(new Item(3, R.mipmap.beauty_ic_white, getResources().getString(R.string.beauty_meibai), false));
        items.add(new Item(4, R.mipmap.beauty_ic_ruddy, getResources().getString(R.string.beauty_hongrun), false));


        for (Item item : items) {
            if (item.name.equals(beautySettingDialog.livePushFragment.last_choose_name)) {
                item.isSelected = true;
                // Stops at the first match so at most one row starts selected.
                break;
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        styleRecyclerview.setLayoutManager(linearLayoutManager);
        Adapter adapter = new Adapter(items, itemClick, getActivity());
        styleRecyclerview.setAdapter(adapter);
    }


    /**
     * Click handler passed to the adapter; it is only called for unlocked rows that were not
     * already selected.
     */
    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(Item item) {
            // Swaps the panels so the single seek bar panel is shown, then points the slider at
            // the tapped style.
            ll_primary_beauty.setVisibility(View.GONE);
            ll_high_beauty.setVisibility(View.VISIBLE);
            setAiSeekBar(item.name);
        }
    };

    interface ItemClick {
        void onItemClick(Item item);
    }

    /**
     * One style row; isSelected is changed in place by the adapter, and this same list object is
     * the adapter's data.
     */
    static class Item {
        int value;
        int icon;
        String name;
        /**
         * At most one item is true after any click, since the adapter clears all others.
         */
        boolean isSelected;

        Item(int value, int icon, String name, boolean isSelected) {
            this.value = value;
            this.icon = icon;
            this.name = name;
            this.isSelected = isSelected;
        }
    }

    /**
     * Holds the views of one item_live_push_audio row; rl_vip is shown only for locked rows.
     */
    static class VH extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        RelativeLayout rootView;

        RelativeLayout rl_vip;

        View selectedView;

        VH(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            imageView = itemView.findViewById(R.id.imageView);
            selectedView = itemView.findViewById(R.id.selectedView);
            name = itemView.findViewById(R.id.name);
            rl_vip = itemView.findViewById(R.id.rl_vip);
        }
    }

    /**
     * Renders the rows and owns the selection state: a click on an unlocked row rewrites
     * isSelected across the shared list and then notifies itemClick.
     */
    class Adapter extends RecyclerView.Adapter<VH> {
        private List<Item> items;

        private ItemClick itemClick;
        private Activity mActivity;

        Adapter(List<Item> items, ItemClick itemClick, Activity activity) {
            this.items = items;
            this.itemClick = itemClick;
            this.mActivity = activity;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_push_audio, parent, false);
            return new VH(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Re-reads the VIP flag on every bind, so rows bound after the flag changes reflect
            // the new value.
            Item item = items.get(position);
            // Non-VIP users only get the basic styles; anything else opens the VIP prompt
            if (!SPUtils.get().getBoolean(AppConfig.IS_VIP, false) &&
                    !mActivity.getResources().getString(R.string.beauty_guanghua).equals(item.name) &&
                    !mActivity.getResources().getString(R.string.beauty_ziran).equals(item.name) &&
                    !mActivity.getResources().getString(R.string.beauty_tiantainptu).equals(item.name) &&
                    !mActivity.getResources().getString(R.string.beauty_meibai).equals(item.name) &&
                    !mActivity.getResources().getString(R.string.beauty_hongrun).equals(item.name)) {
                // Locked row: no selection marker, white text, and any tap goes to the VIP prompt
                // instead of selecting.
                holder.rl_vip.setVisibility(View.VISIBLE);
                holder.imageView.setBackgroundResource(item.icon);
                holder.selectedView.setVisibility(View.GONE);
                holder.name.setText(item.name);
                holder.name.setTextColor(ActivityCompat.getColor(holder.name.getContext(), R.color.white));
                holder.rootView.setOnClickListener(view -> showChoosePay());
            } else {
                holder.rl_vip.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(item.icon);
                // Selected rows show selectedView and bg_actionbar text; others hide it and use
                // white.
                holder.selectedView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                holder.name.setText(item.name);
                holder.name.setTextColor(ActivityCompat.getColor(holder.name.getContext(), item.isSelected ? R.color.bg_actionbar : R.color.white));
                holder.rootView.setOnClickListener(view -> {
                    // Tapping the already selected row does nothing, so the seek bar is not
                    // rebound or reset.
                    if (!item.isSelected) {

                        // Uses the position captured at bind time to mark exactly that row.
                        // Example: row 0 selected, tap row 3 → row 0 becomes false, row 3 true.
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).isSelected = (i == position);
                        }
                        // Rebinds every row so the old highlight clears before the seek bar
                        // switches to the new style.
                        notifyDataSetChanged();
                        itemClick.onItemClick(item);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Posts ShowChooseVipEvent for whatever subscriber handles it, then closes the beauty dialog
     * containing this fragment.
     */
    public void showChoosePay() {
        EventBus.getDefault().post(new ShowChooseVipEvent());
        beautySettingDialog.dismiss();
    }
}
