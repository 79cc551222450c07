/*
 * Shows a full-screen clock-in dialog for the live session whose id arrives in the fragment
 * arguments. init sizes the window and background image by orientation, then requests the clock
 * status, which sets the button's label, background and clickability and loads the background
 * image. While status is 1, a button tap sends the clock-in request; success swaps in the
 * confirmation view and sets status to 2, so the next tap dismisses. A tap on the root view
 * dismisses, while taps on the content area are consumed by its empty handler.
 */
package com.velteto.accompanying.live.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.fragment.BaseDialogFragment;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.ClockInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClockDialog extends BaseDialogFragment {
    @BindView(R2.id.card_recommond)
    CardView card_recommond;
    @BindView(R2.id.iv_bg)
    ImageView iv_bg;
    @BindView(R2.id.iv_bg_ok)
    ImageView iv_bg_ok;
    @BindView(R2.id.rl_s)
    RelativeLayout rl_s;
    @BindView(R2.id.dialog_root)
    View mRootView;
    /**
     * 1 means ready to clock in (set in onCreate), 2 means clocked in and the next button tap
     * dismisses; any other value makes button taps do nothing.
     */
    private int status;
    @BindView(R2.id.rl_btn)
    RelativeLayout rl_btn;
    @BindView(R2.id.ll_content)
    LinearLayout ll_content;
    @BindView(R2.id.tv_clock)
    TextView tv_clock;
    @BindView(R2.id.tv_time)
    TextView tv_time;
    @BindView(R2.id.view_one)
    View view_one;
    @BindView(R2.id.view_two)
    View view_two;
    private String begin_time;
    private String end_time;
    /**
     * 1 for landscape, 0 for portrait; set in initSizeView and read after a successful clock-in.
     */
    private int screen_stutas;
    private int live_id;
    @OnClick(R2.id.dialog_root)
    void mRootViewClick() {
        dismiss();
    }
    @OnClick(R2.id.rl_btn)
    void toClockClick() {
        if (status == 1)
            toClock();
        else if (status == 2)
            dismiss();
    }
    @OnClick(R2.id.ll_content)
    void toContentClick() {
    }
    /**
     * Stores live_id in the arguments Bundle, which onCreate reads back; a dialog built without
     * this has null arguments and onCreate throws.
     */
    public static ClockDialog getInstance(int live_id) {
        ClockDialog dialog = new ClockDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        live_id = getArguments().getInt("live_id");
        status = 1;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_clock;
    }
    @Override
    public void init(Bundle savedInstanceState) {
        initSizeView();
    }
    private void initSizeView() {
        // Needs the dialog to exist already, so this must run after the fragment has created its
        // Dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // setLayout applies the final size: full width, with height wrapping the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 横竖屏
        if (ScreenUtils.screenWith(getActivity()) > (ScreenUtils.screenhigh(getActivity()))) {
            // 横屏状态
            screen_stutas = 1;
            ViewGroup.LayoutParams params = iv_bg.getLayoutParams();
            // Square image sized from screen height: for a height of 1080 px at density 3, 130dp
            // is 390 px, giving 690 by 690.
            params.width = ScreenUtils.screenhigh(getActivity()) - ScreenUtils.dip2px(getActivity(), 130);
            params.height = ScreenUtils.screenhigh(getActivity()) - ScreenUtils.dip2px(getActivity(), 130);
            iv_bg.setLayoutParams(params);
            // 名片
            ViewGroup.LayoutParams card_params = card_recommond.getLayoutParams();
            card_params.width = ScreenUtils.screenhigh(getActivity()) - ScreenUtils.dip2px(getActivity(), 130);
            // The card is as wide as the image but 80dp taller; with the same numbers, 1080 minus
            // 150 gives a height of 930 px.
            card_params.height = ScreenUtils.screenhigh(getActivity()) - ScreenUtils.dip2px(getActivity(), 50);
            card_recommond.setLayoutParams(card_params);
        } else {
            // 竖屏状态
            screen_stutas = 0;
            ViewGroup.LayoutParams params = iv_bg.getLayoutParams();
            // Portrait sizes the square from the width: 1080 px wide at density 3 minus 300 px
            // gives 780 by 780.
            params.width = ScreenUtils.screenWith(getActivity()) - ScreenUtils.dip2px(getActivity(), 100);
            params.height = ScreenUtils.screenWith(getActivity()) - ScreenUtils.dip2px(getActivity(), 100);
            iv_bg.setLayoutParams(params);
        }
        // The status request starts only after sizing, so the loaded image lands in an
        // already-sized view.
        getClockStatu();
    }
    private void getClockStatu() {
        execute(new FragmentTask<ClockInfo>() {
            @Override
            public Observable<Result<ClockInfo>> doInBackground(Map<String, Object> map, ApiService apiService) {
                // The map comes from FragmentTask; live_id is added and the whole map is sent as
                // the JSON request body.
                map.put("live_id", live_id);
                return apiService.getClockStatus(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(map)));
            }
            @Override
            public void postResult(Result<ClockInfo> result) {
                // With no result or no data nothing changes, and the button keeps its layout
                // defaults.
                if (result != null && result.data != null) {
                    if (result.code == 200) {
                        // With code 200, alreadyClock 1 disables the button and shows the finished
                        // background; any other value enables it with the active background.
                        if (result.data.alreadyClock == 1) {
                            tv_clock.setText("已打卡");
                            rl_btn.setBackgroundResource(R.mipmap.live_clock_btn_end);
                            rl_btn.setClickable(false);
                        } else {
                            tv_clock.setText("点我打卡");
                            rl_btn.setBackgroundResource(R.mipmap.live_clock_btn);
                            rl_btn.setClickable(true);
                        }
                    } else if (result.code == 201) {
                        tv_clock.setText("点我打卡");
                        rl_btn.setBackgroundResource(R.mipmap.live_clock_btn_end);
                        rl_btn.setClickable(false);
                    }
                    ClockInfo clockInfo = result.data;
                    // The image loads for any code once data is present.
                    Glide.with(getActivity()).load(clockInfo.imageUrl).into(iv_bg);
                }
            }
            @Override
            public void errorResult(int code, String message) {
            }
        });
    }
    private void toClock() {
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> map, ApiService apiService) {
                map.put("live_id", live_id);
                return apiService.toClock(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(map)));
            }
            @Override
            public void postResult(Result<Object> result) {
                // Success hides the background image, shows the confirmation image and block,
                // stamps the current hour and minute, and sets status to 2 so the next button tap
                // dismisses.
                if (result.code == 200) {
                    // view_one and view_two are hidden only in landscape.
                    if (screen_stutas == 1) {
                        view_one.setVisibility(View.GONE);
                        view_two.setVisibility(View.GONE);
                    }
                    iv_bg.setVisibility(View.GONE);
                    iv_bg_ok.setVisibility(View.VISIBLE);
                    rl_s.setVisibility(View.VISIBLE);
                    tv_clock.setText("我知道了");
                    tv_time.setText(DateUtils.getCurrent("HH:mm"));
                    status = 2;
                } else {
                    // On failure status stays 1, so another tap retries the request.
                    ToastUtils.showToast(result.message);
                }
            }
            @Override
            public void errorResult(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }
}
