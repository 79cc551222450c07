/*
 * Runs a payment checkout screen. init reads a PayDataInfo from the launching intent, styles the
 * screen, seeds the shared extParams map and asks the server which payment ways apply;
 * buildPayList then adds one fragment per group of ways into fixed containers. Fragments report a
 * choice through cleanOthers, which stores currentPayWay, lets every SelectedListener fragment
 * update its own selection and refreshes the pay button. Fragments write deduction amounts through
 * injectExtParams, which the button amount and callPay read. Outcomes arrive as PayEvent or
 * PayQREvent on EventBus, and each handled outcome closes the screen, most after posting a
 * PayFinish.
 */
package com.velteto.paysdk;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.velteto.paysdk.base.PayBaseActivity;
import com.velteto.paysdk.fragment.PayWayFragment1;
import com.velteto.paysdk.fragment.PayWayFragment2And3;
import com.velteto.paysdk.fragment.PayWayFragment4And5;
import com.velteto.paysdk.fragment.PayWayFragment6And7;
import com.velteto.paysdk.fragment.PayWayFragment8;
import com.velteto.paysdk.fragment.PayWayFragment9;
import com.velteto.paysdk.fragment.PayWayFragment98And99;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.model.PayEvent;
import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.model.PayOkInfo;
import com.velteto.paysdk.model.PayQREvent;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.model.PayWay;
import com.velteto.paysdk.net.PayApiService;
import com.velteto.paysdk.utils.PayNetWorkUtils;
import com.velteto.paysdk.utils.PayProgressDialog;
import com.velteto.paysdk.utils.VeltetoPayUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVeltetoPayActivity extends PayBaseActivity {

    @BindView(R2.id.payNumStart)
    TextView payNumStart;
    @BindView(R2.id.payNumEnd)
    TextView payNumEnd;
    @BindView(R2.id.toolBar)
    RelativeLayout toolBar;
    @BindView(R2.id.btnPay)
    TextView btnPay;


    /**
     * Set by getBundleInfo; every later step in init dereferences it, which is why init returns
     * early once getBundleInfo has called finish.
     */
    public PayDataInfo payDataInfo;
    public IWXAPI wechatApi;
    /**
     * Channel id of the chosen way; in this class only cleanOthers sets it, and callPay refuses to
     * go on while it is null or empty.
     */
    public String currentPayWay;
    /**
     * Shared by the fragments and this activity; point_pay_amount and vouchers_pay_amount must
     * always hold decimal text, since setPayBtnText and checkIfNeedShowPwdDialog parse them with
     * BigDecimal.
     */
    public HashMap<String, Object> extParams = new HashMap<>();
    private CheckPaySMSBottomDialog checkPaySMSBottomDialog;//支付短信验证
    private PayProgressDialog payProgressDialog;

    @OnClick(R2.id.ivBack)
    void backClick() {
        // Reports the close result to whoever listens for PayFinish before the screen goes away.
        EventBus.getDefault().post(new PayFinish(payDataInfo.flag, payDataInfo.pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal("close"))));
        finish();
    }

    @OnClick(R2.id.btnPay)
    void callPay() {//可以通知当前显示的布局去支付
        // With no channel chosen the user gets a toast and no fragment is asked to pay.
        if (currentPayWay == null || currentPayWay.isEmpty()) {
            showToast("请选择支付方式");
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SelectedListener) {
                ((PayListener) fragment).pay(currentPayWay, checkIfNeedShowPwdDialog());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_velteto_pay_new;
    }

    @Override
    public void init(Bundle bundle) {
        // Registered before the server request so pay results reach rPayEvent and rQREvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);//注册eventbus
        getBundleInfo();
        // getBundleInfo calls finish on missing or bad input; stopping here keeps the steps below
        // from reading a null payDataInfo.
        if (isFinishing()) {
            return;
        }
        VeltetoPayUtils.setPriceTop(payNumStart, payNumEnd, payDataInfo.pay_amount);//设置默认的显示金额
        setUpWechat();//微信调用
        setTheme();
        // Seeded before getPayWay, so the map is complete before any fragment exists to read or
        // overwrite it.
        initExtParams();
        getPayWay();
    }

    /**
     * The three deduction amounts start as the text 0, so button text and the password check parse
     * cleanly before any fragment injects a value.
     */
    private void initExtParams() {
        //初始化一下扩展字段
        extParams.put("point_pay_amount", "0");//积分使用这个字段
        extParams.put("vouchers_pay_amount", "0");//优惠券使用这个字段
        extParams.put("wallet_pay_amount", "0");
        extParams.put("pay_user", "0");
        extParams.put("user_type", payDataInfo.user_type);
        extParams.put("user_oa", payDataInfo.user_oa);
        extParams.put("user_id", payDataInfo.userId);
        extParams.put("pay_amount", String.valueOf(payDataInfo.pay_amount));
        extParams.put("pay_source", payDataInfo.pay_source);
        extParams.put("order_no", payDataInfo.order_no);
        extParams.put("consumerIp", PayNetWorkUtils.getIPAddress(this));
        extParams.put("goods_name", "");
        extParams.put("back_url", payDataInfo.back_url);
        extParams.put("source", payDataInfo.source);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销eventbus
    }

    /**
     * Only the ACTION_DOWN of the back key posts the close result; the event is still passed to
     * the default handling afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //拦截返回事件,通知支付已关闭
                EventBus.getDefault().post(new PayFinish(payDataInfo.flag, payDataInfo.pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal("close"))));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A missing bundle makes getSerializable throw inside the try, and a wrong type fails the
     * cast, so both end in the toast and finish.
     */
    public void getBundleInfo() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        try {
            payDataInfo = (PayDataInfo) bundle.getSerializable("PayDataInfo");
        } catch (Exception e) {
            ToastUtils.showToastOnUiThread(this, "支付参数异常");
            finish();
            return;
        }
        // order_no and userId are the minimum required; either empty finishes the screen.
        if (payDataInfo == null || TextUtils.isEmpty(payDataInfo.order_no) || TextUtils.isEmpty(payDataInfo.userId)) {
            ToastUtils.showToastOnUiThread(this, "支付异常");
            finish();
            return;
        }
        if (payDataInfo.wxAppId == null || payDataInfo.wxAppId.isEmpty()) {//微信支付参数注册
            payDataInfo.wxAppId = "YOUR_WX_APP_ID";//默认
        }

        // Only an empty back_url opens the dialog, and a null one passes; the dialog finishes the
        // screen only when its callback receives 22 as the first value.
        if ("".equals(payDataInfo.back_url)) {
            DeleteShowDialog deleteShowDialog = new DeleteShowDialog(this);
            deleteShowDialog.setDialogClickListener((cancel, sure, cardInfo) -> {
                if (cancel == 22) {
                    finish();
                }
            });
            deleteShowDialog.show();
            deleteShowDialog.setKnowTitle("支付初始化失败:", "请返回订单列表重新支付");
        }
    }

    /**
     * The API is created without an app id and registered afterwards with wxAppId, which
     * getBundleInfo has already filled in.
     */
    private void setUpWechat() {
        wechatApi = WXAPIFactory.createWXAPI(this, null);
        wechatApi.registerApp(payDataInfo.wxAppId);
    }

    private void setTheme() {
        // deep_color must be a colour string Color.parseColor accepts, otherwise it throws here.
        toolBar.setBackgroundColor(Color.parseColor(payDataInfo.deep_color));
        getWindow().setStatusBarColor(Color.parseColor(payDataInfo.deep_color));
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        VeltetoPayUtils.setGradientView(btnPay, 2, payDataInfo.deep_color, payDataInfo.shallow_color);
    }

    /**
     * The request body is the params map as JSON; on success the data string is parsed into a map
     * keyed by channel id, and on error only the progress dialog is dismissed, so no payment
     * containers are added.
     */
    private void getPayWay() {
        showPayProgressDialog();
        execute(new ActivityTask<String>() {
            @Override
            public Observable<PayResult<String>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("user_id", payDataInfo.userId);
                params.put("user_oa", payDataInfo.user_oa);
                params.put("user_type", payDataInfo.user_type);
                params.put("pay_source", payDataInfo.pay_source);
                params.put("ch_way", payDataInfo.ch_way);
                params.put("pay_money", payDataInfo.pay_amount);
                params.put("order_no", payDataInfo.order_no);
                params.put("extra_flag", payDataInfo.extra_flag);
                return apiService.getPayWay(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params)));
            }

            @Override
            public void postResult(PayResult<String> result, Gson gson) {
                disMissPayProgressDialog();
                // Gson maps an Object-typed JSON tree to nested maps and lists, with every number
                // as a Double, which buildPayWay relies on when it turns amounts into strings.
                Map<String, Object> map = gson.fromJson(result.data, new TypeToken<Map<String, Object>>() {
                }.getType());
                buildPayList(map);
            }

            @Override
            public void errorResult(int code, String msg) {
                disMissPayProgressDialog();
            }
        });
    }


    /**
     * Only groups with at least one of their keys present get a visible container and a fragment;
     * in paired groups an absent partner is passed as null because buildPayWay returns null for a
     * missing entry. For keys {"2","8"}, PayWayFragment2And3 gets (way 2, null) and
     * PayWayFragment8 gets way 8.
     */
    private void buildPayList(Map<String, Object> payWayMap) {//创建各种布局在固定的父布局中
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //获取所有支付方式id，返回的支付方式显示对应的布局
        Set<String> keys = payWayMap.keySet();
        if (keys.contains("1")) {
            PayWay payWay = buildPayWay(payWayMap.get("1"));
            findViewById(R.id.payWay1).setVisibility(View.VISIBLE);
            transaction.add(R.id.payWay1, PayWayFragment1.getInstance(payWay), "PayWayFragment1");
        }
        if (keys.contains("2") || keys.contains("3")) {
            PayWay payWay2 = buildPayWay(payWayMap.get("2"));
            PayWay payWay3 = buildPayWay(payWayMap.get("3"));
            findViewById(R.id.payWay2And3).setVisibility(View.VISIBLE);
            transaction.add(R.id.payWay2And3, PayWayFragment2And3.getInstance(payWay2, payWay3), "PayWayFragment2And3");
        }
        if (keys.contains("4") || keys.contains("5")) {
            PayWay payWay4 = buildPayWay(payWayMap.get("4"));
            PayWay payWay5 = buildPayWay(payWayMap.get("5"));
            findViewById(R.id.payWay4And5).setVisibility(View.VISIBLE);
            transaction.add(R.id.payWay4And5, PayWayFragment4And5.getInstance(payWay4, payWay5), "PayWayFragment4And5");
        }
        if (keys.contains("6") || keys.contains("7")) {
            PayWay payWay6 = buildPayWay(payWayMap.get("6"));
            PayWay payWay7 = buildPayWay(payWayMap.get("7"));
            // Way 9, when present, is passed to this group as well as to its own fragment below.
            PayWay payWay9 = buildPayWay(payWayMap.get("9"));
            findViewById(R.id.payWay6And7).setVisibility(View.VISIBLE);
            transaction.add(R.id.payWay6And7, PayWayFragment6And7.getInstance(payWay6, payWay7, payWay9), "PayWayFragment6And7");
        }
        if (keys.contains("8")) {
            PayWay payWay8 = buildPayWay(payWayMap.get("8"));
            findViewById(R.id.payWay8).setVisibility(View.VISIBLE);
            transaction.add(R.id.payWay8, PayWayFragment8.getInstance(payWay8), "PayWayFragment8");
        }
        if (keys.contains("9")) {
            PayWay payWay9 = buildPayWay(payWayMap.get("9"));
            findViewById(R.id.payWay9).setVisibility(View.VISIBLE);
            transaction.add(R.id.payWay9, PayWayFragment9.getInstance(payWay9), "PayWayFragment9");
        }
        if (keys.contains("98") || keys.contains("99")) {
            PayWay payWay98 = buildPayWay(payWayMap.get("98"));
            PayWay payWay99 = buildPayWay(payWayMap.get("99"));
            findViewById(R.id.payWay98And99).setVisibility(View.VISIBLE);
            transaction.add(R.id.payWay98And99, PayWayFragment98And99.getInstance(payWay98, payWay99), "PayWayFragment98And99");
        }

        // commitNow attaches the fragments at once, so getFragments and findFragmentByTag see them
        // as soon as this returns; the tags here are the ones getPayWay9Text looks up.
        transaction.commitNow();
    }

    /**
     * Text fields are cast straight to String, so the server must send them as strings; amounts go
     * through String.valueOf, so a JSON 10 becomes "10.0" and an absent key becomes "null".
     */
    private PayWay buildPayWay(Object o) {
        if (o == null) return null;
        PayWay payWay = new PayWay();
        Map<String, Object> item = (Map<String, Object>) o;
        payWay.chWay = (String) item.get("ch_way");
        payWay.chId = (String) item.get("ch_id");
        payWay.chName = (String) item.get("ch_name");
        payWay.walletPayMoney = String.valueOf(item.get("wallet_pay_money"));
        payWay.otherPayMoney = String.valueOf(item.get("other_pay_money"));
        payWay.isCheck = (Boolean) item.get("is_check");
        payWay.maxPay = String.valueOf(item.get("max_pay"));

        // balanceMoney stays unset when the key is absent or the list is empty; each entry's data,
        // by contrast, is always a list, possibly empty.
        if (item.containsKey("balance_money")) {
            List<Map<String, Object>> balanceList = (List<Map<String, Object>>) item.get("balance_money");
            if (balanceList != null && !balanceList.isEmpty()) {
                List<PayWay.BalanceMoney> moneyArrayList = new ArrayList<>();
                for (Map<String, Object> balanceMap : balanceList) {
                    PayWay.BalanceMoney balanceMoney = new PayWay.BalanceMoney();
                    balanceMoney.balance = String.valueOf(balanceMap.get("balance"));
                    balanceMoney.walletType = (String) balanceMap.get("wallet_type");
                    balanceMoney.walletName = (String) balanceMap.get("wallet_name");
                    List<PayWay.Data> dataList = new ArrayList<>();
                    if (balanceMap.containsKey("data")) {
                        List<Map<String, Object>> dataMaps = (List<Map<String, Object>>) balanceMap.get("data");
                        if (dataMaps != null && !dataMaps.isEmpty()) {
                            for (Map<String, Object> data : dataMaps) {
                                PayWay.Data payData = new PayWay.Data();
                                payData.userId = (String) data.get("user_id");
                                payData.authMoney = String.valueOf(data.get("auth_money"));
                                payData.authTime = (String) data.get("auth_time");
                                payData.tip = (String) data.get("tip");
                                dataList.add(payData);
                            }
                        }
                    }
                    balanceMoney.data = dataList;
                    moneyArrayList.add(balanceMoney);
                }
                payWay.balanceMoney = moneyArrayList;
            }
        }
        return payWay;
    }

    /**
     * Label follows the chosen channel, with ids not listed keeping the default text. The amount
     * is pay_amount cut down to two decimals minus points and vouchers: pay_amount 10.999 with
     * points "1" and vouchers "0.5" gives 10.99 - 1 - 0.5 = 9.49.
     */
    public void setPayBtnText() {
        String payWay = "支付 ￥";
        if ("1".equals(currentPayWay)) {
            payWay = "快捷支付 ￥";
        }
        if ("2".equals(currentPayWay)) {
            payWay = "微信支付 ￥";
        }
        if ("3".equals(currentPayWay)) {
            payWay = "支付宝支付 ￥";
        }
        if ("6".equals(currentPayWay)) {
            payWay = "混合支付 ￥";
        }
        if ("7".equals(currentPayWay)) {
            payWay = "混合支付 ￥";
        }
        if ("8".equals(currentPayWay)) {
            payWay = "授权支付 ￥";
        }
        if ("9".equals(currentPayWay)) {
            payWay = getPayWay9Text() + " ￥";
        }
        //应付金额减去积分和优惠券抵扣的金额
        BigDecimal paynum_curr = new BigDecimal(String.valueOf(payDataInfo.pay_amount)).setScale(2, RoundingMode.DOWN);
        BigDecimal point_pay_amount = new BigDecimal(String.valueOf(extParams.get("point_pay_amount")));
        BigDecimal vouchers_pay_amount = new BigDecimal(String.valueOf(extParams.get("vouchers_pay_amount")));
        paynum_curr = paynum_curr.subtract(point_pay_amount).subtract(vouchers_pay_amount);
        btnPay.setText(payWay + paynum_curr);//设置支付按钮的文字以及金额一起
        btnPay.setEnabled(true);//设置可用
    }

    /**
     * Returns an empty string when no PayWayFragment9 is attached under the tag buildPayList gives
     * it.
     */
    private String getPayWay9Text() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PayWayFragment9");
        String text = "";
        if (fragment instanceof PayWayFragment9) {
            text = ((PayWayFragment9) fragment).balanceMoney.walletName;
        }
        return text;
    }

    /**
     * Overwrites any existing value for the key, including the seeded defaults.
     */
    public void injectExtParams(String key, String value) {
        extParams.put(key, value);
    }

    /**
     * Points are checked first and vouchers only when points are zero or less; points "0" with
     * vouchers "5" gives true.
     */
    public boolean checkIfNeedShowPwdDialog() {
        String point = String.valueOf(extParams.get("point_pay_amount"));
        BigDecimal bigDecimal = new BigDecimal(point);
        if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        } else {
            String vouchers = String.valueOf(extParams.get("vouchers_pay_amount"));
            return new BigDecimal(vouchers).compareTo(BigDecimal.ZERO) > 0;
        }
    }

    /**
     * Called with the newly chosen channel; the fragments receive the same id so each can clear or
     * keep its own selection, and the button is refreshed last so it shows the new label and
     * amount.
     */
    public void cleanOthers(String chWay) {
        currentPayWay = chWay;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SelectedListener) {
                ((SelectedListener) fragment).cleanSelected(chWay);
            }
        }
        setPayBtnText();//更新支付按钮文字
    }

    /**
     * Created once on first use and reused for later requests.
     */
    public void showPayProgressDialog() {
        if (payProgressDialog == null) {
            payProgressDialog = new PayProgressDialog();
            payProgressDialog.createLoadingDialog(this);
        }
        payProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    public void disMissPayProgressDialog() {
        if (payProgressDialog == null) {
            return;
        }
        payProgressDialog.dismiss();
    }

    /**
     * Implemented by the way fragments so cleanOthers can notify each one of a new selection.
     */
    public interface SelectedListener {
        void cleanSelected(String ch_way);
    }

    public interface PayListener {
        //调起支付方法
        void pay(String currentPayWay, boolean ishow);
    }

    /**
     * Runs on the main thread; any PayEvent dismisses the progress dialog, codes 102 and 103 both
     * post a success result and close, and any other code leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rPayEvent(PayEvent event) {
        if (event != null) {
            disMissPayProgressDialog();
            if (event.code == 102) {
                EventBus.getDefault().post(new PayFinish(payDataInfo.flag, payDataInfo.pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                finish();
            } else if (event.code == 103) {
                EventBus.getDefault().post(new PayFinish(payDataInfo.flag, payDataInfo.pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                finish();
            }
        }
    }

    /**
     * Code 1 posts success, code 2 posts close, and any other code closes the screen without
     * posting a PayFinish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rQREvent(PayQREvent event) {
        if (event != null) {
            if (event.code == 1) {
                EventBus.getDefault().post(new PayFinish(payDataInfo.flag, payDataInfo.pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                finish();
            } else if (event.code == 2) {
                EventBus.getDefault().post(new PayFinish(payDataInfo.flag, payDataInfo.pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal("close"))));
                finish();
            } else {
                finish();
            }
        }
    }

    public void toWechatOauth() {
        //判断是否安装了微信
        showPayProgressDialog();
        // When WeChat is missing the dialog shown just above is dismissed again; otherwise it
        // stays up after the auth request, and rPayEvent dismisses it when a PayEvent arrives.
        if (!wechatApi.isWXAppInstalled()) {
            disMissPayProgressDialog();
            ToastUtils.showToastOnUiThread(this, "系统未检测到微信，请安装微信后重试");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_velteto_pay";
        wechatApi.sendReq(req);
    }

    /**
     * The app id comes from payDataInfo, the same one setUpWechat registered; packageValue is a
     * fixed literal and the other values are passed through from the caller unchanged.
     */
    public void goWechatLinkPay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = payDataInfo.wxAppId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wechatApi.sendReq(req);
    }
}
