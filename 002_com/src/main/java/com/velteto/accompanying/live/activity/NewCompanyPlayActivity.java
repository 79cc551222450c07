package com.velteto.accompanying.live.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.event.LiveInOutEvent;
import com.velteto.accompanying.base.event.PayEvent;
import com.velteto.accompanying.base.model.bean.LiveCompanyConfig;
import com.velteto.accompanying.base.model.bean.LiveConfig;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.fragment.CompanyEndLiveFragment;
import com.velteto.accompanying.live.fragment.CompanyLiveViewFragment;
import com.velteto.accompanying.live.fragment.CompanyPagerFragment;
import com.velteto.accompanying.live.service.LiveRoomIMService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 企业直播间(直播与回放): 上方播放器, 下方可左右滑动的互动层, 直播结束后显示结束页
 * 启动参数: live_id
 */
public class NewCompanyPlayActivity extends NewBaseActivity {

    public LiveDetail liveDetail;
    public int addHeartNum;
    private int liveId;
    private boolean isHorizontalScreen;
    private CompanyLiveViewFragment liveViewFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_play;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        LiveRoomIMService.getInstance().initSDK(this);
        liveId = getIntent().getIntExtra("live_id", 0);
        loadLiveConfig();
    }

    private RequestBody body(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
    }

    //直播系统配置: 聊天、礼物开关
    private void loadLiveConfig() {
        execute(new ActivityTask<LiveConfig>() {
            @Override
            public Observable<Result<LiveConfig>> doInBackground(Map<String, Object> params, ApiService apiService) {
                return apiService.getLiveConfig();
            }

            @Override
            public void postResult(Result<LiveConfig> result) {
                if (result.code == 200 && result.data != null) {
                    SPUtils.get().put("im_c", result.data.im_config == 0);
                    SPUtils.get().put("gift_c", result.data.gift_config == 0);
                }
                loadLiveDetail();
            }

            @Override
            public void errorResult(int errCode, String errMsg) {
                loadLiveDetail();
            }
        });
    }

    private void loadLiveDetail() {
        execute(new ActivityTask<LiveDetail>() {
            @Override
            public Observable<Result<LiveDetail>> doInBackground(Map<String, Object> params, ApiService apiService) {
                params.put("live_id", liveId);
                return apiService.livePlayDetail(body(params));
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
            endLive(liveDetail);
            return;
        }
        setBackground(liveDetail.live_config);
        liveViewFragment = CompanyLiveViewFragment.getInstance(liveDetail);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveViewContainer, liveViewFragment)
                .replace(R.id.liveRoomContainer, CompanyPagerFragment.getInstance(liveDetail))
                .commitNowAllowingStateLoss();
    }

    private void setBackground(LiveCompanyConfig config) {
        if (config != null && config.background != null && !config.background.isEmpty()) {
            Glide.with(this).load(config.background).into((ImageView) findViewById(R.id.liveBackground));
        }
    }

    //横竖屏切换
    public void changeScreen() {
        isHorizontalScreen = !isHorizontalScreen;
        if (liveViewFragment != null) {
            liveViewFragment.changeScreen(isHorizontalScreen);
        }
    }

    public void setRollGroup(boolean isOpen, String content) {
        if (liveViewFragment != null) {
            liveViewFragment.setRollGroup(isOpen, content);
        }
    }

    public void setViewPagerRollGroup(boolean isOpen) {
        if (liveViewFragment != null) {
            liveViewFragment.setViewPagerRollGroup(isOpen);
        }
    }

    //直播背景与上下广告图(消息内容为直播间配置)
    public void setADVById(String content) {
        LiveCompanyConfig config = CheckTextUtil.getGson().fromJson(content, LiveCompanyConfig.class);
        if (config == null || liveDetail == null) {
            return;
        }
        liveDetail.live_config = config;
        setBackground(config);
        if (liveViewFragment != null) {
            liveViewFragment.setTopG(config.top);
            liveViewFragment.setBottomG(config.bottom);
        }
    }

    public void endLive(LiveDetail detail) {
        if (isFinishing()) {
            return;
        }
        liveDetail = detail;
        if (liveViewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(liveViewFragment).commitNowAllowingStateLoss();
            liveViewFragment = null;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveRoomContainer, CompanyEndLiveFragment.getInstance(detail))
                .commitNowAllowingStateLoss();
    }

    //进入/退出直播间; 退出在直播间关闭之后发出(关闭时 RetrofitManager.dispose 会取消进行中的请求)
    @Subscribe
    public void liveInOut(LiveInOutEvent event) {
        if (event.inout_type == -1) {
            new Handler(Looper.getMainLooper()).post(() -> sendInOut(event));
        } else {
            sendInOut(event);
        }
    }

    private void sendInOut(LiveInOutEvent event) {
        execute(new ActivityTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService apiService) {
                params.put("live_id", event.live_id);
                params.put("inout_type", event.inout_type);
                return apiService.liveInOut(body(params));
            }

            @Override
            public void postResult(Result<Object> result) {
            }

            @Override
            public void errorResult(int errCode, String errMsg) {
            }
        });
    }

    //充值麦粒: 积分订单交给收银台
    @Subscribe
    public void toPay(PayEvent event) {
        NewLivePlayActivity.toPay(this, event);
    }

    //点赞数在离开页面时提交
    @Override
    protected void onPause() {
        super.onPause();
        if (addHeartNum > 0 && liveDetail != null) {
            final int num = addHeartNum;
            addHeartNum = 0;
            execute(new ActivityTask<Object>() {
                @Override
                public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService apiService) {
                    params.put("live_id", liveDetail.live_id);
                    params.put("like_num", num);
                    return apiService.sendLiveLikeNum(body(params));
                }

                @Override
                public void postResult(Result<Object> result) {
                }

                @Override
                public void errorResult(int errCode, String errMsg) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (isHorizontalScreen) {
            changeScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //直播间在关闭时发出退出事件
        EventBus.getDefault().unregister(this);
    }
}
