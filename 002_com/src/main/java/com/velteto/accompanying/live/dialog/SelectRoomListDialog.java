/*
 * Bottom sheet that fetches the list of live rooms and lets the host pick one to invite, either to
 * a PK (optionType 1) or to a co-host link (optionType 2). getInstance stores live_id and
 * optionType in the arguments, and init reads them back, sets the title, takes the parent
 * TRTCLiveFragment and starts loadRoomList. If the server reports pk_switch "0" in PK mode, the
 * parent fragment gets that value and the dialog closes. Otherwise each RoomInfo is stamped with a
 * status from LiveRoomIMService and shown in a RecyclerView. Tapping a row sends the invitation
 * through LiveRoomIMService, shows a progress message on the parent fragment and dismisses the
 * sheet.
 */
package com.velteto.accompanying.live.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.PKRoomInfo;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.RoomInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.fragment.TRTCLiveFragment;
import com.velteto.accompanying.live.service.LiveRoomIMService;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 选择房间，发起PK 或者发起连麦
 */
public class SelectRoomListDialog extends NewBaseBottomSheetDialogFragment {

    /**
     * ButterKnife needs constant ids in annotations, so the fields use R2 while runtime lookups
     * use R; the views are bound before init runs.
     */
    @BindView(R2.id.roomRecyclerview)
    RecyclerView roomRecyclerview;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.progress_layout)
    LinearLayout progressLayout;
    @BindView(R2.id.progress)
    ProgressBar progress;
    @BindView(R2.id.message)
    TextView message;

    /**
     * Sent as the live_id parameter of the room list request.
     */
    int live_id;//房间id

    /**
     * Any value other than 1 gets the link title in init, and the same number is passed as the
     * request type to LiveRoomIMService.
     */
    int optionType;//选项 1， PK房间  2，连麦房间

    /**
     * Set from getParentFragment in init, so the dialog has to be shown as a child of a
     * TRTCLiveFragment; any other parent type makes the cast throw.
     */
    private TRTCLiveFragment trtcLiveFragment;

    /**
     * Both values travel in the arguments Bundle so they survive fragment recreation; init reads
     * them back with the same keys.
     */
    public static SelectRoomListDialog getInstance(int live_id, int optionType) {
        SelectRoomListDialog dialog = new SelectRoomListDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        bundle.putInt("optionType", optionType);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The cast relies on the base class creating a BottomSheetDialog for this fragment.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // design_bottom_sheet is the Material container inside the dialog; resizing it,
                // rather than the window, sets how tall the sheet is.
                View bottomSheetInternal = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
                if (bottomSheetInternal != null) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheetInternal.getLayoutParams();
                    // Half the screen height in pixels, e.g. 1920 → 960, is used as both the sheet
                    // height and the peek height, so collapsed and expanded look the same.
                    int windowHeight = getResources().getDisplayMetrics().heightPixels / 2;
                    layoutParams.height = windowHeight;
                    bottomSheetInternal.setLayoutParams(layoutParams);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetInternal);
                    behavior.setPeekHeight(windowHeight);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // The window covers the whole screen and the immersive flags keep the system bars
                // hidden over the live view.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }


    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_room;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Null if the dialog was built without getInstance, in which case the next line throws.
        Bundle arguments = getArguments();
        live_id = arguments.getInt("live_id");
        optionType = arguments.getInt("optionType");
        trtcLiveFragment = (TRTCLiveFragment) getParentFragment();
        if (optionType == 1) {
            title.setText("请选择需要PK的主播");
        } else {
            title.setText("请选择需要连麦的主播");
        }

        loadRoomList();
    }

    /**
     * 加载当前主播列表，用于PK或者连麦
     */
    private void loadRoomList() {
        // The base execute runs the task: doInBackground supplies the Observable, and postResult
        // or errorResult receive its outcome.
        execute(new FragmentTask<PKRoomInfo>() {
            @Override
            public Observable<Result<PKRoomInfo>> doInBackground(final Map<String, Object> params, ApiService api) {
                // The params map comes from the base class; live_id is added and the whole map is
                // sent as a JSON body.
                params.put("live_id", live_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                return api.roomList(body);
            }

            @Override
            public void postResult(Result<PKRoomInfo> result) {
                if (result.code == 200 && result.data != null) {
                    //不能发起PK
                    if (optionType == 1 && result.data.pk_switch != null && result.data.pk_switch.equals("0")) {
                        // Only in PK mode: the parent updates its PK view from the switch value
                        // and the list is never shown.
                        trtcLiveFragment.changeIfShowPkView(result.data.pk_switch);
                        dismiss();
                    } else if (result.data.list != null) {
                        bindRoomList(result.data.list);
                    } else {
                        // A successful response with no list just hides the spinner and leaves the
                        // list empty.
                        progressLayout.setVisibility(View.GONE);
                    }
                } else {
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                progressLayout.setVisibility(View.GONE);
            }

        });

    }

    /**
     * 加载房间列表
     */
    private void bindRoomList(List<RoomInfo> roomInfoList) {
        // Each user_id is checked as a string against LiveRoomIMService; the adapter's click
        // handler treats status 0 specially.
        for (RoomInfo roomInfo : roomInfoList) {
                roomInfo.status = LiveRoomIMService.getInstance().checkIfCurrentOther(String.valueOf(roomInfo.user_id));
        }

        progressLayout.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        roomRecyclerview.setLayoutManager(layoutManager);
        // The adapter keeps the same list objects, so status changes made in its click handler
        // change these RoomInfo instances.
        Adapter adapter = new Adapter(roomInfoList, itemClick);
        roomRecyclerview.setAdapter(adapter);
    }

    /**
     * Type 1 sends a PK invitation and type 2 a link invitation; any other value sends nothing but
     * still dismisses.
     */
    ItemClick itemClick = item -> {
        if (optionType == 1) {
            LiveRoomIMService.getInstance().request(1, item.im_account);
            trtcLiveFragment.showBottomProgress("正在邀请【" + item.user_name + "】PK");
        }

        if (optionType == 2) {
            LogS.i("==- itemClick    " + item.im_account);
            LiveRoomIMService.getInstance().request(2, item.im_account);
            trtcLiveFragment.showBottomProgress("正在邀请【" + item.user_name + "】连麦");
        }

        dismiss();

    };

    /**
     * 发起PK或者连麦
     */
    public void toRequestLink(RoomInfo roomInfo) {
        // Row clicks arrive here from the adapter. The request type sent equals optionType, and
        // the progress text names the invited user.
        if (optionType == 1) {
            LiveRoomIMService.getInstance().request(1, roomInfo.im_account);
            trtcLiveFragment.showBottomProgress("正在邀请【" + roomInfo.user_name + "】PK");
        }

        if (optionType == 2) {
            LogS.i("==- itemClick    " + roomInfo.im_account);
            LiveRoomIMService.getInstance().request(2, roomInfo.im_account);
            trtcLiveFragment.showBottomProgress("正在邀请【" + roomInfo.user_name + "】连麦");
        }

        // The dialog always closes after a tap; the invitation's progress is shown on the parent
        // fragment from then on.
        dismiss();
    }


    /**
     * Callback type for a chosen room; it receives the tapped RoomInfo.
     */
    interface ItemClick {
        void onItemClick(RoomInfo roomInfo);
    }

    class Adapter extends RecyclerView.Adapter<VH> {
        private List<RoomInfo> items;
        private ItemClick itemClick;

        Adapter(List<RoomInfo> items, ItemClick itemClick) {
            this.items = items;
            this.itemClick = itemClick;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_push_room, parent, false);
            return new VH(inflate);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The click listener below captures this roomInfo and position when the row is bound.
            RoomInfo roomInfo = items.get(position);
            Glide.with(holder.itemView.getContext()).load(roomInfo.avatar).placeholder(R.mipmap.head_s).into(holder.headerImage);
            holder.name.setText(roomInfo.user_name);

            holder.rootView.setOnClickListener(v -> {
                // A row with status 0 is switched to 3 and the list redrawn before the invitation
                // goes out; rows with any other status send the invitation unchanged.
                if (roomInfo.status == 0){
                    items.get(position).status = 3;
                    notifyDataSetChanged();
                }
                toRequestLink(roomInfo);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Caches the row's child views, looked up once each time a row is inflated.
     */
    static class VH extends RecyclerView.ViewHolder {
        ConstraintLayout rootView;
        OvalImageView headerImage;
        TextView name;
        TextView pkIng;

        VH(View inflate) {
            super(inflate);
            rootView = inflate.findViewById(R.id.rootView);
            headerImage = inflate.findViewById(R.id.headerImage);
            name = inflate.findViewById(R.id.name);
            pkIng = inflate.findViewById(R.id.pkIng);
        }
    }

}
