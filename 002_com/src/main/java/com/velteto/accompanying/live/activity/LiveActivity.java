package com.velteto.accompanying.live.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.GetVipInfoEvent;
import com.velteto.accompanying.base.event.HiddenSelectedViewEvent;
import com.velteto.accompanying.base.event.ShowChooseVipEvent;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.UserBean;
import com.velteto.accompanying.base.model.livebean.BeautyVipInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.net.RetrofitManager;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.dialog.TopUpChoosePayDialog;
import com.velteto.accompanying.live.fragment.EndLiveAnchorFragment;
import com.velteto.accompanying.live.fragment.LivePushFragment;
import com.velteto.accompanying.live.fragment.TRTCLiveFragment;
import com.velteto.accompanying.live.service.LiveRoomIMService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 主播直播页：live_id 直播间，type 1 为旧版推流，其余为 TRTC 直播
 */
public class LiveActivity extends NewBaseActivity {

    private View selectedView;
    private int liveBreakOffLiveId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        selectedView = findViewById(R.id.selectedView);
        EventBus.getDefault().register(this);
        LiveRoomIMService.getInstance().initSDK(this);
        getVipInfo(null);
        loadUserInfo();
        if (savedInstanceState != null) return;
        int live_id = getIntent().getIntExtra("live_id", 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.liveContainer,
                getIntent().getIntExtra("type", 0) == 1 ? LivePushFragment.getInstance(live_id) : TRTCLiveFragment.getInstance(live_id))
                .commit();
    }

    public void hiddenSelectedView() {
        selectedView.setVisibility(View.GONE);
    }

    public void setLiveBreakOffLiveId(int live_id) {
        liveBreakOffLiveId = live_id;
    }

    public void showEndFragment(int live_id, String time) {
        liveBreakOffLiveId = 0;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveContainer, EndLiveAnchorFragment.getInstance(live_id, time))
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hiddenSelectedView(HiddenSelectedViewEvent event) {
        hiddenSelectedView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showChooseVip(ShowChooseVipEvent event) {
        TopUpChoosePayDialog.getInstance().show(getSupportFragmentManager(), "TopUpChoosePayDialog");
    }

    //主播信息（结束页头像）
    private void loadUserInfo() {
        execute(new ActivityTask<UserBean>() {
            @Override
            public Observable<Result<UserBean>> doInBackground(Map<String, Object> params, ApiService apiService) {
                return apiService.getUserInfo(params);
            }

            @Override
            public void postResult(Result<UserBean> result) {
                if (result.code == 200 && result.data != null) BaseApplication.userBean = result.data;
            }

            @Override
            public void errorResult(int errCode, String errMsg) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipInfo(GetVipInfoEvent event) {
        execute(new ActivityTask<BeautyVipInfo>() {
            @Override
            public Observable<Result<BeautyVipInfo>> doInBackground(Map<String, Object> params, ApiService apiService) {
                return apiService.getBeautyVipInfo();
            }

            @Override
            public void postResult(Result<BeautyVipInfo> result) {
                SPUtils.get().put(AppConfig.IS_VIP, result.code == 200 && result.data != null && result.data.getIs_past() == 0);
            }

            @Override
            public void errorResult(int errCode, String errMsg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // 直播中退出：标记直播中断
        if (liveBreakOffLiveId != 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("live_id", liveBreakOffLiveId);
            RetrofitManager.getInstance().apiService
                    .changeLiveBreakOff(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params)))
                    .subscribeOn(Schedulers.io())
                    .subscribe(r -> { }, e -> { });
        }
        super.onDestroy();
    }
}
