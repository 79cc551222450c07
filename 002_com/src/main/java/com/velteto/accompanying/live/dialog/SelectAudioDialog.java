/*
 * Lists the device's audio files in a half-screen bottom sheet so the user can pick one as
 * background music. init takes the parent BGMSettingDialog and starts an AsyncQueryHandler query
 * on MediaStore. The query turns cursor rows into Item objects, checking the one whose path equals
 * the current path, and hands the list to loadAudioDone. That callback either shows an empty
 * message or fills the RecyclerView. Tapping an unselected row passes its name and path to the
 * parent and dismisses the sheet.
 */
package com.velteto.accompanying.live.dialog;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import java.util.ArrayList;
import java.util.List;

public class SelectAudioDialog extends NewBaseBottomSheetDialogFragment {
    @BindView(R2.id.audioRecyclerview)
    RecyclerView audioRecyclerview;
    @BindView(R2.id.message)
    TextView message;
    @BindView(R2.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R2.id.progress)
    ProgressBar progress;
    private BGMSettingDialog bgmSettingDialog;

    /**
     * The callback gets a list that is empty when the cursor is null or has no rows, not only when
     * a null list is passed. In that case the spinner is hidden and the message is shown instead
     * of the list.
     */
    LoadAudioDone loadAudioDone = new LoadAudioDone() {
        @Override
        public void loadDone(List<Item> audios) {
            if (audios == null || audios.isEmpty()) {
                progress.setVisibility(View.GONE);
                message.setText("没有可用的音乐呦~~");
            } else {
                bindAudio(audios);
            }
        }
    };

    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(Item item) {
            // bgmSettingDialog is set in init. The parent fragment must be a BGMSettingDialog, or
            // the cast there fails.
            bgmSettingDialog.setBGM(item.name, item.path);
            dismiss();
        }
    };

    public static SelectAudioDialog getInstance(String currentPth) {
        SelectAudioDialog dialog = new SelectAudioDialog();
        Bundle args = new Bundle();
        args.putString("currentPth", currentPth);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The theme must produce a BottomSheetDialog, or this cast throws.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                //默认控件，拿到创建出来的view
                View decorView = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
                if (decorView != null) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) decorView.getLayoutParams();
                    // Height and peek are both half the screen, so 960px on a 1920px display.
                    // Setting STATE_EXPANDED then opens the sheet straight to that height.
                    int height = getResources().getDisplayMetrics().heightPixels / 2;
                    layoutParams.height = height;
                    decorView.setLayoutParams(layoutParams);
                    //拿到BottomSheetBehavior后设置peekHeight为半屏高度
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(decorView);
                    behavior.setPeekHeight(height);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_audio;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        bgmSettingDialog = (BGMSettingDialog) getParentFragment();
        loadMusics();
    }

    private void bindAudio(List<SelectAudioDialog.Item> audioList) {
        progressLayout.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        audioRecyclerview.setLayoutManager(linearLayoutManager);
        Adapter adapter = new Adapter(audioList, itemClick);
        audioRecyclerview.setAdapter(adapter);
    }

    private void loadMusics() {
        // A missing argument falls back to "", which keeps the equals call in onQueryComplete off
        // a null receiver.
        String currentPth = getArguments().getString("currentPth", "");
        LoadAudioHandler loadAudioHandler = new LoadAudioHandler(getContext().getContentResolver(), loadAudioDone, currentPth);
        // Token 0 is passed through, while the null arguments of load are ignored by the
        // overriding startQuery.
        loadAudioHandler.load(0);
    }

    static class VH extends RecyclerView.ViewHolder {
        ConstraintLayout rootView;
        TextView name;
        TextView artist;
        AppCompatRadioButton isSelected;

        VH(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            name = itemView.findViewById(R.id.name);
            artist = itemView.findViewById(R.id.artist);
            isSelected = itemView.findViewById(R.id.isSelected);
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
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_push_select_audio, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            Item item = items.get(position);
            holder.isSelected.setChecked(item.isSelected);
            holder.name.setText(item.name);
            holder.artist.setText(item.artist);
            // The row and its radio button share one handler. The position is captured when the
            // row is bound.
            holder.rootView.setOnClickListener(view -> itemClick(item, position));
            holder.isSelected.setOnClickListener(view -> itemClick(item, position));
        }

        private void itemClick(Item item, int position) {
            // A tap on the already-selected item does nothing. Otherwise only the tapped index
            // becomes true: tapping 2 of 4 gives false, false, true, false. All rows are redrawn
            // and then the callback fires.
            if (!item.isSelected) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isSelected = i == position;
                }
                notifyDataSetChanged();
                itemClick.onItemClick(item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class LoadAudioHandler extends AsyncQueryHandler {
        LoadAudioDone loadAudioDone;
        String currentPth;

        LoadAudioHandler(ContentResolver cr, LoadAudioDone loadAudioDone, String currentPth) {
            super(cr);
            this.loadAudioDone = loadAudioDone;
            this.currentPth = currentPth;
        }

        public void load(int token) {
            startQuery(token, null, null, null, null, null, null);
        }

        @Override
        public void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
            // The projection order fixes the column indices read in onQueryComplete: 0 is the
            // path, 1 the size, 2 the display name and 3 the artist. The query covers all external
            // audio with no filter and no sort order.
            String[] project = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.AudioColumns.ARTIST};
            super.startQuery(token, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, project, null, null, null);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<Item> audios = new ArrayList<>();
            // moveToFirst is false for an empty cursor, so that case only logs and delivers an
            // empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each row has its own try, so a row that fails is logged and skipped while
                    // the rest still load.
                    try {
                        Log.i("AudioScan", String.valueOf(cursor.getString(0)));
                        Log.i("AudioScan", String.valueOf(cursor.getString(1)));
                        Log.i("AudioScan", String.valueOf(cursor.getString(2)));
                        Log.i("AudioScan", String.valueOf(cursor.getString(3)));
                        // A row is pre-selected when its path equals currentPth exactly.
                        audios.add(new Item(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), currentPth.equals(cursor.getString(0))));
                    } catch (Exception e) {
                        Log.i("AudioScan", "音频文件" + e.getMessage());
                    }
                } while (cursor.moveToNext());
            } else {
                Log.i("AudioScan", "暂无音频文件");
            }
            // The cursor is closed before the callback. The items already hold copied strings, so
            // they do not depend on it.
            if (cursor != null) {
                cursor.close();
            }
            loadAudioDone.loadDone(audios);
        }
    }

    interface LoadAudioDone {
        void loadDone(List<Item> audios);
    }

    interface ItemClick {
        void onItemClick(Item item);
    }

    /**
     * The adapter shows name and artist and toggles isSelected, and a click hands name and path to
     * the parent dialog.
     */
    static class Item {
        String path;
        String size;
        String name;
        String artist;
        boolean isSelected;

        Item(String path, String size, String name, String artist, boolean isSelected) {
            this.path = path;
            this.size = size;
            this.name = name;
            this.artist = artist;
            this.isSelected = isSelected;
        }
    }
}
