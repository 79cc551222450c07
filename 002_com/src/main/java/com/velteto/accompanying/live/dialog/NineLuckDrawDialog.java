/*
 * Runs a nine-cell prize draw in a live room: it sizes the board for the current screen
 * orientation, loads encrypted draw settings, and lets the user spend draw chances one at a time.
 * loadLuckDraw fills the board, the remaining count and an optional countdown. A start tap from
 * LuckMonkeyView calls luckDraw, whose decrypted result animates on the board; when the animation
 * ends, LuckDrawResultDialog opens as a child. That child calls continueLuckDraw when closed,
 * which re-arms the board only while chances remain. luckDrawNum, llr_id and the timer carry state
 * between these steps.
 */
package com.velteto.accompanying.live.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.fragment.BaseDialogFragment;
import com.velteto.accompanying.base.model.bean.LuckDrawInfo;
import com.velteto.accompanying.base.model.bean.LuckDrawItem;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.base.utils.ThreeDesUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.view.LuckMonkeyView;

import io.reactivex.Observable;

import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NineLuckDrawDialog extends BaseDialogFragment {

    @BindView(R2.id.topLayout)
    LinearLayout topLayout;
    @BindView(R2.id.luckDrawNum)
    TextView luckDrawNumText;
    @BindView(R2.id.luckDrawTime)
    TextView luckDrawTimeText;
    @BindView(R2.id.luckMonkeyView)
    LuckMonkeyView luckMonkeyView;
    @BindView(R2.id.closePortrait)
    ImageView closePortrait;
    @BindView(R2.id.closeLandscape)
    ImageView closeLandscape;

    /**
     * Record id from the loaded settings, sent back with each draw request; it stays null when no
     * luckDraw block arrives.
     */
    private String llr_id;
    private int live_id;
    /**
     * Remaining chances: set from luckDraw_num on load and lowered by one for each decoded draw
     * result; it gates both start taps and continueLuckDraw.
     */
    private int luckDrawNum = 0;
    /**
     * Count of draws started in this dialog, raised before the response arrives, so only the first
     * start uses status 2.
     */
    private int luckDrawTimes = 0;
    private Timer timer;
    /**
     * Holds the seconds left until lend_time, lowered by one on each timer tick.
     */
    private long endTimeMills;

    @OnClick(R2.id.closePortrait)
    void closePortrait() {
        // Closing is ignored while the board is animating, so a running draw finishes and shows
        // its result.
        if (luckMonkeyView.isLuckDrawing()) {
            return;
        }
        dismiss();
    }

    @OnClick(R2.id.closeLandscape)
    void closeLandscape() {
        if (luckMonkeyView.isLuckDrawing()) {
            return;
        }
        dismiss();
    }

    public static NineLuckDrawDialog getInstance(int live_id) {
        NineLuckDrawDialog fragment = new NineLuckDrawDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        live_id = getArguments().getInt("live_id");
        // Back and outside taps cannot close the dialog; the close icons and failed responses
        // dismiss it.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nine_luck_draw;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //判断横屏竖屏
        int width;
        // Rotation 0 or 180 is treated as portrait; it decides which close icon shows and which
        // screen side sizes the board.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
        ViewGroup.LayoutParams monkeyLayoutParams = luckMonkeyView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Portrait example: a 1080x1920 display gives width2 972, so the board is 972 wide and 991
        // tall (972 x 1.02, truncated).
        int width2 = (int) (dm.widthPixels * 0.9);
        int height = (int) (dm.heightPixels * 0.75);
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            closePortrait.setVisibility(View.VISIBLE);
            width = width2;
            layoutParams.width = width;
            monkeyLayoutParams.width = width;
            monkeyLayoutParams.height = (int) (width * 1.02);
        } else {
            closeLandscape.setVisibility(View.VISIBLE);
            luckDrawNumText.setTextSize(12f);
            luckDrawTimeText.setTextSize(12f);
            // In landscape the board is sized from 75% of the screen height instead, e.g. a height
            // of 1080 gives 810 wide and 826 tall.
            width2 = height;
            layoutParams.width = width2;
            monkeyLayoutParams.width = width2;
            monkeyLayoutParams.height = (int) (height * 1.02);
        }

        topLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams p = luckDrawNumText.getLayoutParams();
        // Each text strip is 28% of half the board width: 972 / 2 = 486 by integer division, times
        // 0.28, gives 136 pixels.
        p.height = (int) (monkeyLayoutParams.width / 2 * 0.28);
        luckDrawNumText.setLayoutParams(p);
        ViewGroup.LayoutParams p1 = luckDrawTimeText.getLayoutParams();
        p1.height = (int) (monkeyLayoutParams.width / 2 * 0.28);
        luckDrawTimeText.setLayoutParams(p1);
        // INVISIBLE keeps the countdown's space in the layout; loadLuckDraw shows it only when
        // time_type is "2".
        luckDrawTimeText.setVisibility(View.INVISIBLE);
        luckMonkeyView.setLayoutParams(monkeyLayoutParams);
        luckMonkeyView.setLuckMonkeyListener(luckMonkeyListener);
        loadLuckDraw();
        //跑马灯动效
        startLuckDrawMarquee();
    }

    private LuckMonkeyView.LuckMonkeyListener luckMonkeyListener = new LuckMonkeyView.LuckMonkeyListener() {
        @Override
        public void onStartClick() {
            // With no chances left the tap only shows a toast and no request is sent.
            if (luckDrawNum > 0) {
                luckDraw();
            } else {
                showToast("抽奖机会已用完~~");
            }
        }

        @Override
        public void onAnimEnd(LuckDrawItem luckDrawItem) {
            // Shown with the child fragment manager so the result dialog finds this dialog through
            // getParentFragment and can call continueLuckDraw.
            LuckDrawResultDialog luckDrawResultDialog = LuckDrawResultDialog.getInstance(luckDrawItem);
            luckDrawResultDialog.show(getChildFragmentManager(), "LuckDrawResultDialog");
        }
    };

    /**
     * 设置继续抽奖；
     */
    public void continueLuckDraw() {
        if (luckDrawNum > 0) {
            // Status 3 is set only while chances remain; at zero the board keeps the status it had
            // after the last draw.
            luckMonkeyView.setCenterViewStatus(3);
        }
    }

    private void startLuckDrawMarquee() {
        // Two 300 ms frames on a repeating animation, so the board background swaps images every
        // 300 ms in a 600 ms loop.
        AnimationDrawable anim = new AnimationDrawable();
        anim.setOneShot(false);
        Drawable drawable1 = ActivityCompat.getDrawable(getContext(), R.mipmap.luck_draw_background);
        Drawable drawable2 = ActivityCompat.getDrawable(getContext(), R.mipmap.luck_draw_background2);

        anim.addFrame(drawable1, 300);
        anim.addFrame(drawable2, 300);
        luckMonkeyView.setBackground(anim);
        anim.start();
    }

    private void startTimer(String lend_time) {
        // lend_time is read as epoch seconds: for a value 90 seconds ahead, the first tick one
        // second later shows 89 seconds left. A non-numeric value throws NumberFormatException,
        // which the caller's catch handles.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        endTimeMills = Long.parseLong(lend_time) - currentTimeMillis;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                endTimeMills--;
                // TimerTask runs on a background thread, so the text change is posted to the
                // view's UI thread.
                luckDrawTimeText.post(new Runnable() {
                    @Override
                    public void run() {
                        luckDrawTimeText.setText(String.format(Locale.CHINESE, "抽奖倒计时 %s", DateUtils.getTimeFrom(endTimeMills)));
                    }
                });
            }
        }, 1000, 1000);
    }

    public void setLuckDrawNum() {
        // Html.fromHtml renders the count inside a coloured font tag, so with luckDrawNum 3 the 3
        // appears highlighted between the surrounding words.
        String message = String.format(Locale.CHINESE, "您还有 <font size='2' color='#FEE705'>%d<font/> 次抽奖机会", luckDrawNum);
        luckDrawNumText.setText(Html.fromHtml(message));
    }

    /**
     * 获取抽奖数据
     */
    private void loadLuckDraw() {
        execute(new FragmentTask<String>() {
            @Override
            public Observable<Result<String>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", live_id);
                return api.loadLuckDraw(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<String> result) {
                // A non-200 code or null data closes the dialog; decryption or parse failures also
                // close it through the outer catch.
                if (result.code == 200 && result.data != null) {
                    String data;
                    try {
                        // The payload is 3DES ECB ciphertext, decrypted with the key from
                        // BuildConfigWapper before Gson parses it into LuckDrawInfo.
                        data = ThreeDesUtils.decryptThreeDESECB(result.data, BuildConfigWapper.LUCK_DRAW_KEY);
                        LuckDrawInfo luckDrawInfo = CheckTextUtil.getGson().fromJson(data, LuckDrawInfo.class);
                        if (luckDrawInfo == null) {
                            return;
                        }
                        // When is_start is not 1 the dialog stays open without setting items, the
                        // count text or the center status.
                        if (luckDrawInfo.is_start != 1) {
                            return;
                        }
                        if (luckDrawInfo.luckDraw_item != null)
                            luckMonkeyView.setLuckDrawItems(luckDrawInfo.luckDraw_item);
                        if (luckDrawInfo.luckDraw != null) {
                            try {
                                llr_id = luckDrawInfo.luckDraw.llr_id;
                                luckDrawNum = luckDrawInfo.luckDraw_num;
                                // Status 1 when chances remain and 2 otherwise, posted to run on
                                // the board's UI queue.
                                luckMonkeyView.post(() -> luckMonkeyView.setCenterViewStatus(luckDrawNum > 0 ? 1 : 2));
                                setLuckDrawNum();
                                // time_type "2" turns on the countdown; a null time_type throws
                                // here and lands in the inner catch, which still writes the count
                                // text.
                                if (luckDrawInfo.luckDraw.time_type.equals("2")) {
                                    luckDrawTimeText.setVisibility(View.VISIBLE);
                                    startTimer(luckDrawInfo.luckDraw.lend_time);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setLuckDrawNum();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismiss();
                    }
                } else
                    dismiss();
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * 抽奖
     */
    private void luckDraw() {
        // The first draw in this dialog sets status 2 and later draws set status 4 while the
        // request is in flight.
        luckMonkeyView.setCenterViewStatus(luckDrawTimes > 0 ? 4 : 2);
        luckDrawTimes++;
        execute(new FragmentTask<String>() {
            @Override
            public Observable<Result<String>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", live_id);
                params.put("llr_id", llr_id);
                return api.luckDraw(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<String> result) {
                if (result.code == 200 && result.data != null) {
                    String data;
                    try {
                        data = ThreeDesUtils.decryptThreeDESECB(result.data, BuildConfigWapper.LUCK_DRAW_KEY);
                        LuckDrawItem luckDrawItem = CheckTextUtil.getGson().fromJson(data, LuckDrawItem.class);
                        if (luckDrawItem != null) {
                            // A chance is spent only when a result decodes; the count text is
                            // refreshed before the board animation starts, and onAnimEnd follows
                            // when it finishes.
                            luckDrawNum--;
                            setLuckDrawNum();
                            luckMonkeyView.startLuckDraw(luckDrawItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismiss();
                    }
                } else if (result.code == 203) {
                    luckMonkeyView.setCenterViewStatus(4);
                    showToast(result.message);
                } else {
                    showToast(result.message);
                    dismiss();
                }
            }

            @Override
            public void errorResult(int code, String message) {
                // Error results never dismiss: 203 also sets status 4, and any other code only
                // shows the message.
                if (code == 203) {
                    luckMonkeyView.setCenterViewStatus(4);
                    showToast(message);
                } else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks from posting countdown text after the dialog is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
