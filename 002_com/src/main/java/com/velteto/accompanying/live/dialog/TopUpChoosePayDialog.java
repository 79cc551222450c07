/*
 * Shows the user's maiLi balance and a horizontal list of VIP packages, and pays for the chosen
 * one. init builds the adapter, then starts the balance and package requests. Tapping a package
 * marks it chosen and opens a TopUpPayDialog with this fragment as its listener. That dialog calls
 * back with type 1 to clear the choice or type 2 to pay for the package's lsev_id. A successful
 * payment toasts, closes the pay dialog, posts GetVipInfoEvent and dismisses this sheet.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.GetVipInfoEvent;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.listener.ToPayBeautyVipListener;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.ChooseVipInfo;
import com.velteto.accompanying.base.model.livebean.UserPointInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TopUpChoosePayDialog extends NewBaseBottomSheetDialogFragment implements ToPayBeautyVipListener {

    @BindView(R2.id.rv_choose_vip)
    RecyclerView rv_choose_vip;
    @BindView(R2.id.ymb_num)
    TextView ymb_num;

    /**
     * The adapter holds the same list object as chooseVipInfos, so refilling that list and calling
     * notifyDataSetChanged updates the rows.
     */
    Adapter mAdapter;
    List<ChooseVipInfo> chooseVipInfos = new ArrayList<>();
    /**
     * Stays 0 until getUserPoiontInfo succeeds; this class only writes it into ymb_num.
     */
    int point;
    //充值支付弹窗
    TopUpPayDialog topUpPayDialog;

    public static TopUpChoosePayDialog getInstance() {
        TopUpChoosePayDialog fragment = new TopUpChoosePayDialog();
        Bundle args = new Bundle();
        // No values are stored; the empty Bundle only makes getArguments() non-null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Runs on every start, stretching the window to full screen and re-applying the
                // immersive flags.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_topup_choose_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // setRV must run first so that mAdapter exists when the request results call
        // notifyDataSetChanged.
        setRV();
        getUserPoiontInfo();
        getChooseVipInfo();
    }

    /***
     * 获取用户的脉粒
     */
    private void getUserPoiontInfo() {
        execute(new FragmentTask<UserPointInfo>() {
            @Override
            public Observable<Result<UserPointInfo>> doInBackground(final Map<String, Object> params, ApiService api) {
                params.put("user_id", SPUtils.get().getString(AppConfig.USERID));
                return api.getUserPointInfo(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<UserPointInfo> result) {
                // Failures and error responses are silent; on success the balance is shown as
                // plain digits.
                if (result.code == 200 && result.data != null) {
                    point = result.data.maiLi;
                    ymb_num.setText(point + "");
                }
            }

            @Override
            public void errorResult(int code, String message) {
            }
        });
    }

    @Override
    public void ToPayBeautyVip(final ChooseVipInfo dateInfo, int type) {
        if (type == 1) {
            for (int i = 0; i < chooseVipInfos.size(); i++) {
                if (chooseVipInfos.get(i).isChoose()) {
                    chooseVipInfos.get(i).setChoose(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (type == 2) {
            toPayBeautyVip(dateInfo.getLsev_id());
        }
    }

    private void toPayBeautyVip(final int vipNum) {
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(final Map<String, Object> params, ApiService api) {
                // Only lsev_id is added to the base params for this request.
                params.put("lsev_id", vipNum);
                return api.toEffectVip(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Object> result) {
                // Only code 200 counts as success here; result.data is not checked.
                if (result.code == 200) {
                    showToast("充值成功");
                    // The null check covers a callback that arrives before any package has been
                    // tapped.
                    if (topUpPayDialog != null) {
                        if (topUpPayDialog.isShowing()) {
                            topUpPayDialog.dismiss();
                        }
                    }

                    // Posted on the default EventBus before this sheet is dismissed.
                    EventBus.getDefault().post(new GetVipInfoEvent());
                    dismiss();

                } else {
                    showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
            }
        });
    }


    private void getChooseVipInfo() {
        execute(new FragmentTask<ArrayList<ChooseVipInfo>>() {
            @Override
            public Observable<Result<ArrayList<ChooseVipInfo>>> doInBackground(final Map<String, Object> params, ApiService api) {
                // No request body is built; the params map is ignored for this call.
                return api.getChooseVipInfo();
            }

            @Override
            public void postResult(Result<ArrayList<ChooseVipInfo>> result) {
                // On success the whole list is replaced, and an empty result clears every row.
                if (result.code == 200 && result.data != null && result.data.size() >= 0) {
                    chooseVipInfos.clear();
                    chooseVipInfos.addAll(result.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
            }
        });
    }

    public void setRV() {
        // Cleared so that the new adapter starts with an empty list until getChooseVipInfo fills
        // it.
        chooseVipInfos.clear();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_choose_vip.setLayoutManager(manager);
        mAdapter = new Adapter(chooseVipInfos);
        rv_choose_vip.setAdapter(mAdapter);
    }

    /**
     * Example: with 3 packages, positions 0 to 2 open the pay dialog and position 3 does nothing.
     * The chosen flag is set here and cleared only by the type-1 callback.
     */
    public void setTopUpPayDialog(final int position) {
        if (chooseVipInfos.size() > position) {
            chooseVipInfos.get(position).setChoose(true);
            mAdapter.notifyDataSetChanged();
            //充值支付弹窗
            topUpPayDialog = new TopUpPayDialog(getContext(), getActivity());
            topUpPayDialog.show();
            // The listener and the selected package are set on the pay dialog after show() has
            // been called.
            topUpPayDialog.setToPayBeautyVipListener(this);

            //设置选中的充值项
            topUpPayDialog.setDateInfo(chooseVipInfos.get(position));
        }
    }


    /**
     * Caches the row views found by id in item_dialog_topup_choose.
     */
    static class VH extends RecyclerView.ViewHolder {
        LinearLayout ll_cover;
        TextView tv_type, tv_num;
        View left_view, right_view;

        VH(View view) {
            super(view);
            ll_cover = (LinearLayout) view.findViewById(R.id.ll_cover);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            left_view = view.findViewById(R.id.left_view);
            right_view = view.findViewById(R.id.right_view);
        }
    }

    class Adapter extends RecyclerView.Adapter<VH> {
        private List<ChooseVipInfo> items;

        Adapter(List<ChooseVipInfo> items) {
            this.items = items;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_topup_choose, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            ChooseVipInfo info = this.items.get(position);
            if (info != null) {
                holder.tv_num.setText(info.getMoney() + "");
                holder.tv_type.setText(info.getName());

                // ll_cover's selected state follows the chosen flag, which the layout can use to
                // highlight the package.
                if (info.isChoose()) {
                    holder.ll_cover.setSelected(true);
                } else {
                    holder.ll_cover.setSelected(false);
                }

                holder.ll_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captures the position from bind time; notifyDataSetChanged rebinds every
                        // row, so the captured positions stay current after the list is refilled.
                        setTopUpPayDialog(position);
                    }
                });

                // left_view shows only on the first row and right_view only on the last; a
                // single-item list shows both.
                if (position == 0) {
                    holder.left_view.setVisibility(View.VISIBLE);
                } else {
                    holder.left_view.setVisibility(View.GONE);
                }
                if (position == this.items.size() - 1) {
                    holder.right_view.setVisibility(View.VISIBLE);
                } else {
                    holder.right_view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

}
