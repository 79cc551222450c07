package com.velteto.accompanying.live.activity;

import android.os.Bundle;

import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.fragment.EndLiveFragment;
import com.velteto.accompanying.live.fragment.FragmentLinkmic;
import com.velteto.accompanying.live.fragment.LiveDialogFragment;
import com.velteto.accompanying.live.fragment.LiveViewFragment;
import com.velteto.accompanying.live.service.LiveRoomIMService;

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
        if (liveDetail.push_status == 3) {
            endLive();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveViewContainer, LiveViewFragment.getInstance(liveDetail.pull_url, liveDetail.push_status, liveId))
                .replace(R.id.liveRoomContainer, LiveDialogFragment.getInstance(liveDetail, "" + liveDetail.is_follow, liveDetail.is_union))
                .commitNow();
    }

    //连麦: 播放器换成连麦画面
    public void linkMic() {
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
}
