/*
 * Bottom-sheet panel for the live push screen's audio: background music play, pause, stop and
 * choose, music and mic volume, music pitch, and voice changer and reverb presets. It keeps no
 * audio state of its own. Every value is read from and written to the parent BaseLivePushFragment,
 * whose audio effect manager is driven with music id 0 throughout. init loads that state into the
 * controls, setBGM starts a chosen track, and a play observer feeds progress into the panel until
 * dismiss or onDestroyView unregisters it.
 */
package com.velteto.accompanying.live.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.fragment.BaseLivePushFragment;
import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.ArrayList;
import java.util.List;

public class BGMSettingDialog extends NewBaseBottomSheetDialogFragment {
    /**
     * Views injected by ButterKnife from the layout given by getLayoutId. The R2 ids are used
     * because annotation values in a library module must be constants.
     */
    @BindView(R2.id.bgmSeekBar)
    AppCompatSeekBar bgmSeekBar;
    @BindView(R2.id.bgmValue)
    TextView bgmValue;
    @BindView(R2.id.micSeekBar)
    AppCompatSeekBar micSeekBar;
    @BindView(R2.id.micValue)
    TextView micValue;
    @BindView(R2.id.bgmDSeekBar)
    AppCompatSeekBar bgmDSeekBar;
    @BindView(R2.id.bgmDValue)
    TextView bgmDValue;
    @BindView(R2.id.bgmName)
    TextView bgmName;
    @BindView(R2.id.durationText)
    TextView durationText;
    @BindView(R2.id.musicProgress)
    ProgressBar musicProgress;
    @BindView(R2.id.playOrPause)
    ImageView playOrPause;
    @BindView(R2.id.bgmPlayLayout)
    LinearLayout bgmPlayLayout;
    @BindView(R2.id.bs_recyclerview)
    RecyclerView bsRecyclerview;
    @BindView(R2.id.hx_recyclerview)
    RecyclerView hxRecyclerview;


