/*
 * Shows a horizontal list of downloadable effect materials for one category, chosen by type,
 * inside a parent BeautySettingDialog. init copies the passed items into BeautyList, fills each
 * item's local file path from SPUtils, marks the item whose path equals curPath, and puts a "none"
 * entry first. A VIP user's click selects one item and passes it to setMaterialEffects, which
 * applies the file through the dialog's livePushFragment. If the item has no local file yet, it is
 * downloaded first and its path is saved for later. BeautyList is shared by the adapter and the
 * download callbacks, and a non-VIP click posts a ShowChooseVipEvent and closes the dialog.
 */
package com.velteto.accompanying.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.ShowChooseVipEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.listener.DownloadListener;
import com.velteto.accompanying.base.listener.MaterialDownloader;
import com.velteto.accompanying.base.model.livebean.BeautyInfo;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.widget.BeautyProgressBar;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.dialog.BeautySettingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeautyUpFragment extends NewBaseFragment {

    /**
     * Path of the material applied when the fragment opens; loadStyles marks only the item whose
     * stored path is equal to it, and an empty value marks none.
     */
    public String curPath;

    public int type;//20300 动效 20400 美妆 20500 手势 20600 抠背 20700 绿幕

    @BindView(R2.id.styleRecyclerview)
    RecyclerView styleRecyclerview;

    @BindView(R2.id.tv_title)
    TextView tv_title;


    /**
     * Adapter over BeautyList; download callbacks call toNotifyDatas on it after each change to an
     * item.
     */
    Adapter beautyAdapter;

    /**
     * Backing list for the adapter, with the "none" entry at index 0 and the passed items after
     * it; download callbacks write to it by position.
     */
    List<BeautyInfo> BeautyList = new ArrayList<>();

    /**
     * Parent fragment; setMaterialEffects reaches livePushFragment through it, and showChoosePay
     * dismisses it.
     */
    BeautySettingDialog beautySettingDialog;

    /**
     * Activity cached in init, used to post download callbacks to the UI thread and to show
     * toasts.
     */
    private Activity activity;


    /**
     * Packs the arguments that init reads back under the same keys. beautyInfoList must not be
     * null, because init passes it straight to addAll.
     */
    public static BeautyUpFragment getInstance(int type, ArrayList<BeautyInfo> beautyInfoList,
                                               String curPath) {
        BeautyUpFragment beautyUpFragment = new BeautyUpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("curPath", curPath);
        bundle.putParcelableArrayList("beautyTabs", beautyInfoList);
        beautyUpFragment.setArguments(bundle);
        return beautyUpFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beautyup;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the fragment is nested in a
        // BeautySettingDialog.
        beautySettingDialog = (BeautySettingDialog) this.getParentFragment();
        activity = getActivity();
        type = getArguments().getInt("type");
        curPath = getArguments().getString("curPath");
        // Clearing first means that a second init call rebuilds the list rather than adding the
        // items twice.
        BeautyList.clear();
        BeautyList.addAll(getArguments().getParcelableArrayList("beautyTabs"));
        // Must run after BeautyList is filled, because it sets levels and paths on the items and
        // then inserts the "none" entry.
        loadStyles();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        styleRecyclerview.setLayoutManager(linearLayoutManager);
        beautyAdapter = new Adapter(itemClick);
        styleRecyclerview.setAdapter(beautyAdapter);
    }

    // Items of a tab get level (type + 2); the leading "none" entry gets level (type + 1)
    private void loadStyles() {
        BeautyInfo beautyInfo = null;
        // A type with no matching case leaves the title unset, adds no "none" entry and keeps the
        // items' levels unchanged.
        switch (type) {
            case 20300:
                tv_title.setText("动效设置");
                for (int i = 0; i < BeautyList.size(); i++) {
                    BeautyList.get(i).item_level = 20302;
                    // Restores a path saved by a previous download; the key is built from the
                    // item's type and lse_id, not from the tab type.
                    BeautyList.get(i).item_material_path = SPUtils.get().getString(getMaterialPathKey(BeautyList.get(i)));
                    if (!TextUtils.isEmpty(curPath) && curPath.equals(BeautyList.get(i).item_material_path)) {
                        BeautyList.get(i).isSelected = true;
                    }
                }
                // The entry is inserted after the loop, so it never gets a stored path or the
                // selected flag from curPath.
                beautyInfo = new BeautyInfo(20301, "无", "", "", "", "",
                        false, 1);
                BeautyList.add(0, beautyInfo);
                break;
            case 20400:
                tv_title.setText("美妆设置");
                for (int i = 0; i < BeautyList.size(); i++) {
                    BeautyList.get(i).item_level = 20402;
                    BeautyList.get(i).item_material_path = SPUtils.get().getString(getMaterialPathKey(BeautyList.get(i)));
                    if (!TextUtils.isEmpty(curPath) && curPath.equals(BeautyList.get(i).item_material_path)) {
                        BeautyList.get(i).isSelected = true;
                    }
                }
                beautyInfo = new BeautyInfo(20401, "无", "", "", "", "",
                        false, 1);
                BeautyList.add(0, beautyInfo);
                break;
            case 20500:
                tv_title.setText("手势设置");
                for (int i = 0; i < BeautyList.size(); i++) {
                    BeautyList.get(i).item_level = 20502;
                    BeautyList.get(i).item_material_path = SPUtils.get().getString(getMaterialPathKey(BeautyList.get(i)));
                    if (!TextUtils.isEmpty(curPath) && curPath.equals(BeautyList.get(i).item_material_path)) {
                        BeautyList.get(i).isSelected = true;
                    }
                }
                beautyInfo = new BeautyInfo(20501, "无", "", "", "", "",
                        false, 1);
                BeautyList.add(0, beautyInfo);
                break;
            case 20600:
                tv_title.setText("抠背设置");
                for (int i = 0; i < BeautyList.size(); i++) {
                    BeautyList.get(i).item_level = 20602;
                    BeautyList.get(i).item_material_path = SPUtils.get().getString(getMaterialPathKey(BeautyList.get(i)));
                    if (!TextUtils.isEmpty(curPath) && curPath.equals(BeautyList.get(i).item_material_path)) {
                        BeautyList.get(i).isSelected = true;
                    }
                }
                beautyInfo = new BeautyInfo(20601, "无", "", "", "", "",
                        false, 1);
                BeautyList.add(0, beautyInfo);

                break;
            case 20700:
                tv_title.setText("绿幕设置");
                for (int i = 0; i < BeautyList.size(); i++) {
                    BeautyList.get(i).item_level = 20702;
                    BeautyList.get(i).item_material_path = SPUtils.get().getString(getMaterialPathKey(BeautyList.get(i)));
                    if (!TextUtils.isEmpty(curPath) && curPath.equals(BeautyList.get(i).item_material_path)) {
                        BeautyList.get(i).isSelected = true;
                    }
                }
                beautyInfo = new BeautyInfo(20701, "无", "", "", "", "",
                        false, 1);
                BeautyList.add(0, beautyInfo);
                break;

        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        styleRecyclerview.setLayoutManager(linearLayoutManager);
        beautyAdapter = new Adapter(itemClick);
        styleRecyclerview.setAdapter(beautyAdapter);
    }
    /**
     * Applies one item, or fetches it first. With a stored path, level 20702 goes to
     * setGreenScreenFile and every other level goes to setMotionTmpl. With no path, the level
     * picks the action. The type argument is passed on but not read here.
     */
    private void setMaterialEffects(int type, BeautyInfo beautyInfo, int p) {
        String filePath = beautyInfo.item_material_path;
        if (!TextUtils.isEmpty(filePath)) {
            if (beautyInfo.item_level == 20702) {
                beautySettingDialog.livePushFragment.setGreenScreenFile(filePath);
            } else {
                beautySettingDialog.livePushFragment.setMotionTmpl(filePath);
            }
        } else {
            // With no path, a "none" level clears the effect: 20301, 20401, 20501 and 20601 clear
            // the motion template, and 20701 clears the green screen. An item level starts a
            // download, and any other level does nothing.
            switch (beautyInfo.item_level) {
                case 20301:
                case 20401:
                case 20501:
                case 20601:
                    beautySettingDialog.livePushFragment.setMotionTmpl("");
                    break;
                case 20701:
                    beautySettingDialog.livePushFragment.setGreenScreenFile("");
                    break;
                case 20302:
                case 20402:
                case 20502:
                case 20602:
                case 20702:
                    // Example: level 20502 with an empty path downloads here, and the success
                    // callback applies the file only if the item is still selected.
                    downloadVideoMaterial(0, beautyInfo, p);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs a MaterialDownloader for the item's android_url. Each callback replaces the item at
     * index p with the same updated object and redraws the list, and p is the adapter position
     * captured when the row was clicked.
     */
    public void downloadVideoMaterial(int type, BeautyInfo beautyInfo, int p) {
        new MaterialDownloader(getContext(), "rolmexs", beautyInfo.android_url).start(new DownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // The path is saved before the UI update, so loadStyles finds it by the same key
                // the next time the fragment opens.
                SPUtils.get().put(getMaterialPathKey(beautyInfo), path);
                // List and adapter changes are posted with runOnUiThread, so they run on the main
                // thread whatever thread the callback comes from.
                activity.runOnUiThread(() -> {
                    BeautyList.remove(p);
                    beautyInfo.item_material_path = path;
                    beautyInfo.progress = 100;
                    beautyInfo.isloading = false;
                    beautyInfo.isloadError = false;
                    BeautyList.add(p, beautyInfo);
                    beautyAdapter.toNotifyDatas();
                    // If the user picked another item during the download, isSelected is now false
                    // and the file is only stored, not applied.
                    if (beautyInfo.isSelected) {
                        setMaterialEffects(type, beautyInfo, p);
                    }
                });
            }

            @Override
            public void onDownloadFail(String errMsg) {
                // On failure the path stays empty and isloadError is set, so the row shows the
                // error state and a later click tries the download again.
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                    BeautyList.remove(p);
                    beautyInfo.progress = 0;
                    beautyInfo.isloading = false;
                    beautyInfo.isloadError = true;
                    BeautyList.add(p, beautyInfo);
                    beautyAdapter.toNotifyDatas();
                });
            }

            @Override
            public void onDownloadProgress(int progress) {
                // Sets isloading so onBindViewHolder shows the progress number instead of the
                // download icon.
                activity.runOnUiThread(() -> {
                    BeautyList.remove(p);
                    beautyInfo.progress = progress;
                    beautyInfo.isloading = true;
                    beautyInfo.isloadError = false;
                    BeautyList.add(p, beautyInfo);
                    beautyAdapter.toNotifyDatas();
                });
            }
        });
    }

    /**
     * Forwards a row click to setMaterialEffects with type 0.
     */
    BeautyUpItemClick itemClick = new BeautyUpItemClick() {
        @Override
        public void onItemClick(BeautyInfo beautyInfo, int p) {
            setMaterialEffects(0, beautyInfo, p);
        }
    };

    class Adapter extends RecyclerView.Adapter<VH> {
        private BeautyUpItemClick itemClick;

        Adapter(BeautyUpItemClick itemClick) {
            this.itemClick = itemClick;
        }

        /**
         * Full redraw; the download callbacks use it in place of per-item notifications.
         */
        public void toNotifyDatas() {
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_beauty_up_audio, viewGroup, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH viewHolder, int i) {
            // Reads BeautyList directly, so the rows follow any change to the list made before the
            // next notify.
            final BeautyInfo item = BeautyList.get(i);
            // The VIP flag is read from SPUtils on every bind, so a change shows the next time the
            // list is redrawn.
            if (SPUtils.get().getBoolean(AppConfig.IS_VIP, false)) {
                viewHolder.rl_vip.setVisibility(View.GONE);
                // Levels ending in 01 are the "none" entries; they show the close icon and never a
                // progress bar.
                if (item.item_level == 20501
                        || item.item_level == 20401
                        || item.item_level == 20301
                        || item.item_level == 20601
                        || item.item_level == 20701) {
                    Glide.with(getActivity()).load(R.mipmap.audio_close).into(viewHolder.imageView);
                    viewHolder.beauty_progress.setVisibility(View.GONE);
                } else {
                    Glide.with(getActivity()).load(item.cover).into(viewHolder.imageView);
                    viewHolder.beauty_progress.setVisibility(View.VISIBLE);
                    // Progress bar states when no file is stored: downloading shows the
                    // percentage, a failed download shows the error state, and otherwise it shows
                    // the download icon. A stored file hides the bar.
                    if (TextUtils.isEmpty(item.item_material_path)) {
                        viewHolder.beauty_progress.setVisibility(View.VISIBLE);
                        if (item.isloading) {
                            viewHolder.beauty_progress.setProgressBarVisib();
                            viewHolder.beauty_progress.setProgressBarNum(item.progress);
                        } else {
                            if (item.isloadError) {
                                viewHolder.beauty_progress.setDownError();
                            } else {
                                viewHolder.beauty_progress.setDownIconVisib();
                            }
                        }
                    } else {
                        viewHolder.beauty_progress.setVisibility(View.GONE);
                    }
                }
                viewHolder.selectedView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                viewHolder.name.setText(item.name);
                viewHolder.name.setTextColor(ActivityCompat.getColor(item.isSelected ? viewHolder.name.getContext() : viewHolder.name.getContext(), item.isSelected ? R.color.bg_actionbar : R.color.white));
                viewHolder.rootView.setOnClickListener(v -> {
                    // A click on the selected row does nothing, so it neither re-applies nor
                    // re-downloads the item.
                    if (!item.isSelected) {
                        for (int i1 = 0; i1 < BeautyList.size(); i1++) {
                            // Keeps exactly one selected item. It uses the bound position i, and
                            // the flag is set before onItemClick, so a download that finishes
                            // later sees the item as selected.
                            BeautyList.get(i1).isSelected = i1 == i;
                        }
                        notifyDataSetChanged();
                        itemClick.onItemClick(item, i);
                    }
                });
            } else {
                // Non-VIP rows show the VIP mark and no selection or progress, whatever the item's
                // state.
                viewHolder.rl_vip.setVisibility(View.VISIBLE);
                viewHolder.name.setText(item.name);
                viewHolder.beauty_progress.setVisibility(View.GONE);
                viewHolder.name.setTextColor(ActivityCompat.getColor(viewHolder.name.getContext(), R.color.white));
                viewHolder.selectedView.setVisibility(View.GONE);
                // The "none" entries stay free: the VIP mark is hidden and the click listener is
                // removed.
                if (item.item_level == 20501
                        || item.item_level == 20401
                        || item.item_level == 20301
                        || item.item_level == 20601
                        || item.item_level == 20701) {
                    Glide.with(getActivity()).load(R.mipmap.audio_close).into(viewHolder.imageView);
                    viewHolder.rl_vip.setVisibility(View.GONE);
                    viewHolder.rootView.setOnClickListener(null);
                } else {
                    Glide.with(getActivity()).load(item.cover).into(viewHolder.imageView);
                    // Any other item sends a non-VIP user to the purchase flow instead of applying
                    // it.
                    viewHolder.rootView.setOnClickListener(v -> {
                        showChoosePay();
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return BeautyList.size();
        }
    }

    /**
     * Holds the views of one item_beauty_up_audio row, looked up once when the holder is created.
     */
    static class VH extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView imageView;
        View selectedView;
        TextView name;
        BeautyProgressBar beauty_progress;
        RelativeLayout rl_vip;

        VH(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            imageView = itemView.findViewById(R.id.imageView);
            selectedView = itemView.findViewById(R.id.selectedView);
            name = itemView.findViewById(R.id.name);
            beauty_progress = itemView.findViewById(R.id.beauty_progress);
            rl_vip = itemView.findViewById(R.id.rl_vip);
        }
    }

    /**
     * Posts the event before dismissing the dialog, which also removes this nested fragment.
     */
    public void showChoosePay() {
        EventBus.getDefault().post(new ShowChooseVipEvent());
        beautySettingDialog.dismiss();
    }

    /**
     * Callback from the adapter with the clicked item and its position in BeautyList.
     */
    interface BeautyUpItemClick {
        void onItemClick(BeautyInfo beautyInfo, int p);
    }

    /**
     * SPUtils key for an item's downloaded file: its type and lse_id joined by a hyphen, for
     * example type 5 and lse_id 12 give "5-12".
     */
    private String getMaterialPathKey(BeautyInfo beautyInfo) {
        return beautyInfo.type + "-" + beautyInfo.lse_id;
    }

}
