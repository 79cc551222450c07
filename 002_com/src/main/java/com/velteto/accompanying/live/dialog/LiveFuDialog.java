/*
 * Shows a bottom-sheet panel for one lucky bag in a live room. It is filled from the LiveFuBagInfo
 * passed in through getInstance and, in getLiveFuBag, from a later server reply. init reads the
 * arguments, starts a one-second countdown when time is left, and draws the panel with initView;
 * onStart then sizes and anchors the content by the stored rotation. The countdown runs on a
 * java.util.Timer thread and posts each text change to mHandler, so the timer thread itself never
 * sets text. EventBus links the panel to the room: sendPing posts a CompanyFuEvent,
 * companyRoomVodEvent closes the panel, and onDestroy unregisters and stops the timer.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.event.CompanyEventType;
import com.velteto.accompanying.base.event.CompanyFuEvent;
import com.velteto.accompanying.base.event.CompanyVodEvent;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.LiveFuBagInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import io.reactivex.Observable;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveFuDialog extends NewBaseBottomSheetDialogFragment {
    @BindView(R2.id.dialog_root_content)
    LinearLayout contentLayout;
    @BindView(R2.id.rl_product)
    RelativeLayout rl_product;
    @BindView(R2.id.rl_maili)
    RelativeLayout rl_maili;
    @BindView(R2.id.tv_ml_num)
    TextView tv_ml_num;
    @BindView(R2.id.tv_ml_jion)
    TextView tv_ml_jion;
    @BindView(R2.id.tv_time)
    TextView tv_time;
    @BindView(R2.id.tv_num)
    TextView tv_num;
    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_price)
    TextView tv_price;
    @BindView(R2.id.tv_price_s)
    TextView tv_price_s;
    @BindView(R2.id.tv_ping)
    TextView tv_ping;
    @BindView(R2.id.tv_ping_result)
    TextView tv_ping_result;
    @BindView(R2.id.iv_head)
    ImageView iv_head;
    @BindView(R2.id.send)
    TextView send;
    /**
     * Copied out of the arguments Bundle in init; mobileRotation is compared with Surface rotation
     * constants in onStart.
     */
    private int live_id;
    private String im_group_id;
    private int mobileRotation;
    /**
     * Seconds left before the draw. It is decremented once per tick on the Timer thread and read
     * by the posted Runnables when they later run.
     */
    private int currFuCountdown;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog. Countdown
     * text and delayed dismiss calls are posted here, and cancelTimer clears all of them.
     */
    Handler mHandler = new Handler();
    /**
     * While this is null, initView draws nothing; getLiveFuBag may replace it with the server's
     * copy.
     */
    private LiveFuBagInfo mLiveFuBagInfo;


    /**
     * Ignores rapid repeat taps, and shows a toast and stops when the user has already joined
     * (my_join_status 1). Otherwise it posts the bag's condition text on EventBus with type 1 for
     * a subscriber to act on.
     */
    @OnClick(R2.id.send)
    void sendPing() {
        if (CheckTextUtil.isFastDoubleClick()) {
            return;
        }
        if (mLiveFuBagInfo.my_join_status == 1) {
            ToastUtils.showToast("已参与福袋 等待开奖");
            return;
        }
        EventBus.getDefault().post(new CompanyFuEvent(1, mLiveFuBagInfo.condition));
    }

    /**
     * Handling clicks on the content area keeps them from reaching the dialog_root listener, so
     * only taps outside the content dismiss the panel.
     */
    @OnClick(R2.id.dialog_root_content)
    void NoDismissDialog() {

    }


    @OnClick(R2.id.dialog_root)
    void dismissDialog() {
        dismiss();
    }


    /**
     * Puts every value in the arguments Bundle so init can read them back after the fragment is
     * re-created. The bag info goes in as a Serializable. Keys here must match those read in init;
     * for example, the rotation is stored under "live_model".
     */
    public static LiveFuDialog getInstance(int live_id, String im_group_id, int mobileRotation, int currFuCountdown, LiveFuBagInfo mLiveFuBagInfo) {
        LiveFuDialog dialog = new LiveFuDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        bundle.putString("im_group_id", im_group_id);
        bundle.putInt("live_model", mobileRotation);
        bundle.putInt("fuCountdown", currFuCountdown);
        bundle.putSerializable("liveFuBagInfo", mLiveFuBagInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_fu;
    }

    /**
     * Runs in this order: EventBus registration, window setup, argument reading, an optional
     * countdown start, then initView. The countdown starts only for a positive value, so when no
     * time is left, tv_time keeps the layout's own text.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Makes the window a full-screen panel filling the screen, so dialog_root spans it
                // and onStart can place the content inside.
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        Bundle arguments = getArguments();
        // getArguments() must be non-null here, which holds when the dialog was built through
        // getInstance.
        live_id = arguments.getInt("live_id");
        im_group_id = arguments.getString("im_group_id");
        mobileRotation = arguments.getInt("live_model");
        currFuCountdown = arguments.getInt("fuCountdown");
        mLiveFuBagInfo = (LiveFuBagInfo) arguments.getSerializable("liveFuBagInfo");
        if (currFuCountdown > 0) {
            startFuTimer();
        }
        initView();
    }

    /**
     * 设置福袋界面
     */
    private void initView() {
        if (mLiveFuBagInfo != null) {
            StringBuilder sb = new StringBuilder();
            // Builds the count line shared by both layouts; for count 5 and join_count 12 it reads
            // "共 5 份  12人已参与".
            sb.append("共").append(" ").append(mLiveFuBagInfo.count + "").append(" ").append("份").append("  ").append(mLiveFuBagInfo.join_count + "").append("人已参与");
            // Type 2 shows the rl_maili block with a total of count times num; for example, 5
            // shares of 100 gives 500. Any other type shows the product block with image, name and
            // a two-decimal reference price, such as 12.5 shown as 12.50.
            if (mLiveFuBagInfo.type == 2) {
                rl_maili.setVisibility(View.VISIBLE);
                rl_product.setVisibility(View.GONE);
                tv_ml_jion.setText(sb.toString());
                tv_ml_num.setText("总共" + mLiveFuBagInfo.count * mLiveFuBagInfo.num + "麦粒");
            } else {
                rl_maili.setVisibility(View.GONE);
                rl_product.setVisibility(View.VISIBLE);
                // An empty image URL or name leaves the view as it was, so a redraw after
                // getLiveFuBag keeps the earlier values when the server sends none.
                if (!TextUtils.isEmpty(mLiveFuBagInfo.image_url)) {
                    Glide.with(getActivity()).load(mLiveFuBagInfo.image_url).into(iv_head);
                }
                if (!TextUtils.isEmpty(mLiveFuBagInfo.name)) {
                    tv_name.setText(mLiveFuBagInfo.name);
                }
                tv_num.setText(sb.toString());
                tv_price.setText("0");
                tv_price_s.setText(String.format("参考价值：¥%.2f", mLiveFuBagInfo.price));
            }
            // Status and button text depend only on my_join_status: 1 counts as joined, and any
            // other value as not yet joined.
            if (mLiveFuBagInfo.my_join_status == 1) {
                tv_ping_result.setText("已达成");
                send.setText("参与成功 等待开奖");
            } else {
                tv_ping_result.setText("未达成");
                send.setText("去发表评论");
            }
            tv_ping.setText("发送评论：" + mLiveFuBagInfo.condition);
        }
    }


    /**
     * Created lazily in startFuTimer; cancelTimer cancels it and sets it back to null.
     */
    Timer fuTimer;

    /**
     * Ticks at once and then every 1000 ms. Starting at 3, the ticks show 2, 1 and 0 with the
     * suffix; the fourth tick finds 0, shows the plain draw text and cancels the timer.
     */
    public void startFuTimer() {
        if (fuTimer == null) {
            fuTimer = new Timer();
        }
        fuTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked first, so a tick after the activity is gone cancels the timer instead of
                // posting text updates.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    fuTimer.cancel();
                    return;
                }
                if (currFuCountdown <= 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_time.setText("抽奖");
                        }
                    });
                    fuTimer.cancel();
                    return;
                }
                // Decremented before posting, so the Runnable shows the new value. The Runnable
                // reads the field when it runs, not when it is posted.
                currFuCountdown--;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_time.setText(DateUtils.getTextHmsFu(currFuCountdown) + "后抽奖");
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Also removes every pending Runnable on mHandler, which drops queued countdown text and any
     * delayed dismiss.
     */
    private void cancelTimer() {
        if (fuTimer != null) {
            fuTimer.cancel();
            fuTimer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public int getTheme() {
        return R.style.BottomSheetCommodity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ROTATION_0 and ROTATION_180 place the content as a 420 dp sheet across the bottom; any
        // other value gives a 350 dp full-height panel on the right, sized via dip2px. The cast
        // requires contentLayout's parent to be a RelativeLayout.
        if (mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = DisplayUtil.dip2px(getContext(), 420);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getContext(), 350);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init. cancelTimer then stops the countdown and clears queued
        // handler work.
        EventBus.getDefault().unregister(this);
        cancelTimer();
    }

    /**
     * For COMPANY_ADD_FU or COMPANY_KAI_FU messages, it closes this panel 300 ms later through
     * mHandler. That dismiss is dropped if cancelTimer runs first.
     */
    @Subscribe
    public void companyRoomVodEvent(CompanyVodEvent event) {
        LogS.i("Net==- companyRoomVodEvent :   " + event.msgType);
        if (CompanyEventType.COMPANY_ADD_FU.equals(event.msgType) || CompanyEventType.COMPANY_KAI_FU.equals(event.msgType)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 300);
        }
    }


    /**
     * Sends live_id and the held bag's lfb_id as a JSON body. Only replies with code 200 and
     * non-null data change anything, and errors are ignored.
     */
    private void getLiveFuBag() {
        execute(new FragmentTask<LiveFuBagInfo>() {
            @Override
            public Observable<Result<LiveFuBagInfo>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", live_id);
                params.put("lfb_id", mLiveFuBagInfo.lfb_id);
                return api.getLiveFuBag(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveFuBagInfo> mResult) {
                // Returns without touching any views once the activity is finishing or detached.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (mResult.code == 200 && mResult.data != null) {
                    // The choice uses the bag held before the reply. If the user joined and its
                    // countdown is 0, it opens LiveWinDialog with the reply's data and closes this
                    // panel after 500 ms. Otherwise the reply replaces the held bag and initView
                    // redraws.
                    if (mLiveFuBagInfo.my_join_status == 1 && mLiveFuBagInfo.countdown == 0) {
                        LiveWinDialog mLiveWinDialog = new LiveWinDialog(getContext(), getActivity(), mobileRotation);
                        mLiveWinDialog.show();
                        mLiveWinDialog.initFuData(mResult.data);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 500);
                    } else {
                        mLiveFuBagInfo = mResult.data;
                        initView();
                    }
                }
            }

            @Override
            public void errorResult(int code, String msg) {

            }
        });
    }
}