    /**
     * Creates the dialog with an empty arguments bundle, so getArguments is not null.
     */
    public static BGMSettingDialog getInstance() {
        BGMSettingDialog dialog = new BGMSettingDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Set in init from getParentFragment. The dialog must therefore be shown by a
     * BaseLivePushFragment through its child fragment manager, or the cast fails. Every handler
     * here uses this field.
     */
    private BaseLivePushFragment livePushFragment;

    @OnClick(R2.id.playOrPause)
    void playOrPause() {
        // bgmIsPause is flipped after the call, so it describes the state just set. The icon shows
        // the action the next tap will perform.
        if (livePushFragment.bgmIsPause) {
            livePushFragment.getAudioEffectManager().resumePlayMusic(0);
            playOrPause.setImageResource(R.mipmap.pause);
        } else {
            livePushFragment.getAudioEffectManager().pausePlayMusic(0);
            playOrPause.setImageResource(R.mipmap.play);
        }
        livePushFragment.bgmIsPause = !livePushFragment.bgmIsPause;
    }

    @OnClick(R2.id.stopBGM)
    void stopBGM() {
        // Stops track 0 and clears the parent's name and path. With bgmIsPlaying false, reopening
        // the panel leaves the player row hidden.
        livePushFragment.getAudioEffectManager().stopPlayMusic(0);
        livePushFragment.bgmIsPlaying = false;
        livePushFragment.bgmName = null;
        livePushFragment.bgmPath = null;
        bgmPlayLayout.setVisibility(View.GONE);
        bgmName.setText("选择歌曲>");
    }

    @OnClick(R2.id.selectedBGM)
    void selectedMusic() {
        // Opens the chooser on this dialog's child fragment manager and passes the current path,
        // which is null after a stop.
        SelectAudioDialog.getInstance(livePushFragment.bgmPath).show(getChildFragmentManager(), "SelectAudioDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists. In landscape, the sheet is resized and fully opened.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
                // Only ROTATION_90 is checked, so every other rotation keeps the default sheet
                // height.
                if (null != bottomSheet && getActivity().getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();

                    // The sheet takes two thirds of the screen height. For 1080 pixels, v is 360
                    // and the sheet is 720 high. Peek is set to the same height, so collapsed and
                    // expanded look alike.
                    int h = getResources().getDisplayMetrics().heightPixels;
                    int v = h / 3;
                    layoutParams.height = h - v;

                    bottomSheet.setLayoutParams(layoutParams);
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(layoutParams.height);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                }

                // The window fills the screen, and the immersive fullscreen flags keep the system
                // bars hidden while the sheet is up.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bgm_settings;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Must come first, because everything below reads current values from the parent.
        livePushFragment = (BaseLivePushFragment) getParentFragment();
        // The player row is shown and the observer registered only while music plays. The progress
        // bar's max is the track length in milliseconds, so play positions can be set on it
        // directly.
        if (livePushFragment.bgmIsPlaying) {
            bgmPlayLayout.setVisibility(View.VISIBLE);
            musicProgress.setMax(((int) livePushFragment.getAudioEffectManager().getMusicDurationInMS(livePushFragment.bgmPath)));
            livePushFragment.getAudioEffectManager().setMusicObserver(0, musicPlayObserver);
            bgmName.setText(livePushFragment.bgmName);
        }

        bgmSeekBar.setMax(100);

        int bv = livePushFragment.bgmVolume;
        // Progress is set before the listener is attached, so restoring the saved value does not
        // call back into the parent. After that, each change is sent while dragging, not only on
        // release.
        bgmSeekBar.setProgress(bv);
        bgmValue.setText(String.valueOf(bv));

        bgmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgmValue.setText(String.valueOf(progress));
                livePushFragment.setBgmVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        micSeekBar.setMax(100);
        int mv = livePushFragment.micVolume;
        micSeekBar.setProgress(mv);
        micValue.setText(String.valueOf(mv));

        micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                micValue.setText(String.valueOf(progress));
                livePushFragment.setMicVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bgmDSeekBar.setMax(200);
        // pitch -1..1 is mapped onto seek bar range 0..200
        int bgmd = (int) (livePushFragment.bgmPitch * 100) + 100;
        // Example: pitch 0.25 gives 125 and shows 25. The int cast truncates toward zero, so pitch
        // -0.257 gives 75.
        bgmDSeekBar.setProgress(bgmd);
        bgmDValue.setText(String.valueOf(bgmd - 100));

        bgmDSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgmDValue.setText(String.valueOf(progress - 100));
                // Reverse mapping: progress 50 shows -50 and sends -0.5f.
                livePushFragment.setBgmPitch((progress - 100) / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Preset lists are built after the parent reference is set, because their selection reads
        // it.
        loadBS();
        loadHX();
    }

    @Override
    public void dismiss() {
        // The observer is cleared in both dismiss and onDestroyView, so playback callbacks stop
        // reaching this dialog's views once they go away.
        livePushFragment.getAudioEffectManager().setMusicObserver(0, null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        livePushFragment.getAudioEffectManager().setMusicObserver(0, null);
        super.onDestroyView();
    }

    private void loadBS() {
        // Voice changer presets are type 1 with values 0 to 11. The loop below overwrites the
        // constructor's selected flags to match the parent's voiceChangerType; if no value
        // matches, no tile is highlighted.
        List<Item> data = new ArrayList<>();
        data.add(new Item(1, 0, R.mipmap.audio_close, "原生", true));
        data.add(new Item(1, 1, R.mipmap.audio_child, "熊孩子", false));
        data.add(new Item(1, 2, R.mipmap.audio_luoli, "萝莉", false));
        data.add(new Item(1, 3, R.mipmap.audio_dashu, "大叔", false));
        data.add(new Item(1, 4, R.mipmap.audio_metal, "重金属", false));
        data.add(new Item(1, 5, R.mipmap.audio_sick, "感冒", false));
        data.add(new Item(1, 6, R.mipmap.audio_foreign, "老外", false));
        data.add(new Item(1, 7, R.mipmap.audio_kunsou, "困兽", false));
        data.add(new Item(1, 8, R.mipmap.audio_feizai, "死肥宅", false));
        data.add(new Item(1, 9, R.mipmap.audio_dianliu, "强电波", false));
        data.add(new Item(1, 10, R.mipmap.audio_machine, "重机械", false));
        data.add(new Item(1, 11, R.mipmap.audio_kongling, "空灵", false));
        for (Item item : data) {
            item.isSelected = livePushFragment.voiceChangerType == item.value;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bsRecyclerview.setLayoutManager(manager);
        Adapter adapter = new Adapter(data, itemClick);
        bsRecyclerview.setAdapter(adapter);
    }

    private void loadHX() {
        List<Item> data = new ArrayList<>();
        // Reverb presets are type 2 with values 0 to 7, selected the same way from reverbType.
        data.add(new Item(2, 0, R.mipmap.audio_close, "无效果", true));
        data.add(new Item(2, 1, R.mipmap.audio_ktv, "KTV", false));
        data.add(new Item(2, 2, R.mipmap.audio_room, "房间", false));
        data.add(new Item(2, 3, R.mipmap.audio_meeting, "会堂", false));
        data.add(new Item(2, 4, R.mipmap.audio_deep, "低沉", false));
        data.add(new Item(2, 5, R.mipmap.audio_hongliang, "洪亮", false));
        data.add(new Item(2, 6, R.mipmap.audio_metal, "金属", false));
        data.add(new Item(2, 7, R.mipmap.audio_cixing, "磁性", false));
        for (Item item : data) {
            item.isSelected = livePushFragment.reverbType == item.value;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        hxRecyclerview.setLayoutManager(manager);
        Adapter adapter = new Adapter(data, itemClick);
        hxRecyclerview.setAdapter(adapter);
    }

    /**
     * Shared by both lists. The item's type decides whether its value goes to the voice changer
     * setter or the reverb setter.
     */
    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(Item item) {
            if (item.type == 1) {
                livePushFragment.setVoiceChangerType(item.value);
            }
            if (item.type == 2) {
                livePushFragment.setReverbType(item.value);
            }

        }
    };

    /**
     * Each list gets its own adapter over its own items, so a selection in one does not change the
     * other.
     */
    static class Adapter extends RecyclerView.Adapter<VH> {

        private List<Item> items;

        private ItemClick itemClick;

        Adapter(List<Item> items, ItemClick click) {
            this.items = items;
            itemClick = click;
        }

        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_push_audio, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            Item item = items.get(position);
            holder.imageView.setBackgroundResource(item.icon);
            holder.selectedView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            holder.name.setText(item.name);
            // Selected labels use the action bar color and the rest are white.
            holder.name.setTextColor(ActivityCompat.getColor(item.isSelected ? holder.name.getContext() : holder.name.getContext(), item.isSelected ? R.color.bg_actionbar : R.color.white));
            holder.rootView.setOnClickListener(view -> {
                // Tapping the already selected tile does nothing. Otherwise only the tapped
                // position is marked, all rows redraw, and then the callback reports the new item.
                if (!item.isSelected) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).isSelected = i == position;
                    }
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
     * Holds one tile's views. selectedView is shown only on the chosen tile.
     */
    static class VH extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        ImageView imageView;

        View selectedView;

        TextView name;

        VH(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            imageView = itemView.findViewById(R.id.imageView);
            selectedView = itemView.findViewById(R.id.selectedView);
            name = itemView.findViewById(R.id.name);

        }
    }

    /**
     * Starts a newly chosen track. It touches this dialog's views, so it needs the view to exist.
     * The parent stores the name and path, track 0 starts with loopCount 100, and bgmIsPlaying is
     * set so a reopened panel shows the player row again.
     */
    public void setBGM(String name, String bgmPath) {
        bgmPlayLayout.setVisibility(View.VISIBLE);
        bgmName.setText(name);
        musicProgress.setMax(((int) livePushFragment.getAudioEffectManager().getMusicDurationInMS(bgmPath)));
        livePushFragment.setBGM(name, bgmPath);
        TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(0, bgmPath);
        param.loopCount = 100;
        param.publish = true;
        livePushFragment.getAudioEffectManager().startPlayMusic(param);
        livePushFragment.getAudioEffectManager().setMusicObserver(0, musicPlayObserver);
        livePushFragment.bgmIsPlaying = true;
    }

    /**
     * Callbacks change views through post, so the updates run on the UI thread. onStart also marks
     * the parent as not paused.
     */
    TXAudioEffectManager.TXMusicPlayObserver musicPlayObserver = new TXAudioEffectManager.TXMusicPlayObserver() {
        @Override
        public void onStart(int id, int errCode) {

            playOrPause.post(() -> playOrPause.setImageResource(R.mipmap.pause));
            livePushFragment.bgmIsPause = false;
        }

        @Override
        public void onPlayProgress(int id, long curPtsMS, long durationMS) {

            // Only track 0 updates the panel.
            if (id == 0) {
                durationText.post(new Runnable() {
                    @Override
                    public void run() {
                        long curPts = curPtsMS;
                        // looped playback: reduce the position to the current loop
                        if (curPts > durationMS) {
                            // Example: at 250000 ms into a 100000 ms track, m is 2 and the bar
                            // shows 50000. A position exactly equal to the length is left as is.
                            long m = (int) (curPts / durationMS);
                            curPts -= m * durationMS;
                        }
                        musicProgress.setProgress((int) curPts);
                        // Shows position and length as text, each formatted by
                        // DateUtils.getSecond.
                        durationText.setText(String.format("%s/%s", DateUtils.getSecond(curPts), DateUtils.getSecond(durationMS)));
                    }
                });
            }
        }

        @Override
        public void onComplete(int id, int errCode) {
        }
    };


    /**
     * One preset tile: type 1 is a voice changer and type 2 is reverb, value is the code passed to
     * the parent, and icon is a drawable resource.
     */
    static class Item {
        int type;
        int value;
        int icon;
        String name;
        boolean isSelected;

        Item(int type, int value, int icon, String name, boolean isSelected) {
            this.type = type;
            this.value = value;
            this.icon = icon;
            this.name = name;
            this.isSelected = isSelected;
        }
    }

    /**
     * Called by the adapter only after a different tile becomes selected.
     */
    interface ItemClick {
        void onItemClick(Item item);
    }
}
