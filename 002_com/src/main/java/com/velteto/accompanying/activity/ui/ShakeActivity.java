/*
 * Runs a shake-to-draw prize screen. On creation it loads the draw's details from a URL passed in
 * the intent, gets one location fix and checks it against the draw's allowed range, and lets
 * accelerometer shakes through once the fix is inside it. A detected shake posts START_SHAKE to
 * MyHandler, which plays the tada animation and, when that ends, requests a draw. The response
 * comes back as SHOW_RESULT and is shown in a DrawResultFragment. The isShake flag gates the
 * sensor path, and num counts the draws left, dropping by one after each successful draw.
 */
package com.velteto.accompanying.activity.ui;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.entity.DrawInfo;
import com.velteto.accompanying.activity.entity.Result;
import com.velteto.accompanying.activity.event.JumpDrawList;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.ui.fragment.DrawResultFragment;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ShakeActivity extends BaseActivity implements SensorEventListener {

    /**
     * Message codes for MyHandler. START_SHAKE, EXCEPTION and SHOW_RESULT have cases in
     * handleMessage; END_SHAKE has none, so a message carrying it is ignored.
     */
    private static final int START_SHAKE = 1;
    private static final int EXCEPTION = 2;
    private static final int END_SHAKE = 3;
    private static final int SHOW_RESULT = 4;

    @InjectView(R.id.shake_phone)
    ImageView shake_phone;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    //加载动画
    @InjectView(R.id.loading_layout)
    LinearLayout loading_layout;

    @InjectView(R.id.draw_layout)
    LinearLayout draw_layout;

    @InjectView(R.id.loading_text)
    TextView loading_text;

    //可抽奖次数
    @InjectView(R.id.draw_num)
    TextView draw_num;

    @InjectView(R.id.draw_btn)
    TextView draw_btn;

    //跳转抽奖列表
    @OnClick(R.id.draw_btn)
    void draw_btn() {
        // Finishing first and then posting JumpDrawList leaves opening the draw list to whichever
        // EventBus subscriber handles that event.
        finish();
        EventBus.getDefault().post(new JumpDrawList());
    }

    //剩余抽奖次数
    private int num = 0;
    //有效范围距离
    private int draw_range = 0;
    //抽奖地址 纬度
    private String latitude = "0";
    //抽奖地址 经度
    private String longitude = "0";


    //抽奖结果显示
    @InjectView(R.id.result_text)
    TextView result_text;

    @InjectView(R.id.result_layout)
    LinearLayout result_layout;

    //微信摇一摇
    private SoundPool mSoundPool;
    private int mWeiChatAudio;

    /**
     * Ratio of the screen width to draw_layout's declared width, set by reSizeDrawLayout and
     * passed to DrawResultFragment; it is 1 when the two widths are equal.
     */
    private float scaleSize = 1.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shake);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setTitle("摇一摇");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        reSizeDrawLayout();
        // The handler is built on the main thread, so messages posted from the sensor's worker
        // thread or from network callbacks run their UI work there.
        mHandler = new MyHandler(this);
        // One stream on the system volume channel; load() returns a sound id and the sound loads
        // in the background.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        mWeiChatAudio = mSoundPool.load(this, R.raw.weichat_audio, 1);
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        // Starting with isShake true means shakes are ignored until calculateLineDistance confirms
        // the user is inside the draw range.
        isShake = true;
        checkActivity();
    }

    /**
     * Animates draw_layout over 300 ms to span 80% of the screen width, then stores in scaleSize
     * the ratio of the full screen width to the layout's declared width. Both ratios assume
     * draw_layout has a fixed pixel width in its layout params. For example, a 1080 px screen and
     * a 600 px layout animate to 864 / 600 = 1.44, while scaleSize ends as 1080 / 600 = 1.8.
     */
    private void reSizeDrawLayout() {
        int winWidth = DisplayUtil.getScreenWidth(this);
        float layWidth = 0.8f * winWidth;
        int layoutWidth = draw_layout.getLayoutParams().width;
        if (layWidth != layoutWidth)
            scaleSize = layWidth / layoutWidth;
        else
            scaleSize = 1;
        ViewCompat.animate(draw_layout).scaleX(scaleSize).scaleY(scaleSize).setDuration(300).start();

        // This second pass overwrites scaleSize, so the value kept for the result dialog is
        // relative to the whole screen width and not to the 80% used for the animation.
        int windowWidth = DisplayUtil.getScreenWidth(this);
        int leftLayoutWidth = draw_layout.getLayoutParams().width;
        if (windowWidth != leftLayoutWidth)
            scaleSize = (float) windowWidth / leftLayoutWidth;
        else
            scaleSize = 1;
    }

    /**
     * UserId is read from shared preferences in checkActivity. times counts the request and
     * location attempts shared by loadDrawDetail and checkLocation, which both stop at 3.
     */
    private String UserId = null;
    private int times = 0;

    /**
     * Reads the saved UserId, which defaults to an empty string, and loads the draw only when one
     * exists. Without it the user is asked to log in and isShake stays true, so shaking stays
     * disabled.
     */
    private void checkActivity() {
        getIntent().getStringExtra("time");
        UserId = (String) SharedPreferencesUtil.get(this, "UserId", "");
        if (UserId == null || UserId.isEmpty()) {
            toast("请先登录");
        } else {
            loadDrawDetail();
        }
    }

    /**
     * Fetches the draw's details for dp_id from the URL given in the intent and hands off to
     * checkLocation on success. Each call spends one of the three attempts in times, including
     * reloads that calculateLineDistance triggers when the response lacks coordinates or a range.
     */
    private void loadDrawDetail() {
        if (times >= 3) {
            toast("抱歉，尝试次数太多，请联系客服");
            return;
        }

        // Both url and dp_id must arrive with the intent; if either is missing the setup stops
        // here with a toast.
        final String url = getIntent().getStringExtra("url");
        final String dp_id = getIntent().getStringExtra("dp_id");
        if (url == null ||
                dp_id == null) {
            toast("抱歉，获取抽奖地址失败");
            return;
        }

        Log.i("solmelix", "url=" + url);

        times++;
        showProgrssDialog("初始化抽奖中...");
        // The request body is built in this local map and passed straight to postResult, while
        // parameters() is left empty for this request.
        final HashMap<String, String> detailParams = new HashMap<>();
        detailParams.put("user_id", UserId);
        detailParams.put("dp_id", dp_id);
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {

            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.postResult(url, detailParams);
            }

            @Override
            public void postResponse(String response) {
                Result result = invoke(response, Result.class);
                // On a failed result the progress dialog is dismissed and no retry follows, so
                // shaking remains disabled.
                if (result.isSucess()) {
                    DrawInfo info = result.drawInfo;
                    // Remaining draws are the allowance minus the draws already recorded; for
                    // example, user_draw_num 5 and record_num 2 leave num = 3.
                    num = info.user_draw_num - info.record_num;
                    draw_range = info.draw_range;

                    // The coordinates stay strings here and are parsed in calculateLineDistance,
                    // where the default "0" counts as missing.
                    latitude = info.latitude;
                    longitude = info.longitude;

                    checkLocation();
                } else {
                    dimissDialog();
                }
            }
        });
    }

    /**
     * Requests a single low-power location fix, with no Wi-Fi scan, no cached fix and a 20 s
     * network timeout, and passes its coordinates to calculateLineDistance. A fix with a non-zero
     * error code counts as another attempt and starts a new request. With times at 1 after
     * loadDrawDetail, two failures reach the cap of 3 and the next call stops with a toast.
     */
    private void checkLocation() {
        if (times >= 3) {
            dimissDialog();
            toast("抱歉，尝试次数太多，请联系客服");
            return;
        }
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        calculateLineDistance(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    } else {
                        toast("抱歉定位失败，正在重试...");
                        times++;
                        checkLocation();
                    }
                }
            }
        };
        // Each call creates its own client with setOnceLocation(true), so each request reports one
        // fix to the listener above.
        AMapLocationClient mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiScan(false);
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Compares the device position with the draw's coordinates. Missing coordinates or a zero
     * range dismiss the dialog and reload the details, which spends another attempt from times.
     * Inside the range, shaking is enabled and the draw button and count are shown; outside it,
     * isShake stays true and the user is told the required radius.
     */
    private void calculateLineDistance(double lat, double lon) {
        if (latitude.equals("0") || longitude.equals("0") || draw_range == 0) {
            toast("抱歉，验证活动范围失败,正在重试...");
            dimissDialog();
            loadDrawDetail();
            return;
        }
        DPoint startLatlng = new DPoint(lat, lon);
        DPoint endLatlng = new DPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
        float dis = CoordinateConverter.calculateLineDistance(startLatlng, endLatlng);//获取两点距离
        Log.i("solmelix", "两点之间的距离为：" + dis);
        // The range is shown to the user in kilometres, so it is multiplied by 1000 before being
        // compared with the distance; for example, draw_range 2 accepts any distance up to 2000.
        if (dis <= draw_range * 1000) {
            dimissDialog();
            isShake = false;
            draw_btn.setVisibility(View.VISIBLE);
            draw_num.setVisibility(View.VISIBLE);
            showNum();
        } else {
            dimissDialog();
            isShake = true;
            toast("抱歉，您不在活动范围内，请移动至" + draw_range + "公里范围内");
        }
    }

    /**
     * Sends the draw request for the intent's dp_id and the saved user, then forwards the parsed
     * Result to MyHandler as SHOW_RESULT so that showResult runs on the handler's thread. It is
     * called when the shake animation ends; with no draws left it only shows a toast.
     */
    private void drawPrize() {
        if (num == 0) {
            toast("抽奖次数已经用完");
            return;
        }
        // The loading overlay stays visible until showResult hides it.
        loading_text.setText("正在抽奖...");
        loading_layout.setVisibility(View.VISIBLE);
        final String dp_id = getIntent().getStringExtra("dp_id");
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {
                params.put("dp_id", dp_id);
                params.put("user_id", UserId);
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.drawPrize(params);
            }

            @Override
            public void postResponse(String response) {
                Result result = invoke(response, Result.class);
                Message msg = mHandler.obtainMessage();
                msg.what = SHOW_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }


    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    /**
     * Gate for onSensorChanged: while true, every accelerometer event is ignored. It is cleared by
     * a passed range check, by showException, by a failed draw result and by the result dialog's
     * dismiss callback.
     */
    private boolean isShake = false;

    /**
     * The listener is registered at UI rate on each start and resume and removed in onPause; on a device
     * without an accelerometer no shake can ever start a draw.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mSensorManager != null && mAccelerometerSensor != null) {
            mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Treats a magnitude above 17 on any accelerometer axis as a shake. Readings at rest include
     * gravity of about 9.8 on the vertical axis, so the threshold needs a firm shake. isShake is
     * set before posting, so further events from the same shake are dropped until a result or an
     * error clears it.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (!isShake) {
                if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                    // With no draws left, a shake shows the toast and starts no draw.
                    if (num == 0) {
                        Toast.makeText(this, "摇奖次数已用完", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isShake = true;
                    // The worker thread only posts START_SHAKE; the animation itself runs through
                    // mHandler on the main thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Log.i("Solmelix", "onSensorChanged: 摇动");
                            mHandler.obtainMessage(START_SHAKE).sendToTarget();
                        }
                    };
                    thread.start();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Hides the loading overlay and any earlier result, then plays the one-second tada animation
     * on shake_phone and vibrates for 300 ms as it starts. drawPrize runs from the animation's end
     * callback, so the request is sent only after the animation finishes.
     */
    private void startAnimation() {
        removeAll();
        final ObjectAnimator animator = tada(shake_phone, 1);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mVibrator.vibrate(300);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                drawPrize();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mVibrator.vibrate(300);
            }

        });
        animator.start();
    }

    private Vibrator mVibrator;

    /**
     * Handles EXCEPTION. It re-enables shaking and fades result_layout in with a retry message,
     * undoing the zero alpha that removeAll set.
     */
    private void showException() {
        isShake = false;
        loading_layout.setVisibility(View.INVISIBLE);
        result_text.setText("抽奖异常，请重试");
        ViewCompat.animate(result_layout).alpha(1).setDuration(300).start();
    }

    /**
     * On success num drops by one and a DrawResultFragment is shown with the prize flag, the prize
     * name, the remaining count and scaleSize. Its dismiss callback clears isShake so the next
     * shake is accepted. is_prize "1" means a win; any other value shows the no-prize variant with
     * an empty name.
     */
    private void showResult(Object obj) {
        Result result = (Result) obj;
        if (result.isSucess()) {
            num--;
            showNum();
            DrawResultFragment fragment;
            if (result.is_prize.equals("1")) {
                //中奖
                fragment = DrawResultFragment.instence(true, result.prize_name, num, scaleSize);
            } else {
                //未中奖
                fragment = DrawResultFragment.instence(false, "", num, scaleSize);
            }
            fragment.setCallBack(new DrawResultFragment.CallBack() {
                @Override
                public void dismiss() {
                    isShake = false;
                }
            });
            fragment.show(getSupportFragmentManager(), "DrawResultFragment");
        } else {
            isShake = false;
            loading_layout.setVisibility(View.INVISIBLE);
        }
        loading_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Renders num in large yellow text inside the sentence through Html.fromHtml. It runs after a
     * passed range check and after each successful draw.
     */
    private void showNum() {
        draw_num.setText(Html.fromHtml("今天您还可摇 <font color='#ffff00' size='120px'><big>" + num + "</big></font> 次"));
    }

    /**
     * Leaves the screen without the loading overlay or a visible result, so a new draw starts from
     * an empty state.
     */
    private void removeAll() {
        loading_layout.setVisibility(View.INVISIBLE);
        result_layout.setAlpha(0);
    }

    /**
     * Maps each message code to the matching UI method on the activity. The activity is read from
     * the WeakReference once, in the constructor, and kept in mActivity for every later message.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ShakeActivity> mReference;
        private ShakeActivity mActivity;

        MyHandler(ShakeActivity activity) {
            mReference = new WeakReference<>(activity);
            mActivity = mReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SHAKE:
                    mActivity.startAnimation();
                    break;

                case EXCEPTION:
                    mActivity.showException();
                    break;

                case SHOW_RESULT:
                    mActivity.showResult(msg.obj);
                    break;
            }
        }
    }

    private MyHandler mHandler;

    /**
     * Builds a one-second pulse-and-wobble animation. Scale drops to 0.9 over the first 20%, holds
     * at 1.1 from 30% to 90% and returns to 1. Rotation swings between -3 and +3 degrees times
     * shakeFactor and ends at 0, so a shakeFactor of 1 gives a swing of ±3 degrees. The caller
     * must start the returned animator.
     */
    public ObjectAnimator tada(final View view, final float shakeFactor) {
        Keyframe kf0 = Keyframe.ofFloat(0, 1);
        Keyframe kf1 = Keyframe.ofFloat(.1f, .9f);
        Keyframe kf2 = Keyframe.ofFloat(.2f, .9f);
        Keyframe kf3 = Keyframe.ofFloat(.3f, 1.1f);
        Keyframe kf4 = Keyframe.ofFloat(.4f, 1.1f);
        Keyframe kf5 = Keyframe.ofFloat(.5f, 1.1f);
        Keyframe kf6 = Keyframe.ofFloat(.6f, 1.1f);
        Keyframe kf7 = Keyframe.ofFloat(.7f, 1.1f);
        Keyframe kf8 = Keyframe.ofFloat(.8f, 1.1f);
        Keyframe kf9 = Keyframe.ofFloat(.9f, 1.1f);
        Keyframe kf10 = Keyframe.ofFloat(1, 1f);
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7,
                        kf8, kf9, kf10);
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7,
                        kf8, kf9, kf10);
        // The sign alternates on each tenth from 0.2 to 0.9, which makes the view rock back and
        // forth before settling at 0.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).
                setDuration(1000);
    }

}
