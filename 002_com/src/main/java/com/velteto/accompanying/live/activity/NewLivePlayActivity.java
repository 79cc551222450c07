package com.velteto.accompanying.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.LiveInOutEvent;
import com.velteto.accompanying.base.event.PayEvent;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.fragment.EndLiveFragment;
import com.velteto.accompanying.live.fragment.FragmentLinkmic;
import com.velteto.accompanying.live.fragment.LiveDialogFragment;
import com.velteto.accompanying.live.fragment.LiveViewFragment;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.utils.VeltetoPayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人主播直播间(观众): 下层播放器(连麦时换成连麦画面), 上层互动层, 直播已结束时显示结束页
 * 启动参数: live_id
 */
public class NewLivePlayActivity extends NewBaseActivity {

    public LiveDetail liveDetail;
    private int liveId;
    private long enterTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_live_play;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        LiveRoomIMService.getInstance().initSDK(this);
        liveId = getIntent().getIntExtra("live_id", 0);
        enterTime = System.currentTimeMillis();
        execute(new ActivityTask<LiveDetail>() {
            @Override
            public Observable<Result<LiveDetail>> doInBackground(Map<String, Object> params, ApiService apiService) {
                params.put("live_id", liveId);
                return apiService.livePlayDetail(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveDetail> result) {
                if (result.code == 200 && result.data != null) {
                    liveDetail = result.data;
                    showLive();
                } else {
                    showToast(result.message);
                    finish();
                }
            }

            @Override
            public void errorResult(int errCode, String errMsg) {
                showToast(errMsg);
                finish();
            }
        });
    }

    private void showLive() {
        if (isFinishing() || isDestroyed()) {   //详情返回前页面已关闭
            return;
        }
        if (liveDetail.push_status == 3) {
            endLive();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveViewContainer, LiveViewFragment.getInstance(liveDetail.pull_url, liveDetail.push_status, liveId))
                .replace(R.id.liveRoomContainer, LiveDialogFragment.getInstance(liveDetail, "" + liveDetail.is_follow, liveDetail.is_union))
                .commitNowAllowingStateLoss();
    }

    //连麦: 播放器换成连麦画面; 先移除播放器, 它销毁时的 dispose() 会取消连麦画面的进房信息请求
    public void linkMic() {
        Fragment player = getSupportFragmentManager().findFragmentById(R.id.liveViewContainer);
        if (player != null) {
            getSupportFragmentManager().beginTransaction().remove(player).commitNowAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveViewContainer, FragmentLinkmic.getInstance(liveId))
                .commitNowAllowingStateLoss();
    }

    //连麦结束, 重新拉流
    public void rePlay() {
        if (isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveViewContainer, LiveViewFragment.getInstance(liveDetail.pull_url, liveDetail.push_status, liveId))
                .commitNowAllowingStateLoss();
    }

    public void endLive() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveRoomContainer, EndLiveFragment.getInstance("" + liveDetail.total_view_num, liveDetail.user_name,
                        liveDetail.avatar, liveDetail.sex, enterTime, "" + liveDetail.is_follow, liveDetail.user_id, liveDetail.is_union))
                .commitNowAllowingStateLoss();
    }

    //进入/退出直播间; 退出在页面销毁时发出, 等销毁中的 dispose() 过后再请求, 免得被取消
    @Subscribe
    public void liveInOut(LiveInOutEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> execute(new ActivityTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService apiService) {
                params.put("live_id", event.live_id);
                params.put("inout_type", event.inout_type);
                return apiService.liveInOut(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Object> result) {
            }

            @Override
            public void errorResult(int errCode, String errMsg) {
            }
        }));
    }

    //充值麦粒: 积分订单交给收银台
    @Subscribe
    public void toPay(PayEvent event) {
        toPay(this, event);
    }

    //积分订单交给收银台, 付款人为登录会员(个人与企业直播间共用)
    public static void toPay(Activity activity, PayEvent event) {
        PayDataInfo info = new PayDataInfo();
        info.source = event.source;
        info.pay_amount = event.pay_amount;
        info.back_url = event.back_url;
        info.ch_way = event.ch_way;
        info.order_no = event.order_no;
        info.user_oa = event.user_oa;
        info.deep_color = event.deep_color;
        info.shallow_color = event.shallow_color;
        info.pay_source = event.pay_source;
        info.sysid = event.sysid;
        info.flag = event.flag;
        info.wxAppId = event.wxAppId;
        info.userId = SPUtils.get().getString(AppConfig.USERID);
        info.signKey = BuildConfigWapper.PAY_SIGNKEY;
        info.privateKey = BuildConfigWapper.PAY_PRIVATEKEY;
        VeltetoPayUtils.goPayPage(activity, info, BuildConfigWapper.PAY_SX_API);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();   //互动层在此销毁并发出退出事件
        EventBus.getDefault().unregister(this);
    }
}
